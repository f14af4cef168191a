/*
 * Animates the group layout by calling the GroupLayout's builder with rising interpolation values,
 * then sets the graph's status to "GroupLayout".
 */
package com.melvevo.layout;

import com.IXVADOR.viewer.EventLogger;
import com.IXVADOR.viewer.animation.AbstractAnimation;
import com.IXVADOR.viewer.animation.QueueLock;
import com.IXVADOR.viewer.animation.Task2;

import java.awt.EventQueue;

class GroupLayoutTask extends AbstractAnimation {

    private final GroupLayout layout;

    protected GroupLayoutTask(GroupLayout l, QueueLock _g, EventLogger _lg) {
        super(_g, _lg, "Group Layout");
        layout = l;
    }

    @Override
    public Task2 createTask() {
        return new Task2() {
            public void run() {
                int min = 1;
                int max = 100;
                int i2;
                // Values run 1, 4, 7 ... 100, 34 steps because 99 is a multiple of 3, so the last
                // step matches the non-animated value; with 20 ms pauses the sweep takes about 0.7
                // s.
                for (i2 = min; i2 <= max; i2 += 3) {
                    // Copied into a final local so the anonymous Runnable can capture it.
                    final int value = i2;
                    final Runnable runnable = new Runnable() {
                        public void run() {
                            layout.getBuilder().applyInterpolation(layout.getTarget(), value);
                        }
                    };
                    // Graph updates go through the event dispatch thread: run directly when
                    // already on it, otherwise queued with invokeLater.
                    if (EventQueue.isDispatchThread()) {
                        runnable.run();
                    } else {
                        EventQueue.invokeLater(runnable);
                    }
                    try {
                        Thread.sleep(20);
                    } catch (InterruptedException e) {
                        break;
                    }
                }

                final Runnable runnable = new Runnable() {
                    public void run() {
                        layout.getTarget().setStatus("GroupLayout");
                    }
                };

                if (EventQueue.isDispatchThread()) {
                    runnable.run();
                } else {
                    EventQueue.invokeLater(runnable);
                }
            }
        };
    }
}
