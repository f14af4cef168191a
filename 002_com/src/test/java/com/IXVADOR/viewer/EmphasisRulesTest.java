package com.IXVADOR.viewer;

import static com.IXVADOR.viewer.EmphasisTest.emphasised;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Which ends emphasis picks: scores, types, the maximum and the ties at it. */
public class EmphasisRulesTest {

    @Test
    public void connectivityNeedsTwoLinksAndDropsTiesAtTheCutOff() throws Exception {
        try (ChartHarness chart = EmphasisTest.zoomedOut()) {
            chart.call("setMaxEmphasised 2");
            // h (4 links) is in; m, n and x3 tie at 2 across the cut-off, so none of them is.
            assertEquals("h", emphasised(chart));
            chart.call("setMaxEmphasised 4");
            assertEquals("h,m,n,x3", emphasised(chart));
            chart.call("setConnectivityEmphasis Car");
            assertEquals("n,x3", emphasised(chart));
        }
    }

    @Test
    public void propertyModeOrdersTheTypesValuesHighestOrLowestFirst() throws Exception {
        try (ChartHarness chart = EmphasisTest.zoomedOut()) {
            chart.call("setMaxEmphasised 2");
            chart.call("setPropertyEmphasis Person Age true");
            assertEquals("h,x1", emphasised(chart));
            chart.call("setPropertyEmphasis Person Age false");
            assertEquals("m,x2", emphasised(chart));
        }
    }
}
