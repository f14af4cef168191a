/*
 * Plays synthetic pointer, wheel, key and scroll-bar events into the canvas of the small Ui.VLX
 * chart, and checks the effects through page calls and the canvas's own state. Screen points come
 * from Ui.at, so positions are read again after the view moves. Some tests load with parameters
 * that change input handling (tooltip delay, override modes, key-delete) and compare the result
 * with the default. The local sorted helper makes comma-separated ID lists independent of order.
 */
package com.IXVADOR.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Dimension;
import java.awt.Label;
import java.awt.Point;
import java.awt.Scrollbar;
import java.awt.TextArea;
import java.awt.event.AdjustmentEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.util.Arrays;
import java.util.TreeSet;

import org.junit.Test;

import com.IXVADOR.viewer.ui.FindWindow;

/** The user's pointer and keys on the chart canvas, its scroll bars and the find window. */
public class PointerKeysTest {

    /**
     * A TreeSet sorts the pieces and drops duplicates, so "b,a" becomes "a,b". An empty string
     * splits into one empty piece and comes back empty.
     */
    private static String sorted(String ids) {
        return String.join(",", new TreeSet<>(Arrays.asList(ids.split(","))));
    }

    @Test
    public void clickSelectsAndCtrlOrShiftClickChangesTheSelection() throws Exception {
        try (ChartHarness chart = ChartHarness.load(Ui.VLX)) {
            ChartPanel canvas = Ui.canvas(chart);
            // A plain click replaces the selection, shift adds b, ctrl takes a off again, and a
            // last plain click leaves only a.
            Ui.click(canvas, Ui.at(chart, "a"), Ui.LEFT);
            assertEquals("a", chart.call("getSelectedElements"));
            Ui.click(canvas, Ui.at(chart, "b"), Ui.LEFT | InputEvent.SHIFT_MASK);
            assertEquals("a,b", sorted(chart.call("getSelectedElements")));
            Ui.click(canvas, Ui.at(chart, "a"), Ui.LEFT | InputEvent.CTRL_MASK);
            assertEquals("b", chart.call("getSelectedElements"));
            Ui.click(canvas, Ui.at(chart, "a"), Ui.LEFT);
            assertEquals("a", chart.call("getSelectedElements"));
            // events() drains the queue into chart.events. The S and C suffixes in the expected
            // entries match the shift and ctrl clicks.
            chart.events();
            assertTrue(chart.events.containsAll(Arrays.asList("21:", "12:a:", "12:b:S", "12:a:C")));
        }
    }

    @Test
    public void draggingAnEndMovesIt() throws Exception {
        try (ChartHarness chart = ChartHarness.load(Ui.VLX)) {
            Point a = Ui.at(chart, "a");
            // a moves by exactly the drag offset, from 200,200 to 240,220, while b stays at
            // 500,200. The move also sets the layout-modified flag.
            Ui.drag(Ui.canvas(chart), a, new Point(a.x + 40, a.y + 20), Ui.LEFT);
            assertEquals("240,220", chart.call("getEndPos a"));
            assertEquals("500,200", chart.call("getEndPos b"));
            assertEquals("true", chart.call("getLayoutModified"));
        }
    }

    @Test
    public void aRubberBandSelectsWhatItEncloses() throws Exception {
        try (ChartHarness chart = ChartHarness.load(Ui.VLX)) {
            Point a = Ui.at(chart, "a");
            Point b = Ui.at(chart, "b");
            // The band runs from 60 pixels above and left of a to 60 pixels below and right of b.
            // It encloses a, b and the link l between them, but not c.
            Ui.drag(Ui.canvas(chart), new Point(a.x - 60, a.y - 60), new Point(b.x + 60, b.y + 60), Ui.LEFT);
            assertEquals("a,b,l", sorted(chart.call("getSelectedElements")));
            chart.waitFor(21);
        }
    }

    @Test
    public void doubleClickCentresTheView() throws Exception {
        try (ChartHarness chart = ChartHarness.load(Ui.VLX)) {
            ChartPanel canvas = Ui.canvas(chart);
            Point b = Ui.at(chart, "b");
            // A single click followed by a click-count-2 event makes the double click. Events 11
            // and 12 each carry b, and afterwards b sits at the canvas centre.
            Ui.click(canvas, b.x, b.y, Ui.LEFT, 1);
            Ui.click(canvas, b.x, b.y, Ui.LEFT, 2);
            assertEquals("b:", chart.waitFor(11));
            assertEquals("b:", chart.waitFor(12));
            Dimension size = canvas.getSize();
            assertEquals(new Point(size.width / 2, size.height / 2), Ui.at(chart, "b"));
        }
    }

    @Test
    public void hoveringShowsTheTooltipAfterItsDelay() throws Exception {
        // The 1000 ms delay with the default line turned off lets the test see the tip appear late
        // and hold only the properties marked as tooltips.
        try (ChartHarness chart = ChartHarness.load(Ui.VLX, "tooltip-delay=1000", "default-tooltip=false")) {
            ChartPanel canvas = Ui.canvas(chart);
            ToolTip tip = Ui.find(chart.chart(), ToolTip.class);
            Point a = Ui.at(chart, "a");
            // Moving onto a raises event 9 at once, but the tip stays hidden. The loop then polls
            // up to 50 times at 100 ms, five seconds in all, for the delay to pass.
            Ui.play(canvas, Ui.mouse(canvas, MouseEvent.MOUSE_MOVED, a.x, a.y, 0, 0));
            assertEquals("a", chart.waitFor(9));
            assertFalse(tip.isVisible());
            for (int i = 0; i < 50 && !tip.isVisible(); i++) {
                Thread.sleep(100);
            }
            assertTrue(tip.isVisible());
            // mLines is a private field of MultiLineLabel, so reflection is used to read the lines
            // the tip shows.
            java.lang.reflect.Field lines = MultiLineLabel.class.getDeclaredField("mLines");
            lines.setAccessible(true);
            // without the default "type : label" line, just the properties marked as tooltips
            assertEquals("[N : Alpha, Note : first]", lines.get(tip.getLabel()).toString());
            // Moving 150 pixels away in each direction raises event 10 and hides the tip.
            Ui.play(canvas, Ui.mouse(canvas, MouseEvent.MOUSE_MOVED, a.x + 150, a.y + 150, 0, 0));
            assertEquals("a", chart.waitFor(10));
            assertFalse(tip.isVisible());
        }
    }

    @Test
    public void overrideModesHandClicksAndKeysToThePage() throws Exception {
        // With both overrides on, the click and ctrl+A reach the page as event 16 strings. These
        // are the click's canvas point and key code 65 (VK_A) with modifier 2 (CTRL_MASK), and
        // nothing gets selected.
        try (ChartHarness chart = ChartHarness.load(Ui.VLX, "override-clicks=true", "override-keypress=true")) {
            ChartPanel canvas = Ui.canvas(chart);
            Point a = Ui.at(chart, "a");
            Ui.click(canvas, a, Ui.LEFT);
            assertEquals("click(" + a.x + "," + a.y + ")", chart.waitFor(16));
            Ui.type(canvas, KeyEvent.VK_A, InputEvent.CTRL_MASK);
            assertEquals("key(65,2)", chart.waitFor(16));
            assertEquals("", chart.call("getSelectedElements"));
        }
    }

    @Test
    public void ctrlASelectsEverythingShown() throws Exception {
        try (ChartHarness chart = ChartHarness.load(Ui.VLX)) {
            // ctrl+A selects every shown item: the three ends and link l.
            Ui.type(Ui.canvas(chart), KeyEvent.VK_A, InputEvent.CTRL_MASK);
            assertEquals("a,b,c,l", sorted(chart.call("getSelectedElements")));
        }
    }

    @Test
    public void deleteKeyDeletesTheSelectionUnlessKeyDeleteIsOff() throws Exception {
        // With default parameters, Delete deletes the clicked a and marks the chart modified. The
        // second harness turns key-delete off, and a stays.
        try (ChartHarness chart = ChartHarness.load(Ui.VLX)) {
            ChartPanel canvas = Ui.canvas(chart);
            Ui.click(canvas, Ui.at(chart, "a"), Ui.LEFT);
            Ui.type(canvas, KeyEvent.VK_DELETE, 0);
            assertEquals("true", chart.call("isElementDeleted a"));
            assertEquals("true", chart.call("getModified"));
        }
        try (ChartHarness chart = ChartHarness.load(Ui.VLX, "key-delete=false")) {
            ChartPanel canvas = Ui.canvas(chart);
            Ui.click(canvas, Ui.at(chart, "a"), Ui.LEFT);
            Ui.type(canvas, KeyEvent.VK_DELETE, 0);
            assertEquals("false", chart.call("isElementDeleted a"));
        }
    }

    /**
     * The find window must already be open through ctrl+F. The text is placed in its text area,
     * and a typed newline starts the search.
     */
    private static void enter(String text) throws Exception {
        TextArea field = Ui.find(Ui.window(FindWindow.class), TextArea.class);
        field.setText(text);
        Ui.play(field, new KeyEvent(field, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED, '\n'));
    }

    @Test
    public void ctrlFFindsAndZoomsToTheMatchesOrSaysNotFound() throws Exception {
        try (ChartHarness chart = ChartHarness.load(Ui.VLX)) {
            ChartPanel canvas = Ui.canvas(chart);
            // A match closes the find window and selects c. After event 23, c lies inside the
            // canvas.
            Ui.type(canvas, KeyEvent.VK_F, InputEvent.CTRL_MASK);
            enter("gam");
            assertNull(Ui.window(FindWindow.class));
            assertEquals("c", chart.call("getSelectedElements"));
            chart.waitFor(23);
            assertTrue(canvas.contains(Ui.at(chart, "c")));

            Ui.type(canvas, KeyEvent.VK_F, InputEvent.CTRL_MASK);
            // No match opens a message box with the not-found text, keeps the find window open and
            // leaves the selection empty. Both windows are then disposed.
            enter("nothing like it");
            MessageBox box = Ui.window(MessageBox.class);
            assertEquals("Matching items not found.", Ui.find(box, Label.class).getText());
            box.dispose();
            assertNotNull(Ui.window(FindWindow.class));
            assertEquals("", chart.call("getSelectedElements"));
            Ui.window(FindWindow.class).dispose();
        }
    }

    @Test
    public void panningModeDragsTheWholeChart() throws Exception {
        try (ChartHarness chart = ChartHarness.load(Ui.VLX)) {
            ChartPanel canvas = Ui.canvas(chart);
            // The handJ2 toolbar button reports state 2 once panning mode is on.
            GButton hand = (GButton) Ui.core(chart).getToolbar().getElement("handJ2");
            chart.call("setPanningMode true");
            chart.settle();
            assertTrue(canvas.isPanning());
            assertEquals(2, hand.getState());
            Point a = Ui.at(chart, "a");
            // Dragging from empty space 100 pixels off a by (30, -40) moves every end by that
            // offset. a goes from 200,200 to 230,160 and c to 1530,1160, and nothing is selected.
            Ui.drag(canvas, new Point(a.x + 100, a.y + 100), new Point(a.x + 130, a.y + 60), Ui.LEFT);
            assertEquals("230,160", chart.call("getEndPos a"));
            assertEquals("1530,1160", chart.call("getEndPos c"));
            assertEquals("", chart.call("getSelectedElements"));
            // the hand button leaves panning mode, and holding Space turns it on for a while
            Ui.button(chart, "handJ2");
            assertFalse(canvas.isPanning());
            // Pressing Space turns panning on. A 20-pixel drag to the left moves a to 210,160, and
            // releasing Space turns panning off.
            Ui.play(canvas, Ui.key(canvas, KeyEvent.KEY_PRESSED, KeyEvent.VK_SPACE, 0));
            assertTrue(canvas.isPanning());
            Ui.drag(canvas, new Point(a.x + 100, a.y + 100), new Point(a.x + 80, a.y + 100), Ui.LEFT);
            assertEquals("210,160", chart.call("getEndPos a"));
            Ui.play(canvas, Ui.key(canvas, KeyEvent.KEY_RELEASED, KeyEvent.VK_SPACE, 0));
            assertFalse(canvas.isPanning());
        }
    }

    @Test
    public void theWheelZoomsInAndOut() throws Exception {
        try (ChartHarness chart = ChartHarness.load(Ui.VLX)) {
            ChartPanel canvas = Ui.canvas(chart);
            // Event 23's payload is parsed as a float. One wheel notch with rotation 1 gives
            // 1/1.7, and a notch with rotation -1 brings it back to 1.
            Ui.play(canvas, new MouseWheelEvent(canvas, MouseEvent.MOUSE_WHEEL, System.currentTimeMillis(), 0, 100, 100, 0,
                    false, MouseWheelEvent.WHEEL_UNIT_SCROLL, 3, 1));
            assertEquals(1 / 1.7f, Float.parseFloat(chart.waitFor(23)), 0.001f);
            Ui.play(canvas, new MouseWheelEvent(canvas, MouseEvent.MOUSE_WHEEL, System.currentTimeMillis(), 0, 100, 100, 0,
                    false, MouseWheelEvent.WHEEL_UNIT_SCROLL, 3, -1));
            assertEquals(1f, Float.parseFloat(chart.waitFor(23)), 0.001f);
        }
    }

    @Test
    public void theScrollBarsScrollTheView() throws Exception {
        try (ChartHarness chart = ChartHarness.load(Ui.VLX)) {
            // A unit step across moves a from 200 to 180, so one unit is 20 pixels here. A block
            // step down moves a up by 200, to y 0, and sets the viewport-modified flag.
            Scrollbar across = Ui.find(Ui.core(chart).getHScroll(), Scrollbar.class);
            Scrollbar down = Ui.find(Ui.core(chart).getVScroll(), Scrollbar.class);
            Ui.play(across, new AdjustmentEvent(across, AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED,
                    AdjustmentEvent.UNIT_INCREMENT, across.getValue() + 1));
            assertEquals("180,200", chart.call("getEndPos a"));
            Ui.play(down, new AdjustmentEvent(down, AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED,
                    AdjustmentEvent.BLOCK_INCREMENT, down.getValue() + 10));
            assertEquals("180,0", chart.call("getEndPos a"));
            assertEquals("true", chart.call("getViewportModified"));
        }
    }
}
