/*
 * Counts animated contractions in progress. When the last one finishes, it raises LAYOUTCOMPLETED
 * and notifies the viewport and viz change listeners.
 */
package com.IXVADOR.viewer;

import com.IXVADOR.viewer.api.ChartUI;

class ContractCompletionHandler
{
	private final ChartUI mChart;

	private int mNumberToWaitOn = 0;

	private final IEventManager mEventManager;

	protected ContractCompletionHandler(final ChartUI chart, final IEventManager eventManager)
	{
		mChart = chart;
		mEventManager = eventManager;
	}

	protected void animatedContractStarted()
	{
		mNumberToWaitOn++;
	}

	protected void animatedContractCompleted()
	{
		mNumberToWaitOn--;
		// Each start must be paired with one completion. The events fire only on the call that
		// brings the count to exactly zero.
		if (mNumberToWaitOn == 0)
		{
			allContractsCompleted();
		}
	}

	protected void allContractsCompleted()
	{
		mEventManager.raiseEvent(EventManager.Event.LAYOUTCOMPLETED, "Contractor");
		mChart.getChartPanel().getViewportChangeNotifier().notifyListeners();
		mChart.getVizChangeNotifier().notifyListeners();
	}
}
