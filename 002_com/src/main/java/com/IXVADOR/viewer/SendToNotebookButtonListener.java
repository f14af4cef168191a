/*
 * On click, clears the button's pressed look, then asks the chart UI to send to the notebook.
 */
package com.IXVADOR.viewer;

import com.IXVADOR.viewer.api.ChartUI;

class SendToNotebookButtonListener implements ButtonListener {
    private final ChartUI mChart;

    protected SendToNotebookButtonListener(ChartUI chart) {
        mChart = chart;
    }

    @Override
    public void buttonClicked(GButton b) {
        b.setPressedIn(false);
        mChart.sendToNotebook();
    }
}
