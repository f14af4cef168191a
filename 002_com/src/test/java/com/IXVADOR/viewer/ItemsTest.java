/*
 * Reads lists of IDs, link ends, types in use, type names, images, representations and dates from
 * the shared people chart. It also reads the warning raised for an unknown ID.
 */
package com.IXVADOR.viewer;

import static com.IXVADOR.viewer.JobCharts.sorted;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The page lists the chart's items and reads their types. */
public class ItemsTest {

    @Test
    public void listsItemsAndTheirTypes() throws Exception {
        try (ChartHarness chart = PeopleChart.open()) {
            chart.call("setElementHidden p true true");
            // Lists come back in no fixed order, so each is sorted before comparing. Hiding p
            // drops it and its link l3 from the visible lists but not from the full ones.
            assertEquals("a,b,c,p,v", sorted(chart.call("getAllEndIDs")));
            assertEquals("a,b,c,v", sorted(chart.call("getVisibleEndIDs")));
            assertEquals("l1,l2,l3,l4", sorted(chart.call("getAllLinkIDs")));
            assertEquals("l1,l2,l4", sorted(chart.call("getVisibleLinkIDs")));
            assertEquals("l1,l2", sorted(chart.call("getEndLinks a")));
            assertEquals("c", chart.call("getLinkEnd1 l3"));
            assertEquals("p", chart.call("getLinkEnd2 l3"));
            assertEquals("Car,Person,Place", sorted(chart.call("getEndTypesInUse")));
            assertEquals("At,Knows,Owns", sorted(chart.call("getLinkTypesInUse")));

            assertEquals("At", chart.call("getItemType l3"));
            assertEquals("A person", chart.call("getItemTypeDisplayName Person"));
            assertEquals("Knows link", chart.call("getItemTypeDisplayName Knows"));
            assertEquals("src/main/resources/com/IXVADOR/viewer/toolbar/find.gif", chart.call("getItemTypeImage Person"));
            // Ends a and v come back as icon and theme, and a link comes back as link.
            assertEquals("icon", chart.call("getItemRepresentation a"));
            assertEquals("theme", chart.call("getItemRepresentation v"));
            assertEquals("link", chart.call("getItemRepresentation l1"));
            assertEquals("1980-01", chart.call("getItemDateTime a yyyy-MM"));
            // End b has no date, so an empty string is returned.
            assertEquals("", chart.call("getItemDateTime b yyyy-MM"));

            // An unknown ID gives an empty result and event 22, a warning naming the method and
            // the ID.
            assertEquals("", chart.call("getItemType zz"));
            assertEquals("Problem in getItemType(..) - Item with id zz does not exist", chart.waitFor(22));
        }
    }
}
