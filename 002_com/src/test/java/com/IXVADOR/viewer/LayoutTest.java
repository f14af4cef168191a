/*
 * Checks each layout by the geometry it leaves after reorganize. The cases are chains at the
 * target separation, clusters kept apart, single and double rings, hierarchy ranks, time columns,
 * sort order around a circle, and reorganizing only the selection. Each test loads a small chart
 * built by TestCharts.vlx and picks a layout by load parameter, command or toolbar button. It then
 * waits for event 13, whose value is the layout's name, and measures end positions. The helpers at
 * the bottom turn positions into sorted radii or an angular order, or find a button.
 */
package com.IXVADOR.viewer;

import static com.IXVADOR.viewer.TestCharts.centre;
import static com.IXVADOR.viewer.TestCharts.minDistance;
import static com.IXVADOR.viewer.TestCharts.pos;
import static com.IXVADOR.viewer.TestCharts.vlx;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.util.Arrays;

import org.junit.Test;

/** The layouts by name, each giving the arrangement its name promises, and the rules they rest on. */
public class LayoutTest {
    /**
     * A directed path from a to e, four links long.
     */
    private static final String CHAIN = vlx("a b c d e", "a>b b>c c>d d>e");
    /**
     * Two clusters of four ends, each with four links inside it and none between them.
     */
    private static final String CLUSTERS = vlx("a1 a2 a3 a4 b1 b2 b3 b4", "a1-a2 a1-a3 a1-a4 a2-a3 b1-b2 b1-b3 b1-b4 b2-b3");
    private static final String[] A = {"a1", "a2", "a3", "a4"}, B = {"b1", "b2", "b3", "b4"};
    private static final String[] ALL = {"a1", "a2", "a3", "a4", "b1", "b2", "b3", "b4"};
    // A star whose labels run against its IDs: s1 is labelled z6, ..., s6 is labelled z1.
    private static final String STAR = vlx("h s1=z6 s2=z5 s3=z4 s4=z3 s5=z2 s6=z1", "h-s1 h-s2 h-s3 h-s4 h-s5 h-s6");

    @Test
    public void peacock2SpreadsAChainAtTheTargetSeparation() throws Exception {
        try (ChartHarness chart = ChartHarness.load(CHAIN)) {
            assertEquals("true", chart.call("setLayoutManager Peacock2"));
            chart.call("setTargetSeparation 250");
            assertEquals("true", chart.call("reorganize"));
            assertEquals("Peacock2", chart.waitFor(13));
            for (String link : "a-b b-c c-d d-e".split(" ")) {
                // Each link's length may stray up to 25 pixels from the separation of 250.
                assertEquals(250, pos(chart, link.substring(0, 1)).distance(pos(chart, link.substring(2))), 25);
            }
            assertTrue(minDistance(chart, "a", "b", "c", "d", "e") > 200);
        }
    }

    @Test
    public void groupLayoutGathersEachClusterApartFromTheOther() throws Exception {
        // Here the layout is chosen by load parameter rather than by setLayoutManager.
        try (ChartHarness chart = ChartHarness.load(CLUSTERS, "layout-manager=GroupLayout")) {
            assertEquals("GroupLayout", chart.call("getLayoutManager"));
            chart.call("reorganize");
            assertEquals("GroupLayout", chart.waitFor(13));
            // Every end must sit nearer its own cluster's centre than the other cluster's.
            Point a = centre(chart, A), b = centre(chart, B);
            for (String id : A) {
                assertTrue(id, pos(chart, id).distance(a) < pos(chart, id).distance(b));
            }
            for (String id : B) {
                assertTrue(id, pos(chart, id).distance(b) < pos(chart, id).distance(a));
            }
            assertTrue(minDistance(chart, ALL) > 100);
        }
    }

    @Test
    public void circleLayoutPutsEachClusterOnACircleOrAllOnOneOrTwoRings() throws Exception {
        try (ChartHarness chart = ChartHarness.load(CLUSTERS)) {
            // reorganizeEx runs CircleLayout once without changing the chosen layout, which stays
            // Peacock2.
            assertEquals("true", chart.call("reorganizeEx CircleLayout"));
            assertEquals("CircleLayout", chart.waitFor(13));
            assertEquals("Peacock2", chart.call("getLayoutManager"));
            // radii sorts ascending, so indexes 0 and 3 hold the least and greatest of four.
            // Agreement within 3 pixels puts each cluster on a circle.
            double ra = radii(chart, A)[0], rb = radii(chart, B)[0];
            assertEquals(ra, radii(chart, A)[3], 3);
            assertEquals(rb, radii(chart, B)[3], 3);
            // Centres farther apart than the two radii added together mean the two circles do not
            // overlap.
            assertTrue(centre(chart, A).distance(centre(chart, B)) > ra + rb);

            chart.call("setLayoutManager CircleLayout");
            chart.call("setAnimateLayout false");
            // With blocks off, all eight ends share one circle, so the least and greatest of the
            // eight radii agree.
            chart.call("setCircleLayoutUseBlocks false");
            chart.call("reorganize");
            double[] one = radii(chart, ALL);
            assertEquals(one[0], one[7], 3);
            assertTrue(minDistance(chart, ALL) > 140);

            // The double ring splits the eight ends into an inner four and an outer four, 150
            // pixels farther out.
            chart.call("setCircleLayoutUseDoubleRing true");
            chart.call("reorganize");
            double[] two = radii(chart, ALL);
            assertEquals(two[0], two[3], 3);
            assertEquals(two[4], two[7], 3);
            assertEquals(150, two[4] - two[0], 3);
        }
    }

    @Test
    public void hierarchyFromTheToolbarPutsADirectedChainOnRanks() throws Exception {
        try (ChartHarness chart = ChartHarness.load(CHAIN, "layout-manager=Hierarchy", "width=900")) {
            chart.settle();
            // The reorganize button is found by name and clicked at its centre with
            // java.awt.Robot, so this test needs a real screen.
            Component button = find(chart.chart(), "reorganize");
            // AWT gives a screen location only for a showing component, hence the settle before
            // this call.
            Point at = button.getLocationOnScreen();
            Robot robot = new Robot();
            robot.mouseMove(at.x + button.getWidth() / 2, at.y + button.getHeight() / 2);
            robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
            robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
            assertEquals("Hierarchy", chart.waitFor(13));
            // The step from a to b sets the rank spacing. Each later end must be straight below
            // the previous one and one step lower, within 1 pixel.
            int step = pos(chart, "b").y - pos(chart, "a").y;
            assertTrue(step > 50);
            String previous = "a";
            for (String id : "b c d e".split(" ")) {
                assertEquals(pos(chart, previous).x, pos(chart, id).x, 1);
                assertEquals(step, pos(chart, id).y - pos(chart, previous).y, 1);
                previous = id;
            }
        }
    }

    @Test
    public void orderedPutsDatedEndsInTimeColumns() throws Exception {
        // Ends named with @ carry dates one year apart and are listed out of order. f0 and f1 have
        // no date.
        try (ChartHarness chart = ChartHarness.load(vlx("t2@01/01/2002 t0@01/01/2000 t1@01/01/2001 f0 f1", "t0-f0 f0-f1 f1-t2"))) {
            // Timeline mode switches the layout to Ordered and runs it.
            chart.call("setTimelineModeOn true");
            assertEquals("Ordered", chart.waitFor(13));
            assertEquals("Ordered", chart.call("getLayoutManager"));
            // The undated ends are stacked on the same spot, so the distance check below shows the
            // layout pulled them apart.
            chart.call("setEndPos f0 0 0");
            chart.call("setEndPos f1 0 0");
            assertEquals("true", chart.call("reorganize"));
            assertEquals("Ordered", chart.waitFor(13));
            // Columns one year apart must be at least 150 pixels wide and equal, within 1 pixel.
            int column = pos(chart, "t1").x - pos(chart, "t0").x;
            assertTrue(column >= 150);
            assertEquals(column, pos(chart, "t2").x - pos(chart, "t1").x, 1);
            assertTrue(minDistance(chart, "t0", "t1", "t2", "f0", "f1") > 50);
        }
    }

    @Test
    public void anUnknownLayoutNameWarnsAndFallsBackToPeacock2() throws Exception {
        // Lower-case hierarchy is not found, unlike Hierarchy elsewhere, so a warning is raised
        // and Peacock2 is kept.
        try (ChartHarness chart = ChartHarness.load(CHAIN, "layout-manager=hierarchy")) {
            assertTrue(chart.waitFor(22).contains("hierarchy not found"));
            assertEquals("Peacock2", chart.call("getLayoutManager"));
            chart.call("setLayoutManager Hierarchy");
            // An unknown name in reorganizeEx runs Peacock2 once and leaves the chosen Hierarchy
            // in place.
            chart.call("reorganizeEx circle");
            assertTrue(chart.waitFor(22).contains("circle not found"));
            assertEquals("Peacock2", chart.waitFor(13));
            assertEquals("Hierarchy", chart.call("getLayoutManager"));
        }
    }

    @Test
    public void hierarchyRanksACycleOfDirectedLinks() throws Exception {
        // n2, n3 and n5 form the cycle.
        try (ChartHarness chart = ChartHarness.load(vlx("n0 n1 n2 n3 n4 n5 n6", "n6>n3 n6>n2 n5>n2 n3>n4 n2>n3 n4>n0 n3>n5"),
                "layout-manager=Hierarchy")) {
            chart.call("setAnimateLayout false");
            chart.call("reorganize");
            // Only completion is checked, since no order of a cycle can put every head below its
            // tail.
            assertTrue(chart.events().contains("13:Hierarchy"));
        }
    }

    @Test
    public void hierarchyPutsTheHeadOfEveryLinkBelowItsTailWhenThereIsNoCycle() throws Exception {
        // An acyclic graph: n2 leads to n1 and n3, n1 to n0, n0 to n3 and n3 to n4.
        String links = "n2>n1 n2>n3 n1>n0 n3>n4 n0>n3";
        try (ChartHarness chart = ChartHarness.load(vlx("n0 n1 n2 n3 n4", links), "layout-manager=Hierarchy")) {
            chart.call("setAnimateLayout false");
            chart.call("reorganize");
            for (String link : links.split(" ")) {
                String[] ends = link.split(">");
                // Screen y grows downward, so a tail above its head has the smaller y.
                assertTrue(link, pos(chart, ends[0]).y < pos(chart, ends[1]).y);
            }
        }
    }

    @Test
    public void withoutAnimationTheLayoutHasEndedWhenReorganizeReturns() throws Exception {
        try (ChartHarness chart = ChartHarness.load(CHAIN, "layout-manager=Hierarchy")) {
            // Animation is on until it is turned off.
            assertEquals("true", chart.call("getAnimateLayout"));
            chart.call("setAnimateLayout false");
            assertEquals("false", chart.call("getAnimateLayout"));
            chart.call("reorganize");
            // Event 13 is already logged without waiting, so the layout had ended before
            // reorganize returned.
            assertTrue(chart.events().contains("13:Hierarchy"));
            assertTrue(pos(chart, "e").y > pos(chart, "a").y);
        }
    }

    @Test
    public void sortKeysSetTheOrderAroundACircle() throws Exception {
        try (ChartHarness chart = ChartHarness.load(STAR, "layout-manager=CircleLayout")) {
            chart.call("setAnimateLayout false");
            chart.call("reorganize");
            // Without sort keys, the order recorded here is the baseline the label order is
            // compared with.
            String byId = order(chart);
            // Sorting on N follows the labels, which run against the IDs, so the order reverses.
            // For example, 123456 reversed is 654321, and startAtOne rotates it to 165432.
            chart.call("setSortKey1 N false");
            chart.call("reorganize");
            String byLabel = order(chart);
            assertEquals(startAtOne(new StringBuilder(byId).reverse().toString()), byLabel);
            // ItemType as the first key leaves the order set by N as the second key, so the label
            // order holds.
            chart.call("setSortKey1 ItemType false");
            chart.call("setSortKey2 N false");
            chart.call("reorganize");
            assertEquals(byLabel, order(chart));
        }
    }

    @Test
    public void reorganizeSelectionMovesOnlyTheSelectionAndThenReleasesTheRest() throws Exception {
        try (ChartHarness chart = ChartHarness.load(CHAIN)) {
            chart.call("setAnimateLayout false");
            chart.call("reorganize");
            assertEquals("Peacock2", chart.waitFor(13));
            // c's position after a full layout, which reorganizeSelection must not change.
            Point c = pos(chart, "c");
            chart.call("setEndPos a 0 0");
            chart.call("setEndPos b 0 0");
            chart.call("setElementsSelected a,b true");
            // Only the selected a and b are moved; the unselected c keeps its exact point.
            chart.call("reorganizeSelection");
            assertEquals("Peacock2", chart.waitFor(13));
            assertEquals(c, pos(chart, "c"));
            assertTrue(minDistance(chart, "a", "b", "c") > 100);
            // A later plain reorganize moves every end again, pulling c back from 2000,2000 to
            // near b.
            chart.call("setEndPos c 2000 2000");
            chart.call("reorganize");
            assertTrue(pos(chart, "c").distance(pos(chart, "b")) < 300);
        }
    }

    /** Each end's distance from the ends' centre, in ascending order. */
    private static double[] radii(ChartHarness chart, String... ids) {
        // Distances are measured from TestCharts.centre of the same ends and sorted, so index 0 is
        // the least.
        Point centre = centre(chart, ids);
        double[] radii = new double[ids.length];
        for (int i = 0; i < ids.length; i++) {
            radii[i] = pos(chart, ids[i]).distance(centre);
        }
        Arrays.sort(radii);
        return radii;
    }

    /** The star's leaves as digits in the order of their angle around the hub. */
    private static String order(ChartHarness chart) {
        Point h = pos(chart, "h");
        // Integer boxes let Arrays.sort take a comparator. angle is indexed by leaf number, so
        // slot 0 is unused.
        Integer[] leaves = {1, 2, 3, 4, 5, 6};
        double[] angle = new double[7];
        for (int i : leaves) {
            Point p = pos(chart, "s" + i);
            // atan2 returns angles from minus pi to pi, so the sorted order starts at an arbitrary
            // cut, which startAtOne removes.
            angle[i] = Math.atan2(p.y - h.y, p.x - h.x);
        }
        Arrays.sort(leaves, (x, y) -> Double.compare(angle[x], angle[y]));
        StringBuilder s = new StringBuilder();
        for (int i : leaves) {
            s.append(i);
        }
        return startAtOne(s.toString());
    }

    /** Rotated to start at leaf 1, so that the order around the circle is compared, not the start. */
    private static String startAtOne(String s) {
        // For example, 345612 has '1' at index 4 and becomes 12 followed by 3456, giving 123456.
        // The string must contain '1'.
        return s.substring(s.indexOf('1')) + s.substring(0, s.indexOf('1'));
    }

    /**
     * A depth-first search for a GButton with the given component name, returning null when none
     * matches.
     */
    private static Component find(Container container, String name) {
        for (Component c : container.getComponents()) {
            if (c instanceof GButton && name.equals(c.getName())) {
                return c;
            }
            // Every Container is searched in turn, so buttons in nested panels are found. Other
            // components are skipped.
            Component inner = c instanceof Container ? find((Container) c, name) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }
}
