/*
 * Plays back a computed CGroupLayout result: the task calls UpdateChart with growing progress
 * values, pausing 20 ms between calls, then reports layoutCompleted. Each call runs directly when
 * already on the event dispatch thread and is queued with invokeLater otherwise.
 */
package com.i2.i2Layout;

import com.IXVADOR.viewer.IEventManager;
import com.IXVADOR.viewer.anim.AnimationLocker;
import com.IXVADOR.viewer.anim.AnimationTask;
import com.IXVADOR.viewer.anim.AnimatorBase;

import java.awt.EventQueue;

class GroupAnimate extends AnimatorBase {

    private final GroupLayout mGroupLayout;

    protected GroupAnimate(GroupLayout parent, AnimationLocker locker, IEventManager eventManager) {
        super(locker, eventManager, "Group Layout");
        mGroupLayout = parent;
    }


    public AnimationTask getTask() {
        AnimationTask animTask = new AnimationTask() {
            public void run() {
                Runnable task;

                int lngFirst=1;
                int lngLast=100;
                int lngStep=3;

                // Progress runs 1, 4, 7 … 100, 34 steps, so the last update is exactly 100, with
                // about 680 ms of pauses in all.
                for (int i = lngFirst; i<=lngLast ;i=i+lngStep) {
                    // A final copy of the loop counter for the anonymous Runnable.
                    final int finalProgress = i;
                    task =  new Runnable(){
                        public void run(){
                            mGroupLayout.getGroupLayout().UpdateChart(mGroupLayout.getNetworkLayout(), finalProgress);
                        }
                    };


                    if (EventQueue.isDispatchThread()) {
                        task.run();
                    } else {
                        EventQueue.invokeLater(task);
                    }
                    try {
                        Thread.sleep(20);
                    } catch (InterruptedException e) {
                        // An interruption ends the steps early, but layoutCompleted below is still
                        // reported.
                        break;
                    }
                }

                task =  new Runnable(){
                    public void run(){
                        mGroupLayout.getNetworkLayout().layoutCompleted("GroupLayout");
                    }
                };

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
