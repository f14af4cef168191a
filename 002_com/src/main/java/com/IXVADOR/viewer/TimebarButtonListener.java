package com.IXVADOR.viewer;

import com.IXVADOR.viewer.api.IChart;

/**
 * Listener for the timebar toolbar button.
 */
class TimebarButtonListener implements ButtonListener {

    /** The chart to which this listener belongs. */
    private final IChart mChart;

	protected TimebarButtonListener(IChart chart) {
		mChart = chart;
	}

	/** Toggles the timebar after the button has been clicked. */
	public void buttonClicked (GButton button) {
        try {

            // Each click sets the opposite of the state the temporal controller reports.
            boolean onState = mChart.getTemporalController().getTimebarShown();
            mChart.setTimebarShown( ! onState );

        } catch (RuntimeException re) {
            // Runtime errors are reported through the event manager rather than thrown out of the
            // click handler.
            mChart.getEventManager().raiseException(EventManager.Event.ERROR,
                "Error running 'TimebarButtonListener.buttonClicked': "
                + re.getLocalizedMessage(), re);
        }
 	}
}
