/*
 * Checks fixed ends on a five-end chain, a-b-c-d-e, built by TestCharts.vlx. A fixed end keeps a
 * position set by setEndPos through each named layout, and unfixing lets reorganize move it.
 * setAllEndsFixed holds every end. Calls naming an unknown end return false, an empty position, or
 * a message in event 22.
 */
package com.IXVADOR.viewer;

import static com.IXVADOR.viewer.TestCharts.pos;
import static com.IXVADOR.viewer.TestCharts.vlx;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Point;

import org.junit.Test;

/** Fixed ends and positions. */
public class FixedEndsTest {
    private static final String CHAIN = vlx("a b c d e", "a-b b-c c-d d-e");

    @Test
    public void aFixedEndKeepsItsPlaceThroughEveryLayout() throws Exception {
        try (ChartHarness chart = ChartHarness.load(CHAIN)) {
            chart.call("setAnimateLayout false");
            assertEquals("true", chart.call("setEndPos c 500 500"));
            assertEquals("true", chart.call("setEndFixed c true"));
            // Peacock2 runs twice, so a second pass from the first result also keeps c. The layout
            // name is the assertion message.
            for (String layout : "Peacock2 Peacock2 GroupLayout CircleLayout Hierarchy".split(" ")) {
                chart.call("reorganizeEx " + layout);
                assertEquals(layout, "500,500", chart.call("getEndPos c"));
            }
            assertEquals("true", chart.call("setEndFixed c false"));
            chart.call("reorganize");
            // Once released, c no longer sits at 500,500 after reorganize.
            assertNotEquals("500,500", chart.call("getEndPos c"));
        }
    }

    @Test
    public void allEndsFixedStayPutAndReleasedTheyMove() throws Exception {
        try (ChartHarness chart = ChartHarness.load(CHAIN, "layout-manager=GroupLayout")) {
            chart.call("setAnimateLayout false");
            chart.call("setEndPos d 5 5");
            chart.call("setAllEndsFixed true");
            chart.call("reorganize");
            // With every end fixed, GroupLayout leaves d where it was put and a at 0,0.
            assertEquals(new Point(5, 5), pos(chart, "d"));
            assertEquals(new Point(0, 0), pos(chart, "a"));
            chart.call("setAllEndsFixed false");
            chart.call("reorganize");
            // Released, the same layout moves the ends, putting d more than 100 from a.
            assertTrue(pos(chart, "d").distance(pos(chart, "a")) > 100);
        }
    }

    @Test
    public void anUnknownEndIsRefused() throws Exception {
        try (ChartHarness chart = ChartHarness.load(CHAIN)) {
            assertEquals("false", chart.call("setEndFixed zz true"));
            assertEquals("false", chart.call("setEndPos zz 1 1"));
            // The refusals are reported as event 22, whose text names the missing end.
            assertTrue(chart.waitFor(22).contains("zz not found"));
            // An unknown end has no position, so getEndPos returns an empty string.
            assertEquals("", chart.call("getEndPos zz"));
        }
    }
}
