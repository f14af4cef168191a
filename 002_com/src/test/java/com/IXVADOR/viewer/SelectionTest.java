/*
 * Drives selection on the people chart through page calls and the toolbar's select-all button and
 * checks the selected IDs. It also checks that a hidden item stays out of an inverted selection
 * and that an unknown ID is refused with event 22.
 */
package com.IXVADOR.viewer;

import static com.IXVADOR.viewer.JobCharts.sorted;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The page and the select-all button select items; SELECTIONCHANGED follows. */
public class SelectionTest {

    @Test
    public void selectsFromThePageAndTheSelectAllButton() throws Exception {
        try (ChartHarness chart = PeopleChart.open()) {
            assertEquals("true", chart.call("setElementSelected a true"));
            assertEquals("true", chart.call("setElementsSelected b,l1 true"));
            // Event 21 follows the selection change; here its payload is empty.
            assertEquals("", chart.waitFor(21));
            assertEquals("a,b,l1", sorted(chart.call("getSelectedElements")));
            // The first flag keeps ends and the second keeps links: a,b are the ends and l1 is the
            // link.
            assertEquals("a,b", sorted(chart.call("getSelectedElementsEx true false")));
            assertEquals("l1", chart.call("getSelectedElementsEx false true"));
            assertEquals("true", chart.call("isElementSelected b"));
            assertEquals("false", chart.call("isElementSelected c"));

            // p is hidden first, so it is absent from the inverted selection.
            chart.call("setElementHidden p true true");
            chart.call("invertSelection");
            assertEquals("c,l2,l4,v", sorted(chart.call("getSelectedElements")));
            chart.call("clearSelection");
            assertEquals("", chart.call("getSelectedElements"));

            PeopleChart.press(chart, "selectAll");
            assertEquals("a,b,c,l1,l2,l4,v", sorted(chart.call("getSelectedElements")));
            // Waits for the event 21 raised by the button press before going on.
            chart.waitFor(21);

            // An unknown ID returns false and is reported through event 22 with the ID.
            assertEquals("false", chart.call("setElementSelected zz true"));
            assertEquals("Item with id zz not found", chart.waitFor(22));
        }
    }
}
