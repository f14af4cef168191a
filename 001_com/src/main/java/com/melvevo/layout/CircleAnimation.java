/*
 * Animates a finished cluster layout as a background task. Eleven steps scale node positions from
 * 0 to 1 on the ClusterLayout, and each step is followed by a refresh of the graph model. After
 * the loop the model status is set once. Every model change is sent to the AWT event-dispatch
 * thread: it runs at once if already there and is queued with invokeLater otherwise.
 */
package com.melvevo.layout;

import com.IXVADOR.viewer.EventLogger;
import com.IXVADOR.viewer.task.AbstractAnimation;
import com.IXVADOR.viewer.task.QueueLock;
import com.IXVADOR.viewer.task.Task2;
import java.awt.EventQueue;

class CircleAnimation extends AbstractAnimation {
    private ClusterLayout layoutGroup;
    private LayoutGraph2 layoutGraph;

    protected CircleAnimation(ClusterLayout plugin, LayoutGraph2 model,
            QueueLock lock, EventLogger logger) {
        super(lock, logger, "Circle Layout");
        layoutGroup = plugin;
        layoutGraph = model;
    }

    @Override
    public Task2 createTask() {
        return new Task2() {
            public void run() {
                // Steps 0 through 10 inclusive give eleven fractions, 0.0, 0.1, … 1.0, so the last
                // frame lands at full scale unless an interrupt ends the loop first.
                for (int step = 0; step <= 10; step++) {
                    // part must be final so the anonymous Runnable can capture it; step 3, for
                    // example, yields 0.3.
                    final float part = step / 10f;
                    Runnable update = new Runnable() {
                        public void run() {
                            layoutGroup.scaleNodes(part);
                            layoutGraph.refresh();
                        }
                    };

                    // mutate on event-dispatch thread
                    if (EventQueue.isDispatchThread()) {
                        update.run();
                    } else {
                        EventQueue.invokeLater(update);
                    }

                    try {
                        // A 40 ms pause between frames makes a full run last roughly 440 ms; an
                        // interrupt breaks out of the loop, but the status update below still
                        // runs.
                        Thread.sleep(40);
                    } catch (InterruptedException exception) {
                        break;
                    }
                }

                Runnable finish = new Runnable() {
                    public void run() {
                        layoutGraph.setStatus("CircleLayout");
                    }
                };

                // notify model that layout completed
                if (EventQueue.isDispatchThread()) {
                    finish.run();
                } else {
                    EventQueue.invokeLater(finish);
                }
            }
        };
    }
}
