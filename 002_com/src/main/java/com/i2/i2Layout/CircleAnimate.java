/*
 * Animates a circle layout as an AnimationTask: eleven ticks pass fractions 0.0 to 1.0 to
 * CircleLayoutAlgorithm.updateNodePositions and redraw the network layout, then report completion.
 * Each UI update runs directly when already on the AWT event thread and is queued with invokeLater
 * otherwise, and the ticks are paced 40 ms apart on the task's own thread.
 */
package com.i2.i2Layout;

import com.IXVADOR.viewer.IEventManager;
import com.IXVADOR.viewer.anim.AnimationLocker;
import com.IXVADOR.viewer.anim.AnimationTask;
import com.IXVADOR.viewer.anim.AnimatorBase;

import java.awt.EventQueue;

class CircleAnimate extends AnimatorBase {

    private CircleLayoutAlgorithm mCircleLayoutAlgorithm;
    private i2NL_NetworkLayout mNetworkLayout;

    protected CircleAnimate(CircleLayoutAlgorithm circleLayoutAlgorithm,
    		i2NL_NetworkLayout networkLayout,
    		AnimationLocker locker,
    		IEventManager eventManager) {
        // constructor
        super(locker,
        		eventManager,
        		"Circle Layout");

        mCircleLayoutAlgorithm = circleLayoutAlgorithm;
        mNetworkLayout = networkLayout;

    }

    @Override
    public AnimationTask getTask() {
        AnimationTask animTask = new AnimationTask() {

            public void run() {

                int step = 0;
                float fAnim = 0.0f;

                 // for each tick
                while (step <= 10) {
                	// A final copy is needed because the anonymous Runnable can only capture
                	// effectively final locals, and fAnim changes on each tick.
                	final float finalAnim = fAnim;
                	Runnable task = new Runnable() {
                        public void run() {
                        	// use this fraction of target locations
                            mCircleLayoutAlgorithm.updateNodePositions(finalAnim);
                            mNetworkLayout.redraw();
                        }
                    };
                    if (EventQueue.isDispatchThread()) {
                        task.run();
                    } else {
                        EventQueue.invokeLater(task);
                    }

                    // take long enough for users to see activity
                    try { Thread.sleep(40); } catch (InterruptedException e) { break; }

                    // calculate next step
                    step++;
                    // The fraction follows the step count: step 3 gives 0.3, and step 10 gives 1.0
                    // on the last tick before the loop exits at 11.
                    fAnim = step / 10.0f;
                }

                // notify completion
                Runnable task = new Runnable() {
                    public void run() {
                        mNetworkLayout.layoutCompleted("CircleLayout");
                    }
                };
                // Completion is reported even when an interrupt has broken the loop early.
                if (EventQueue.isDispatchThread()) {
                    task.run();
                } else {
                    EventQueue.invokeLater(task);
                }
            }
        };
        return animTask;
    }

}
