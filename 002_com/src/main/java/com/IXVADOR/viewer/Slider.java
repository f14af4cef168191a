/*
 * A horizontal zoom slider drawn on an AWT canvas maps a float value between a fixed minimum and
 * maximum onto a pixel position for the thumb, and maps it back. Presses and drags move the thumb
 * and turn its position into a value. Each value goes to the chart panel as the new zoom and marks
 * the viewport modified, and release raises a ZOOMCOMPLETED event. setValue and setBounds keep the
 * pixel in step with the value, and mouseAction does the reverse. paint records the thumb
 * rectangle that the press handler uses to detect a double click on the thumb.
 */
package com.IXVADOR.viewer;

import com.IXVADOR.viewer.api.IChart;
import com.IXVADOR.viewer.ui.Translator;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

class Slider extends Canvas implements MouseListener, MouseMotionListener {
    /**
     * Half-width of the thumb: it is drawn 2 * 3 + 1 = 7 pixels wide, centred on mPixel, and the
     * track is inset by this amount at each end so the whole thumb fits inside the canvas.
     */
    private static final int THUMB_SIZE = 3;
    /**
     * Extra inset at the right end of the track; with 0 the last usable pixel is width - 4.
     */
    private static final int BUFFER = 0;
    private final float mValueMin;
    private final float mValueMax;
    private final IChart mChart;
    private boolean mDragging = false;
    private Color mBarColor = Color.black;
    private Color mThumbColor = Color.black;
    /**
     * Set by paint and null until the first paint, so a double click cannot reset the zoom before
     * then.
     */
    private Rectangle mThumbRect = null;
    private boolean mMouseIn = false;
    private float mValue;
    /**
     * Thumb centre in pixels, kept within mPixelMin..mPixelMax once bounds are set.
     */
    private int mPixel;
    private int mPixelMin;
    private int mPixelMax;

    public Slider(float valueMin, float valueMax, Dimension size, IChart chart) {
        mChart = chart;
        mValueMin = valueMin;
        mValueMax = valueMax;
        // setValue runs before any size is known, while mPixelMin and mPixelMax are still 0, so
        // its pixel is provisional until setBounds recomputes it from the real width.
        setValue(chart.getZoom());
        setSize(size);
        addKeyListener(chart);
        addMouseListener(this);
        addMouseMotionListener(this);
    }

    @Override
    public void paint(Graphics g) {
        try {
            int width = getSize().width;
            int height = getSize().height;

            g.setColor(mBarColor);
            // height / 2 is integer division, so a height of 21 puts the two-pixel bar at rows 10
            // and 11.
            int center = Math.round(height / 2);
            g.drawLine(0, center, width, center);
            g.drawLine(0, center + 1, width, center + 1);
            g.setColor(mThumbColor);
            // The stored rectangle must match the one filled below, since mousePressed hit-tests
            // against it.
            mThumbRect = new Rectangle(mPixel - THUMB_SIZE, center - 4, THUMB_SIZE * 2 + 1, center + 4);
            g.fillRect(mPixel - THUMB_SIZE, center - 4, THUMB_SIZE * 2 + 1, center + 4);
        } catch (RuntimeException re) {
            mChart.getEventManager().raiseException(EventManager.Event.ERROR,
                    "Error running 'Slider.paint': " + re.getLocalizedMessage(), re);
        }
    }

    @Override
    public void setBounds(int x, int y, int width, int height) {
        super.setBounds(x, y, width, height);
        // Recomputes the track ends from the new width and re-derives mPixel from the unchanged
        // value; e.g. width 100 gives a track of 3..96, and with a range of 0..2 a value of 1 maps
        // to 3 + round(0.5 * 93) = 50.
        mPixelMin = THUMB_SIZE;
        mPixelMax = width - THUMB_SIZE - BUFFER - 1;
        if (mValue != mValueMin) {
            mPixel = (int) (mPixelMin + Math.round(Math.abs((double) (mValue - mValueMin) / (mValueMax - mValueMin)) *
                    (mPixelMax - mPixelMin)));
        } else {
            mPixel = mPixelMin;
        }
    }

    @Override
    public void mouseClicked(MouseEvent event) { }

    @Override
    public void mousePressed(MouseEvent event) {
        try {
            int x = event.getX();
            int y = event.getY();
            // Dragging stays true until mouseReleased clears it; isDragging exposes the flag.
            mDragging = true;
            // A double click on the thumb resets the zoom to 100%
            if (mThumbRect != null) {
                // The hit test uses strict bounds, so the rectangle's edge pixels do not count;
                // the early return skips motion and leaves the reset zoom in place.
                if (x > mThumbRect.x) {
                    if (x < (mThumbRect.x + mThumbRect.width)) {
                        if (y > mThumbRect.y) {
                            if (y < (mThumbRect.y + mThumbRect.height)) {
                                if (event.getClickCount() > 1) {
                                    mChart.getChartPanel().setZoom(1, true, true);
                                    return;
                                }
                            }
                        }
                    }
                }
            }
            // Any press away from the thumb's centre pixel jumps the thumb straight to x through
            // mouseAction.
            if ((x >= mPixel) && (x <= mPixel)) {
                if (x < mPixel) {
                    setValue(mValue - 1);
                } else if (x > mPixel) {
                    setValue(mValue + 1);
                }
            } else {
                mouseAction(x);
            }
            // Whichever branch ran, motion then applies the value as the chart's zoom.
            motion();
        } catch (RuntimeException re) {
            mChart.getEventManager().raiseException(EventManager.Event.ERROR,
                    "Error running 'Slider.mousePressed': " + re.getLocalizedMessage(), re);
        }
    }

    @Override
    public void mouseReleased(MouseEvent event) {
        try {
            mDragging = false;
            motion();
        } catch (RuntimeException re) {
            mChart.getEventManager().raiseException(EventManager.Event.ERROR,
                    "Error running 'Slider.mouseUp': " + re.getLocalizedMessage(), re);
        }
        // Raised outside the try, so listeners get ZOOMCOMPLETED with the chart's current zoom
        // even if applying the last value failed.
        mChart.getEventManager().raiseEvent(EventManager.Event.ZOOMCOMPLETED, String.valueOf(mChart.getZoom()));
    }

    @Override
    public void mouseEntered(MouseEvent event) { }

    @Override
    public void mouseExited(MouseEvent event) { }

    @Override
    public void mouseDragged(MouseEvent event) {
        try {
            // Each drag step converts the pointer position to a value and applies it at once, so
            // the chart zooms while the thumb moves.
            mouseAction(event.getX());
            motion();
        } catch (RuntimeException re) {
            mChart.getEventManager().raiseException(EventManager.Event.ERROR,
                    "Error running 'Slider.mouseDragged': " + re.getLocalizedMessage(), re);
        }
    }

    @Override
    public void mouseMoved(MouseEvent event) { }

    protected void setValue(float num) {
        // Clamps to the range before mapping, so with a range of 0..2 an input of 5 becomes 2 and
        // the thumb sits at mPixelMax.
        mValue = num;
        if (mValue < mValueMin) {
            mValue = mValueMin;
        } else if (mValue > mValueMax) {
            mValue = mValueMax;
        }
        if (mValue != mValueMin) {
            mPixel = (int) (mPixelMin + Math.round(Math.abs((double) (mValue - mValueMin) / (mValueMax - mValueMin)) *
                    (mPixelMax - mPixelMin)));
        } else {
            mPixel = mPixelMin;
        }
        updateTooltip();
        repaint();
    }

    protected void setBarColor(Color color) {
        mBarColor = color;
    }

    protected void setThumbColor(Color color) {
        mThumbColor = color;
    }

    protected boolean isDragging() {
        return mDragging;
    }

    protected void setMouseIn(boolean mouseIn) {
        mMouseIn = mouseIn;
    }

    protected IChart getChart() {
        return mChart;
    }

    private void motion() {
        boolean updateSlider = true;
        // Applies mValue as the chart panel's zoom and flags the viewport as changed; runs on
        // every press, drag step and release.
        mChart.getChartPanel().setZoom(mValue, true, updateSlider);
        mChart.setViewportModified(true);
    }

    private void mouseAction(int x) {
        // Clamps x to the track, then inverts the mapping used by setValue: with track 3..96 and
        // range 0..2, x = 50 gives (50 - 3) / 93 ≈ 0.505 and a value of about 1.01. Unlike
        // setValue, mPixel keeps the exact pointer position instead of being rounded from the
        // value.
        mPixel = Math.min(Math.max(x, mPixelMin), mPixelMax);
        double percent;
        if (mPixel != mPixelMin) {
            percent = ((double) mPixel - mPixelMin) / (mPixelMax - mPixelMin);
        } else {
            percent = 0;
        }
        mValue = (float) ((percent * (mValueMax - mValueMin)) + mValueMin);
        updateTooltip();
        repaint();
    }

    private void updateTooltip() {
        // The tooltip text changes only while setMouseIn has marked the pointer as inside.
        if (mMouseIn) {
            // Shown as a percentage rounded up, so 0.5 shows as 50 and 1.234 as 124.
            int tooltipVal = (int) Math.ceil(mValue * 100);
            mChart.getToolTip().getLabel().setLabel(getToolTipText(tooltipVal));
            mChart.getToolTip().getLabel().repaint();
        }
    }

    public static String getToolTipText(int tooltipVal) {
        return Translator.translate("Zoom:") + " " + String.valueOf(tooltipVal) + '%';
    }
}
