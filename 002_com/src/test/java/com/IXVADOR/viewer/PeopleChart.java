package com.IXVADOR.viewer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/** The people.vlx test chart (three end types, three link types, graded multi-value properties, dates) and the pointer. */
final class PeopleChart {
    private PeopleChart() {
    }

    static ChartHarness open(String... parameters) throws Exception {
        return ChartHarness.load(new String(Files.readAllBytes(Paths.get(PeopleChart.class.getResource("/people.vlx").toURI())),
                StandardCharsets.UTF_8), parameters);
    }

    /** Clicks the toolbar button of the given name with the pointer, then waits for the chart to act. */
    static void press(ChartHarness chart, String button) throws Exception {
        Component found = find(chart.chart(), button);
        Point at = found.getLocationOnScreen();
        Robot robot = new Robot();
        robot.mouseMove(at.x + found.getWidth() / 2, at.y + found.getHeight() / 2);
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        robot.waitForIdle();
        chart.settle();
    }

    private static Component find(Container in, String name) {
        for (Component child : in.getComponents()) {
            if (name.equals(child.getName()) && child.isShowing()) {
                return child;
            }
            Component found = child instanceof Container ? find((Container) child, name) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
