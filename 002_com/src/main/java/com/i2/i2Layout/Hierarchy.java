package com.i2.i2Layout;

import com.IXVADOR.viewer.IEventManager;
import com.IXVADOR.viewer.anim.AnimationLocker;

import java.awt.EventQueue;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * Hierarchical layout algorithm.
 *
 */
public class Hierarchy implements i2Layout {


    private final clsNetwork mNetwork;
    private i2NL_NetworkLayout mChart;

    private HierarchyAnimate mHierarchyAnimate;
    private Point mCenter;
    private boolean mAnimate = false;

    /**
     * Constructor for Hierarchy algorithm.
     */
    public Hierarchy(){
        mNetwork = new clsNetwork();
    }

    /** Gets current target separation used for layout.
     */
    public double getTargetSeparation(){
        // The separation is stored as an int, so setting 100.7 reads back as 100.0.
        return mNetwork.getHorizontalSeparation();
    }

    /**
     *  Sets whether or not the layout will be animated.
     *  @param blnAnimate - true, node positions will be animated to the final result.
     *          false, layout will just set node positions, no animation.
     */
    public void setAnimate(boolean blnAnimate){
        mAnimate = blnAnimate;
    }

    /** Gets whether or not the layout is currently (animation) running.
     *  @return true - currently running, false not running.
     */
    public boolean getAnimating(){
        if (mHierarchyAnimate == null) return false;
       
        return mHierarchyAnimate.isAnimating();        
    }


    /** Sets the network layout chart model that is to be layed out.
     *  @param i2NetLayout a i2NL_NetworkLayout instance.
     */
    public void setNetworkLayout(i2NL_NetworkLayout i2NetLayout) {
        mChart = i2NetLayout;
    }

    /**
     * Called by the system to load the nodes and links.
     */
    public void readNetwork() {        
       
        // The centre is taken when the network is read, so a later viewport change is not used
        // until readNetwork runs again.
        Rectangle rViewport = mChart.getViewport();
        // Integer division, so a width of 801 gives an offset of 400.
        mCenter = new Point(rViewport.x + (rViewport.width / 2), rViewport.y + (rViewport.height /2)); 
        mNetwork.createFromNLChart(mChart);
    }

    /** Called to run the layout.
     * @param locker - Used to lock the viewer during an animation.
     * @param eventManager - An additional event manager that will also recieve events raised by the 
     * animation.
     */
    public void doLayout(AnimationLocker locker, IEventManager eventManager) {
        doLayout(locker, eventManager, false);
       
    }

    /** Called to run the layout. 
     * @param locker - Used to lock the viewer during an animation.
     * @param eventManager - An additional event manager that will also recieve events raised by the 
     * animation.
     * @param blnSingleStep - ignored; single step is not available.
     */
    public void doLayout(AnimationLocker locker, IEventManager eventManager, boolean blnSingleStep) {
        
        // blnSingleStep has no effect here.
        mNetwork.doLayout(mCenter);

        if (mAnimate){
            // Checked only after the layout has been computed.
            if (!EventQueue.isDispatchThread())
                throw new IllegalStateException("Heirarchy Layout must be on the Event Distpath Thread.");

            mHierarchyAnimate = new HierarchyAnimate(mNetwork, mChart,locker,eventManager);
            mHierarchyAnimate.start();
        }
        else{
            // A factor of 1 moves entities straight to their final positions.
            mNetwork.updateEntityPositions(1f);
            mChart.redraw();
            mChart.layoutCompleted("Hierarchy");
        }
    }

    public void setTargetSeparation(double dblNewValue){
        // The other separations are derived from this one. At 100, vertical is 100/1.35 = 74 and
        // zig-zag is 100/4 = 25, both truncated.
        mNetwork.setHorizontalSeparation((int)dblNewValue);

        mNetwork.setVerticalSeparation( (int)(dblNewValue / 1.35));
        mNetwork.setZigZagSeparation((int)(dblNewValue / 4.0));       
    }
}
