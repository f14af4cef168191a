package com.IXVADOR.viewer;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** autoGenerateThemes: the ends scoring highest on dated links and links to dated ends become themes. */
public class ThemesTest {

    private static String representations(ChartHarness chart) {
        StringBuilder all = new StringBuilder();
        for (String id : new String[] {"a", "b", "c", "e1"}) {
            all.append(id).append('=').append(chart.call("getItemRepresentation " + id)).append(' ');
        }
        return all.toString().trim();
    }

    @Test
    public void theHighestScoringEndsOfTheGivenTypesBecomeThemes() throws Exception {
        try (ChartHarness chart = ChartHarness.load(TimebarTest.timelineChart(), "animate-layout=false")) {
            // a and b score 3, c scores 1 (its undated meeting does not count), the meetings 0.
            chart.call("autoGenerateThemes \"\" 2");
            chart.waitFor(13);
            assertEquals("a=theme b=theme c=icon e1=icon", representations(chart));
            chart.call("autoGenerateThemes Person 0");
            chart.waitFor(13);
            assertEquals("a=theme b=theme c=theme e1=icon", representations(chart));
            // An unknown type name matches no end: the old themes are undone and none is made.
            chart.call("autoGenerateThemes Nobody 0");
            chart.waitFor(13);
            assertEquals("a=icon b=icon c=icon e1=icon", representations(chart));
        }
    }
}
