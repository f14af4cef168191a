/*
 * Turns timeline mode on with Person themes over a circle layout and checks time order, theme
 * representation and fading through page calls. Fading is also measured on screen with labelInk,
 * which reads the darkest red under an end's label. Turning timeline mode off must bring back the
 * circle layout and clear the timebar, theme lines and fading.
 */
package com.IXVADOR.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.image.BufferedImage;

import org.junit.Test;

/** Timeline mode: dated items in time order between theme lines, the rest faded; off restores the layout. */
public class TimelineModeTest {

    private static int x(ChartHarness chart, String id) {
        // Takes the x part of getEndPos's "x,y" reply.
        return Integer.parseInt(chart.call("getEndPos " + id).split(",")[0]);
    }

    /** The darkest red level in the label area under an end. */
    private static int labelInk(ChartHarness chart, ChartCore core, String id) throws Exception {
        // Settles first, so the capture shows the chart after the last change has been drawn.
        chart.settle();
        String[] pos = chart.call("getEndPos " + id).split(",");
        Component panel = (Component) core.getChartPanel();
        // Converts the end's chart position to panel pixels at the current zoom.
        Point p = core.getChartPanel().ZoomConvert(new Point(Integer.parseInt(pos[0]), Integer.parseInt(pos[1])));
        Point s = panel.getLocationOnScreen();
        // Captures a 30 by 14 pixel box centred across the end and starting 19 pixels below its
        // position, the label area.
        BufferedImage img = new Robot().createScreenCapture(new Rectangle(s.x + p.x - 15, s.y + p.y + 19, 30, 14));
        int ink = 255;
        for (int x = 0; x < img.getWidth(); x++) {
            for (int y = 0; y < img.getHeight(); y++) {
                // Keeps the lowest red value in the box: 255 means nothing in it has less red than
                // full, and lower values mean darker ink.
                ink = Math.min(ink, (img.getRGB(x, y) >> 16) & 0xff);
            }
        }
        return ink;
    }

    @Test
    public void ordersDatedItemsWithThemeLinesAndFadingThenRestoresTheLayout() throws Exception {
        try (ChartHarness chart = ChartHarness.load(TimebarTest.timelineChart(), "layout-manager=CircleLayout",
                "animate-layout=false", "width=900", "height=650")) {
            ChartCore core = (ChartCore) chart.chart().getComponent(0);
            // Person and 2 make a and b themes while c stays an icon, as the check below expects.
            chart.call("setTimelineModeOnEx true Person 2");
            assertEquals("true", chart.waitFor(24));
            assertEquals("Ordered", chart.waitFor(13));
            assertEquals("true", chart.call("getThemelinesShown"));
            assertEquals("theme,theme,icon", chart.call("getItemRepresentation a") + "," + chart.call("getItemRepresentation b")
                    + "," + chart.call("getItemRepresentation c"));
            // Meetings e1, e2 and e3 must run left to right.
            assertTrue(x(chart, "e1") < x(chart, "e2") && x(chart, "e2") < x(chart, "e3"));
            // The undated meeting and the person that is no theme are faded; themes and dated items are not.
            assertEquals("false,false,true,true", chart.call("isElementFaded a") + "," + chart.call("isElementFaded e1") + ","
                    + chart.call("isElementFaded c") + "," + chart.call("isElementFaded e4"));

            int faint = labelInk(chart, core, "c");
            chart.call("setFadingLevel 0.2");
            // After setFadingLevel 0.2, c's label must be more than 80 red levels darker than
            // before; labelInk is called again only to build the failure message.
            assertTrue(faint + " then " + labelInk(chart, core, "c"), labelInk(chart, core, "c") < faint - 80);

            chart.call("setTimelineModeOn false");
            // Turning off reports the restored CircleLayout through event 13, and the timebar,
            // theme lines and c's fading are all off again.
            assertEquals("CircleLayout", chart.waitFor(13));
            assertEquals("false,false,false", chart.call("getTimebarShown") + "," + chart.call("getThemelinesShown") + ","
                    + chart.call("isElementFaded c"));
        }
    }
}
