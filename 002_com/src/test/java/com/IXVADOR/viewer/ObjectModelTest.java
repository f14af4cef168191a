/*
 * Exercises the object model of a loaded chart: objects taken from a Chart (ends, links,
 * properties, selection, schema, filters, added items) are changed through their own methods, and
 * the result is read back with ChartHarness.call page strings. The whole test runs in one harness
 * session, so each step sees the state left by the steps before it. For example, the Secret
 * property given to b is read later, and a and its links stay hidden through the selection checks.
 * ids joins each item's string form with commas and passes the list to JobCharts.sorted before it
 * is compared.
 */
package com.IXVADOR.viewer;

import static com.IXVADOR.viewer.JobCharts.sorted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.IXVADOR.viewer.api.oom.End;
import com.IXVADOR.viewer.api.oom.Filters;
import com.IXVADOR.viewer.api.oom.Item;
import com.IXVADOR.viewer.api.oom.Link;
import com.IXVADOR.viewer.api.oom.PropertyFilter;
import com.IXVADOR.viewer.api.oom.PropertyType;
import com.IXVADOR.viewer.api.oom.Schema;
import com.IXVADOR.viewer.api.oom.TypeFilter;

import org.junit.Test;

/** The object model: each object acts on the chart it came from, as the page calls then see. */
public class ObjectModelTest {

    /**
     * Items are joined by their toString in iteration order. A comma goes only between items, so
     * an empty iterable gives an empty string.
     */
    private static String ids(Iterable<?> items) {
        StringBuilder list = new StringBuilder();
        for (Object item : items) {
            list.append(list.length() > 0 ? "," : "").append(item);
        }
        return sorted(list.toString());
    }

    @Test
    public void objectsActOnTheirChart() throws Exception {
        // try-with-resources closes the harness even when an assertion fails, so one failure does
        // not leave a chart open for later tests.
        try (ChartHarness harness = PeopleChart.open()) {
            Chart chart = harness.chart();
            End a = chart.getEnds().get("a");
            // An ID with no end gives null rather than an exception.
            assertNull(chart.getEnds().get("zz"));
            assertEquals("a,b,c,p,v", ids(chart.getEnds().enumerateAll()));
            assertEquals("l1,l2", ids(a.getLinks()));
            assertEquals(Item.Representation.Theme, chart.getEnds().get("v").getRepresentation());
            Link l3 = chart.getLinks().get("l3");
            // The link's ends and type print as their IDs and name, so l3 runs from c to p with
            // type At.
            assertEquals("c-p At", l3.getEnd1() + "-" + l3.getEnd2() + " " + l3.getType());

            assertEquals("red,blue", String.join(",", a.getProperties().get("Tag").getValues()));
            // A value set through the property object is seen at once by getProperty, with no
            // settle in between.
            a.getProperties().get("Name").setValue("Ann Wu");
            assertEquals("Ann Wu", harness.call("getProperty a Name"));
            // Secret is taken from a's type and added to b, which does not have it at load
            // (PropertiesTest checks this). So the same property type can be attached to another
            // item.
            PropertyType secret = a.getType().getPropertyTypes().get("Secret");
            chart.getEnds().get("b").getProperties().add(secret, "s2", false);
            assertEquals("s2", harness.call("getProperty b Secret"));

            // With its second argument true, hiding a also hides its link l1. enumerateAll still
            // lists a, while enumerateVisible drops it.
            a.setShown(false, true);
            assertEquals("false", harness.call("isElementShown l1"));
            assertEquals("a,b,c,p,v", ids(chart.getEnds().enumerateAll()));
            assertEquals("b,c,p,v", ids(chart.getEnds().enumerateVisible()));
            chart.getLinks().get("l3").setDeleted(true, false);
            assertEquals("true", harness.call("isElementDeleted l3"));
            // With only b selected, invert picks every item that is neither hidden nor deleted.
            // That leaves out a, l1, l2, the deleted l3 and b, giving c,l4,p,v.
            chart.getEnds().get("b").setSelected(true);
            chart.getSelection().invert();
            assertEquals("c,l4,p,v", ids(chart.getSelection().enumerateAll()));
            // After clear, the page call sees an empty selection string.
            chart.getSelection().clear();
            assertEquals("", harness.call("getSelectedElements"));

            Schema schema = chart.getSchema();
            assertEquals("Car,Person,Place", ids(schema.enumerateEndTypes(false)));
            assertEquals("At,Knows,Owns", ids(schema.enumerateLinkTypes(true)));
            // Secret is missing from the visible property types of Person because it is hidden.
            assertEquals("Age,Born,Name,Tag", ids(schema.getEndType("Person").getPropertyTypes().enumerateVisible()));
            Filters filters = chart.getFilters();
            // The comparison type is looked up by name through getEnumValue and cast.
            // getAffectedItems reports b, the only Name ending in Ray, before the filter is
            // applied.
            PropertyFilter name = filters.createPropertyFilter(schema.getEndType("Person").getPropertyTypes().get("Name"),
                    (PropertyFilter.ComparisonType) chart.getEnumValue("ComparisonType", "endsWith"),
                    PropertyFilter.MultiplexCondition.matchesAny, "Ray");
            assertEquals("b", ids(name.getAffectedItems(true)));
            name.setApplied(true);
            TypeFilter place = filters.createTypeFilter(schema.getEndType("Place"));
            place.setApplied(true);
            // settle is needed before page calls see the applied filters. With both filters on,
            // only c and v remain visible.
            harness.settle();
            assertEquals("true", harness.call("isFilterOn " + place.getID()));
            assertEquals("c,v", sorted(harness.call("getVisibleEndIDs")));
            // clear removes the filters themselves, so looking up the Place filter's ID afterwards
            // gives null.
            filters.clear();
            harness.settle();
            assertNull(filters.get(place.getID()));

            // The batch ID calls return true when they act. An ID with no item, as zz below, gives
            // false.
            assertTrue(chart.setItemIDsHidden(new String[] {"a", "l1"}, false, false));
            assertTrue(chart.setItemIDsSelected(new String[] {"a", "v"}, true));
            assertEquals("a,v", sorted(harness.call("getSelectedElements")));
            assertFalse(chart.setItemIDsDeleted(new String[] {"zz"}, true, false));
            // Grouping a and b makes both members of one group, and ungrouping a alone leaves b no
            // longer grouped.
            assertTrue(chart.groupEndIDs(new String[] {"a", "b"}));
            assertEquals("a,b", harness.call("getGroupMembers b"));
            assertTrue(chart.ungroupEndIDs(new String[] {"a"}));
            assertEquals("false", harness.call("isEndGrouped b"));
            // Only the two filter arrays differ between these queries from a, and they change the
            // answer from true to false.
            assertTrue(chart.hasConnectedEndIDs(new String[] {"a"}, true, false, null, new String[] {"Owns"}));
            assertFalse(chart.hasConnectedEndIDs(new String[] {"a"}, true, false, new String[] {"Place"}, null));
            // Contracting a hides v. Expanding a shows v again only after the chart settles.
            assertTrue(chart.contractEndIDs(new String[] {"a"}, true, null, null, false));
            assertEquals("false", harness.call("isElementShown v"));
            assertTrue(chart.expandEndIDs(new String[] {"a"}, null, null, false));
            harness.settle();
            assertEquals("true", harness.call("isElementShown v"));

            // The recent ends are cleared first, so getAddedEnds reports exactly what add puts in.
            chart.getEnds().getRecent().clear();
            assertTrue(chart.getEnds().getRecent().add(a));
            assertEquals("a", harness.call("getAddedEnds"));
            // The merged VLX goes in as one quoted argument. It adds end n and link ln, which
            // joins n to the existing a.
            harness.call("mergeVLXString \"<vlx:vlx><content><ends><end id='n' catType='Place'/></ends>"
                    + "<links><link id='ln' catType='At' end1id='n' end2id='a'/></links></content></vlx:vlx>\"");
            // waitFor(14) blocks until event 14 arrives. After that, the added items hold only the
            // merged n and ln.
            harness.waitFor(14);
            assertEquals("n ln", ids(chart.getAddedItems().enumerateEnds()) + " " + ids(chart.getAddedItems().enumerateLinks()));
        }
    }
}
