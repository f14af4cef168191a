/*
 * Starts the viewer from name=value parameters, as a start command would, and checks the outcome.
 * The example chart must load and be showing. A malformed border colour must only warn through
 * event 22 while the chart still loads, and a missing file must give a non-empty event 8 and an
 * empty chart.
 */
package com.IXVADOR.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The program starts as the README's start command starts it. */
public class StartTest {

    @Test
    public void startsWithTheExampleChart() throws Exception {
        try (ChartHarness chart = new ChartHarness("vlx-file=../examples/sample.vlx", "width=900", "height=650")) {
            assertEquals("../examples/sample.vlx", chart.waitFor(14));
            // Sorts the IDs through a TreeSet, so the check does not depend on the order
            // getAllEndIDs returns them in.
            assertEquals("p1,p2,v1", String.join(",", new java.util.TreeSet<>(java.util.Arrays.asList(chart.call("getAllEndIDs").split(",")))));
            assertTrue(chart.chart().isShowing());
        }
    }

    @Test
    public void aMalformedBorderColourOnlyWarns() throws Exception {
        try (ChartHarness chart = new ChartHarness("vlx-file=../examples/sample.vlx", "border-color=red")) {
            // red is not accepted as a border colour: the warning names the parameter, and the
            // load still completes.
            assertTrue(chart.waitFor(22).contains("border-color"));
            assertEquals("../examples/sample.vlx", chart.waitFor(14));
        }
    }

    @Test
    public void aMissingChartFileGivesAnError() throws Exception {
        try (ChartHarness chart = new ChartHarness("vlx-file=no-such-chart.vlx")) {
            // Only checks that the error text is non-empty; the chart is left with no ends.
            assertTrue(chart.waitFor(8).length() > 0);
            assertEquals("", chart.call("getAllEndIDs"));
        }
    }
}
