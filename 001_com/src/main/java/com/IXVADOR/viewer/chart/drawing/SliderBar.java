package com.IXVADOR.viewer.chart.drawing;

import com.IXVADOR.viewer.ChartPanel2;
import com.IXVADOR.viewer.ViewerOptions;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.util.Enumeration;
import java.util.Vector;

/**
 * The SliderBar class draws a scale line for paging in zoom mode.
 *
 */
public class SliderBar extends Drawable {
    private static final int HEIGHT = 10;
    private static final int PADDING = 30;

    public static final int ICON_SIZE = HEIGHT;
    public static final int DOT_SIZE = 7;

    private final ViewerOptions options;
    private final ChartDrawingEnd data;
    /**
     * Links shown on the bar, rebuilt on every drawBody.
     */
    private final Vector items = new Vector();

    private Dimension size;
    private int startX = 0;
    private int width = PADDING;

    /**
     * Constructs a SliderBar.
     *
     * @param chart Owning chart.
     * @param data End whose links are shown on the bar.
     * @param options Viewer options.
     */
    public SliderBar(ChartPanel2 chart, ChartDrawingEnd data, ViewerOptions options) {
        super(chart);
        this.data = data;
        startX = data.getCurrentPage();
        // Starts hidden.
        setVisible(false);
        this.options = options;
    }

    /**
     * Computes the size necessary to paint the scroll bar.
     *
     * @param unused Not used.
     */
    @Override
    public void drawBody(Graphics unused) {
        startX = data.getCurrentPage();

        // The range is at least PADDING pages wide even with no links.
        int toPage = startX + PADDING;

        boolean isChanged = false;
        items.removeAllElements();

        for (ChartDrawingLink line : data.segmentsIterable(false)) {
            // Dirty links count by their own page. Other links count only if the root of their far
            // end is shown, and then by that end's page.
            if (line.isDirty()) {
                startX = Math.min(startX, line.getCurrentPage());
                toPage = Math.max(toPage, line.getCurrentPage());
                items.addElement(line);

                isChanged = true;
            } else {
                // Comparing roots picks whichever end is not this bar's end. Both shapes are cast
                // to ChartDrawingEnd.
                ChartDrawingEnd otherEnd =
                        rootOf((ChartDrawingEnd) line.getFirstShape());
                if (otherEnd == rootOf(this.data)) {
                    otherEnd = rootOf((ChartDrawingEnd) line.getSecondShape());
                }

                if (otherEnd.isShown()) {
                    items.addElement(line);
                    startX = Math.min(startX, otherEnd.getCurrentPage());
                    toPage = Math.max(toPage, otherEnd.getCurrentPage());

                    isChanged = true;
                }
            }
        }
        // With no qualifying link the width is 0, leaving a size 5 wide.
        if (!isChanged) {
            width = 0;
        } else {
            // A start of 10 and an end of 50 give 70.
            this.width = toPage - startX + PADDING;
        }

        this.size = new Dimension(width + 5, HEIGHT);
    }

    private static ChartDrawingEnd rootOf(final ChartDrawingEnd end) {
        if (end == null) {
            return null;
        }
        if (end.getPrimaryEnd() == null) {
            return end;
        }
        return end.getPrimaryEnd();
    }

    @Override
    public Dimension getSize() {
        // no bar if it was not zoomed
        if (!this.options.isZoomed()) {
            return new Dimension(0, 0);
        }

        drawBody(null);
        return size;
    }

    @Override
    public Point getLocation() {
        return new Point(startX, data.getPageCount());
    }

    @Override
    public void paint(Graphics g, boolean selected) {
        // no bar if it was not zoomed
        if (!this.options.isZoomed()) {
            return;
        }

        // Uses size, so drawBody or getSize must have run first.
        Point p = getLocation();
        p.y += size.height / 2;
        Point pixel = getChart().toChartPoint(p);

        g.setColor(Color.black);
        // a bar of at most one pixel is drawn as a line
        int weightt = 3;
        // A base scale of 0.3 gives 0.9, so the bar becomes a one-pixel line.
        if (getBaseScale() * (float) weightt > 1f) {
            g.fillRect(pixel.x, pixel.y, (int) (width * getBaseScale()),
                    (int) (weightt * getBaseScale()));
        } else {
            g.drawLine(pixel.x, pixel.y, pixel.x + (int) (width * getBaseScale()), pixel.y);
        }
        //paint arrowhead
        int w2 = (int) (ICON_SIZE * getBaseScale()) / 2;
        int h2 = (int) (ICON_SIZE * getBaseScale()) / 2;
        // The arrowhead sits on the bar's right end, with offsets of half the icon size.
        int[] x =
                new int[]{pixel.x + (int) (width * getBaseScale()),
                        pixel.x + (int) (width * getBaseScale()) + w2,
                        pixel.x + (int) (width * getBaseScale()) - w2,
                        pixel.x + (int) (width * getBaseScale())};

        int[] y =
                new int[]{pixel.y - h2, pixel.y + h2, pixel.y + h2, pixel.y - h2};

        g.fillPolygon(x, y, weightt);


        //paint a dot for each active item
        for (Enumeration e = items.elements(); e.hasMoreElements(); ) {
            ChartDrawingLink line = (ChartDrawingLink) e.nextElement();

            if (line.isActive()) {
                // The dot's x is the link's start moved 3 chart units left before conversion to
                // pixels.
                g.fillOval(getChart().toPixel(line.getStartX() - (weightt)),
                        (int) (pixel.y - 2.0f * getBaseScale()),
                        (int) (DOT_SIZE * getBaseScale()),
                        (int) (DOT_SIZE * getBaseScale()));
            }
        }
    }

    /**
     * Method to determine if this slider bar object has items to paint
     *
     * @return true if the slider bar contains items
     */
    public boolean hasItems() {
        // Recomputes only when the list is empty, so an empty bar rebuilds on every call.
        if (items.size() == 0) {
            drawBody(null);
        }
        return items.size() > 0;
    }

}
