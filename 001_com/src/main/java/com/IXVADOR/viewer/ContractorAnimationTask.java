package com.IXVADOR.viewer;

import com.IXVADOR.viewer.api.ChartComponent;
import com.IXVADOR.viewer.animation.AbstractAnimation;
import com.IXVADOR.viewer.animation.QueueLock;
import com.IXVADOR.viewer.animation.Task2;

import java.awt.EventQueue;

/**
 * This class is a task that will trigger incremental motion of the ContractorAnimation animation objects.
 */
class ContractorAnimationTask extends AbstractAnimation
{
  /**
   * maximum number of increments in which to carry out this animation.
   */
  private static final int MAX_STEPS = 33;

  /**
   * handle to the viewer containing this animation panel.
   */
  private final ChartComponent viewer;

  /**
   * indicator for current animation step.
   */
  private int step = 0;

  /**
   * the panel containing the animation in this task.
   */
  private ContractorAnimation contractorPanel = null;

  /**
   * notification system that reports once this animation has completed.
   */
  private BusyCounter onFinished = null;


  /**
   * Constructor.
   *
   * @param viewer2    the viewer being manipulated
   * @param panel      the gui component holding the animated elements
   * @param finished   busy counter decremented when the animation is finished
   * @param animateNow queue lock for this animation
   */
  protected ContractorAnimationTask(final ChartComponent viewer2,
      final ContractorAnimation panel, final BusyCounter finished,
      final QueueLock animateNow)
  {
    // The queue lock serialises this animation with others sharing it.
    super(animateNow, viewer2.getEventManager(), "ContractorAnimator");
    viewer = viewer2;
    contractorPanel = panel;
    onFinished = finished;
  }


  public Task2 createTask()
  {
    Task2 task = new Task2()
    {
      public void run()
      {
        // step is incremented before use, so moveItems receives steps 1 through 33.
        while (step < MAX_STEPS)
        {
          step++;
          contractorPanel.moveItems(MAX_STEPS, step);

          try
          {
            // About 20 ms per frame, roughly 0.7 s in total. An interrupt is swallowed and the
            // loop continues.
            Thread.sleep(20);
          }
          catch (InterruptedException e)
          {
          }

          // Repaints are posted to the AWT event thread because this loop runs off it.
          EventQueue.invokeLater(new Runnable()
          {
            public void run()
            {
              viewer.getChartPanel().refreshView();
            }
          });
        }

        // Queued after every frame refresh, so it runs last. Resetting step to 0 allows another
        // run, and the busy counter is decremented only here.
        EventQueue.invokeLater(new Runnable()
        {
          public void run()
          {
            contractorPanel.restoreItems();
            viewer.getChartPanel().refreshView();
            step = 0;
            onFinished.decrement();
          }
        });
      }
    };

    return task;
  }
}
