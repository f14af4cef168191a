package com.IXVADOR.viewer.anim;

import com.IXVADOR.viewer.EventManager;
import com.IXVADOR.viewer.IChartPanel;
import com.IXVADOR.viewer.IEventManager;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Rectangle;

/**
 *  Main zoom class, zooms to view a rectangle, or the extent of the chart panel
*/
public class RectZoomer extends AnimatorBase {

	private final IEventManager mEventManager;
	private final IChartPanel mChartPanel;
	private Rectangle mExtent;
	private final float mMaxZoom;
	private final boolean mAnimate;
	private final boolean mMinScroll;
	private float mAnimZoom;
	private int mNoOfFrames = 20;
	private static final int DONT_CALC = 0;
	private static final int CALC_FROM_PANEL = 1;
	private final int mCalculate;
	private final boolean mSelectedOnly;

	/**
	 * use this constructor to zoom to a rect
	 *
	 * @param pChartPanel the panel we are zooming
	 * @param pRExtent the rect we want it to fill
	 * @param pMaxZoom the maximum zoom factor to allow, if you pass in 0 or less it is ignored
	 * @param pblnAnimate do we animate the transition or just move instantly
	 * @param pblnMinScroll do we do the minimum necessary amount of scrolling, or always center on the extent
	 */
	public RectZoomer(IChartPanel pChartPanel, Rectangle pRExtent, float pMaxZoom, boolean pblnAnimate,
			boolean pblnMinScroll, IEventManager eventManager, AnimationLocker locker) {
		super(locker, eventManager, "RectZoomer");
		mChartPanel = pChartPanel;
		mExtent = pRExtent;
		mMaxZoom = pMaxZoom;
		mAnimate = pblnAnimate;
		mMinScroll = pblnMinScroll;
		mEventManager = eventManager;
		mCalculate = DONT_CALC;
		mSelectedOnly = false;
	}

	/**
	 * use this constructor to zoom to the chart panel's extent, calculated when the animation runs
	 *
	 * @param pChartPanel the panel we are zooming
	 * @param pMaxZoom the maximum zoom factor to allow, if you pass in 0 or less it is ignored
	 * @param pblnAnimate do we animate the transition or just move instantly
	 * @param pblnMinScroll do we do the minimum necessary amount of scrolling, or always center on then extent
	 * @param selectedOnly only use the extent of the selected items
	 */
	public RectZoomer(IChartPanel pChartPanel, float pMaxZoom, boolean pblnAnimate,
			boolean pblnMinScroll, IEventManager eventManager, AnimationLocker locker,
			boolean selectedOnly) {
		super(locker, eventManager, "RectZoomer");
		mChartPanel = pChartPanel;
		mExtent = null;
		mMaxZoom = pMaxZoom;
		mAnimate = pblnAnimate;
		mMinScroll = pblnMinScroll;
		mEventManager = eventManager;
		mCalculate = CALC_FROM_PANEL;
		mSelectedOnly = selectedOnly;
	}

	public AnimationTask getTask() {

		AnimationTask animTask = new AnimationTask() {

			public void run() {
				// The extent is measured now, with the expansion factor ignored only during the
				// measurement, so it reflects the chart when the lock is obtained.
				if (CALC_FROM_PANEL == mCalculate) {
					mChartPanel.ignoreExpansionFactor(true);
					mExtent = mChartPanel.getExtent(mSelectedOnly);
					mChartPanel.ignoreExpansionFactor(false);
				}

				// A zero-sized extent does nothing at all, not even ZOOMCOMPLETED.
				if (mExtent.height != 0 && mExtent.width != 0) {
					//size of viewport
					Dimension rViewport = mChartPanel.getSize();
					// The smaller ratio wins so the whole extent fits, e.g. viewport 800x600 and
					// extent 400x100 give 2.0 by width and 6.0 by height, so 2.0.
					float newZoom = (float) rViewport.width / mExtent.width;

					if ((float) rViewport.height / mExtent.height < newZoom) {
						newZoom = (float) rViewport.height / mExtent.height;
					}

					// A max zoom of 0 or less means no cap.
					if (newZoom > mMaxZoom && mMaxZoom > 0) {
						newZoom = mMaxZoom;
					}

					float currentZoom = mChartPanel.getZoom();
					float animZoom = currentZoom;
					// Margin in pixels kept between the zoomed rectangle and the viewport edges.
					final int elasticRange = 5;

					double xScroll = 0;
					double yScroll = 0;

					if (mMinScroll) {
						// Edge tests use the extent at the target zoom, in viewport pixels.
						Rectangle rZoomed = mChartPanel.ZoomConvert(mExtent, newZoom);

						boolean offLeft = rZoomed.x < elasticRange;
						boolean offRight = rZoomed.x + rZoomed.width > rViewport.width - elasticRange;
						boolean offTop = rZoomed.y < elasticRange;
						boolean offBottom = rZoomed.y + rZoomed.height > rViewport.height - elasticRange;

						if (rZoomed.width >= rViewport.width) {
							//Target rectangle is wider than view, so we want to scroll it to the center of the view
							xScroll = (rViewport.width - mExtent.width) / 2 - mExtent.x;
						}
						else {
							//We scroll past the left edge of the view.
							if (offLeft) {
								// Dividing by the zoom turns the pixel overshoot into unzoomed
								// units, then the margin is added.
								xScroll = -(rZoomed.x / newZoom) + elasticRange;
							}
							//We scroll past the right edge of the view.
							else if (offRight) {
								xScroll = -((rZoomed.x + rZoomed.width - rViewport.width) / newZoom + (float) elasticRange);
							}
						}

						if (rZoomed.height >= rViewport.height) {
							//Target rectangle is taller than view, so we want to scroll it to the center of the view
							yScroll = (rViewport.height - mExtent.height) / 2 - mExtent.y;
						}
						else {
							//We scroll past the top edge of the view.
							if (offTop) {
								yScroll = -(rZoomed.y / newZoom) + elasticRange;
							}
							//We scroll past the bottom edge of the view.
							else if (offBottom) {
								yScroll = -((rZoomed.y + rZoomed.height - rViewport.height) / newZoom + elasticRange);
							}
						}
					}
					else {
						// Integer division: viewport width 800 and an extent 400 wide at x 100
						// give (800-400)/2-100 = 100.
						xScroll = (rViewport.width - mExtent.width) / 2 - mExtent.x;
						yScroll = (rViewport.height - mExtent.height) / 2 - mExtent.y;
					}

					//scroll amount per frame
					double dX = 0;
					double dY = 0;

					// Per-frame scroll, e.g. 100 over 20 frames is 5.
					dX = xScroll / mNoOfFrames;
					dY = yScroll / mNoOfFrames;

					int prevXScroll = (int) xScroll;
					int prevYScroll = (int) yScroll;

					short xDir = 0;
					short yDir = 0;

					if (dX != 0) {
						// Sign of the step: 1, -1, or 0 when no scroll is needed.
						xDir = (short) (dX / Math.abs(dX));
					}

					if (dY != 0) {
						yDir = (short) (dY / Math.abs(dY));
					}

					float zoomStep = mAnimZoom;
					zoomStep = (newZoom - currentZoom) / mNoOfFrames;

					if (mAnimate) {
						while (mNoOfFrames > 0) {
							boolean repainted = false;
							animZoom += zoomStep;

							final float finalAnimZoom = animZoom;
							Runnable task = new Runnable() {
								public void run() {
									mChartPanel.setZoom(finalAnimZoom, false);
								}
							};
							invokeLater(task);

							//Scroll.
							if (prevXScroll * xDir > 0) {
								xScroll -= dX;
								// Only whole pixels are scrolled, and the amount is the change in
								// the truncated remainder, so fractions are not lost.
								if ((int) xScroll != prevXScroll) {
									final int finalPrevXScroll = prevXScroll;
									final int finalXScroll = (int) xScroll;
									task = new Runnable() {
										public void run() {
											// Axis 0 takes the x amounts, 1 the y amounts.
											mChartPanel.scroll(0, finalPrevXScroll - finalXScroll);
										}
									};
									invokeLater(task);
									prevXScroll = (int) xScroll;
									repainted = true;
								}
							}

							if (prevYScroll * yDir > 0) {
								yScroll -= dY;
								if ((int) yScroll != prevYScroll) {
									final int finalPrevYScroll = prevYScroll;
									final int finalYScroll = (int) yScroll;
									task = new Runnable() {
										public void run() {
											mChartPanel.scroll(1, finalPrevYScroll - finalYScroll);
										}
									};
									invokeLater(task);
									prevYScroll = (int) yScroll;
									repainted = true;
								}
							}
							//repaint only if no scroll happened in this frame
							if (!repainted) {
								task = new Runnable() {
									public void run() {
										mChartPanel.repaint();
									}
								};
								invokeLater(task);
							}
							//let it catch up
							try {
								// Frame tasks are not waited on; the sleep gives the event thread
								// time, so 20 frames take about 400 ms.
								Thread.sleep(20);
							}
							catch (InterruptedException ex) {
							}
							// Counts down the field, so only the first run of this instance
							// animates.
							mNoOfFrames--;
						}
					}

					// Whatever integer scroll is left is applied here; without animation that is
					// the full amount. The exact zoom is set last, after the queued frame tasks,
					// since the queue runs in posting order.
					final int finalPrevXScroll = prevXScroll;
					final int finalPrevYScroll = prevYScroll;
					final float finalNewZoom = newZoom;
					Runnable task = new Runnable() {
						public void run() {
							mChartPanel.scroll(0, finalPrevXScroll);
							mChartPanel.scroll(1, finalPrevYScroll);
							mChartPanel.setZoom(finalNewZoom);
							mChartPanel.notifyViewportListeners();
							mChartPanel.repaint();
							mChartPanel.getChart().getEventManager().raiseEvent(EventManager.Event.ZOOMCOMPLETED,
									String.valueOf(mChartPanel.getZoom()));
						}
					};
					invokeLater(task);
				}
			}
		};
		return animTask;
	}

	/**
	 * On the event thread the task runs at once; elsewhere it is queued in posting order.
	 */
	private void invokeLater(Runnable task) {
		if (EventQueue.isDispatchThread()) {
			task.run();
		}
		else {
			EventQueue.invokeLater(task);
		}
	}
}
