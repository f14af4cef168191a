/*
 * Drives a loaded chart through the page's calls for zoom, fitting, scrolling, focus, background,
 * waiting state and search, and checks both the strings the calls return and what ends up on the
 * canvas. Each test loads a chart into a ChartHarness inside try-with-resources, so the chart is
 * closed even when an assertion fails. Screen positions come from Ui.at, which maps an end's
 * stored position through the current zoom around the canvas centre. For that reason every check
 * on position comes after a waitFor or a settle that follows the zoom change.
 */
package com.IXVADOR.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Graphics;
import java.awt.Label;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;

/** Zoom, scroll, background, waiting and find as the page calls them. */
public class ViewApiTest {

    /**
     * Allows 3 pixels of error across but 25 down, since Ui.at gives the end's stored centre while
     * the drawn end is taller than it is wide.
     */
    private static void assertCentred(ChartHarness chart, String endId) {
        Point at = Ui.at(chart, endId);
        Dimension size = Ui.canvas(chart).getSize();
        assertEquals(size.width / 2, at.x, 3);
        assertEquals(size.height / 2, at.y, 25); // the label below the icon counts in the height
    }

    /**
     * Ui.at computes p*z + w/2*(1 - z), which scales about the canvas centre: for w = 800, a point
     * at 400 stays at 400 for any zoom, and 450 at z = 2 goes to 900 - 400 = 500. Only the end's
     * centre is tested against the canvas bounds, so its edges may still stick out.
     */
    private static boolean inView(ChartHarness chart, String endId) {
        Point at = Ui.at(chart, endId);
        return Ui.canvas(chart).contains(at);
    }

    @Test
    public void setZoomIsKeptWithinItsLimits() throws Exception {
        try (ChartHarness chart = ChartHarness.load(Ui.VLX)) {
            // The zoom is clamped to the range 0.004 to 3.0: a request for 10 comes back as 3.0
            // and one for 0.0001 as 0.004, and getZoom agrees with the clamped value rather than
            // with the request.
            chart.call("setZoom 0.5");
            assertEquals("0.5", chart.waitFor(23));
            assertEquals("0.5", chart.call("getZoom"));
            // Changing the zoom marks the viewport as modified.
            assertEquals("true", chart.call("getViewportModified"));
            chart.call("setZoom 10");
            assertEquals("3.0", chart.waitFor(23));
            chart.call("setZoom 0.0001");
            assertEquals("0.004", chart.waitFor(23));
            assertEquals("0.004", chart.call("getZoom"));
        }
    }

    @Test
    public void zoomToFitShowsEveryEnd() throws Exception {
        try (ChartHarness chart = ChartHarness.load(Ui.VLX)) {
            // c is stored at 1500,1200, far from a and b, so at the loaded zoom it lies outside
            // the canvas; this gives zoomToFit something to do.
            assertFalse(inView(chart, "c"));
            chart.call("zoomToFit");
            assertTrue(Float.parseFloat(chart.waitFor(23)) < 1);
            assertTrue(inView(chart, "a") && inView(chart, "b") && inView(chart, "c"));
        }
    }

    @Test
    public void zoomToFitExFitsTheSelectionUpToTheMaximum() throws Exception {
        try (ChartHarness chart = ChartHarness.load(Ui.VLX)) {
            // A single selected end has no extent to fit, so the zoom goes as far as it is allowed
            // to. That is the cap 1.5 given here, and the 3.0 limit when the cap is 0 below.
            chart.call("setElementSelected c true");
            chart.call("zoomToFitEx true 1.5 false");
            assertEquals("1.5", chart.waitFor(23));
            assertCentred(chart, "c");
            // without a maximum the zoom stops at its limit, and the event says so
            chart.call("zoomToFitEx true 0 false");
            assertEquals("3.0", chart.waitFor(23));
            assertEquals("3.0", chart.call("getZoom"));
            assertCentred(chart, "c");
        }
    }

    @Test
    public void zoomToFitAddedFitsTheAddedEnds() throws Exception {
        try (ChartHarness chart = ChartHarness.load(Ui.VLX)) {
            // The added ends are cleared first so that c is alone in the set. zoomToFitAddedEx
            // with 1 gives zoom 1.0, while zoomToFitAdded has no cap and goes to 3.0; c ends up
            // centred both times.
            chart.call("clearAddedEnds");
            assertEquals("true", chart.call("addEndToAddedEnds c"));
            chart.call("zoomToFitAddedEx 1 false");
            assertEquals("1.0", chart.waitFor(23));
            assertCentred(chart, "c");
            chart.call("zoomToFitAdded");
            assertEquals("3.0", chart.waitFor(23));
            assertCentred(chart, "c");
        }
    }

    @Test
    public void scrollCenterCentresTheChart() throws Exception {
        try (ChartHarness chart = ChartHarness.load(Ui.VLX)) {
            chart.call("scrollCenter");
            Dimension size = Ui.canvas(chart).getSize();
            Point middle;
            // Polls every 200 ms for up to 10 seconds, because scrollCenter returns before the
            // view has finished moving.
            long end = System.currentTimeMillis() + 10000;
            do { // the view moves there in 25 steps
                Thread.sleep(200);
                Point a = Ui.at(chart, "a");
                Point c = Ui.at(chart, "c");
                // a and c are the extremes of the three ends, at 200,200 and 1500,1200, so their
                // midpoint is the chart point 850,700. Centring the chart should bring that point
                // to the canvas centre; b, at 500,200, lies inside that box.
                middle = new Point((a.x + c.x) / 2, (a.y + c.y) / 2);
            } while (middle.distance(size.width / 2, size.height / 2) > 20 && System.currentTimeMillis() < end);
            // If the deadline passes, the loop ends anyway and these asserts report how far from
            // the centre the midpoint stopped.
            assertEquals(size.width / 2, middle.x, 20);
            assertEquals(size.height / 2, middle.y, 20);
        }
    }

    @Test
    public void focusChartOnEndBringsTheEndIntoView() throws Exception {
        try (ChartHarness chart = ChartHarness.load(Ui.VLX)) {
            // focusChartOnEnd answers true for a known end. For an unknown ID it answers false,
            // and the text from waitFor(22) names that ID.
            assertEquals("false", chart.call("isEndInViewport c"));
            assertEquals("true", chart.call("focusChartOnEnd c"));
            chart.waitFor(23);
            chart.settle();
            assertCentred(chart, "c");
            assertEquals("true", chart.call("isEndInViewport c"));
            // Once c is centred, a is 1300 and 1000 chart units away from it and stays out of the
            // viewport.
            assertEquals("false", chart.call("isEndInViewport a"));
            assertEquals("false", chart.call("focusChartOnEnd nobody"));
            assertTrue(chart.waitFor(22).contains("nobody"));
        }
    }

    @Test
    public void setAnimateZoomOffZoomsAtOnce() throws Exception {
        try (ChartHarness chart = ChartHarness.load(Ui.VLX)) {
            chart.call("setAnimateZoom false");
            chart.call("setZoom 2");
            // With animation off the zoom is set within the call: getZoom reads 2.0 with no
            // waiting, and the event list already holds "23:2.0", the event number and the value
            // joined by a colon.
            assertEquals("2.0", chart.call("getZoom"));
            assertTrue(chart.events().contains("23:2.0"));
        }
    }

    /**
     * Paints the canvas into an RGB image of the same size on the event thread and waits for that
     * to finish, so the picture does not overlap the chart's own updates there; getRGB can then
     * read single pixels.
     */
    private static BufferedImage snapshot(ChartHarness chart) throws Exception {
        ChartPanel canvas = Ui.canvas(chart);
        BufferedImage image = new BufferedImage(canvas.getWidth(), canvas.getHeight(), BufferedImage.TYPE_INT_RGB);
        EventQueue.invokeAndWait(() -> {
            Graphics g = image.getGraphics();
            g.setClip(0, 0, image.getWidth(), image.getHeight());
            canvas.paint(g);
            g.dispose();
        });
        return image;
    }

    @Test
    public void theBackgroundTakesAColourAndAnImage() throws Exception {
        // The red picture is 40 x 40, so with stretching off it covers only the top-left corner:
        // 10,10 is red, while 100,100 shows the background colour.
        String red = Ui.redPicture();
        try (ChartHarness chart = ChartHarness.load(Ui.VLX, "background-color=#ffffcc",
                "background-image=" + red, "background-image-stretch=false")) {
            chart.settle();
            BufferedImage shot = snapshot(chart);
            assertEquals(Color.red.getRGB(), shot.getRGB(10, 10));
            // getRGB includes the alpha byte, so the mask keeps only the 24 colour bits for the
            // comparison with 0xffffcc.
            assertEquals(0xffffcc, shot.getRGB(100, 100) & 0xffffff);
            // With stretching on, the image fills the canvas, so even the pixel 5 in from the
            // bottom-right corner is red.
            chart.call("setBackgroundImage " + red + " true");
            chart.call("setBackgroundColor #00ff00");
            chart.settle();
            shot = snapshot(chart);
            assertEquals(Color.red.getRGB(), shot.getRGB(shot.getWidth() - 5, shot.getHeight() - 5));
            // The quoted empty string clears the image, so the green set just before shows
            // through.
            chart.call("setBackgroundImage \"\" true");
            chart.settle();
            assertEquals(Color.green.getRGB(), snapshot(chart).getRGB(10, 10));
            // a colour that is not #rrggbb turns the background white, with a warning
            chart.call("setBackgroundColor 0,255,0");
            assertTrue(chart.waitFor(22).contains("0,255,0"));
            assertEquals(Color.white.getRGB(), snapshot(chart).getRGB(10, 10));
        }
    }

    @Test
    public void waitingShowsTheMessageAndTheWaitCursor() throws Exception {
        try (ChartHarness chart = ChartHarness.load(Ui.VLX)) {
            // The WaitMessage component is looked up once and then watched as its visibility
            // changes.
            WaitMessage message = Ui.find(chart.chart(), WaitMessage.class);
            chart.call("showWaitingMessage \"Please wait\"");
            chart.settle();
            assertTrue(message.isVisible());
            assertEquals("Please wait", Ui.find(message, Label.class).getText());
            chart.call("showWaitingMessage \"\"");
            chart.settle();
            assertFalse(message.isVisible());
            chart.call("showWaitingMessage again");
            // clearWaitingMessage is checked with no settle before it, so it hides the message at
            // once, just as an empty message does.
            chart.call("clearWaitingMessage");
            assertFalse(message.isVisible());

            // The wait cursor and the animated logo are checked right after the call, so
            // showWaiting sets them within it.
            chart.call("showWaiting true");
            assertEquals(Cursor.WAIT_CURSOR, Ui.canvas(chart).getCursor().getType());
            assertTrue(((GButton) Ui.core(chart).getToolbar().getElement("logo")).isAnimate());
            // While waiting, setZoom must raise no 23 event. Waiting for the 22 event of the later
            // bad colour shows that the calls were handled, and 500 ms more pass before the event
            // list is checked.
            chart.call("setZoom 2");
            chart.call("setBackgroundColor wrong");
            assertTrue(chart.waitFor(22).contains("wrong"));
            Thread.sleep(500);
            assertFalse(chart.events().toString().contains("23:"));
            chart.call("showWaiting false");
            assertEquals(Cursor.DEFAULT_CURSOR, Ui.canvas(chart).getCursor().getType());

            // setCursor takes a java.awt.Cursor type number, and -1 brings back the default
            // cursor.
            chart.call("setCursor " + Cursor.CROSSHAIR_CURSOR);
            chart.settle();
            assertEquals(Cursor.CROSSHAIR_CURSOR, Ui.canvas(chart).getCursor().getType());
            chart.call("setCursor -1");
            chart.settle();
            assertEquals(Cursor.DEFAULT_CURSOR, Ui.canvas(chart).getCursor().getType());
        }
    }

    @Test
    public void theInitialWaitingMessageShowsWhileTheFileLoads() throws Exception {
        // The latch holds the server's answer back, so the load stays pending while the test
        // checks that the initial message is shown.
        CountDownLatch answer = new CountDownLatch(1);
        // Port 0 lets the system pick a free port, which is read back with getLocalPort.
        try (ServerSocket server = new ServerSocket(0)) {
            Thread serving = new Thread(() -> {
                try (Socket socket = server.accept()) {
                    answer.await();
                    byte[] body = Ui.VLX.getBytes(StandardCharsets.UTF_8);
                    OutputStream out = socket.getOutputStream();
                    // A minimal HTTP/1.0 answer: the status line, the Content-Length of the UTF-8
                    // body, a blank line, then the chart.
                    out.write(("HTTP/1.0 200 OK\r\nContent-Length: " + body.length + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                    out.write(body);
                    out.flush();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            });
            serving.start();
            // Built with the constructor rather than load, since the chart has to fetch its file
            // by URL from the local server.
            try (ChartHarness chart = new ChartHarness("vlx-file=http://127.0.0.1:" + server.getLocalPort() + "/c.vlx",
                    "initial-waiting-message=Loading the chart")) {
                WaitMessage message = Ui.find(chart.chart(), WaitMessage.class);
                chart.settle();
                assertTrue(message.isVisible());
                assertEquals("Loading the chart", Ui.find(message, Label.class).getText());
                // Releasing the latch lets the file arrive; after waitFor(14), the message must be
                // gone.
                answer.countDown();
                chart.waitFor(14);
                assertFalse(message.isVisible());
            }
        }
    }

    @Test
    public void findEntitiesSelectsAndZoomsToWhatItFinds() throws Exception {
        try (ChartHarness chart = ChartHarness.load(Ui.VLX)) {
            // Case is ignored, and with the last flag false part of a label is enough: gAm finds
            // Gamma (c) and AB finds the link label ab (l). With all flags true, alph fails and
            // leaves nothing selected while ALPHA finds a, so the last flag asks for the whole
            // label.
            assertEquals("true", chart.call("findEntities gAm true false false"));
            assertEquals("c", chart.call("getSelectedElements"));
            // The find also zooms to what it selected, so c is centred once the zoom result has
            // come.
            chart.waitFor(23);
            assertCentred(chart, "c");
            assertEquals("true", chart.call("findEntities AB false true false"));
            assertEquals("l", chart.call("getSelectedElements"));
            assertEquals("false", chart.call("findEntities alph true true true"));
            assertEquals("", chart.call("getSelectedElements"));
            assertEquals("true", chart.call("findEntities ALPHA true true true"));
            assertEquals("a", chart.call("getSelectedElements"));
        }
    }
}
