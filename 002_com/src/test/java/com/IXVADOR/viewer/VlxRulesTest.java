/*
 * Checks three rules on charts built by JobCharts. The first is how merged property values replace
 * or join the existing ones depending on their grades. The second is that items of an unknown type
 * are dropped while the rest still loads, and the third is which items getVLXEx keeps for each
 * pair of masks. Each test loads jobs() into a ChartHarness and reads results back as strings
 * through page calls. ID lists are sorted before they are compared, so the order of items in the
 * chart does not matter.
 */
package com.IXVADOR.viewer;

import static com.IXVADOR.viewer.JobCharts.content;
import static com.IXVADOR.viewer.JobCharts.jobs;
import static com.IXVADOR.viewer.JobCharts.sorted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/** The rules the jobs rest on: merging property values by grade, items of unknown types, the getVLXEx masks. */
public class VlxRulesTest {

    /**
     * Merges a fragment that updates end a of type Person with the given property elements. It
     * then waits for event 14, so values are read only after the merge is applied.
     */
    private static void merge(ChartHarness chart, String properties) throws Exception {
        chart.chart().mergeVLXString(content("<end id='a' catType='Person'><properties>" + properties + "</properties></end>", ""));
        chart.waitFor(14);
    }

    /**
     * All values of the property on end a, joined with commas, which is how a union shows as
     * u1,u2.
     */
    private static String values(ChartHarness chart, String property) {
        return chart.call("getMultiplePropertyValues a " + property + " ,");
    }

    /** The IDs listed in the appletReturnedData of getVLXEx with these masks. */
    private static String exported(ChartHarness chart, String masks) {
        // Exported attributes use double quotes. The TreeSet sorts the IDs and drops repeats, so
        // the result does not depend on the order of items.
        Matcher id = Pattern.compile("<(?:end|link) id=\"(\\w+)\"").matcher(chart.call("getVLXEx " + masks + " true"));
        TreeSet<String> ids = new TreeSet<>();
        while (id.find()) {
            ids.add(id.group(1));
        }
        return String.join(",", ids);
    }

    @Test
    public void eachMergeBehaviourWeighsTheGrades() throws Exception {
        // a starts with Old o1@1, New n1@1, Union u1@1, Top t1@2
        try (ChartHarness chart = ChartHarness.load(jobs())) {
            // At equal grade 1, Old keeps its value while New takes the incoming one. Union adds
            // the ungraded u2, and Top, equal at grade 2, holds both values.
            merge(chart, "<Old grade='1'>o2</Old><New grade='1'>n2</New><Union>u2</Union><Top grade='2'>t2</Top>");
            assertEquals("o1", values(chart, "Old"));
            assertEquals("n2", values(chart, "New"));
            assertEquals("u1,u2", values(chart, "Union"));
            assertEquals("t1,t2", values(chart, "Top"));

            // A higher grade wins: o3 at 2 replaces o1 at 1, and t3 at 3 replaces both grade-2
            // values. The ungraded n3 does not replace n2, and u1 at grade 5 is already in Union,
            // so it is not added twice.
            merge(chart, "<Old grade='2'>o3</Old><New>n3</New><Union grade='5'>u1</Union><Top grade='3'>t3</Top>");
            assertEquals("o3", values(chart, "Old"));
            assertEquals("n2", values(chart, "New"));
            assertEquals("u1,u2", values(chart, "Union"));
            assertEquals("t3", values(chart, "Top"));

            // A lower grade loses: t4 at 1 leaves t3 at 3 in place.
            merge(chart, "<Top grade='1'>t4</Top>");
            assertEquals("t3", values(chart, "Top"));
        }
    }

    @Test
    public void anItemOfAnUnknownTypeIsSkippedAndTheRestLoads() throws Exception {
        try (ChartHarness chart = ChartHarness.load(jobs())) {
            // The copy adds an end x of the unknown type Boat and a link y from a to x. putVLX
            // returns false and the event 8 text names Boat, yet the known ends and links still
            // load, and neither x nor y is among them.
            String boat = jobs().replace("<ends>", "<ends><end id='x' catType='Boat'/>")
                    .replace("<links>", "<links><link id='y' catType='Knows' end1id='a' end2id='x'/>");
            assertFalse(chart.chart().putVLX(boat));
            assertTrue(chart.waitFor(8).contains("Boat"));
            assertEquals("a,b,c", sorted(chart.call("getAllEndIDs")));
            assertEquals("k,o", sorted(chart.call("getAllLinkIDs")));
        }
    }

    @Test
    public void getVLXExMasksKeepOrDropHiddenDeletedAndSelectedItems() throws Exception {
        try (ChartHarness chart = ChartHarness.load(jobs())) {
            // Before exporting, b is hidden, c is deleted and a alone is selected, so each mask
            // pair's expected list shows which of those items it keeps.
            chart.call("clearSelection");
            chart.call("setElementHidden b true false");
            chart.call("setElementDeleted c true true");
            chart.call("setElementSelected a true");
            chart.settle();
            assertEquals("a,b,c,k,o", exported(chart, "0 0"));
            assertEquals("b,c,k,o", exported(chart, "1 0"));
            assertEquals("c,o", exported(chart, "2 0"));
            assertEquals("a", exported(chart, "4 0"));
            assertEquals("a", exported(chart, "0 1"));
            assertEquals("a,b,k", exported(chart, "0 2"));
            assertEquals("b,c,k,o", exported(chart, "0 4"));
            assertEquals("a", exported(chart, "4 3"));
            assertEquals("a,b,c,k,o", exported(chart, "7 7"));
            // The last argument decides the type catalogue: false includes it and true leaves it
            // out.
            assertTrue(chart.call("getVLXEx 0 0 false").contains("<typeCatalogue>"));
            assertTrue(!chart.call("getVLXEx 0 0 true").contains("<typeCatalogue>"));
        }
    }
}
