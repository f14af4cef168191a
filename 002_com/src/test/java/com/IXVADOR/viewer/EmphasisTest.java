/*
 * Checks key-entity emphasis on a six-end chart: zoomed out to 0.5 the ends with two or more links
 * are emphasised; at zoom 1 none are. zoomedOut loads the chart at a fixed size with animated zoom
 * off, zooms, and waits for event 23 and an idle event queue. emphasised asks isEndEmphasised of
 * each end and joins the true ones. EmphasisRulesTest uses the same two helpers.
 */
package com.IXVADOR.viewer;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Robot;

import org.junit.Test;

/** Key-entity emphasis: below zoom 1 the best connected ends in view are emphasised, by the page or the button. */
public class EmphasisTest {

    /** h has 4 links; m, n and x3 have 2; x1 and x2 have 1. */
    static final String CHART = "<vlx:vlx xmlns:vlx='x'><typeCatalogue><endTypes>"
            + "<endType localName='Person'><property localName='Age' fGUID='N'/></endType><endType localName='Car'/></endTypes>"
            + "<linkTypes><linkType localName='Knows'/></linkTypes><forms><form fGUID='N'><baseForm>number</baseForm>"
            + "<formatters><formatter>#0</formatter></formatters></form></forms></typeCatalogue><content><ends>"
            + "<end id='h' catType='Person' xPos='0' yPos='0'><properties><Age>50</Age></properties></end>"
            + "<end id='m' catType='Person' xPos='200' yPos='0'><properties><Age>9</Age></properties></end>"
            + "<end id='x1' catType='Person' xPos='-100' yPos='100'><properties><Age>30</Age></properties></end>"
            + "<end id='x2' catType='Person' xPos='0' yPos='100'><properties><Age>10</Age></properties></end>"
            + "<end id='n' catType='Car' xPos='200' yPos='200'/><end id='x3' catType='Car' xPos='100' yPos='100'/></ends><links>"
            + "<link id='l1' catType='Knows' end1id='h' end2id='x1'/><link id='l2' catType='Knows' end1id='h' end2id='x2'/>"
            + "<link id='l3' catType='Knows' end1id='h' end2id='x3'/><link id='l4' catType='Knows' end1id='h' end2id='m'/>"
            + "<link id='l5' catType='Knows' end1id='m' end2id='n'/><link id='l6' catType='Knows' end1id='n' end2id='x3'/>"
            + "</links></content></vlx:vlx>";

    static ChartHarness zoomedOut() throws Exception {
        // Fixed width and height and no zoom animation keep every end in view, with zoom 0.5
        // reached at once.
        ChartHarness chart = ChartHarness.load(CHART, "animate-zoom=false", "width=900", "height=650");
        chart.call("setZoom 0.5");
        chart.waitFor(23);
        chart.settle();
        return chart;
    }

    static String emphasised(ChartHarness chart) throws Exception {
        // Settles first, so a recomputation queued by the last call has run.
        chart.settle();
        StringBuilder ids = new StringBuilder();
        // The fixed id order fixes the output order, for example "h,m,n,x3".
        for (String id : new String[] {"h", "m", "n", "x1", "x2", "x3"}) {
            if (chart.call("isEndEmphasised " + id).equals("true")) {
                ids.append(ids.length() == 0 ? "" : ",").append(id);
            }
        }
        return ids.toString();
    }

    @Test
    public void emphasisesWhenZoomedOutAndFollowsTheButtonAndTheZoom() throws Exception {
        try (ChartHarness chart = zoomedOut()) {
            // h has 4 links and m, n and x3 have 2 each; x1 and x2, with 1 each, are left out.
            assertEquals("h,m,n,x3", emphasised(chart));
            ChartCore core = (ChartCore) chart.chart().getComponent(0);
            // Clicks 12 px into the emphasis button on the toolbar, which toggles emphasis off.
            TimebarTest.click(new Robot(), (Component) core.getToolbar().getElement("emphasisMapping"), 12, 12);
            chart.settle();
            assertEquals("false", chart.call("getEmphasisOn"));
            assertEquals("", emphasised(chart));
            chart.call("setEmphasisOn true");
            assertEquals("h,m,n,x3", emphasised(chart));
            // At zoom 1 nothing is emphasised, although emphasis is still on.
            chart.call("setZoom 1");
            chart.waitFor(23);
            assertEquals("", emphasised(chart));
        }
    }
}
