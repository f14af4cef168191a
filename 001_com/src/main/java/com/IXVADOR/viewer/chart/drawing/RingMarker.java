package com.IXVADOR.viewer.chart.drawing;

import com.IXVADOR.viewer.ChartPanel2;
import com.IXVADOR.viewer.chart.ChartConstants;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;

/**
 * The base class for markers made up of a ring drawn around an inner shape drawable.
 */
public abstract class RingMarker extends Drawable {
    private final static double HALO_RATIO = 0.08;
    private final static double OUTLINE_RATIO = 0.04;
    private final boolean filled;
    private final Drawable inner;
    private final int strokeWidth;
    private final Color baseColor;
    private final ColorFader fader;

    private Color currentColor;

    /**
     * Constructs a RingMarker using the given shape and inner drawable.
     *
     * @param chart Owning chart.
     * @param fader fader to use to fade any decorations on the marker
     * @param strokeWidth The width of the stroke when drawing the ring and/or outlining the shape
     * @param color The color for the ring and/or outline of the shape
     * @param filled whether to fill the shape or just outline it with a ring
     * @param inner The drawable for the shape's interior.
     */
    public RingMarker(ChartPanel2 chart, ColorFader fader, int strokeWidth, Color color, boolean filled, Drawable inner) {
        super(chart);

        // default placement for markers
        setExtra(ChartConstants.Placement.MARKER.getExtra());
        setLayer(ChartConstants.Placement.MARKER.getLayer());

        this.fader = fader;
        this.strokeWidth = strokeWidth;
        this.baseColor = color;
        this.currentColor = color;
        this.filled = filled;
        this.inner = inner;
    }

    @Override
    public void setSelected(boolean select) {
        // The super call comes first so blendColor sees the new selected state.
        super.setSelected(select);

        // blend the outline color toward the chart background when faded
        this.currentColor = fader.blendColor(this, baseColor);
    }

    /**
     * @return the color of this shape. it can be this object's base color or a color that has been
     *         altered for selection, for example.
     */
    protected Color getCurrentColor() {
        return currentColor;
    }

    @Override
    public void paint(Graphics g, boolean selected) {
        if (filled) {
            paintFilled(g, selected);
        } else {
            paintRing(g, selected);
        }
    }

    /**
     * paint a fill-color RingMarker method
     * @param g Graphics context.
     * @param selected Whether the drawable is currently selected.
     */
    private void paintFilled(Graphics g, boolean selected) {
        // Inner size plus the stroke on each side. For example, inner 20x10 at zoom 1 with stroke
        // 2 gives 24x14; thickness is 0.56, which truncates to 0.
        Dimension size = computeSize(getBaseScale());
        double thickness = Math.min(size.getWidth(), size.getHeight()) * OUTLINE_RATIO;

        // Centered on the raw x and y, not on getLocation.
        Point location = getChart().toChartPoint(new Point(getX(), getY()));
        Dimension markerSize = new Dimension(size.width + (int) thickness, size.height + (int) thickness);
        // center the marker on its position
        location.x -= markerSize.width / 2;
        location.y -= markerSize.height / 2;

        Graphics2D g2d = ((Graphics2D) g);
        g2d.addRenderingHints(new RenderingHints(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON));
        drawShape(g2d, location, markerSize, true, (float) thickness);
    }

    /**
     * paint the RingMarker as a ring around the inner drawable
     * @param g Graphics context.
     * @param selected Whether the drawable is currently selected.
     */
    private void paintRing(Graphics g, boolean selected) {
        // convert the inner shape size and location to a size and location for the ring
        double ringRadius = getRadius(getBaseScale());
        // The halo is 8% of the radius. Pushing the radius out by half of it puts the stroke's
        // inner edge at ringRadius.
        double thickness = ringRadius * HALO_RATIO;
        double radius = ringRadius + thickness / 2;

        // draw a circle of that radius centered on the marker location
        Point location = getChart().toChartPoint(new Point(getX(), getY()));
        // The compound assignment narrows the double to int, truncating the fraction.
        location.x -= radius;
        location.y -= radius;
        Dimension markerSize = new Dimension((int) (radius * 2), (int) (radius * 2));

        Graphics2D g2d = ((Graphics2D) g);
        g2d.addRenderingHints(new RenderingHints(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON));
        drawShape(g2d, location, markerSize, false, (float) thickness);
    }

    /**
     * Calculates the radius of a circle around the inner shape, plus the stroke width.
     * @param zoom
     * @return radius of the ring
     */
    private double getRadius(float zoom) {
        Dimension innerSize = inner.getSize();
        double halfWidth = innerSize.getWidth() * zoom / 2.0;
        double halfHeight = innerSize.getHeight() * zoom / 2.0;
        double halfHypotenuse = Math.sqrt(halfWidth * halfWidth + halfHeight * halfHeight);
        // Inner 30x40 at zoom 1 with stroke 2 gives 25 + 2 = 27.
        return getStrokeWidth(zoom) + halfHypotenuse;
    }

    /**
     * Calculate a size based on the Size of the inner shape
     * @param zoom
     * @return size
     */
    private Dimension computeSize(float zoom) {
        // the inner marker size plus the stroke width on each side
        Dimension innerSize = inner.getSize();
        int weightt = (int) (getStrokeWidth(zoom) * 2);
        return new Dimension((int) (innerSize.getWidth() * zoom + weightt),
                (int) (innerSize.getHeight() * zoom + weightt));
    }

    /**
     * Method to return the stroke width for this shape - for outlines
     *
     * @param zoom
     * @return
     */
    private double getStrokeWidth(float zoom) {
        double weight = 1;
        if (strokeWidth != -1) {
            // -1 gives one pixel at any zoom. Other widths are rounded and clamped to at least 1,
            // so 0 becomes 1.
            weight = Math.max(1, Math.round(strokeWidth * zoom));
        }
        return weight;
    }

    /**
     * Draws the specific shape at the specific size and location, paints it
     * either as an outline (ring) or filled, with a color and thickness determined by
     * other properties as well.
     * @param g
     * @param symbolLocation
     * @param symbolSize
     * @param filled
     * @param thickness
     */
    protected abstract void drawShape(Graphics2D g, Point symbolLocation, Dimension symbolSize,
                          boolean filled, float thickness);

    @Override
    public void drawBody(Graphics g) {
        // Only the inner drawable is measured; the ring's own size is derived from it.
        inner.drawBody(g);
    }

    @Override
    public Dimension getSize() {
        if (filled) {
            // Measured at zoom 1, with the outline thickness added on both sides.
            Dimension originalSize = computeSize(1);
            double thickness = Math.min(originalSize.getWidth(), originalSize.getHeight()) * OUTLINE_RATIO;
            return new Dimension(
                    originalSize.width + (int) (thickness * 2),
                    originalSize.height + (int) (thickness * 2));
        } else {
            // Radius plus an 8% halo plus a one-pixel margin, then doubled. A radius of 27 gives
            // 30.16, so the size is 60 by 60.
            double halfDiff = getRadius(1);
            halfDiff += (halfDiff * HALO_RATIO) + 1;
            return new Dimension((int)(halfDiff * 2), (int) (halfDiff * 2));
        }
    }

    @Override
    public Point getLocation() {
        Dimension size = getSize();
        // The box is centered on x and y.
        int x = getX() - size.width / 2;
        int y = getY() - size.height / 2;
        return new Point(x, y);
    }

    @Override
    public boolean contains2(Point p) {
        if (!isFilled()) {
            // only a circle: test the distance to the center against the radius
            int halfDiff = this.getSize().width / 2;
            return (p.distanceSq(this.getX(), this.getY()) <= halfDiff * halfDiff);
        }

        return super.contains2(p);
    }

    public boolean isFilled() {
        return filled;
    }
}
