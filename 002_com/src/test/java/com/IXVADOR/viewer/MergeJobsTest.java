/*
 * Tests merging VLX into the chart from a file URL, a string, a local HTTP server and pended
 * batches. It also tests fetching VLX into a buffer without drawing it. Each test loads jobs.vlx,
 * so ends a, b and c and links k and o exist before the merge. A merge's completion is read as
 * event 14, whose value names the source. The serve helper records each request's method, content
 * type and body in a shared list, so tests can check what the chart sent.
 */
package com.IXVADOR.viewer;

import static com.IXVADOR.viewer.JobCharts.content;
import static com.IXVADOR.viewer.JobCharts.file;
import static com.IXVADOR.viewer.JobCharts.jobs;
import static com.IXVADOR.viewer.JobCharts.sorted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

/** Merging into the chart and fetching into the buffer. */
public class MergeJobsTest {
    /**
     * Adds end d and link l from a to d, and gives the existing b the Name Bob, so a merge must
     * both add and update.
     */
    private static final String D = content("<end id='d' catType='Person'><properties><Name>Dee</Name></properties></end>"
            + "<end id='b' catType='Person'><properties><Name grade='1'>Bob</Name></properties></end>",
            "<link id='l' catType='Knows' end1id='a' end2id='d'/>");

    /** Serves the given text on 127.0.0.1; each request is recorded as "METHOD type\nbody". */
    private static HttpServer serve(String text, List<String> requests) throws Exception {
        // Port 0 lets the system pick a free port, which url reads back. Backlog 0 takes the
        // system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                // The whole request body is read to end of stream before the request is recorded.
                for (int b = in.read(); b >= 0; b = in.read()) {
                    body.write(b);
                }
            }
            // getFirst gives null when no Content-Type is sent, and concatenation writes it as
            // null.
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("Content-Type")
                    + "\n" + body.toString("UTF-8"));
            byte[] reply = text.getBytes(StandardCharsets.UTF_8);
            // The reply's exact length is sent ahead, so the chart reads a fixed-length body.
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        return server;
    }

    private static String url(HttpServer server) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/merge";
    }

    @Test
    public void mergeVLXAddsAndUpdatesItemsAndSelectsTheAddedOnes() throws Exception {
        try (ChartHarness chart = ChartHarness.load(jobs())) {
            // Clearing first leaves only what the merge selects, the added d and l, and not the
            // updated b.
            chart.call("clearSelection");
            String url = file(D);
            chart.call("mergeVLX " + url);
            // The completion event's value is the merged URL.
            assertEquals(url, chart.waitFor(14));
            assertEquals("a,b,c,d", sorted(chart.call("getAllEndIDs")));
            assertEquals("k,l,o", sorted(chart.call("getAllLinkIDs")));
            assertEquals("Bob", chart.call("getProperty b Name"));
            assertEquals("d,l", sorted(chart.call("getSelectedElements")));
            assertEquals("true", chart.call("getModified"));
        }
    }

    @Test
    public void mergeVLXStringMergesTheText() throws Exception {
        try (ChartHarness chart = ChartHarness.load(jobs())) {
            // Called directly on the chart. Completion reads as a fixed message instead of a URL.
            chart.chart().mergeVLXString(D);
            assertEquals("mergeVLXString(..) completed successfully", chart.waitFor(14));
            assertEquals("a,b,c,d", sorted(chart.call("getAllEndIDs")));
        }
    }

    @Test
    public void mergeVLXExPostsTheCommandAndTheChartAndPlacesNewEndsFromTheOffsetEnd() throws Exception {
        List<String> requests = new ArrayList<>();
        HttpServer server = serve(D, requests);
        try (ChartHarness chart = ChartHarness.load(jobs())) {
            // q=1 is the post data and c is the end that new ends are placed from. d is then found
            // at c's exact position.
            chart.call("mergeVLXEx " + url(server) + " q=1 c true false");
            assertEquals(url(server), chart.waitFor(14));
            assertEquals(chart.call("getEndPos c"), chart.call("getEndPos d"));
            assertEquals(1, requests.size());
            // A limit of 3 keeps the encoded chart whole as the third part after the method line
            // and the post data.
            String[] post = requests.get(0).split("\n", 3);
            assertEquals("POST application/x-www-form-urlencoded", post[0]);
            assertEquals("q=1", post[1]);
            String posted = URLDecoder.decode(post[2], "UTF-8");
            // The posted chart holds exported items only, not a full content section.
            assertTrue(posted, posted.startsWith("<vlx:vlx") && posted.contains("<exportedItems") && !posted.contains("<content>"));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void aMergedPartsChartCommandsRun() throws Exception {
        try (ChartHarness chart = ChartHarness.load(jobs())) {
            // Deleting b also deletes its link k, so restoring b through the merged commands must
            // bring k back.
            chart.call("setElementsDeleted b true true");
            chart.chart().mergeVLXString("<vlx:vlx><chartCommands><undelete>b</undelete><zoomToPercent>50</zoomToPercent>"
                    + "<errorMessage>hello</errorMessage></chartCommands></vlx:vlx>");
            // Each chart command leaves a trace: the error message as event 8, the undelete in k's
            // state, and the zoom as event 23 with 0.5.
            assertEquals("hello", chart.waitFor(8));
            assertEquals("false", chart.call("isElementDeleted k"));
            assertEquals("0.5", chart.waitFor(23));
            // An undelete naming an unknown ID raises a failure message as event 8.
            chart.chart().mergeVLXString("<vlx:vlx><chartCommands><undelete>zz</undelete></chartCommands></vlx:vlx>");
            assertEquals("Undelete request failed - chart element with ID: zz was not found.", chart.waitFor(8));
        }
    }

    @Test
    public void pendedMergesRunTogetherOnRunVLXMerges() throws Exception {
        try (ChartHarness chart = ChartHarness.load(jobs())) {
            // While merges are pended, the string merge and the file merge are both held. settle
            // gives them time to show they did not apply.
            chart.call("pendVLXMerges");
            chart.chart().mergeVLXString(D);
            chart.call("mergeVLX " + file(content("<end id='e' catType='Car'/>", "")));
            chart.settle();
            assertEquals("a,b,c", sorted(chart.call("getAllEndIDs")));
            chart.call("runVLXMerges");
            // runVLXMerges applies both at once, and event 14 reports Multiple instead of one
            // source.
            assertEquals("Multiple", chart.waitFor(14));
            assertEquals("a,b,c,d,e", sorted(chart.call("getAllEndIDs")));
        }
    }

    @Test
    public void fetchVLXToBufferKeepsTheTextWithoutDrawingIt() throws Exception {
        List<String> requests = new ArrayList<>();
        HttpServer server = serve(D, requests);
        try (ChartHarness chart = ChartHarness.load(jobs())) {
            // The quoted empty string is an empty post-data argument, and false makes the request
            // a GET.
            chart.call("fetchVLXToBuffer " + url(server) + " \"\" false");
            assertEquals(url(server), chart.waitFor(20));
            // The buffer holds the fetched text exactly, and the chart's ends are unchanged.
            assertEquals(D, chart.call("getBufferedVLX"));
            assertEquals("a,b,c", sorted(chart.call("getAllEndIDs")));
            assertTrue(requests.get(0).startsWith("GET"));
            chart.call("clearBufferedVLX");
            assertEquals("", chart.call("getBufferedVLX"));
            // With true, the chart is posted form-encoded, which shows in the second recorded
            // request.
            chart.call("fetchVLXToBuffer " + url(server) + " \"\" true");
            assertEquals(url(server), chart.waitFor(20));
            String[] post = requests.get(1).split("\n", 3);
            assertEquals("POST application/x-www-form-urlencoded", post[0]);
            assertTrue(post[2], URLDecoder.decode(post[2], "UTF-8").startsWith("<vlx:vlx"));
        } finally {
            server.stop(0);
        }
    }
}
