package com.IXVADOR.viewer.chart.drawing;

import com.IXVADOR.viewer.chart.ChartConstants;

import java.awt.BasicStroke;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.geom.GeneralPath;

/**
 * This class controls all the painting of Links.
 */
public class LinkPainter {
    private static final boolean ENABLED = true;

    /**
     * Link drawing routine.
     *
     * @param g Graphics context.
     * @param p1 Pixel location of first end.
     * @param p2 Pixel loccation of second end.
     * @param alignment Alignment for the link.
     * @param weight Weight of the link.
     * @param zoom  Current zoom rates.
     */
    protected void drawLine(
            Graphics g, Point p1, Point p2, ChartConstants.Alignment alignment, int weight, float zoom) {
        Graphics2D g2 = (Graphics2D) g;

        // Keep the caller's stroke so it can be put back after this link is drawn on the shared
        // Graphics.
        Stroke old = g2.getStroke();
        g2.addRenderingHints(
                new RenderingHints(RenderingHints.KEY_ANTIALIASING,
                        RenderingHints.VALUE_ANTIALIAS_ON));
        g2.setStroke(createStroke(alignment, weight, zoom));
        g2.drawLine(p1.x, p1.y, p2.x, p2.y);
        g2.setStroke(old);
    }

    /**
     * Arrowhead drawig routine.
     *
     * @param g Graphics context.
     * @param p Location of arrowhead.
     * @param theta Angle of arrowhead.
     * @param down Which way the arrowhead points.
     * @param weight Weight of the arrowhead.
     * @param zoom Current zoom rates.
     */
    protected void drawArrowhead(Graphics g, Point p, double theta, boolean down, int weight,
                                 float zoom) {
        // Angle in radians between each barb and the shaft. It is added to theta for one barb and
        // subtracted for the other.
        double gamma = 0.4487989505128276d;
        // Barbs lengthen with weight. Weight 2 gives 17 pixels before zoom.
        int length = 13 + (2 * weight);
        // a weight of -1 draws a one-pixel line
        int weightz = 1;
        // Same width rule as createStroke. Weights below 1 (other than -1) count as 1, and the
        // zoomed result is never under one pixel. For example, weight 3 at zoom 1.5 rounds 4.5 up
        // to 5.
        if (weight != -1) {
            weightz = Math.max(1, Math.round(Math.max(1, weight) * zoom));
        }
        // Negating both offsets mirrors the barbs through p, so the head points the other way.
        int arrowDirection = (down) ? 1 : -1;
        // where the two line segments of the arrowhead end up
        double y1 = length * Math.sin(gamma + theta) * zoom * arrowDirection;
        double x1 = length * Math.cos(gamma + theta) * zoom * arrowDirection;

        GeneralPath path = new GeneralPath();
        // Barb offsets are truncated to whole pixels before they are subtracted from the tip.
        path.moveTo(p.x - (int) x1, p.y - (int) y1);
        path.lineTo(p.x, p.y);

        double y2 = length * Math.sin(theta - gamma) * zoom * arrowDirection;
        double x2 = length * Math.cos(theta - gamma) * zoom * arrowDirection;

        path.lineTo(p.x - (int) x2, p.y - (int) y2);

        Graphics2D g2 = (Graphics2D) g;

        Stroke old = g2.getStroke();
        // the arrowhead is always drawn solid
        BasicStroke stroke =
                new BasicStroke(weightz, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 50, null, 0f);

        g2.addRenderingHints(
                new RenderingHints(RenderingHints.KEY_ANTIALIASING,
                        RenderingHints.VALUE_ANTIALIAS_ON));
        g2.setStroke(stroke);
        g2.draw(path);
        g2.setStroke(old);
    }

    /**
     * Link drawing routine for a curve.
     *
     * @param g Graphics context.
     * @param p1 Location of first end.
     * @param c1 Location of the first control point.
     * @param c2 Location of the second control point.
     * @param p2 Location of second end.
     * @param alignment Alignment of the curve.
     * @param weight Weight of the curve.
     * @param zoom Current zoom rates.
     */
    protected void drawCurve(Graphics g, Point p1, Point c1, Point c2, Point p2,
                             ChartConstants.Alignment alignment, int weight,
                             float zoom) {
        Graphics2D g2 = (Graphics2D) g;

        Stroke old = g2.getStroke();
        g2.setStroke(createStroke(alignment, weight, zoom));

        // The winding rule only affects fills; draw() strokes the outline.
        GeneralPath line = new GeneralPath(GeneralPath.WIND_EVEN_ODD);
        line.moveTo(p1.x, p1.y);
        line.curveTo(c1.x, c1.y, c2.x, c2.y, p2.x, p2.y);
        g2.draw(line);
        g2.setStroke(old);
    }

    /**
     * Method to create a stroke object to use for drawing the line
     * @param alignment alignment ( solid, dashed, etc...) of the stroke
     * @param weight stroke weight; -1 draws a one-pixel line
     * @param zoom current zoom level
     * @return the created stroke
     */
    private Stroke createStroke(ChartConstants.Alignment alignment, int weight, float zoom) {
        // A weight of -1 gives exactly one pixel at any zoom. Other weights are clamped to at
        // least 1 both before and after scaling.
        int weightz = 1;
        if (weight != -1) {
            weightz = Math.max(1, Math.round(Math.max(1, weight) * zoom));
        }
        float[] pattern = null;

        if (ChartConstants.Alignment.DOTTED == alignment) { // short dashes
            // Dash and gap lengths follow the stroke width, so the pattern keeps its proportions
            // when zoomed. Width 2 gives 2 on and 4 off.
            pattern = new float[]{ weightz, weightz * 2, weightz, weightz * 2 };
        }
        else if (ChartConstants.Alignment.DASHED == alignment) { // long dashes
            pattern = new float[]{ weightz * 5, weightz * 2, weightz * 5, weightz * 2 };
        }
        // Any other alignment leaves pattern null, which BasicStroke draws as a solid line.
        return new BasicStroke(weightz, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 50, pattern,
                0f);

    }
}
