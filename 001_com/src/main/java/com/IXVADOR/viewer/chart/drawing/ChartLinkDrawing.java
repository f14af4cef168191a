package com.IXVADOR.viewer.chart.drawing;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Line2D;

import com.IXVADOR.viewer.ChartPanel2;
import com.IXVADOR.viewer.chart.TextItem;

/**
 * Chart link.
 *
 */
class ChartLinkDrawing extends Drawable {

    // X coordinate of the linking line's end
    private int endX;

    // Y coordinate of the linking line's end
    private int endY;

    // Bendable lines break points
    private Point bend1;

    private Point bend2;

    private Point bend3;

    private Point bend4;

    private Point bend5;

    private Point bend6;

    private Point startArrowPoint;

    private Point endArrowPoint;

    // Arrow drawing renderer
    private LinkPainter arrowRenderer = null;

    // Allows paint of arrows
    private boolean arrowsEnabled = true;

    // Suppresses arrows when set
    private boolean highlighted = false;

    private boolean bent = false;

    private final ColorFader linkStyleSource;

    private final TextItem settings;

    private Color baseColor;

    private Color color;

    /**
     * Line between (x, y) and (endX, endY) in chart coordinates. Points are converted with
     * toChartPoint when painted.
     */
    public ChartLinkDrawing(ChartPanel2 aChart, ColorFader elementId, boolean boolArrows,
            TextItem style, Color aBaseColor) {
        super(aChart);

        linkStyleSource = elementId;
        arrowRenderer = new LinkPainter();
        arrowsEnabled = boolArrows;
        settings = style;
        baseColor = aBaseColor;
        color = aBaseColor;
    }

    /**
     * @see com.IXVADOR.viewer.chart.drawing.Drawable#paint(java.awt.Graphics, boolean)
     */
    @Override
    public void paint(Graphics brush, boolean aDisplayed) {

        brush.setColor(color);

        Point startPoint = getChart().toChartPoint(new Point(getX(), getY()));
        Point endPoint = getChart().toChartPoint(new Point(endX, endY));
        // A zero-length line on screen draws nothing. This also keeps the arrow angle below from
        // dividing 0 by 0.
        if (startPoint.x == endPoint.x && startPoint.y == endPoint.y)
            return;
        arrowRenderer.drawLine(brush, startPoint, endPoint, settings.getAlignment(), settings
                .getOrder(), getChart().getZoom());

        // Bent lines use all six bend points, so every setter must have been called before bent is
        // set.
        if (bent) {
            Point bend1n = getChart().toChartPoint(bend1);
            Point bend2n = getChart().toChartPoint(bend2);
            Point bend3n = getChart().toChartPoint(bend3);
            Point bend4n = getChart().toChartPoint(bend4);
            Point bend5n = getChart().toChartPoint(bend5);
            Point bend6n = getChart().toChartPoint(bend6);
            // One curve per end: the start uses bend2, bend3 and bend1; the end uses bend5, bend6
            // and bend4.
            arrowRenderer
                    .drawCurve(brush, startPoint, bend2n, bend3n, bend1n, settings
                            .getAlignment(), settings.getOrder(), getChart().getZoom());
            arrowRenderer.drawCurve(brush, endPoint, bend5n, bend6n, bend4n, settings.getAlignment(),
                    settings.getOrder(), getChart().getZoom());
        }

        // Draw arrows if enabled
        if ((arrowsEnabled && (settings.getStyle2().getFlags() != 0)) && !highlighted) {
            Point startArrowPoint2D = getChart().toChartPoint(startArrowPoint);
            Point endArrowPoint2D = getChart().toChartPoint(endArrowPoint);
            // atan only covers -π/2..π/2, so π is subtracted for right-to-left lines. Start (10,0)
            // to end (0,0) gives -π, pointing left. A vertical line gives ±π/2.
            double arrowsAngle = Math.atan(((double) (endPoint.y - startPoint.y))
                    / (endPoint.x - startPoint.x));
            if (startPoint.x > endPoint.x) {
                arrowsAngle -= Math.PI;
            }
            // Bit 1 draws the head at the end point and bit 2 at the start. Flags 3 draws both.
            if ((settings.getStyle2().getFlags() & 1) == 1) {
                arrowRenderer.drawArrowhead(brush, endArrowPoint2D, arrowsAngle, true, settings
                        .getOrder(), getChart().getZoom());
            }
            if ((settings.getStyle2().getFlags() & 2) == 2) {
                arrowRenderer.drawArrowhead(brush, startArrowPoint2D, arrowsAngle, false, settings
                        .getOrder(), getChart().getZoom());
            }

        }

    }

    /**
     * @see com.IXVADOR.viewer.chart.drawing.Drawable#getSize()
     */
    @Override
    public Dimension getSize() {
        // Normalised so the box works in either direction. Ends (10,5) and (2,8) give location
        // (2,5) and size 8x3.
        return new Dimension(Math.abs(endX - getX()), Math.abs(endY - getY()));
    }

    /**
     * @see com.IXVADOR.viewer.chart.drawing.Drawable#getLocation()
     */
    @Override
    public Point getLocation() {
        return new Point(Math.min(getX(), endX), Math.min(getY(), endY));
    }

    /**
     * @see com.IXVADOR.viewer.chart.drawing.Drawable#drawBody(java.awt.Graphics)
     */
    @Override
    public void drawBody(Graphics brush) {
        // does nothing
    }

    @Override
    public void setSelected(boolean aSelected) {
        super.setSelected(aSelected);
        // paint uses color, not baseColor, so color is rederived from baseColor on every selection
        // change.
        color = linkStyleSource.blendColor(this, baseColor);
    }

    /**
     * Intersects with a given rect.
     * @param aRect aRect
     * @return true if rect area intersects with this drawing.
     */
    public boolean intersects2(Rectangle aRect) {
        // Tests model coordinates, not screen points. For bent lines, the stubs from bend1 and
        // bend4 to the shortened ends are also tested.
        if (new Line2D.Float(getX(), getY(), endX, endY).intersects(aRect)) {
            return true;
        } else if (bent) {
            if (new Line2D.Float(bend1.x, bend1.y, getX(), getY()).intersects(aRect)
                    || new Line2D.Float(bend4.x, bend4.y, endX, endY).intersects(aRect)) {
                return true;
            }
        }
        return false;
    }

    /** Returns whether the arrows are enabled
     * @return boolean
     */
    public boolean isArrowsEnabled() {
        return arrowsEnabled;
    }

    /** Sets whether the line is highlighted; a highlighted line is drawn without arrows
     * @param v1 true if highlighted
     */
    public void setHighlighted(boolean v1) {
        highlighted = v1;
    }

    /** Sets whether the line is bent
     * @param v1 true if bent
     */
    public void setBent(boolean v1) {
        bent = v1;
    }

    /**
     * Get current arrow style.
     * @return current style.
     */
    public int getArrowStyle() {
        return settings.getStyle2().getFlags();
    }

    /** Sets X coordinate of the linking line's end
     * @param aEndX
     */
    public void setEndX(int aEndX) {
        endX = aEndX;
    }

    /** Sets Y coordinate of the linking line's end
     * @param aEndY
     */
    public void setEndY(int aEndY) {
        endY = aEndY;
    }

    /** Sets bendable line's breaking coordinates
     * @param b1 two Points for each bendable line
     */
    public void setBend1(Point b1) {
        bend1 = b1;
    }

    /** Sets bendable line's breaking coordinates
     * @param b2 two Points for each bendable line
     */
    public void setBend2(Point b2) {
        bend2 = b2;
    }

    /** Sets bendable line's breaking coordinates
     * @param b3 two Points for each bendable line
     */
    public void setBend3(Point b3) {
        bend3 = b3;
    }

    /** Sets the imagepoint of the arrow. If there is no
     * 	arrow specified it can have any value.
     */
    public void setStartArrowPoint(Point p) {
        startArrowPoint = p;
    }

    /** Sets bendable line's breaking coordinates
     * @param b4 two Points for each bendable line
     */
    public void setBend4(Point b4) {
        bend4 = b4;
    }

    /** Sets bendable line's breaking coordinates
     * @param b5 two Points for each bendable line
     */
    public void setBend5(Point b5) {
        bend5 = b5;
    }

    /** Sets bendable line's breaking coordinates
     * @param b6 two Points for each bendable line
     */
    public void setBend6(Point b6) {
        bend6 = b6;
    }

    /** Sets the image point of the progressive end of the arrow.
     * 	If no arrow is specified - any value could do.
     */
    public void setEndArrowPoint(Point p) {
        endArrowPoint = p;
    }
}
