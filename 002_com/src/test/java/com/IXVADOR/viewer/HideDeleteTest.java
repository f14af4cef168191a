/*
 * Checks hiding, deleting and restoring items on the shared people chart, both through chart
 * commands and through the toolbar's delete and undelete buttons. It also checks fading in
 * timeline mode. A second test shows how the undelete-on-import parameter decides whether a merge
 * restores a deleted end.
 */
package com.IXVADOR.viewer;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The page and the delete and undelete buttons hide, delete and restore items; VISIBILITYCHANGED follows. */
public class HideDeleteTest {

    @Test
    public void hidesDeletesAndUndeletes() throws Exception {
        try (ChartHarness chart = PeopleChart.open()) {
            // Hiding end a also hides its link l1, as the next checks show. Event 25 is raised
            // with an empty value.
            assertEquals("true", chart.call("setElementHidden a true true"));
            assertEquals("", chart.waitFor(25));
            assertEquals("false", chart.call("isElementShown a"));
            assertEquals("false", chart.call("isElementShown l1"));
            assertEquals("true", chart.call("setElementsHidden a,l1 false false"));
            assertEquals("true", chart.call("isElementShown l1"));
            // A list holding the unknown zz makes the call return false, yet p is still hidden.
            assertEquals("false", chart.call("setElementsHidden p,zz true false"));
            assertEquals("false", chart.call("isElementShown p"));

            // Deleting end c also deletes its link l3, and restoring both clears the deleted state
            // on each.
            assertEquals("true", chart.call("setElementDeleted c true true"));
            assertEquals("true", chart.call("isElementDeleted l3"));
            assertEquals("false", chart.call("isElementShown c"));
            assertEquals("true", chart.call("setElementsDeleted c,l3 false false"));
            assertEquals("false", chart.call("isElementDeleted c"));
            assertEquals("false", chart.call("isElementDeleted l3"));

            chart.call("setElementsSelected b,v true");
            // The buttons act on the selection set just before, ends b and v.
            PeopleChart.press(chart, "delete");
            assertEquals("true", chart.call("isElementDeleted b"));
            assertEquals("true", chart.call("isElementDeleted v"));
            PeopleChart.press(chart, "undelete");
            assertEquals("false", chart.call("isElementDeleted b"));
            assertEquals("true", chart.call("isElementShown v"));

            assertEquals("false", chart.call("isElementFaded c"));
            // waitFor(13) waits for the layout that timeline mode starts. After it, c is faded and
            // a is not.
            chart.call("setTimelineModeOn true");
            chart.waitFor(13);
            assertEquals("true", chart.call("isElementFaded c"));
            assertEquals("false", chart.call("isElementFaded a"));
        }
    }

    @Test
    public void undeleteOnImportDecidesWhetherAMergeRestoresADeletedItem() throws Exception {
        // The merge brings in an end with v's ID. The loop runs the chart once with
        // undelete-on-import true and once with false.
        String merge = "mergeVLXString \"<vlx:vlx><content><ends><end id='v' catType='Car'/></ends></content></vlx:vlx>\"";
        for (String undelete : new String[] {"true", "false"}) {
            try (ChartHarness chart = PeopleChart.open("undelete-on-import=" + undelete)) {
                chart.call("setElementDeleted v true true");
                chart.call(merge);
                chart.waitFor(14);
                // With the parameter true, v ends up not deleted, so the negated isElementDeleted
                // result must equal the parameter's text.
                assertEquals(undelete, String.valueOf(!Boolean.parseBoolean(chart.call("isElementDeleted v"))));
            }
        }
    }
}
