/*
 * Toolbar listener that toggles the chart panel's panning mode each time its button is clicked.
 */
package com.IXVADOR.viewer;

import com.IXVADOR.viewer.api.IChart;

class HandButtonListener implements ButtonListener {

    private final IChart mChart;

    protected HandButtonListener(final IChart chart) {

        mChart = chart;
    }

    public void buttonClicked(final GButton button) {

        try {
            mChart.getChartPanel().togglePanningMode();
            // The pressed look is read back from the panel after toggling, so the button shows the
            // panel's actual mode rather than flipping on its own.
            button.setPressedIn(mChart.getChartPanel().isPanning());
        } catch (final RuntimeException re) {
            mChart.getEventManager().raiseException(
                    EventManager.Event.ERROR,
                    "Error running 'HandButtonListener.buttonClicked': "
                    + re.getLocalizedMessage(), re);
        }
    }
}
