/*
 * Plays a finished layout solve back as a timed run of frames: the task it creates asks the owning
 * AnimatedLayout to apply each frame and redraw the graph, then posts the status text. View work
 * runs at once on the event dispatch thread and is otherwise queued there. applyFrame reads
 * positions from the owner's solver, so that solver must already be built and laid out, as
 * bindViewAnimated does before starting this task.
 */
package com.melvevo.layout;

import com.IXVADOR.viewer.EventLogger;
import com.IXVADOR.viewer.tasks.AbstractAnimation;
import com.IXVADOR.viewer.tasks.QueueLock;
import com.IXVADOR.viewer.tasks.Task2;
import java.awt.EventQueue;

class AnimationTask extends AbstractAnimation
{
    private AnimatedLayout owner;

    protected AnimationTask(final AnimatedLayout ownerD,
                            final QueueLock offD,
                            final EventLogger logD)
    {
        super(offD,logD,"Peacock2 Layout");

        owner = ownerD;
    }

    @Override
    public Task2 createTask()
    {
        return new Task2()
        {
            @Override
            public void run()
            {
                final int frameNumber = 100;
                Runnable runner;

                // Frames 0, 1, ..., 100 are applied, about 20 ms apart, roughly two seconds.
                for ( int k = 0; k <= frameNumber; k++ )
                {
                    // Copies the loop counter into a final local so the anonymous Runnable can
                    // capture this frame's value; k itself changes every pass.
                    final int frameIndexD = k;

                    // get the Animation in at least a rough timing
                    runner = new Runnable()
                    {
                        public void run()
                        {
                            // The frame index goes through moveNode to the solver's getPosition,
                            // and the refresh then redraws the moved nodes.
                            owner.applyFrame( frameIndexD );
                            owner.getGraph().refresh();
                        }
                    };

                    // Off the dispatch thread, invokeLater returns without waiting, so a queued
                    // frame may still be drawn after the sleep below has begun.
                    if(EventQueue.isDispatchThread())
                        runner.run();
                    else
                        EventQueue.invokeLater (runner);

                    try
                    {
                        Thread.sleep( 20 );
                    }
                    catch ( final InterruptedException ignore )
                    {
                        // An interrupt ends the frame loop early, but the status update below
                        // still runs.
                        break;
                    }
                }

                runner = new Runnable()
                {
                    public void run()
                    {
                        owner.getGraph().setStatus("Peacock2");
                    }
                };

                if(EventQueue.isDispatchThread())
                        runner.run();
                    else
                        EventQueue.invokeLater (runner);
            }
        };
    }
};
