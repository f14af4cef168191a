/*
 * Drives page calls on the jobs chart and checks four things: the event queue, the three modified
 * flags, the added-item lists and the version strings. Each test loads its own harness from
 * JobCharts.jobs() and settles before reading state. Where events matter, the test drains
 * chart.events() first, so its assertions see only events raised by its own calls, compared as
 * code:payload strings in queue order.
 */
package com.IXVADOR.viewer;

import static com.IXVADOR.viewer.JobCharts.content;
import static com.IXVADOR.viewer.JobCharts.jobs;
import static com.IXVADOR.viewer.JobCharts.sorted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

/** Events, modified flags, added items and the applet's information. */
public class PageStateJobsTest {

    @Test
    public void eventsAreQueuedInOrderUnlessDisabledOrNotRaised() throws Exception {
        try (ChartHarness chart = ChartHarness.load(jobs())) {
            // Settling and then draining throws away the events raised while the chart loaded.
            chart.settle();
            chart.events();
            // With event 21 disabled, selecting a raises only the two 17 events. Re-enabling it
            // lets clearSelection queue 21.
            chart.call("disableEvent 21");
            chart.call("setElementSelected a true");
            chart.settle();
            assertEquals(Arrays.asList("17:2,1", "17:1,1"), chart.events());
            chart.call("enableEvent 21");
            chart.call("clearSelection");
            chart.settle();
            assertEquals("21:", chart.call("getEvent"));
            // getEvent takes one queued event, and an empty queue gives an empty string.
            assertEquals("", chart.call("getEvent"));

            chart.call("setModified false");
            chart.settle();
            // With raising off, the modified change below queues nothing, even after settling.
            chart.call("setRaiseEvents false");
            assertEquals("false", chart.call("getRaiseEvents"));
            assertEquals("", chart.call("getEvent"));
            chart.call("setModified true");
            chart.settle();
            assertEquals("", chart.call("getEvent"));
            chart.call("setRaiseEvents true");
            assertEquals("true", chart.call("getRaiseEvents"));
        }
    }

    @Test
    public void modifiedFlagsAreSetClearedAndReported() throws Exception {
        try (ChartHarness chart = ChartHarness.load(jobs())) {
            // The viewport flag is cleared and the queue drained first, so the event list at the
            // end starts with setModified true.
            chart.call("setViewportModified false");
            chart.settle();
            chart.events();
            chart.call("setModified true");
            chart.settle();
            assertEquals("true", chart.call("getModified"));
            // Setting modified true also sets the layout flag.
            assertEquals("true", chart.call("getLayoutModified"));
            chart.call("setLayoutModified false");
            chart.call("setViewportModified true");
            // The repeated viewport call adds no second event, since 17:3,1 appears once in the
            // list below.
            chart.call("setViewportModified true");
            chart.settle();
            assertEquals("false", chart.call("getLayoutModified"));
            assertEquals("true", chart.call("getViewportModified"));
            chart.call("setModified false");
            chart.settle();
            assertEquals("false", chart.call("getModified"));
            // The order follows the calls: two events for setModified true, one each for the
            // layout and viewport changes, then one for setModified false.
            assertEquals(Arrays.asList("17:2,1", "17:1,1", "17:2,0", "17:3,1", "17:1,0"), chart.events());
        }
    }

    @Test
    public void addedItemsAreRecordedAndCanBeClearedAndAdded() throws Exception {
        try (ChartHarness chart = ChartHarness.load(jobs())) {
            // Loading records the three ends a, b and c as added. clearAddedIDs empties only the
            // ID lists, and getAddedEnds keeps its ends until clearAddedEnds.
            assertEquals("a,b,c", sorted(chart.call("getAddedEndIDs")));
            chart.call("clearAddedIDs");
            assertEquals("", chart.call("getAddedEndIDs"));
            assertEquals("a,b,c", sorted(chart.call("getAddedEnds")));
            chart.call("clearAddedEnds");
            assertEquals("", chart.call("getAddedEnds"));

            // After merging new end d with a link to existing a, the ID lists hold only d and l.
            // The added-ends list also gains a, the end at the link's other side.
            chart.chart().mergeVLXString(content("<end id='d' catType='Car'/>", "<link id='l' catType='Knows' end1id='a' end2id='d'/>"));
            chart.waitFor(14);
            assertEquals("d", chart.call("getAddedEndIDs"));
            assertEquals("l", chart.call("getAddedLinkIDs"));
            assertEquals("a,d", sorted(chart.call("getAddedEnds")));

            chart.call("clearAddedEnds");
            assertEquals("true", chart.call("addEndToAddedEnds b"));
            // addEndToAddedEnds returns false for k, an ID with no end, and leaves the list as it
            // was.
            assertEquals("false", chart.call("addEndToAddedEnds k"));
            assertEquals("b", chart.call("getAddedEnds"));
            // Waiting for event 23 after zoomToFit lets the view finish, so addVisibleToAddedEnds
            // finds all four ends shown.
            chart.call("zoomToFit");
            chart.waitFor(23);
            chart.call("addVisibleToAddedEnds");
            assertEquals("a,b,c,d", sorted(chart.call("getAddedEnds")));
        }
    }

    @Test
    public void theAppletGivesItsStampedVersion() throws Exception {
        try (ChartHarness chart = ChartHarness.load(jobs())) {
            String version = chart.call("getAppletVersion");
            // The version must be four dot-separated numbers. getAppletInfo must end with " v"
            // plus that version, and the license info is empty here.
            assertTrue(version, version.matches("\\d+\\.\\d+\\.\\d+\\.\\d+"));
            assertTrue(chart.call("getAppletInfo").endsWith(" v" + version));
            assertEquals("", chart.call("getLicenseInfo"));
        }
    }
}
