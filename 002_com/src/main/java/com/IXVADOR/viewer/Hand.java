/*
 * Sets the chart panel's cursor to a custom hand image for panning, choosing the grabbed or open
 * hand by mode. init must run before set, because set reads the panel stored there.
 */
package com.IXVADOR.viewer;

import com.IXVADOR.viewer.api.IChart;

public class Hand {

    protected static final int HAND_NORMAL = 0;
    protected static final int HAND_GRABBED = 1;
    private IChartPanel mChartPanel;

    protected void init(final IChartPanel chartPanel) {
        mChartPanel = chartPanel;
    }

    protected void set(final int handMode) {
        final IChart chart = mChartPanel.getChart();
        final java.awt.Image cursorImage;
        // Any mode other than HAND_GRABBED gives the open hand.
        if (handMode == HAND_GRABBED) {
            cursorImage = chart.getImageResource("cursors/handGrabbed.gif");
        } else {
            cursorImage = chart.getImageResource("cursors/hand.gif");
        }

        final java.awt.Toolkit tk = mChartPanel.getToolkit();
        // The cursor's click point sits 6 pixels in from the left edge of the image, on its top
        // row.
        final java.awt.Point hotPoint = new java.awt.Point(6, 0);

        final java.awt.Cursor myCursor = tk.createCustomCursor(cursorImage,
                hotPoint, "Panning Hand");

        mChartPanel.setCursor(myCursor);
    }

    protected static String getToolbarButtonName() {
        return "handJ2";
    }
}
