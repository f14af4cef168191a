/*
 * Forwards a toolbar button click to the reorganize call of the chart given at construction.
 */
package com.IXVADOR.viewer;

import com.IXVADOR.viewer.api.IChart;

class ReorganizeButtonListener implements ButtonListener {
    private final IChart mChart;

    protected ReorganizeButtonListener(IChart chart) {
        mChart = chart;
    }

    @Override
    public void buttonClicked(GButton b) {
        mChart.reorganize();
    }
}
