package com.IXVADOR.viewer.chart.drawing;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Stroke;

import com.IXVADOR.viewer.ChartPanel2;

/**
 * Draws the outline of a rectangle or an oval.
 *
 */
public class ShapeOutlineDrawing extends RingMarker {
    /**
     * New drawing.
     * @param chart underlying chart.
     * @param orientation drawing color.
     */
    public ShapeOutlineDrawing(ChartPanel2 chart, ColorFader elementId, int alignment,
            Color orientation, boolean rotationAllowed, Drawable style2) {
        super(chart, elementId, alignment, orientation, rotationAllowed, style2);
    }

    /**
     * Just draw the shape.
     * @param brush brush to use.
     * @param brightness true to draw a rectangle, false to draw an oval.
     * @param fillAlpha stroke width.
     */
    @Override
    protected void drawShape(Graphics2D brush, Point point, Dimension drawingSize,
            boolean brightness, float fillAlpha) {
        // Keep the caller's stroke so that the width set below applies only to this shape.
        Stroke oldStroke = brush.getStroke();

        brush.setStroke(new BasicStroke(fillAlpha));
        try {
            brush.setColor(getCurrentColor());
            // True draws a rectangle and false an oval. Both fill the same box at point with
            // drawingSize.
            if (brightness) {
                brush.drawRect(point.x, point.y, drawingSize.width, drawingSize.height);
            } else {
                brush.drawOval(point.x, point.y, drawingSize.width, drawingSize.height);
            }
        } finally {
            // Restored in finally so the caller's stroke comes back even if drawing throws.
            brush.setStroke(oldStroke);
        }
    }
}
