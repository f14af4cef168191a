/*
 * Checks the page-built context menu by driving the real mouse and keyboard through
 * java.awt.Robot. open starts the chart on the bundled two-people file and waits for it to load
 * and zoom; onScreen turns an end's chart position into the screen point Robot must click; click
 * and keys send input and wait for it to be handled. A right-click raises event 15, whose text
 * holds the selection first and the end under the pointer last. The test then calls showMenu,
 * moves through the menu with keys, and reads the chosen item's id from event 6.
 */
package com.IXVADOR.viewer;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Point;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import org.junit.Test;

/** The page builds a context menu, a right-click asks for it, choosing an item reports its id. */
public class ContextMenuTest {

    /**
     * Puts the classpath file first as vlx-file and appends the caller's parameters after it.
     * Waiting for event 23 as well as the load event means that positions read later already
     * reflect the file's zoom.
     */
    static ChartHarness open(String... parameters) throws Exception {
        String[] all = new String[parameters.length + 1];
        all[0] = "vlx-file=" + ContextMenuTest.class.getResource("/two-people.vlx");
        System.arraycopy(parameters, 0, all, 1, parameters.length);
        ChartHarness chart = new ChartHarness(all);
        chart.waitFor(14);
        chart.waitFor(23); // the file's zoomToFit
        return chart;
    }

    /** Where an end is drawn on the screen. */
    static Point onScreen(ChartHarness chart, String endId) throws Exception {
        // Settles first, so queued AWT work such as a zoom has run before the position is read.
        chart.settle();
        IChartPanel panel = ((ChartCore) chart.chart().getComponent(0)).getChartPanel();
        // getEndPos gives "x,y" in chart coordinates, and ZoomConvert maps that to panel pixels;
        // the panel's screen origin is then added. For example, panel point (120,80) with the
        // panel at (300,200) on screen gives (420,280).
        String[] xy = chart.call("getEndPos " + endId).split(",");
        Point p = panel.ZoomConvert(new Point(Integer.parseInt(xy[0]), Integer.parseInt(xy[1])));
        Point origin = ((Component) panel).getLocationOnScreen();
        return new Point(origin.x + p.x, origin.y + p.y);
    }

    static void click(Robot robot, Point at, int button) {
        robot.mouseMove(at.x, at.y);
        robot.mousePress(button);
        robot.mouseRelease(button);
        // Waiting for idle lets the press and release be delivered before the caller looks for the
        // event.
        robot.waitForIdle();
    }

    static void keys(Robot robot, int... codes) {
        robot.waitForIdle();
        // The 200 ms pause gives a popup that has just been shown time to appear and take focus
        // before the first key. The 150 ms pause after each key gives submenus time to open.
        robot.delay(200);
        for (int code : codes) {
            robot.keyPress(code);
            robot.keyRelease(code);
            robot.delay(150);
        }
        robot.waitForIdle();
    }

    @Test
    public void rightClickAsksForTheMenuAndChoosingAnItemGivesItsId() throws Exception {
        try (ChartHarness chart = open()) {
            // The menu being built is: Open, then the separator added after open, More with its
            // submenu One and Two, the trailing separator, and Off.
            chart.call("addMenuItem open Open");
            chart.call("addMenuItem more More");
            chart.call("addSubMenuItem more one One");
            chart.call("addSubMenuItem more two Two");
            chart.call("addSeparator open");
            chart.call("addMenuSeparator");
            chart.call("addMenuItem off Off");
            // setMenuItemState answers true for a known id and false for an id that was never
            // added.
            assertEquals("true", chart.call("setMenuItemState off false"));
            assertEquals("false", chart.call("setMenuItemState nosuch false"));

            Robot robot = new Robot();
            click(robot, onScreen(chart, "a"), InputEvent.BUTTON3_DOWN_MASK);
            // With nothing selected, the hit end a is both the selection and the last field.
            assertEquals("a :  : a", chart.waitFor(15));
            // The menu is shown only on request, after the right-click event. Settling lets the
            // popup appear before keys are sent.
            chart.call("showMenu");
            chart.settle();
            // Open, separator, More: down twice, into the submenu, to its second item.
            keys(robot, KeyEvent.VK_DOWN, KeyEvent.VK_DOWN, KeyEvent.VK_RIGHT, KeyEvent.VK_DOWN, KeyEvent.VK_ENTER);
            assertEquals("two", chart.waitFor(6));
        }
    }

    @Test
    public void rightClickKeepsASelectionItHitsUnlessSingleRightClickAndClearedMenusStartEmpty() throws Exception {
        Robot robot = new Robot();
        try (ChartHarness chart = open()) {
            // Both ends are selected, so the right-click on b hits an end inside the selection and
            // both ends stay selected.
            chart.call("setElementsSelected a,b true");
            click(robot, onScreen(chart, "b"), InputEvent.BUTTON3_DOWN_MASK);
            assertEquals("a,b :  : b", chart.waitFor(15));
            // Empty space: nothing hit, the selection is cleared.
            Point a = onScreen(chart, "a");
            // 150 px below end a is empty space in this chart. Every field of the event is empty
            // and the selection is gone.
            click(robot, new Point(a.x, a.y + 150), InputEvent.BUTTON3_DOWN_MASK);
            assertEquals(" :  : ", chart.waitFor(15));
            assertEquals("", chart.call("getSelectedElements"));

            chart.call("addMenuItem old Old");
            // clearMenuItems drops Old, so the first DOWN lands on New, the only item.
            chart.call("clearMenuItems");
            chart.call("addMenuItem new New");
            chart.call("showMenu");
            chart.settle();
            keys(robot, KeyEvent.VK_DOWN, KeyEvent.VK_ENTER);
            assertEquals("new", chart.waitFor(6));
        }
        // With single-right-click=true, the same right-click on a selected end narrows the
        // selection to that end alone.
        try (ChartHarness chart = open("single-right-click=true")) {
            chart.call("setElementsSelected a,b true");
            click(robot, onScreen(chart, "b"), InputEvent.BUTTON3_DOWN_MASK);
            assertEquals("b :  : b", chart.waitFor(15));
        }
    }
}
