/*
 * Round-trip tests for the chart's VLX: getVLX, the exported-items form and getItemVLX are read
 * out, fed back through putVLX, and the items compared. items() reduces each end and link to a
 * string without positions and with properties in sorted order. A reload that moves items or
 * reorders their properties therefore still compares equal.
 */
package com.IXVADOR.viewer;

import static com.IXVADOR.viewer.JobCharts.jobs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.TreeMap;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/** The chart's VLX comes back and parses again to the same items. */
public class ReturnVlxJobsTest {

    /** Each item's VLX by ID, without its position and with its properties in name order. */
    private static TreeMap<String, String> items(ChartHarness chart) {
        TreeMap<String, String> items = new TreeMap<>();
        // Joins end and link IDs into one list; with no links the trailing comma adds no ID,
        // because split drops trailing empty strings.
        for (String id : (chart.call("getAllEndIDs") + "," + chart.call("getAllLinkIDs")).split(",")) {
            // Removes position attributes such as ' xPos="-12"', since a reload may place items
            // elsewhere.
            String vlx = chart.call("getItemVLX " + id + " false").replaceAll(" [xy]Pos=\"-?\\d+\"", "");
            // Keeps only the text between <properties> and </properties>, then matches each
            // element whose closing tag repeats its name through the back-reference \1.
            Matcher property = Pattern.compile("<(\\w+)[^>]*>[^<]*</\\1>").matcher(vlx.replaceAll(".*<properties>|</properties>.*", ""));
            TreeSet<String> properties = new TreeSet<>();
            while (property.find()) {
                properties.add(property.group());
            }
            // Puts the sorted set's text, such as [<A>1</A>, <B>2</B>], in place of the properties
            // block, so the same properties in any order give the same string.
            items.put(id, vlx.replaceAll("<properties>.*</properties>", properties.toString()));
        }
        return items;
    }

    @Test
    public void getVLXParsesAgainToTheSameItems() throws Exception {
        try (ChartHarness chart = ChartHarness.load(jobs())) {
            TreeMap<String, String> before = items(chart);
            // The export must write & and < as entities while the quotes stay literal, so this
            // round trip also covers escaping.
            assertTrue(before.get("a").contains("<Name>Ann &amp; \"Al\" &lt;Zoë&gt;</Name>"));
            assertTrue(chart.chart().putVLX(chart.call("getVLX false")));
            assertEquals(before, items(chart));

            // true asks for the exported-items form; the pattern wants three ends carrying only
            // positions, two bare links, then chart state with zoom level and timeline mode.
            String exported = chart.call("getVLX true");
            assertTrue(exported.matches(".*<appletReturnedData><exportedItems sourceDocument=\"[^\"]*\"><ends>"
                    + "(<end id=\"\\w\" xPos=\"-?\\d+\" yPos=\"-?\\d+\"/>){3}</ends><links>(<link id=\"\\w\"/>){2}</links>"
                    + "</exportedItems><chartState><zoomLevel>[\\d.]+</zoomLevel><timelineMode>false</timelineMode>.*"));
            assertTrue(chart.chart().putVLX(exported));
            assertEquals(before, items(chart));
        }
    }

    @Test
    public void sourceDocumentNamesTheLoadedFile() throws Exception {
        try (ChartHarness chart = ChartHarness.load(jobs())) {
            String exported = chart.call("getVLX true");
            // sourceDocument must equal the loaded file's name exactly; the exported text is the
            // failure message.
            assertTrue(exported, exported.contains(" sourceDocument=\"" + chart.call("getFile") + "\""));
        }
    }

    @Test
    public void getItemVLXGivesAChartOfOneItem() throws Exception {
        try (ChartHarness chart = ChartHarness.load(jobs())) {
            String item = chart.call("getItemVLX a true");
            assertTrue(chart.chart().putVLX(item));
            assertEquals("a", chart.call("getAllEndIDs"));
            assertEquals("Ann & \"Al\" <Zoë>", chart.call("getProperty a Name"));

            // An unknown ID returns an empty string and raises event 22 naming the ID.
            assertEquals("", chart.call("getItemVLX nope true"));
            assertTrue(chart.events().contains("22:Item with id nope not found"));
        }
    }
}
