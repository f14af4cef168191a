/*
 * Animates the chart panel's zoom from its current value to a target value in equal steps, running
 * on the animation thread that AnimatorBase starts. The task from getTask computes a per-frame
 * step and hands each intermediate zoom to the event dispatch thread, pausing briefly between
 * frames. It then sets the exact target, notifies viewport listeners and raises a zoom-completed
 * event.
 */
package com.IXVADOR.viewer.anim;

import com.IXVADOR.viewer.EventManager;
import com.IXVADOR.viewer.IChartPanel;
import com.IXVADOR.viewer.IEventManager;

import java.awt.EventQueue;

/**
 *  Zoom to a specific zoom factor animatedly.
 */
public class AniZoomer extends AnimatorBase {

	private final IChartPanel mChartPanel;
	private int mNoOfFrames = 8;
	private float mNewZoom = 1;

	public AniZoomer(IChartPanel pChartPanel, float newZoom, AnimationLocker locker, IEventManager eventManager) {
		super(locker, eventManager, "AniZoomer");
		mNewZoom = newZoom;
		mChartPanel = pChartPanel;
	}

	public AnimationTask getTask() {

		AnimationTask animTask = new AnimationTask() {

			public void run() {
				float currentZoom = mChartPanel.getZoom();
				// For example, a current zoom of 1, a target of 2 and 8 frames give a step of
				// 0.125, so the frames show 1.125 up to 2.0.
				float zoomStep = (mNewZoom - currentZoom) / mNoOfFrames;
				float animZoom = currentZoom;

				while (mNoOfFrames > 0) {
					animZoom += zoomStep;
					final float finalZoom = animZoom;
					Runnable task = new Runnable() {
						public void run() {
							mChartPanel.setZoom(finalZoom, false);
							mChartPanel.repaint();
						}
					};
					invokeLater(task);
					try {
						Thread.sleep(20);
					}
					catch (InterruptedException ex) {
					}
					// The frame count field itself counts down to zero, so running this task again
					// would skip the stepping and apply only the final zoom.
					mNoOfFrames--;
				}

				Runnable task = new Runnable() {
					public void run() {
						mChartPanel.setZoom(mNewZoom);
						mChartPanel.notifyViewportListeners();
						mChartPanel.getChart().getEventManager().raiseEvent(EventManager.Event.ZOOMCOMPLETED, String.valueOf(mNewZoom));
					}
				};
				invokeLater(task);
			}
		};
		return animTask;
	}

	private void invokeLater(Runnable task) {
		if (EventQueue.isDispatchThread()) {
			task.run();
		}
		else {
			EventQueue.invokeLater(task);
		}
	}
}
