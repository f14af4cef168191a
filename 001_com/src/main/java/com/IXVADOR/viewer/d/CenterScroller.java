/*
 * Builds an animation task that scrolls the chart panel until its data bounds sit centered in the
 * panel. The task first forces a layout if the panel has no data bounds or no size yet. It then
 * either posts one scroll to the event dispatch thread or posts maxSteps smaller scrolls 20 ms
 * apart. Each posted scroll rereads the bounds when it runs, scrolls the x axis (0) and the y axis
 * (1), and recomputes the scrollbars; viewport listeners are told only after the last scroll.
 */
package com.IXVADOR.viewer.d;

import com.IXVADOR.viewer.EventLogger;
import com.IXVADOR.viewer.api.ChartViewApi;
import com.IXVADOR.viewer.f.AbstractAnimation;
import com.IXVADOR.viewer.f.QueueLock;
import com.IXVADOR.viewer.f.Task2;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Rectangle;

/**
 * Centers the chart drawing in the chart panel, optionally in animated steps.
 */
public final class CenterScroller extends AbstractAnimation
{
    private final ChartViewApi viewer;
    private final boolean animated;
    private final static int maxSteps = 25;
    /**
     * Counts animated steps up to maxSteps; each posted step keeps its own copy, since the loop
     * keeps changing the field.
     */
    private int step = 0;
    
    public CenterScroller(final ChartViewApi viewer, boolean animated, final QueueLock lock, final EventLogger logger)
    {
        super(lock, logger, "CenterScroller");
        this.viewer = viewer;
        this.animated = animated;
    }
    
    @Override
    public Task2 createTask()
    {
        return new Task2()
        {
            public void run()
            {
                Rectangle dataBounds = null;
                Dimension viewerSize = null;
                
                dataBounds = CenterScroller.this.viewer.getChartPanel().getDataBounds();
                viewerSize = CenterScroller.this.viewer.getChartPanel().getSize();
                
                // Off the dispatch thread the layout is only queued; the scrolls queued after it
                // run once it is done, because the event queue runs tasks in order.
                if (dataBounds == null || viewerSize.height <= 0 || viewerSize.width <= 0)
                {
                    Runnable doLayout = new Runnable()
                    {
                        public void run()
                        {
                            CenterScroller.this.viewer.getChartPanel().doLayout();
                        }
                    };
                    
                    runOnEdt(doLayout);
                }
                
                if (animated)
                {
                    do
                    {
                        final int currentStep = step;
                        Runnable task = new Runnable()
                        {
                            public void run()
                            {
                                Rectangle bounds = CenterScroller.this.viewer.getChartPanel().getDataBounds();
                                Dimension size = CenterScroller.this.viewer.getChartPanel().getSize();
                                // defaultWidth is the x at which the data would be centered; for a
                                // panel 800 wide and data 400 wide it is 200.
                                int defaultWidth = (size.width - bounds.width) / 2;
                                int defaultHeight = (size.height - bounds.height) / 2;
                                
                                // The remaining offset is divided by the steps left, so early
                                // steps move a little and the last step (divisor 1) moves whatever
                                // is left; an offset of 100 moves 4 at step 0. Because the bounds
                                // are reread each time, later steps make up for integer
                                // truncation.
                                CenterScroller.this.viewer.getChartPanel().scrollBy(0, (defaultWidth - bounds.x) / Math.max(maxSteps - currentStep, 1));
                                CenterScroller.this.viewer.getChartPanel().scrollBy(1, (defaultHeight - bounds.y) / Math.max(maxSteps - currentStep, 1));
                                CenterScroller.this.viewer.calcScrollbars();
                                
                                // Only the final step calls notifyViewportListeners.
                                if (currentStep == maxSteps - 1)
                                {
                                    CenterScroller.this.viewer.getChartPanel().notifyViewportListeners();
                                }
                            }
                        };
                        
                        runOnEdt(task);
                        
                        try
                        {
                            Thread.sleep(20);
                        }
                        catch (InterruptedException ie)
                        {
                            // Someone called interrupt on this thread. Do nothing.
                        }
                    }
                    while (++step != maxSteps);
                }
                else
                {
                    Runnable task = new Runnable()
                    {
                        public void run()
                        {
                            Rectangle bounds = CenterScroller.this.viewer.getChartPanel().getDataBounds();
                            Dimension size = CenterScroller.this.viewer.getChartPanel().getSize();
                            int defaultWidth = (size.width - bounds.width) / 2;
                            int defaultHeight = (size.height - bounds.height) / 2;
                            
                            // Jumps the whole offset at once; for example, bounds.x of 50 against
                            // a centered x of 200 scrolls by 150.
                            CenterScroller.this.viewer.getChartPanel().scrollBy(0, defaultWidth - bounds.x);
                            CenterScroller.this.viewer.getChartPanel().scrollBy(1, defaultHeight - bounds.y);
                            CenterScroller.this.viewer.calcScrollbars();
                            CenterScroller.this.viewer.getChartPanel().notifyViewportListeners();
                        }
                    };
                    
                    runOnEdt(task);
                }
            }
        };
    }
    
    /**
     * Runs r at once when called on the dispatch thread; from any other thread it only queues r
     * and returns without waiting for it.
     */
    private void runOnEdt(final Runnable r)
    {
        if (EventQueue.isDispatchThread())
        {
            r.run();
        }
        else
        {
            EventQueue.invokeLater(r);
        }
    }
}
