/*
 * Pairs one AWT scrollbar with a chart panel: scrollbar adjustments become panel scrolls, and
 * calcScroller recomputes the bar's range from the panel's extent. A horizontal instance also
 * fills the corners beside the bar with images or border-coloured canvases, depending on whether a
 * tagline is shown and whether corners are round. Arrow and page clicks scroll by fixed pixel
 * steps and notify viewport listeners at once. Thumb dragging scrolls by the change in value and
 * leaves the redraw to a delayed updater. After a drag, mJustTracked makes the next calcScroller
 * call skip once.
 */
package com.IXVADOR.viewer.ui;

import com.IXVADOR.viewer.DelayedUpdaterJ2;
import com.IXVADOR.viewer.EventManager;
import com.IXVADOR.viewer.IChartPanel;
import com.IXVADOR.viewer.api.IChart;

import java.awt.BorderLayout;
import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.Scrollbar;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

/**
 * Connects a scrollbar to its IChartPanel.
 */

public class ScrollPanel extends Panel implements AdjustmentListener {
	
		private static final int SCROLL_BY = 20;     // arrow button scroll amount
		private static final int DELAY = 80;         // redraw delay after scrolling

		private final IChart mChart;
		private final IChartPanel mChartPanel;
		
		private final Scrollbar mScroller;           // the scroller we are connected to
		private DelayedUpdaterJ2 mUpdater;
		
		private int mPrevValue;                      // previous scrollbar value
		private boolean mJustTracked = false;        // minimize tracking-jumping effect
		
		public ScrollPanel(final IChart chart, final IChartPanel chartPanel, final int scrlDir) {
			mUpdater = null;
			mChart = chart;
			mUpdater = new DelayedUpdaterJ2(chart);
			// Housekeeping.
			setLayout(new BorderLayout());
			mChartPanel = chartPanel;
			// Starts with zero range; calcScroller later sets the real maximum, visible amount and
			// value.
			mScroller = new Scrollbar(scrlDir, 0, 0, 0, 0);
			mScroller.addAdjustmentListener(this);
			
			// This panel holds the scrollbar and, when horizontal, the corner.
			if (scrlDir == Scrollbar.HORIZONTAL) {
				// With no tagline, the east corner is an image, and the west edge is either a
				// round-corner image or a 1-pixel border strip.
				if (chart.getTagLineText().equals("")) {
					final ImageCanvas bottomRightCorner = new ImageCanvas(chart.getMBottomRightCorner(), new Dimension(15, 15));
					add("East", bottomRightCorner);
					if (chart.isMRoundCorners()) {
						final ImageCanvas bottomLeftCorner = new ImageCanvas(chart.getMBottomLeftCorner(), new Dimension(8, 15));
						add("West", bottomLeftCorner);
					} else {
						final Canvas bdw = new Canvas();
						bdw.setSize(new Dimension(1, 15));
						bdw.setBackground(chart.getBorderColour());
						add("West", bdw);
					}
				} else {
					// A tagline is displayed
					final Panel sqPanel = new Panel(new BorderLayout());
					
					final Canvas sq = new Canvas();
					sq.setSize(new Dimension(15, 15));
					sq.setBackground(chart.getToolbarColour());
					
					final Canvas bdw = new Canvas();
					bdw.setSize(new Dimension(1, 15));
					bdw.setBackground(chart.getBorderColour());
					
					final Canvas bde = new Canvas();
					bde.setSize(new Dimension(1, 15));
					bde.setBackground(chart.getBorderColour());
					
					sqPanel.add("Center", sq);
					sqPanel.add("East", bde);
					
					add("East", sqPanel);
					add("West", bdw);
				}
				add("Center", mScroller);
			} else {
				// A vertical bar fills the panel on its own.
				add(mScroller);
			}
		}
		
		@Override
		public void adjustmentValueChanged(final AdjustmentEvent e) {
			try {
				switch (e.getAdjustmentType()) {
					
					case AdjustmentEvent.UNIT_INCREMENT:
						// The default unit step of 1 has already moved the bar, so adding 19 makes
						// the bar move 20 in total, matching the 20-pixel panel scroll in the
						// opposite direction.
						mScroller.setValue(mScroller.getValue() + SCROLL_BY - 1);
						mChartPanel.scroll(mScroller.getOrientation(), -SCROLL_BY);
						mChartPanel.notifyViewportListeners();
						break;
					case AdjustmentEvent.UNIT_DECREMENT:
						mScroller.setValue(mScroller.getValue() - SCROLL_BY + 1);
						mChartPanel.scroll(mScroller.getOrientation(), SCROLL_BY);
						mChartPanel.notifyViewportListeners();
						break;
					case AdjustmentEvent.BLOCK_DECREMENT:
						// Page steps scale by the block increment: with the default of 10, the bar
						// moves 10 + 190 = 200 and the panel scrolls 200 pixels.
						mScroller.setValue(mScroller.getValue() - (SCROLL_BY - 1) * mScroller.getBlockIncrement());
						mChartPanel.scroll(mScroller.getOrientation(), SCROLL_BY * mScroller.getBlockIncrement());
						mChartPanel.notifyViewportListeners();
						break;
					case AdjustmentEvent.BLOCK_INCREMENT:
						mScroller.setValue(mScroller.getValue() + (SCROLL_BY - 1) * mScroller.getBlockIncrement());
						mChartPanel.scroll(mScroller.getOrientation(), -SCROLL_BY * mScroller.getBlockIncrement());
						mChartPanel.notifyViewportListeners();
						break;
					case AdjustmentEvent.TRACK:
						mJustTracked = true;
						// Dragging scrolls by the value change since the last event, times 1.1 and
						// divided by the zoom; going from 50 to 40 at zoom 2 scrolls (int) 5.5 = 5
						// pixels.
						mChartPanel.scroll(mScroller.getOrientation(), (int)((mPrevValue - e.getValue()) * 1.1 / mChart.getZoom()));
						mPrevValue = e.getValue();
						// The redraw waits DELAY ms instead of notifying listeners on every drag
						// event.
						mUpdater.startDelayedUpdate(DELAY);
						break;
				}
				// Every adjustment type, including any not handled above, marks the viewport as
				// modified.
				mChart.setViewportModified(true);
			} catch (final RuntimeException re) {
				mChart.getEventManager().raiseException(EventManager.Event.ERROR, "Error running 'ScrollPanel.adjustmentValueChanged': " + re.getLocalizedMessage(), re);
			}
		}
		
		public void calcScroller() {
			// Calculate and set the dimensions of the scrollbar (value, max and visibleAmount)
			
			if (mJustTracked) {           // prevent jumping
				mJustTracked = false;
				return;
			}
			final Rectangle rExtent = mChartPanel.ZoomConvert(mChartPanel.getExtent());
			final int chtSize = (mScroller.getOrientation() == Scrollbar.HORIZONTAL ? mChartPanel.getSize().width : mChartPanel.getSize().height);
			// iNegative is how far the content reaches before the view origin, and iPositive is
			// how far it reaches past the visible size; both are clamped at 0. For example, extent
			// x = -100 and width 900 with a panel width of 600 give iNegative 100 and iPositive
			// 200.
			int iNegative = -(mScroller.getOrientation() == Scrollbar.HORIZONTAL ? rExtent.x : rExtent.y);
			int iPositive = (mScroller.getOrientation() == Scrollbar.HORIZONTAL ? rExtent.width + rExtent.x : rExtent.height + rExtent.y) - chtSize;
			if (iPositive < 0) {
				iPositive = 0;
			}
			if (iNegative < 0) {
				iNegative = 0;
			}
			// value must be <= max-visibleAmount
			mPrevValue = iNegative + 1;
			// When the hidden content is at least as large as the panel, the range becomes the
			// hidden amount with a 1-pixel thumb, and the value is capped at that maximum.
			if (chtSize - iPositive - iNegative < 1) {
				mScroller.setVisibleAmount(1); // <-- set 1st
				mScroller.setMaximum(iPositive + iNegative);
				if (mPrevValue > iPositive + iNegative) {
					mPrevValue = iPositive + iNegative;
				}
			} else {
				// Otherwise the range is the panel size and the thumb is the visible share; in the
				// example above, the maximum is 600, the visible amount is 300, and the value 101
				// stays under the cap of 300.
				mScroller.setMaximum(chtSize);
				mScroller.setVisibleAmount(chtSize - iPositive - iNegative);
				if (mPrevValue >= chtSize - mScroller.getVisibleAmount()) {
					mPrevValue = chtSize - mScroller.getVisibleAmount();
				}
			}
			// Set the scrollbar to the new position.
			mScroller.setValue(mPrevValue);
			
			// Hide the bar if it is unnecessary.
			if (rExtent.width == 0 && mScroller.getOrientation() == Scrollbar.HORIZONTAL) {
				mScroller.setVisibleAmount(mScroller.getSize().width);
			} else if (rExtent.height <= 0 && mScroller.getOrientation() == Scrollbar.VERTICAL) {
				mScroller.setVisibleAmount(mScroller.getSize().height);
			}
		}
}
