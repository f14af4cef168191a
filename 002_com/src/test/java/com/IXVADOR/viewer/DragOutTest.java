/*
 * Drags an end with Robot past the chart panel's right edge and checks what the chart hands on.
 * The first test compares the encoded clipboard text with the encoding of the plain text the same
 * drag gives once encoding is switched off. That ties the two forms together without reading the
 * chart's own encoder. The second test refuses clipboard permission while the chart is built, then
 * expects the plain drag text in exactly one event 7.
 */
package com.IXVADOR.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.InputEvent;
import java.security.Permission;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;

/** Dragging items past the chart's edge hands their VLX on: clipboard, or DRAGOUT without it. */
public class DragOutTest {

    /** Drags an end with the left button until the pointer is past the chart's right edge. */
    static void dragOut(ChartHarness chart, String endId) throws Exception {
        // Steps the pointer 40 px at a time, with 20 ms pauses, so the chart sees a run of drag
        // moves rather than a single jump. For from.x 400 and past 820 it moves to 400, 440, up to
        // 800, then to 820.
        Robot robot = new Robot();
        Point from = ContextMenuTest.onScreen(chart, endId);
        Component panel = (Component) ((ChartCore) chart.chart().getComponent(0)).getChartPanel();
        int past = panel.getLocationOnScreen().x + panel.getWidth() + 20;
        robot.mouseMove(from.x, from.y);
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        for (int x = from.x; x < past; x += 40) {
            robot.mouseMove(x, from.y);
            robot.delay(20);
        }
        robot.mouseMove(past, from.y);
        robot.waitForIdle();
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        robot.waitForIdle();
        chart.settle();
    }

    static String clipboard() throws Exception {
        // The cast to String holds because stringFlavor data is returned as a String.
        return (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
    }

    /** What the chart's encoding gives for this text: TeaEncryptor's ints as 8-digit hex. */
    static String encoded(String vlx) {
        // Each int from encode becomes a hex string padded by padHexString, and the strings are
        // joined in order. The length passed is the byte count of the text in the platform's
        // default encoding.
        TeaEncryptor tea = new TeaEncryptor("CHANGE_ME_KEY_16".getBytes());
        StringBuilder hex = new StringBuilder();
        for (int i : tea.encode(vlx.getBytes(), vlx.getBytes().length)) {
            hex.append(tea.padHexString(Integer.toHexString(i)));
        }
        return hex.toString();
    }

    @Test
    public void draggingPastTheEdgePutsTheEncodedVlxOnTheClipboard() throws Exception {
        try (ChartHarness chart = ContextMenuTest.open()) {
            // The position taken before the drag must match the one after it: dragging out does
            // not move the end.
            String position = chart.call("getEndPos a");
            dragOut(chart, "a");
            String dragged = clipboard();
            assertEquals(position, chart.call("getEndPos a"));

            // The same drag with encoding off gives the plain VLX the encoded form was made from.
            ((ChartPanel) ((ChartCore) chart.chart().getComponent(0)).getChartPanel()).setEncodeOutput(false);
            dragOut(chart, "a");
            String plain = clipboard();
            assertTrue(plain, plain.startsWith("VLVClipboardDragHeader\n<vlx:vlx"));
            // Only end a is exported in full; b must not appear as an end element with
            // coordinates.
            assertTrue(plain, plain.contains("<exportedItems") && plain.contains("<end id=\"a\"") && !plain.contains("<end id=\"b\" x"));
            // The encoded form is its own header followed by the encoding of the plain VLX without
            // the plain header line.
            assertEquals("VLVClipboardEncodedDragHeader" + encoded(plain.substring("VLVClipboardDragHeader\n".length())), dragged);
        }
    }

    /** A page without clipboard access (the applet sandbox) gets the drag string once, as DRAGOUT. */
    @Test
    public void withoutClipboardAccessTheDragRaisesOneDragoutEvent() throws Exception {
        // Refuses only the permission named accessClipboard and allows every other check.
        SecurityManager noClipboard = new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
                if (permission.getName().equals("accessClipboard")) {
                    throw new SecurityException("no clipboard");
                }
            }
        };
        ChartHarness chart;
        // The manager is set only around open and removed in finally, so nothing after
        // construction runs under it, even if open throws.
        System.setSecurityManager(noClipboard);
        try {
            chart = ContextMenuTest.open("encode-output=false");
        } finally {
            System.setSecurityManager(null);
        }
        try (ChartHarness opened = chart) {
            // The first event the chart raised must be event 22.
            assertTrue(chart.events.toString(), chart.events.get(0).startsWith("22:"));
            // Selecting link k as well as end a puts both into the dragged VLX.
            chart.call("setElementsSelected a,k true");
            dragOut(chart, "a");
            // Reads the events still queued, so chart.events holds everything read since start,
            // including any DRAGOUT.
            chart.events();
            List<String> dragouts = chart.events.stream().filter(e -> e.startsWith("7:")).collect(Collectors.toList());
            // Exactly one event 7, whose text after the id is the plain drag string.
            assertEquals(1, dragouts.size());
            String dragout = dragouts.get(0);
            assertTrue(dragout, dragout.startsWith("7:VLVClipboardDragHeader\n<vlx:vlx"));
            assertTrue(dragout, dragout.contains("<end id=\"a\" x") && dragout.contains("<link id=\"k\"/>"));
        }
    }
}
