/*
 * Arranges the network's non-fixed ends on circles: readNetwork builds a fresh
 * CircleLayoutAlgorithm from the network given to setNetworkLayout, and doLayout pushes the
 * current separation, ring and blocking settings into it and computes positions. It then either
 * applies them at once or hands them to a CircleAnimate. Calls must come in that order, since
 * doLayout uses the algorithm that readNetwork creates.
 */
package com.i2.i2Layout;

import com.IXVADOR.viewer.IEventManager;
import com.IXVADOR.viewer.anim.AnimationLocker;

import java.awt.EventQueue;

public class CircleLayout implements i2Layout {



    private double mTargetSeparation = 100;
    private boolean mDoubleRing = false;
    private boolean mBlocking = true;
    private boolean mAnimate = false;

    private CircleAnimate mCircleAnimate;
    private i2NL_NetworkLayout mNetworkLayout;
    private CircleLayoutAlgorithm mCircleLayoutAlgorithm = null;

    public void setAnimate(boolean blnAnimate) {
        mAnimate = blnAnimate;
    }

    public void setNetworkLayout(i2NL_NetworkLayout i2NetLayout) {
        mNetworkLayout = i2NetLayout;

    }


    /**
     * The single-step flag is ignored; both overloads run the same full layout.
     */
    public void doLayout(AnimationLocker locker, IEventManager eventManager, boolean blnSingleStep) {
        doLayout(locker, eventManager);

    }

    @Override
    public void doLayout(AnimationLocker locker, IEventManager eventManager) {
        // Any earlier animation is stopped before the algorithm's targets are recomputed.
        if (mCircleAnimate != null)
            mCircleAnimate.stop();


        // Settings are reapplied on every run, so setter changes take effect without rereading the
        // network; the cast truncates, e.g. 100.9 becomes 100.
        mCircleLayoutAlgorithm.setMinimumSeparation((int)mTargetSeparation);
        mCircleLayoutAlgorithm.setOuterRing(mDoubleRing);
        mCircleLayoutAlgorithm.setBlockFlag(mBlocking);
        mCircleLayoutAlgorithm.doLayout();

        if (mAnimate){
            // The check comes after the layout is computed, so off the dispatch thread the
            // exception is thrown with targets set but no end moved.
            if (!EventQueue.isDispatchThread())
                throw new IllegalStateException("Group Layout must run on Event Dispatch Thread.");

            mCircleAnimate = new CircleAnimate(mCircleLayoutAlgorithm, mNetworkLayout,  locker,eventManager);
            mCircleAnimate.start();
        }
        else{
            // A fraction of 1 moves every end straight to its computed target.
            mCircleLayoutAlgorithm.updateNodePositions(1f);
            mNetworkLayout.redraw();
            mNetworkLayout.layoutCompleted("CircleLayout");
        }


    }

    public void setTargetSeparation(double dblNewValue){
        mTargetSeparation=dblNewValue;
    }

    public void setBlocking(boolean value){
        mBlocking = value;
    }

    public void setDoubleRing(boolean value){
        mDoubleRing = value;

    }

    public void readNetwork() {
        mCircleLayoutAlgorithm = new CircleLayoutAlgorithm();
        mCircleLayoutAlgorithm.readNetwork(mNetworkLayout);
    }

    public boolean getAnimating() {
        if (mCircleAnimate == null) return false;

        return mCircleAnimate.isAnimating();
    }

    public double getTargetSeparation(){
        return mTargetSeparation;
    }

    protected i2NL_NetworkLayout getNetworkLayout(){
        return mNetworkLayout;
    }
    protected CircleLayoutAlgorithm getLayoutAlgorithm(){
        return mCircleLayoutAlgorithm;
    }






}
