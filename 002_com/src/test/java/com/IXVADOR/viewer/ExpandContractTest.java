/*
 * Contracts a hub's leaf neighbours into it and expands them back, with layout animation off. Each
 * layout run raises event 13 naming the layout: Peacock2 for reorganize and expansion, Contractor
 * for contraction. shown sorts the visible ids, so the comparisons do not depend on their order.
 */
package com.IXVADOR.viewer;

import static com.IXVADOR.viewer.TestCharts.pos;
import static com.IXVADOR.viewer.TestCharts.vlx;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.TreeSet;

import org.junit.Test;

/** Expanding and contracting ends. */
public class ExpandContractTest {
    // Hub h: leaves s2 (K), q1 (type Q) and s3 (link type J); s1 is no leaf, it leads on to x.
    private static final String HUB = vlx("h s1 s2 q1:Q s3 x", "h-s1 h-s2 h-q1 h-s3:J s1-x");

    @Test
    public void contractHidesNeighboursIntoTheEndAndExpandLaysThemOutAgain() throws Exception {
        try (ChartHarness chart = ChartHarness.load(HUB)) {
            chart.call("setAnimateLayout false");
            // Lays the chart out once, so later distances are measured from laid-out positions.
            chart.call("reorganize");
            assertEquals("Peacock2", chart.waitFor(13));
            assertEquals("true", chart.call("hasConnectedEnds h true true \"\" \"\""));
            assertEquals("false", chart.call("hasConnectedEnds h false false \"\" \"\""));

            // Contracting with no type given hides the leaves s2, q1 and s3. s1 stays because it
            // also leads to x, and x stays with it.
            assertEquals("true", chart.call("contractEnds h true \"\" \"\" false"));
            assertEquals("Contractor", chart.waitFor(13));
            assertEquals("[h, s1, x]", shown(chart));
            // After contraction, h reports hidden connected ends of type Q.
            assertEquals("true", chart.call("hasConnectedEnds h false true Q \"\""));

            // Expanding only type Q brings back q1 alone. With select-on-expand at its default, q1
            // becomes the selection, and the layout puts it more than 100 away from h.
            assertEquals("true", chart.call("expandEnds h Q \"\" false"));
            assertEquals("Peacock2", chart.waitFor(13));
            assertEquals("[h, q1, s1, x]", shown(chart));
            assertEquals("q1", chart.call("getSelectedElements"));
            assertTrue(pos(chart, "q1").distance(pos(chart, "h")) > 100);

            // expandEnd brings back the remaining hidden neighbours, s2 and s3.
            assertEquals("true", chart.call("expandEnd h"));
            assertEquals("Peacock2", chart.waitFor(13));
            assertEquals("[h, q1, s1, s2, s3, x]", shown(chart));
            assertTrue(pos(chart, "s3").distance(pos(chart, "h")) > 100);
        }
    }

    @Test
    public void typesSelectWhatIsContractedAndExpandedEndsNeedNotBeSelected() throws Exception {
        try (ChartHarness chart = ChartHarness.load(HUB, "select-on-expand=false")) {
            chart.call("setAnimateLayout false");
            chart.call("reorganize");
            assertEquals("Peacock2", chart.waitFor(13));
            // Giving link type J contracts only s3, the end reached by the J link.
            assertEquals("true", chart.call("contractEnds h false \"\" J false"));
            assertEquals("Contractor", chart.waitFor(13));
            assertEquals("[h, q1, s1, s2, x]", shown(chart));
            // With true as the last argument, the contraction ends with q1 on h's position, as the
            // next assertion shows.
            assertEquals("true", chart.call("contractEnds h false Q \"\" true"));
            assertEquals("Contractor", chart.waitFor(13));
            assertEquals("[h, s1, s2, x]", shown(chart));
            // The animation's last step puts the contracted end on the end it went into.
            assertEquals(pos(chart, "h"), pos(chart, "q1"));
            // An unknown end id gives false from contractEnds, hasConnectedEnds and expandEnd.
            assertEquals("false", chart.call("contractEnds zz false \"\" \"\" false"));
            assertEquals("true", chart.call("hasConnectedEnds h false false \"\" J"));
            assertEquals("false", chart.call("hasConnectedEnds zz false false \"\" \"\""));

            assertEquals("true", chart.call("expandEnds h \"\" J false"));
            assertEquals("[h, s1, s2, s3, x]", shown(chart));
            // With select-on-expand=false, expanding leaves the selection empty.
            assertEquals("", chart.call("getSelectedElements"));
            assertEquals("false", chart.call("expandEnd zz"));
        }
    }

    private static String shown(ChartHarness chart) {
        // A TreeSet sorts the ids and prints them as "[a, b]".
        return new TreeSet<>(Arrays.asList(chart.call("getVisibleEndIDs").split(","))).toString();
    }
}
