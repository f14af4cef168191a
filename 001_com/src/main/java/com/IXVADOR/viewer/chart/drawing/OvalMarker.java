/*
 * Paints a circle with a white fill and a black outline, DIAMETER scaled by the base scale, at the
 * chart point of getLocation. getLocation shifts the stored x/y by flag bits in extra. The size
 * field stays null until drawBody runs, so getSize returns null before that call.
 */
package com.IXVADOR.viewer.chart.drawing;

import com.IXVADOR.viewer.ChartPanel2;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;

/**
 * A drawable that draws a simple oval, and nothing else.
 *
 */
public class OvalMarker extends Drawable {
    private static final int DIAMETER = 32;

    private Dimension size;

    /**
     * Constructs an OvalMarker.
     *
     * @param chart Owning chart.
     */
    public OvalMarker(ChartPanel2 chart) {
        super(chart);
    }

    @Override
    public void paint(Graphics g, boolean selected) {
        Point pixel = getChart().toChartPoint(getLocation());

        g.setColor(Color.white);
        g.fillOval(pixel.x, pixel.y,
                (int) ((DIAMETER * getBaseScale())),
                (int) ((DIAMETER * getBaseScale())));

        g.setColor(Color.black);
        g.drawOval(pixel.x, pixel.y,
                (int) ((DIAMETER * getBaseScale())),
                (int) ((DIAMETER * getBaseScale())));
    }

    @Override
    public Dimension getSize() {
        return size;
    }

    @Override
    public Point getLocation() {
        int x = getX();
        int y = getY();

        // Bit 1 wins over bit 2, and bit 4 wins over bit 8. For example, extra 5 with x=100 and
        // y=50 gives (84,34). The offsets use the unscaled DIAMETER.
        if ((getExtra() & 1) == 1) {
            // centered horizontally
            x = getX() - (DIAMETER / 2);
        } else if ((getExtra() & 2) == 2) {
            x = getX() - DIAMETER;
        }

        if ((getExtra() & 4) == 4) {
            // centered vertically
            y = getY() - (DIAMETER / 2);
        } else if ((getExtra() & 8) == 8) {
            y = getY() - DIAMETER;
        }

        return new Point(x, y);
    }

    @Override
    public void drawBody(Graphics g) {
        // The reported size is 32 by 34. It does not depend on the base scale that paint applies.
        size = new Dimension(DIAMETER, DIAMETER + 2);
    }
}
