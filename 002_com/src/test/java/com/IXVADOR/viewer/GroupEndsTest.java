/*
 * Drives end grouping through the chart's text commands on a five-leaf star. It covers grouping,
 * choosing the primary member, moving a member, laying out a group as one end, and ungrouping.
 * Each test loads its own chart with ChartHarness, closes it with try-with-resources, and reads
 * every result back as a string.
 */
package com.IXVADOR.viewer;

import static com.IXVADOR.viewer.TestCharts.minDistance;
import static com.IXVADOR.viewer.TestCharts.pos;
import static com.IXVADOR.viewer.TestCharts.vlx;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Point;

import org.junit.Test;

/** Grouping ends. */
public class GroupEndsTest {
    /**
     * A hub h with five leaves, s1 to s5, each linked to h.
     */
    private static final String STAR = vlx("h s1 s2 s3 s4 s5", "h-s1 h-s2 h-s3 h-s4 h-s5");

    @Test
    public void groupedEndsMoveAndAreLaidOutAsOne() throws Exception {
        try (ChartHarness chart = ChartHarness.load(STAR)) {
            // With animation off, reorganize has finished moving ends before the positions below
            // are read.
            chart.call("setAnimateLayout false");
            chart.call("reorganize");
            assertEquals("true", chart.call("groupEnds s1,s2,s3"));
            assertEquals("true", chart.call("isEndGrouped s3"));
            assertEquals("false", chart.call("isEndGrouped s4"));
            // The first member listed is the group's primary end. Before setGroupPrimaryEnd runs,
            // that is s1, the first end named in groupEnds.
            assertEquals("s1", chart.call("getGroupMembers s2").split(",")[0]);
            assertEquals("true", chart.call("setGroupPrimaryEnd s2"));
            String members = chart.call("getGroupMembers s1");
            assertEquals("s2", members.split(",")[0]);
            assertEquals(3, members.split(",").length);

            // Moving any member moves the whole group, so s1 is found at the spot given to s3.
            chart.call("setEndPos s3 700 700");
            assertEquals(new Point(700, 700), pos(chart, "s1"));
            chart.call("reorganize");
            Point group = pos(chart, "s2");
            assertEquals(group, pos(chart, "s1"));
            assertEquals(group, pos(chart, "s3"));
            // The group is laid out as one end, so it keeps clear of the hub and the ungrouped
            // leaves.
            assertTrue(minDistance(chart, "h", "s2", "s4", "s5") > 100);

            assertEquals("true", chart.call("ungroupEnds s1,s3"));
            assertEquals("false", chart.call("isEndGrouped s1"));
            // Ungrouped ends are offset from the group's position by 30 pixels more in x and y for
            // each one, in the order named: s1 at +30 and s3 at +60.
            assertEquals(new Point(group.x + 30, group.y + 30), pos(chart, "s1"));
            assertEquals(new Point(group.x + 60, group.y + 60), pos(chart, "s3"));
        }
    }

    @Test
    public void unknownEndsAreSkippedAndAGroupNeedsTwoEnds() throws Exception {
        try (ChartHarness chart = ChartHarness.load(STAR)) {
            // Unknown IDs are skipped with a warning and the rest are grouped. With only s4 left,
            // a group of one is refused and false is returned.
            assertEquals("true", chart.call("groupEnds zz,s1,s2"));
            assertTrue(chart.waitFor(22).contains("zz does not exist"));
            assertEquals("s1,s2", chart.call("getGroupMembers s2"));
            assertEquals("false", chart.call("groupEnds s4,zz"));
            assertEquals("false", chart.call("isEndGrouped s4"));
            assertEquals("s4", chart.call("getGroupMembers s4"));
            assertEquals("false", chart.call("ungroupEnds s4"));
        }
    }
}
