/*
 * Builds an animation task that scrolls the chart panel until its extent sits centred in the
 * panel's visible size. Each scroll step goes through invokeLater, which runs the step at once on
 * the event dispatch thread and otherwise queues it there. With animation on, the task queues
 * ANIMATION_STEPS steps 20 ms apart, and each step moves a fraction of the remaining distance.
 * Otherwise it queues one step that moves the full distance. Both paths recompute the scrollbars
 * after scrolling and notify viewport listeners at the end.
 */
package com.IXVADOR.viewer.ui;

import com.IXVADOR.viewer.IEventManager;
import com.IXVADOR.viewer.anim.AnimationLocker;
import com.IXVADOR.viewer.anim.AnimationTask;
import com.IXVADOR.viewer.anim.AnimatorBase;
import com.IXVADOR.viewer.api.ChartUI;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Rectangle;

public final class CenterScroller extends AnimatorBase {
	
	private static final int ANIMATION_STEPS = 25;
	
	private final ChartUI mChart;
	private final boolean mAnimate;
	private int mFrameCount;
	
	/**
	 * animate=false centres the chart in one step.
	 * animate=true scrolls it to the centre over ANIMATION_STEPS frames.
	 */
	public CenterScroller(final ChartUI chart, final boolean animate, final AnimationLocker locker, final IEventManager eventManager) {
		super(locker, eventManager, "CenterScroller");
		mFrameCount = 0;
		mChart = chart;
		mAnimate = animate;
	}
	
	public AnimationTask getTask() {
		
		final AnimationTask animTask = new AnimationTask() {
			public void run() {
				
				Rectangle rExtent = null;
				Dimension dViewport = null;
				
				// If the chart panel hasn't been laid out yet, the extent may be null or the viewport
				// may have no size, so request a layout first.
				rExtent = mChart.getChartPanel().getExtent();
				dViewport = mChart.getChartPanel().getSize();
				// A panel that is not laid out only gets a layout request here; the centring steps
				// below still run and read the extent again when they execute.
				if (rExtent == null || dViewport.height <= 0 || dViewport.width <= 0) {
					final Runnable task = new Runnable() {
						public void run() {
							mChart.getChartPanel().doLayout();
						}
					};
					invokeLater(task);
				}
				
				if (mAnimate) {
					do {
						// Copy the counter into a final local so each queued step keeps its own
						// frame number; reading the field inside the step would see whatever value
						// the loop has reached by then.
						final int frame = mFrameCount;
						final Runnable task = new Runnable() {
							public void run() {
								final Rectangle currentExtent = mChart.getChartPanel().getExtent();
								final Dimension currentViewport = mChart.getChartPanel().getSize();
								// The target offset is half the spare room: a viewport of 800 and
								// an extent of 500 give finalX = 150, and a larger extent gives a
								// negative offset.
								final int finalX = (currentViewport.width - currentExtent.width) / 2;
								final int finalY = (currentViewport.height - currentExtent.height) / 2;
								// Each step moves by the remaining distance divided by the frames
								// left, so the last frame closes the gap. For example, 240 px left
								// at frame 0 moves 240 / 25 = 9 px with integer division, and at
								// frame 24 the divisor is 1, so the whole remainder is moved.
								mChart.getChartPanel().scroll(0, (finalX - currentExtent.x) / Math.max(ANIMATION_STEPS - frame, 1));
								mChart.getChartPanel().scroll(1, (finalY - currentExtent.y) / Math.max(ANIMATION_STEPS - frame, 1));
								mChart.calcScrollbars();
								// Viewport listeners are notified only after the final frame's
								// scroll.
								if (frame == ANIMATION_STEPS - 1) {
									mChart.getChartPanel().notifyViewportListeners();
								}
							}
						};
						invokeLater(task);
						
						try {
							// The 20 ms pause spaces out the queued frames; an interrupt only ends
							// that pause early.
							Thread.sleep(20);
						} catch (final InterruptedException e) {
						}
					}
					while (++mFrameCount != ANIMATION_STEPS);
				} else {
					final Runnable task = new Runnable() {
						public void run() {
							final Rectangle currentExtent = mChart.getChartPanel().getExtent();
							final Dimension currentViewport = mChart.getChartPanel().getSize();
							final int finalX = (currentViewport.width - currentExtent.width) / 2;
							final int finalY = (currentViewport.height - currentExtent.height) / 2;
							mChart.getChartPanel().scroll(0, finalX - currentExtent.x);
							mChart.getChartPanel().scroll(1, finalY - currentExtent.y);
							mChart.calcScrollbars();
							mChart.getChartPanel().notifyViewportListeners();
						}
					};
					invokeLater(task);
				}
			}
		};

		return animTask;
	}
	
	private void invokeLater(final Runnable task) {
		if (EventQueue.isDispatchThread()) {
			// Call in this thread...
			task.run();
		} else {
			// Call on the EDT. We shouldn't wait for it to complete.
			EventQueue.invokeLater(task);
		}
	}
	
}
