/*
 * Tests that replace the chart's content through setFile, reloadFile, putVLX and clearChart. Each
 * test loads the jobs() chart into a ChartHarness, drives it with text commands and reads results
 * back through query calls and waits on numbered events. The checks compare the end and link IDs
 * before and after. WITH_D is the same chart with end c renamed d, so a replacement shows in
 * getAllEndIDs.
 */
package com.IXVADOR.viewer;

import static com.IXVADOR.viewer.JobCharts.content;
import static com.IXVADOR.viewer.JobCharts.file;
import static com.IXVADOR.viewer.JobCharts.jobs;
import static com.IXVADOR.viewer.JobCharts.sorted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;

/** Replacing the chart from a file or a string, and clearing it. */
public class ReplaceChartJobsTest {
    /**
     * Swaps each quoted "c" for "d", so loading this text gives end IDs a,b,d where jobs() gives
     * a,b,c, as the assertions below expect.
     */
    private static final String WITH_D = jobs().replace("\"c\"", "\"d\"");

    @Test
    public void setFileLoadsAFileAndReloadFileReadsItAgain() throws Exception {
        try (ChartHarness chart = ChartHarness.load(jobs())) {
            // url is a URI string naming a file, which the rewrite through Paths.get(new URI(url))
            // below relies on.
            String url = file(WITH_D);
            chart.call("setFile " + url);
            // The wait on event 14 returns the URL that was loaded, so the queries after it see
            // the new chart.
            assertEquals(url, chart.waitFor(14));
            assertEquals(url, chart.call("getFile"));
            assertEquals("VLX", chart.call("getFileFormat"));
            assertEquals("a,b,d", sorted(chart.call("getAllEndIDs")));

            // Writes the original chart over the same file, so end c can only come back if
            // reloadFile reads the file again.
            Files.write(Paths.get(new URI(url)), jobs().getBytes(StandardCharsets.UTF_8));
            chart.call("reloadFile");
            assertEquals(url, chart.waitFor(14));
            assertEquals("a,b,c", sorted(chart.call("getAllEndIDs")));
            assertEquals("k,o", sorted(chart.call("getAllLinkIDs")));
        }
    }

    @Test
    public void aLoadedFilesChartCommandsRunOnlyForThatLoad() throws Exception {
        // The file carries a chartCommands block that undeletes b when the chart loads.
        try (ChartHarness chart = ChartHarness.load(jobs().replace("</vlx:vlx>", "<chartCommands><undelete>b</undelete></chartCommands></vlx:vlx>"))) {
            chart.call("setElementsDeleted b true true");
            // A further change after the load; b must stay deleted through it, so the load's
            // undelete must not run again.
            chart.call("setPropertyValue a Old o2 false");
            assertEquals("true", chart.call("isElementDeleted b"));
        }
    }

    @Test
    public void aFailedLoadLeavesNoLoadingState() throws Exception {
        try (ChartHarness chart = ChartHarness.load(jobs())) {
            // A name that matches no file makes the load fail, and event 8 is awaited as the
            // failure report.
            chart.call("setFile no-such-chart.vlx");
            chart.waitFor(8);
            // A query after the failed load; the check below fails if any collected event starts
            // with "22:".
            chart.call("getAllEndIDs");
            chart.events();
            assertFalse(chart.events.toString(), chart.events.stream().anyMatch(event -> event.startsWith("22:")));
        }
    }

    @Test
    public void putVLXReplacesTheChartAndRefusesMalformedVLX() throws Exception {
        try (ChartHarness chart = ChartHarness.load(jobs())) {
            // putVLX returns true on success, and completion is reported through event 14 with a
            // fixed message.
            assertTrue(chart.chart().putVLX(WITH_D));
            assertEquals("putVLX(..) completed successfully", chart.waitFor(14));
            assertEquals("a,b,d", sorted(chart.call("getAllEndIDs")));
            assertEquals("Ben", chart.call("getProperty b Name"));

            // The content element is never closed, so the XML is malformed: putVLX returns false
            // and two event-8 messages follow, the import error first.
            assertFalse(chart.chart().putVLX("<vlx:vlx><content></vlx:vlx>"));
            assertTrue(chart.waitFor(8).startsWith("Error Importing File: "));
            assertTrue(chart.waitFor(8).startsWith("putVLX(..) failed to load VLX."));
        }
    }

    @Test
    public void clearChartDropsTheItemsAndTheTypesOnlyWhenAsked() throws Exception {
        // content builds a chart holding a single end e of type Person.
        String person = content("<end id='e' catType='Person'/>", "");
        try (ChartHarness chart = ChartHarness.load(jobs())) {
            // false keeps the types, so the merge that follows still knows Person and adds e.
            chart.call("clearChart false");
            assertEquals("", chart.call("getAllEndIDs"));
            chart.chart().mergeVLXString(person);
            chart.waitFor(14);
            assertEquals("e", chart.call("getAllEndIDs"));

            // true also drops the types: merging the same end then raises event 8 naming Person
            // and adds no end.
            chart.call("clearChart true");
            assertEquals("", chart.call("getAllEndIDs"));
            chart.chart().mergeVLXString(person);
            assertTrue(chart.waitFor(8).contains("Person"));
            assertEquals("", chart.call("getAllEndIDs"));
        }
    }
}
