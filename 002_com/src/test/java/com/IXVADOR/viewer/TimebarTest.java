/*
 * Checks the timebar on screen. A Robot clicks the toolbar's timebar button and scans one pixel
 * row of the TimePanel to find markers. It then hovers over and clicks the first marker, zooms
 * out, and scans again. Marker positions are compared with end e1's screen x, derived through the
 * chart panel's ZoomConvert, so the test needs a visible display and real mouse input.
 * timelineChart and click are also used by other tests.
 */
package com.IXVADOR.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.IXVADOR.timebar.TimePanel;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** The timebar: its button, its markers, their tooltips in the timebar time zone, selection by click. */
public class TimebarTest {

    static String timelineChart() throws Exception {
        // Reads timeline.vlx from the test class path as UTF-8 text.
        return new String(Files.readAllBytes(Paths.get(TimebarTest.class.getResource("/timeline.vlx").toURI())), "UTF-8");
    }

    static void click(Robot robot, Component c, int x, int y) {
        // x and y are relative to the component; adding its screen location gives the absolute
        // point the Robot moves to.
        Point p = c.getLocationOnScreen();
        robot.mouseMove(p.x + x, p.y + y);
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
    }

    /** Screen x of each dark marker on the timebar's marker row. */
    private static List<Integer> markers(Robot robot, TimePanel panel) {
        Point p = panel.getLocationOnScreen();
        // Captures a one-pixel-high strip 37 pixels below the panel's top, the row the markers are
        // read from.
        BufferedImage row = robot.createScreenCapture(new Rectangle(p.x, p.y + 37, panel.getWidth(), 1));
        List<Integer> xs = new ArrayList<>();
        // Starts at 1 so that x - 1 exists, and stops one short of the right edge.
        for (int x = 1; x < row.getWidth() - 1; x++) {
            // A marker starts where the red channel drops below 0x80 just after a pixel at or
            // above it, e.g. red 0xF0 then 0x20; each dark run is counted once, at its left edge.
            if ((row.getRGB(x, 0) & 0xff0000) < 0x800000 && (row.getRGB(x - 1, 0) & 0xff0000) >= 0x800000) {
                // Adds the panel's screen x and one more pixel to give a screen x inside the dark
                // run.
                xs.add(p.x + x + 1);
            }
        }
        return xs;
    }

    @Test
    public void showsMarkersWithTooltipsThatSelectAndFollowZoom() throws Exception {
        try (ChartHarness chart = ChartHarness.load(timelineChart(), "timebar-timezone=GMT +05:00", "button-timebar=true",
                "animate-zoom=false", "animate-layout=false", "width=900", "height=650")) {
            ChartCore core = (ChartCore) chart.chart().getComponent(0);
            TimePanel panel = core.getTimePanel();
            Robot robot = new Robot();
            robot.setAutoDelay(20);
            // Clicks at (12,12) inside the timebar button; event 24 then reports true.
            click(robot, (Component) core.getToolbar().getElement("timebar"), 12, 12);
            assertEquals("true", chart.waitFor(24));
            assertEquals("true", chart.call("getTimebarShown"));
            chart.call("setTimelineModeOn true");
            assertEquals("Ordered", chart.waitFor(13));
            chart.settle();
            // Once shown and settled, the timebar must be 40 pixels high.
            assertEquals(40, panel.getHeight());

            // One marker per dated meeting, none for the undated one, in time order under each end.
            List<Integer> xs = markers(robot, panel);
            // Three markers for the three dated meetings; the undated meeting adds none.
            assertEquals(3, xs.size());
            IChartPanel chartPanel = core.getChartPanel();
            String[] pos = chart.call("getEndPos e1").split(",");
            // Converts e1's chart x to panel pixels at the current zoom, then to screen x, so it
            // can be compared with the first marker within 2 pixels.
            int e1x = chartPanel.ZoomConvert(new Point(Integer.parseInt(pos[0]), 0)).x + ((Component) chartPanel).getLocationOnScreen().x;
            assertEquals(e1x, xs.get(0), 2);

            // Hovering the first marker gives its date in the timebar zone; clicking selects its item.
            robot.mouseMove(xs.get(0), panel.getLocationOnScreen().y + 37);
            // Reads the tooltip label's private mLines field by reflection.
            Field lines = MultiLineLabel.class.getDeclaredField("mLines");
            lines.setAccessible(true);
            String tip = "";
            // Polls up to 50 times, 50 ms apart, until the tooltip text names M1.
            for (int i = 0; i < 50 && !tip.contains("M1"); i++, Thread.sleep(50)) {
                tip = lines.get(core.getToolTip().getLabel()).toString();
            }
            // 15:00:00 +0500 shows that the time is given in the zone set by the timebar-timezone
            // parameter, GMT +05:00.
            assertTrue(tip, tip.endsWith("2020, 15:00:00 +0500, Meeting : M1]"));
            robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
            robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
            chart.settle();
            assertEquals("e1", chart.call("getSelectedElements"));

            // After a zoom the markers are still under their ends.
            robot.mouseMove(0, 0);
            chart.call("setZoom 0.5");
            chart.waitFor(23);
            chart.settle();
            xs = markers(robot, panel);
            // Recomputed because ZoomConvert now applies zoom 0.5; pos is reused from before the
            // zoom.
            e1x = chartPanel.ZoomConvert(new Point(Integer.parseInt(pos[0]), 0)).x + ((Component) chartPanel).getLocationOnScreen().x;
            assertEquals(e1x, xs.get(0), 2);
        }
    }
}
