package com.IXVADOR.viewer;

import java.util.Timer;

public class DelayedUpdaterJ2 {

	private final com.IXVADOR.viewer.api.IChart viewerBase;

	/**
	 * A timer for delayed refreshes.
	 */
	private Timer timer = null;

	/**
	 * Constructor. 
	 */
	public DelayedUpdaterJ2(final com.IXVADOR.viewer.api.IChart viewerBase) {
		this.viewerBase = viewerBase;

	}

	/**
	 * Schedules a refresh and cancels any pending refresh.
	 * 
	 * @param delay delay in milliseconds
	 */
	public void startDelayedUpdate(final int delay) {

		// cancel any currently pending refresh operations (only the very 
		// last repaint scheduled should be executed in any given time frame)
		if (timer != null) {
			// Only the most recently scheduled refresh should run, so any pending one is
			// cancelled.
			timer.cancel();
			timer = null;
		}
		
		// A new Timer is needed each time, because a cancelled Timer cannot schedule again. The
		// task runs on the timer's thread, not the AWT thread.
		timer = new Timer();
		timer.schedule(
			new NotifierTimerTask(viewerBase), delay);
	}

}
