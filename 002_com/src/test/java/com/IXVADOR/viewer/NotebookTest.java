package com.IXVADOR.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.TreeSet;

import org.junit.Test;

/**
 * The selection's VLX goes to the native notebook sender. Its stand-in writes what it gets to
 * the process's standard output, so the host runs here as its own process (the README's start
 * command) and its output is read.
 */
public class NotebookTest {
    private static final String NATIVE = "../stubs/target/native";

    /** The host as a process on the two-people chart, its stdin (the page) and stdout. */
    private static class Host implements AutoCloseable {
        final Process process;
        final PrintStream page;
        final BufferedReader out;

        Host(String libraryPath) throws Exception {
            process = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                    "-Djava.library.path=" + libraryPath, "-cp",
                    "../stubs/target/classes" + File.pathSeparator + "target/classes", "host.AppletHost",
                    Chart.class.getName(), "vlx-file=" + NotebookTest.class.getResource("/two-people.vlx"))
                    .redirectErrorStream(true).start();
            page = new PrintStream(process.getOutputStream(), true, "UTF-8");
            out = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
            do {
                page.println("getEvent");
            } while (!readLine("= ").startsWith("= 14:"));
        }

        /** The next line of output that starts with the given text (other lines are skipped). */
        String readLine(String start) throws Exception {
            for (String line = out.readLine(); line != null; line = out.readLine()) {
                if (line.startsWith(start)) {
                    return line;
                }
            }
            throw new AssertionError("no line starting " + start);
        }

        /** What the notebook sender was given for one sendToNotebook. */
        String send() throws Exception {
            page.println("sendToNotebook");
            return readLine("<vlx:vlx");
        }

        @Override
        public void close() throws Exception {
            page.close();
            process.waitFor();
        }
    }

    private static String exported(String vlx) {
        return vlx.substring(vlx.indexOf("<exportedItems"), vlx.indexOf("</exportedItems>"));
    }

    @Test(timeout = 60000)
    public void theSelectionsVlxReachesTheNotebookSender() throws Exception {
        try (ChartHarness chart = ContextMenuTest.open()) {
            assertTrue(((ChartCore) chart.chart().getComponent(0)).getToolbar().getElement("sendToNotebook").isShown());
        }
        try (Host host = new Host(NATIVE)) {
            host.page.println("setElementsSelected b,k true");
            String vlx = host.send();
            assertTrue(vlx, vlx.contains("<content>") && vlx.contains("<typeCatalogue>"));
            String exported = exported(vlx);
            assertTrue(exported, exported.contains("<end id=\"b\"") && exported.contains("<link id=\"k\"/>"));
            assertTrue(exported, !exported.contains("<end id=\"a\""));
        }
    }

    @Test(timeout = 60000)
    public void withNothingSelectedEverythingShownIsSelectedAndSent() throws Exception {
        try (Host host = new Host(NATIVE)) {
            host.page.println("clearSelection");
            String exported = exported(host.send());
            assertTrue(exported, exported.contains("<end id=\"a\"") && exported.contains("<end id=\"b\"") && exported.contains("<link id=\"k\"/>"));
            assertTrue(exported, !exported.contains("<end id=\"c\""));
            host.page.println("getSelectedElements");
            String selected;
            do {
                selected = host.readLine("= ");
            } while (selected.equals("= null"));
            assertEquals("[a, b, k]", new TreeSet<>(Arrays.asList(selected.substring(2).split(","))).toString());
            // A finished send lets the next one through. The sender writes the VLX just before it
            // ends, so a send that still meets it is ignored, and the page sends again.
            host.page.println("setElementsSelected a false");
            String next = null;
            while (next == null) {
                host.page.println("sendToNotebook");
                host.page.println("getFileFormat");
                for (String line = host.out.readLine(); !line.equals("= VLX"); line = host.out.readLine()) {
                    next = line.startsWith("<vlx:vlx") ? line : next;
                }
            }
            assertTrue(!exported(next).contains("<end id=\"a\""));
        }
    }

    @Test(timeout = 60000)
    public void aFailedSendEndsTheWaiting() throws Exception {
        try (Host host = new Host("no-such-folder")) {
            host.page.println("sendToNotebook");
            host.readLine("Unable to access notebook sender dll");
            host.page.println("setZoom 0.5");
            // Polls the events until ZOOMCOMPLETED for that zoom: the test times out if none is raised.
            do {
                host.page.println("getEvent");
            } while (!host.readLine("= ").equals("= 23:0.5"));
            // The failed send has ended, so the next one is tried again.
            host.page.println("sendToNotebook");
            host.readLine("Unable to access notebook sender dll");
        }
    }
}
