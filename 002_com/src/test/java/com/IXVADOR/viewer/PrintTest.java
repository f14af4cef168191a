/*
 * Checks printing by building a ChartPrinter for the chart panel on the event thread, then having
 * it paint pages into white images the size of the page. bounds finds the box around pixels that
 * pass a colour test. This lets the tests see where the black ink, the blue link and any mark
 * landed relative to the imageable area. One test scales the whole chart onto one page; the other
 * moves b far off and prints several pages with the timebar on top.
 */
package com.IXVADOR.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.function.IntPredicate;

import org.junit.Test;

/** Printing renders the chart through the program's Printable (here onto an image, not a printer). */
public class PrintTest {

    /** US Letter, one-inch margins: imageable area 468 x 648 at (72, 72). */
    private final PageFormat page = new PageFormat();

    /**
     * settle first so the layout is finished. The printer is built on the event dispatch thread
     * and handed back through a one-element array, because a lambda cannot assign to a local
     * variable.
     */
    private static ChartPrinter printer(ChartHarness chart, PageFormat page, boolean singlePage) throws Exception {
        chart.settle();
        ChartPrinter[] printer = new ChartPrinter[1];
        EventQueue.invokeAndWait(() -> printer[0] = new ChartPrinter(((ChartCore) chart.chart().getComponent(0)).getChartPanel(), page, singlePage));
        return printer[0];
    }

    private static BufferedImage print(ChartPrinter printer, PageFormat page, int index) throws Exception {
        // One pixel per point, so image coordinates match the page format's imageable rectangle
        // directly.
        BufferedImage paper = new BufferedImage((int) page.getWidth(), (int) page.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = paper.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, paper.getWidth(), paper.getHeight());
        int[] result = new int[1];
        EventQueue.invokeAndWait(() -> {
            try {
                // The checked exception from print is rethrown unchecked so invokeAndWait can pass
                // it on.
                result[0] = printer.print(g, page, index);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        g.dispose();
        assertEquals(Printable.PAGE_EXISTS, result[0]);
        return paper;
    }

    /**
     * BLACK needs all channels zero. BLUE needs blue above 150 with red and green below 120, so
     * 0x3050C8 (48, 80, 200) matches but pale edge pixels do not. NOT_WHITE matches any mark.
     */
    private static final IntPredicate BLACK = rgb -> (rgb & 0xFFFFFF) == 0;
    private static final IntPredicate BLUE = rgb -> (rgb & 0xFF) > 150 && (rgb >> 8 & 0xFF) < 120 && (rgb >> 16 & 0xFF) < 120;
    private static final IntPredicate NOT_WHITE = rgb -> (rgb & 0xFFFFFF) != 0xFFFFFF;

    /** The smallest rectangle holding every pixel that matches, or null. */
    private static Rectangle bounds(BufferedImage paper, IntPredicate matches) {
        // Every pixel is scanned row by row, and Rectangle.add grows the box. When no pixel
        // matches, found stays null.
        Rectangle found = null;
        for (int y = 0; y < paper.getHeight(); y++) {
            for (int x = 0; x < paper.getWidth(); x++) {
                if (matches.test(paper.getRGB(x, y))) {
                    if (found == null) {
                        found = new Rectangle(x, y, 1, 1);
                    } else {
                        found.add(new Rectangle(x, y, 1, 1));
                    }
                }
            }
        }
        return found;
    }

    @Test
    public void printingOnOnePageScalesTheWholeChartOntoIt() throws Exception {
        try (ChartHarness chart = ContextMenuTest.open()) {
            Toolbar toolbar = ((ChartCore) chart.chart().getComponent(0)).getToolbar();
            // All three print toolbar buttons must be shown for this chart.
            for (String button : new String[] {"printSingle", "printMulti", "pageSetup"}) {
                assertTrue(button, toolbar.getElement(button).isShown());
            }
            ChartPrinter printer = printer(chart, page, true);
            assertEquals(1, printer.getNumberOfPages());
            BufferedImage paper = print(printer, page, 0);
            Rectangle ink = bounds(paper, BLACK);
            Rectangle imageable = new Rectangle(72, 72, 468, 648);
            // Ann and Ben, 300 apart, fill the printable width, in the middle of the page.
            assertTrue(ink.toString(), imageable.contains(ink) && ink.width > 0.9 * imageable.width);
            // 396 is the vertical centre of the imageable area, 72 + 648 / 2, with 20 points of
            // slack.
            assertEquals(396, ink.getCenterY(), 20);
            // The blue link must span more than 300 pixels once scaled.
            assertTrue(bounds(paper, BLUE).width > 300);
        }
    }

    @Test
    public void severalPagesTileTheChartAndTheTimebarGoesOnTop() throws Exception {
        try (ChartHarness chart = ContextMenuTest.open()) {
            chart.call("setEndPos b 1500 0");
            chart.call("setTimebarShown true");
            ChartPrinter printer = printer(chart, page, false);
            int pages = printer.getNumberOfPages();
            assertTrue("pages: " + pages, pages > 1);
            // The chart area is the imageable area less its top 40 points. The subimage check
            // below expects the timebar to leave marks there on every page.
            Rectangle chartArea = new Rectangle(72, 112, 468, 608);
            for (int i = 0; i < pages; i++) {
                BufferedImage paper = print(printer, page, i);
                Rectangle link = bounds(paper, BLUE);
                assertTrue(i + ": " + link, chartArea.contains(link));
                // The link runs on from page to page: to the right edge of each page but the last,
                // from the left edge of each but the first.
                assertEquals(i == pages - 1, link.getMaxX() < chartArea.getMaxX() - 5);
                assertEquals(i == 0, link.x > chartArea.x + 5);
                assertNotNull("timebar on page " + i, bounds(paper.getSubimage(72, 72, 468, 40), NOT_WHITE));
            }
            // Asking for the page after the last gives NO_SUCH_PAGE; a 1x1 image is enough for
            // that call.
            assertEquals(Printable.NO_SUCH_PAGE, printer.print(new BufferedImage(1, 1, 1).getGraphics(), page, pages));
        }
    }
}
