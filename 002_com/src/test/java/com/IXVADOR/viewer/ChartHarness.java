package com.IXVADOR.viewer;

import host.AppletHost;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the applet as the README's start command does (the host with name=value parameters,
 * code base = the module folder) and plays the page: call("method arg ...") gives what the host
 * prints for that call, without the leading "= ".
 */
public class ChartHarness implements AutoCloseable {
    public final AppletHost host;
    public final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    /** Every event read so far by events() or waitFor(), oldest first. */
    public final List<String> events = new ArrayList<>();

    public ChartHarness(String... parameters) throws Exception {
        host = new AppletHost(Chart.class.getName(), parameters, new PrintStream(printed, true, "UTF-8"));
        host.start();
    }

    /** Starts the applet on a chart file written from the given VLX text, and waits for it to load. */
    public static ChartHarness load(String vlx, String... parameters) throws Exception {
        File file = File.createTempFile("chart", ".vlx");
        file.deleteOnExit();
        Files.write(file.toPath(), vlx.getBytes(StandardCharsets.UTF_8));
        String[] all = new String[parameters.length + 1];
        all[0] = "vlx-file=" + file.toURI();
        System.arraycopy(parameters, 0, all, 1, parameters.length);
        ChartHarness chart = new ChartHarness(all);
        chart.waitFor(14);
        return chart;
    }

    public Chart chart() {
        return (Chart) host.getApplet();
    }

    public String call(String line) {
        String result = host.call(line);
        return result.startsWith("= ") ? result.substring(2) : result;
    }

    /** Reads the queued events into the list and returns those read now. */
    public List<String> events() {
        List<String> read = new ArrayList<>();
        for (String event = call("getEvent"); !event.isEmpty(); event = call("getEvent")) {
            read.add(event);
        }
        events.addAll(read);
        return read;
    }

    /** Waits up to 20 s for an event of the given id, reading events as they come; returns its text. */
    public String waitFor(int id) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        int from = 0;
        do {
            events();
            for (int i = from; i < events.size(); i++) {
                if (events.get(i).startsWith(id + ":")) {
                    String event = events.remove(i);
                    return event.substring(event.indexOf(':') + 1);
                }
            }
            Thread.sleep(50);
        } while (System.currentTimeMillis() < end);
        throw new AssertionError("no event " + id + " among " + events);
    }

    /** Waits until the event queue stays idle: the calls queued on the AWT thread have run. */
    public void settle() throws Exception {
        java.awt.EventQueue.invokeAndWait(() -> { });
        Thread.sleep(100);
        java.awt.EventQueue.invokeAndWait(() -> { });
    }

    @Override
    public void close() {
        host.stop();
    }
}
