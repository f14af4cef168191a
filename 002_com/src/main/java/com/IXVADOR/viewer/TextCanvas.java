/*
 * A small fixed-size canvas draws one string in bold 14-point Helvetica. When that string is "-"
 * or "+", it acts as a zoom button: a click divides or multiplies the chart panel's zoom by 1.7
 * and marks the viewport modified. Key events go to the chart, and failures in painting or clicks
 * are reported as ERROR events instead of being thrown.
 */
package com.IXVADOR.viewer;

import com.IXVADOR.viewer.api.IChart;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

class TextCanvas extends Canvas implements MouseListener {
    private final IChart mChart;
    private final int mHeight;
    private final int mWidth;
    private final String mText;
    private Color mColor = null;

    protected TextCanvas(IChart chart, String text, int width, int height) {
        mChart = chart;
        mText = text;
        mWidth = width;
        mHeight = height;
        addKeyListener(chart);
        addMouseListener(this);
    }

    @Override
    public Dimension minimumSize() {
        // Minimum and preferred size both report the width and height given at construction.
        return new Dimension(mWidth, mHeight);
    }

    @Override
    public Dimension preferredSize() {
        return new Dimension(mWidth, mHeight);
    }

    @Override
    public void paint(Graphics g) {
        try {
            // Without a colour set, text draws in whatever colour the Graphics already holds.
            if (mColor != null) {
                g.setColor(mColor);
            }
            g.setFont(new Font("Helvetica", Font.BOLD, 14));
            // The baseline sits at mHeight, so text rests on the bottom edge with a 2-pixel left
            // inset.
            g.drawString(mText, 2, mHeight);
        } catch (RuntimeException re) {
            mChart.getEventManager().raiseException(EventManager.Event.ERROR,
                    "Error running 'TextCanvas.paint': " + re.getLocalizedMessage(), re);
        }
    }

    @Override
    public void mouseClicked(MouseEvent evt) {
        try {
            // Any other text makes clicks do nothing; e.g. from zoom 1.0, "+" gives 1.7 and "-"
            // gives about 0.588, and "+" after "-" returns to 1.0 up to float rounding.
            if (mText.equals("-")) {
                mChart.getChartPanel().zoom(mChart.getChartPanel().getZoom() / 1.7f);
                mChart.setViewportModified(true);
            } else if (mText.equals("+")) {
                mChart.getChartPanel().zoom(mChart.getChartPanel().getZoom() * 1.7f);
                mChart.setViewportModified(true);
            }
        } catch (RuntimeException re) {
            mChart.getEventManager().raiseException(EventManager.Event.ERROR,
                    "Error running 'TextCanvas.mouseReleased': " + re.getLocalizedMessage(), re);
        }
    }

    @Override
    public void mousePressed(MouseEvent event) { }

    @Override
    public void mouseReleased(MouseEvent event) { }

    @Override
    public void mouseEntered(MouseEvent event) { }

    @Override
    public void mouseExited(MouseEvent event) { }

    protected void setTextColor(Color color) {
        mColor = color;
    }
}
