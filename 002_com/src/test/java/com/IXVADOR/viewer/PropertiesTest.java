/*
 * Reads and writes item properties through page calls on the people and jobs charts, then checks
 * what the chart draws or raises from them. Written values are followed into the tooltip, the find
 * call, the item's date and the link label position, and an unknown property type must raise an
 * error event. The last test edits the people.vlx text before loading and walks an end's drawing
 * primitives through getNextPrimitive to collect the labels it draws.
 */
package com.IXVADOR.viewer;

import static com.IXVADOR.viewer.JobCharts.jobs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.IXVADOR.viewer.vlx.ui.ChartDrawingPrimitive;
import com.IXVADOR.viewer.vlx.ui.ChartTextPrimitive;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;

/** The page reads and writes item properties; the label and tooltip show a written value. */
public class PropertiesTest {

    @Test
    public void readsAndWritesProperties() throws Exception {
        try (ChartHarness chart = PeopleChart.open()) {
            // For the multi-valued Tag, getPropertyValue gives the first value, and
            // getMultiplePropertyValues joins all values with the given separator.
            assertEquals("Ann Lee", chart.call("getProperty a Name"));
            assertEquals("red", chart.call("getPropertyValue a Tag"));
            assertEquals("red;blue", chart.call("getMultiplePropertyValues a Tag ;"));
            assertEquals("true", chart.call("hasProperty a Secret"));
            assertEquals("false", chart.call("hasProperty b Secret"));
            assertEquals("Name,Age,Tag,Born", chart.call("getItemsPropertyIDs a"));
            // Secret is hidden, so it appears only in the extended list called with true.
            assertEquals("Name,Age,Tag,Born,Secret", chart.call("getItemsPropertyIDsEx a true"));
            assertEquals("true", chart.call("isPropertyHidden Person Secret"));
            assertEquals("false", chart.call("isPropertyHidden Person Name"));
            assertEquals("Born on", chart.call("getPropertyDisplayName a Born"));

            // Quoting keeps the space in the value. Both setters return true, and the new name
            // reaches the tooltip line "Full name : Bob Smith".
            assertEquals("true", chart.call("setPropertyValue b Name \"Bob Smith\" true"));
            assertEquals("true", chart.call("setProperty b Age 46 true"));
            assertEquals("Bob Smith", chart.call("getProperty b Name"));
            assertEquals("46", chart.call("getPropertyValue b Age"));
            String tooltip = ((ChartCore) chart.chart().getComponent(0)).chartElementFromRef("b").getToolTip();
            assertTrue(tooltip, tooltip.contains("Full name : Bob Smith"));
            // The lowercase search "smith" finds the rewritten value, so the search sees the write
            // at once.
            assertEquals("true", chart.call("findEntities smith true false false"));

            // Zz is not in the type catalogue, so the call returns false and event 8 carries the
            // message.
            assertEquals("false", chart.call("setPropertyValue b Zz 1 false"));
            assertEquals("Property Type Zz doesn't exist in the Type Catalogue so this property cannot be added",
                    chart.waitFor(8));
        }
    }

    @Test
    public void writingTheDatePropertySetsTheItemsDate() throws Exception {
        try (ChartHarness chart = ChartHarness.load(jobs())) {
            // Writing Born sets b's date to 1985-05-05. Writing Old afterwards leaves the date
            // unchanged.
            chart.call("setPropertyValue b Born 05/05/1985 false");
            assertEquals("1985-05-05", chart.call("getItemDateTime b yyyy-MM-dd"));
            chart.call("setPropertyValue b Old 01/01/2000 false");
            assertEquals("1985-05-05", chart.call("getItemDateTime b yyyy-MM-dd"));
        }
    }

    @Test
    public void aRewrittenLinkLabelStaysCentredOnTheLink() throws Exception {
        try (ChartHarness chart = ChartHarness.load(jobs())) {
            ChartCore core = (ChartCore) chart.chart().getComponent(0);
            chart.settle();
            // The label's y is read before and after link k's Label is rewritten to "likes", with
            // a settle between. Equal values mean the label did not shift.
            int before = labelY(core);
            assertEquals("true", chart.call("setPropertyValue k Label likes false"));
            chart.settle();
            assertEquals(before, labelY(core));
        }
    }

    @Test
    public void anAttributeFlaggedToBeIgnoredIsNotDrawn() throws Exception {
        String people = new String(Files.readAllBytes(Paths.get(PropertiesTest.class.getResource("/people.vlx").toURI())), StandardCharsets.UTF_8);
        // The replace must match the Age declaration exactly. It gives Age two attribute blocks,
        // and the second is flagged vlvfIgnore, so only "Age 30" should be drawn after the name.
        try (ChartHarness chart = ChartHarness.load(people.replace("localName=\"Age\" displayName=\"Age\" fGUID=\"N\" isVLVFToolTip=\"true\"/>",
                "localName=\"Age\" fGUID=\"N\"><attribute><ShowOnChart>true</ShowOnChart><ShowValue>true</ShowValue><Prefix>Age </Prefix></attribute>"
                + "<attribute vlvfIgnore=\"true\"><ShowOnChart>true</ShowOnChart><Prefix>ignored</Prefix></attribute></property>"))) {
            chart.settle();
            StringBuilder labels = new StringBuilder();
            ChartDrawingPrimitive text = ((ChartCore) chart.chart().getComponent(0)).chartElementFromRef("a").getFirstPrimitive();
            // The loop walks the primitive chain to null and collects only text primitives'
            // labels, each ended with ";".
            for (; text != null; text = text.getNextPrimitive()) {
                labels.append(text instanceof ChartTextPrimitive ? ((ChartTextPrimitive) text).getLabel() + ";" : "");
            }
            assertEquals("Ann Lee;Age 30;", labels.toString());
        }
    }

    private static int labelY(ChartCore core) throws Exception {
        ChartDrawingPrimitive label = core.chartElementFromRef("k").getFirstPrimitive();
        // Primitives are skipped up to the first text one. If k had none, the loop would reach
        // null and throw NullPointerException.
        while (!(label instanceof ChartTextPrimitive)) {
            label = label.getNextPrimitive();
        }
        return label.getAbsoluteY();
    }
}
