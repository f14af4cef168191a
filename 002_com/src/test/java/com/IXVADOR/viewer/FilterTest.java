/*
 * Checks filters created through page calls. Ann (a, 30), Bob (b, 45) and Cy (c, 7) are Persons, v
 * is hidden by the Car filter and p by the Place filter. A create call returns a key naming the
 * filter class and its arguments. That key is then passed to filter, isFilterOn,
 * getFilterChangeItems and updatePropertyFilterValue. getFilterChangeItems key true lists the
 * items that switching the filter on would change, and sorted puts the lists in order. Filters
 * hide what they match unless filter-mode selects a reveal mode.
 */
package com.IXVADOR.viewer;

import static com.IXVADOR.viewer.JobCharts.sorted;
import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Locale;

import org.junit.Test;

/** Filters made by the page hide or reveal items according to filter-mode. */
public class FilterTest {
    /**
     * A property filter key is this prefix followed by property, comparison, condition and values,
     * joined by colons.
     */
    private static final String PROPERTY_FILTER = "com.IXVADOR.viewer.PropertyFilter:Person:";

    @Test
    public void filtersHideAndRevealItems() throws Exception {
        try (ChartHarness chart = PeopleChart.open()) {
            String car = chart.call("createTypeFilter Car");
            assertEquals("com.IXVADOR.viewer.TypeFilter:Car", car);
            // Before the filter is on, v is already listed as the item it would change.
            assertEquals("v", chart.call("getFilterChangeItems " + car + " true"));
            assertEquals("false", chart.call("isFilterOn " + car));
            chart.call("filter " + car + " true");
            assertEquals("true", chart.call("isFilterOn " + car));
            assertEquals("true", chart.call("isFiltered Car"));
            assertEquals("false", chart.call("isFiltered Person"));
            assertEquals("a,b,c,p", sorted(chart.call("getVisibleEndIDs")));
            // Hiding v also hides l1, leaving l2, l3 and l4.
            assertEquals("l2,l3,l4", sorted(chart.call("getVisibleLinkIDs")));
            chart.waitFor(25);

            // The returned key carries the values exactly as given, "Lee,Day".
            String name = chart.call("createPropertyFilter Person Name endsWith matchesAny Lee,Day");
            assertEquals(PROPERTY_FILTER + "Name:endsWith:matchesAny:Lee,Day", name);
            chart.call("filter " + name + " true");
            // With the Car filter on and persons ending in Lee or Day hidden, only b and p remain.
            assertEquals("b,p", sorted(chart.call("getVisibleEndIDs")));
            // The new value replaces the old list: a and c return and b is hidden.
            chart.call("updatePropertyFilterValue " + name + " Ray");
            assertEquals("a,c,p", sorted(chart.call("getVisibleEndIDs")));
            // filterType switches on a type filter without a key, which hides p as well.
            chart.call("filterType Place true");
            assertEquals("true", chart.call("isFiltered Place"));
            assertEquals("a,c", sorted(chart.call("getVisibleEndIDs")));

            // clearFilters turns every filter off and shows every end again.
            chart.call("clearFilters");
            assertEquals("a,b,c,p,v", sorted(chart.call("getVisibleEndIDs")));
            assertEquals("false", chart.call("isFilterOn " + car));

            // An unknown comparison gives an empty key and a message in event 8.
            assertEquals("", chart.call("createPropertyFilter Person Name sameAs matchesAny x"));
            assertEquals("'sameAs' is not a valid comparison type", chart.waitFor(8));
        }
    }

    @Test
    public void everyComparisonOfThePropertyFilter() throws Exception {
        // Worked case: lessThanOrEqual 30 matches a (30) and c (7).
        String[][] cases = { // property, comparison, value: the persons filtered (Ann 30, Bob 45, Cy 7)
            {"Age", "equal", "30", "a"}, {"Age", "notEqual", "30", "b,c"},
            {"Age", "lessThan", "30", "c"}, {"Age", "greaterThan", "30", "b"},
            {"Age", "lessThanOrEqual", "30", "a,c"}, {"Age", "greaterThanOrEqual", "30", "a,b"},
            {"Name", "contains", "y", "b,c"}, {"Name", "notContains", "y", "a"},
            {"Name", "startsWith", "Bob", "b"}, {"Name", "endsWith", "Day", "c"}};
        try (ChartHarness chart = PeopleChart.open()) {
            for (String[] c : cases) {
                // Each key is created fresh and never switched on. The comparison name is the
                // assertion message.
                String key = chart.call("createPropertyFilter Person " + c[0] + " " + c[1] + " matchesAny " + c[2]);
                assertEquals(c[1], c[3], sorted(chart.call("getFilterChangeItems " + key + " true")));
            }
        }
    }

    @Test
    public void numbersAreReadWithTheDecimalSymbolOfTheirFormat() throws Exception {
        // Loads people.vlx as text so that its format and one age can be edited before loading.
        String people = new String(Files.readAllBytes(Paths.get(FilterTest.class.getResource("/people.vlx").toURI())), StandardCharsets.UTF_8);
        // The formatter "1,1" makes the comma the decimal symbol. Bob's "4,5" is then read as 4.5,
        // so lessThan 30 matches b and c.
        try (ChartHarness chart = ChartHarness.load(people.replace(">#0<", ">1,1<").replace("<Age>45</Age>", "<Age>4,5</Age>"))) {
            String younger = chart.call("createPropertyFilter Person Age lessThan matchesAny 30");
            assertEquals("b,c", sorted(chart.call("getFilterChangeItems " + younger + " true")));
        }
    }

    @Test
    public void numbersWithoutADecimalSymbolInTheirFormatReadAPointWhateverTheLocale() throws Exception {
        String people = new String(Files.readAllBytes(Paths.get(FilterTest.class.getResource("/people.vlx").toURI())), StandardCharsets.UTF_8);
        Locale machine = Locale.getDefault();
        // In the German locale the comma is the decimal separator. The format #0 has no decimal
        // symbol, so "4.5" must still be read as 4.5. The default locale is restored in finally.
        Locale.setDefault(Locale.GERMANY);
        try (ChartHarness chart = ChartHarness.load(people.replace("<Age>45</Age>", "<Age>4.5</Age>"))) {
            String younger = chart.call("createPropertyFilter Person Age lessThan matchesAny 30");
            assertEquals("b,c", sorted(chart.call("getFilterChangeItems " + younger + " true")));
        } finally {
            Locale.setDefault(machine);
        }
    }

    @Test
    public void multiplexConditionsMatchTheValuesOfAProperty() throws Exception {
        // Each person has a single age, so the Age filter gives c under every condition.
        String[][] cases = { // condition: persons whose tags (Ann red+blue, Bob red, Cy green+blue+red) match red,blue; younger than 30
            {"matchesExactly", "a"}, {"matchesAny", "a,b,c"},
            {"matchesLessThanOrEqualTo", "a,b"}, {"matchesMoreThanOrEqualTo", "a,c"}};
        try (ChartHarness chart = PeopleChart.open()) {
            for (String[] c : cases) {
                // Against red,blue: only a has exactly those tags; each person has at least one of
                // them; a and b have no tags beyond them; a and c have both.
                String tags = chart.call("createPropertyFilter Person Tag equal " + c[0] + " red,blue");
                assertEquals(c[0], c[1], sorted(chart.call("getFilterChangeItems " + tags + " true")));
                String younger = chart.call("createPropertyFilter Person Age lessThan " + c[0] + " 30");
                assertEquals(c[0], "c", chart.call("getFilterChangeItems " + younger + " true"));
            }
        }
    }

    @Test
    public void aConnectedByFilterMatchesItsLinksAndTheEndsLinkedOnlyByThem() throws Exception {
        try (ChartHarness chart = PeopleChart.open()) {
            String knows = chart.call("createConnectedByFilter Knows Person");
            assertEquals("com.IXVADOR.viewer.ConnectedByFilter:{Person=Person}:{Knows=Knows}", knows);
            chart.call("filter " + knows + " true");
            // The filter hides the Knows links l2 and l4 and b, whose only links they are.
            assertEquals("a,c,p,v", sorted(chart.call("getVisibleEndIDs")));
            assertEquals("l1,l3", sorted(chart.call("getVisibleLinkIDs")));
        }
    }

    @Test
    public void theRevealModesShowWhatTheFilterMatches() throws Exception {
        // With filter-mode set to a reveal mode, filtering Person shows the persons.
        // REVEAL-SHOW-LINKS also shows the links among them, l2 and l4; REVEAL-HIDE-LINKS shows
        // none.
        for (String[] mode : new String[][] {{"REVEAL-SHOW-LINKS", "l2,l4"}, {"REVEAL-HIDE-LINKS", ""}}) {
            try (ChartHarness chart = PeopleChart.open("filter-mode=" + mode[0])) {
                chart.call("filterType Person true");
                assertEquals("a,b,c", sorted(chart.call("getVisibleEndIDs")));
                assertEquals(mode[0], mode[1], sorted(chart.call("getVisibleLinkIDs")));
            }
        }
    }
}
