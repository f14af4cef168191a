/*
 * Drives the contract animation for a Contractor in 33 steps. The task moves the ends one step,
 * sleeps 20 ms and queues a redraw on the event queue. After the last step it queues a final
 * action that hides the ends, redraws, resets the step counter and reports completion.
 */
package com.IXVADOR.viewer;

import com.IXVADOR.viewer.anim.AnimationLocker;
import com.IXVADOR.viewer.anim.AnimationTask;
import com.IXVADOR.viewer.anim.AnimatorBase;
import com.IXVADOR.viewer.api.IChart;

import java.awt.EventQueue;

class ContractorAnimate extends AnimatorBase {
	/**
	 * At a 20 ms pause per step, the sleeps alone add up to about 660 ms.
	 */
	private static final int NUMBER_OF_STEPS = 33;
    private final IChart mChart;
	
	/**
	 * Reset to 0 only in the final queued action, so the animator can be run again.
	 */
	private int mCurrentStep = 0;
	private Contractor mContractor = null;
	private ContractCompletionHandler mCompletionHandler = null;
	
	protected ContractorAnimate(IChart chart, 
			Contractor contractor,
			ContractCompletionHandler completionHandler,
			AnimationLocker locker) {
		super(locker, chart.getEventManager(), "ContractorAnimator");
		mChart = chart;
		mContractor = contractor;
		mCompletionHandler = completionHandler;
	}
	
	public AnimationTask getTask() {
		AnimationTask animTask = new AnimationTask() {
			public void run() {
				// The step is incremented before use, so repositionEnds receives steps 1 through
				// 33.
				while (mCurrentStep < NUMBER_OF_STEPS) {
					mCurrentStep++;
					mContractor.repositionEnds(NUMBER_OF_STEPS, mCurrentStep);
					
					try {
						// An interrupt is swallowed and the loop simply carries on to the next
						// step.
						Thread.sleep(20);
					} catch (InterruptedException ie) { 
					}
					
					Runnable task = new Runnable() {
						public void run() {
							mChart.getChartPanel().redraw();
						}
					};
				    // Painting is handed to the event queue instead of being called from the task.
				    EventQueue.invokeLater(task);
				}
				
				Runnable task = new Runnable() {
					public void run() {
						mContractor.hideEnds();
						mChart.getChartPanel().redraw();
						mCurrentStep = 0;
						mCompletionHandler.animatedContractCompleted();
					}
				};
				// Queued after every step's redraw, so in event-queue order it runs after all of
				// them.
				EventQueue.invokeLater(task);
			}
		};
		return animTask;
	} 
	
}
