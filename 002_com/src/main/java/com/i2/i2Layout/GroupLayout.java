/*
 * Runs CGroupLayout over the network: setNetworkLayout comes first, then readNetwork builds a
 * fresh CGroupLayout from it, then doLayout computes and applies positions. doLayout stops any
 * earlier GroupAnimate and sets fixed options. It then either starts an animator that steps the
 * chart up to progress 100 or applies progress 100 at once.
 */
package com.i2.i2Layout;

import com.IXVADOR.viewer.IEventManager;
import com.IXVADOR.viewer.anim.AnimationLocker;

import java.awt.EventQueue;

public class GroupLayout implements i2Layout {

    private double mTargetSeparation = 100;
    private boolean mAnimate = false;

    private GroupAnimate mGroupAnimate;
    private i2NL_NetworkLayout mNetworkLayout;
    private CGroupLayout mGroupLayout = null;
   
    public void setAnimate(boolean blnAnimate) {
        mAnimate = blnAnimate;
    }

    public void setNetworkLayout(i2NL_NetworkLayout i2NetLayout) {
        mNetworkLayout = i2NetLayout;

    }


    /**
     * The single-step flag is ignored.
     */
    public void doLayout(AnimationLocker locker, IEventManager eventManager, boolean blnSingleStep) {
        doLayout(locker, eventManager);

    }

    public void doLayout(AnimationLocker locker, IEventManager eventManager) {
        if (mGroupAnimate != null)
            mGroupAnimate.stop();

        // Only the separation follows a setter, truncated to int; packing, ordering and the
        // central-entity options are the same on every run.
        mGroupLayout.setMinimumSeparation((int)mTargetSeparation);
        mGroupLayout.setPacking(true);
        mGroupLayout.setOrdering(true);

        mGroupLayout.setCentralEntity(false);
        mGroupLayout.setCentralEntityIdentity("");
        
        mGroupLayout.DoGroupLayout();

        if (mAnimate){
            // Checked after DoGroupLayout, so the exception comes once positions are computed but
            // before UpdateChart is called.
            if (!EventQueue.isDispatchThread())
                throw new IllegalStateException("Group Layout must run on Event Dispatch Thread.");

            mGroupAnimate = new GroupAnimate(this, locker,eventManager);
            mGroupAnimate.start();
        }
        else{
            mGroupLayout.UpdateChart(mNetworkLayout, 100);
            mNetworkLayout.layoutCompleted("GroupLayout");
            
        }    
    }

    public void setTargetSeparation(double dblNewValue){
        mTargetSeparation=dblNewValue;
    }


    public void readNetwork() {
        mGroupLayout = new CGroupLayout();
        mGroupLayout.ReadNetwork(mNetworkLayout);
    }

    public boolean getAnimating() {
        if (mGroupAnimate == null) return false;
        return mGroupAnimate.isAnimating();
    }

    public double getTargetSeparation() {
        return mTargetSeparation;
    }

    protected i2NL_NetworkLayout getNetworkLayout() {
        return mNetworkLayout;

    }

    /**
     * Read by GroupAnimate at each step.
     */
    protected CGroupLayout getGroupLayout(){
        return mGroupLayout;
    }


}
