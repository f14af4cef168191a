/*
 * Holds one value that setResult stores and getResult reads; reading before any set raises an
 * ERROR event.
 */
package com.IXVADOR.viewer.threadutil;

import com.IXVADOR.viewer.EventManager;
import com.IXVADOR.viewer.IEventManager;

public class Result {
	
		private final IEventManager mEventManager;
		private boolean mResultSet;
		private Object mResult;
		
		public Result(final IEventManager eventManager) {
			mResultSet = false;
			mEventManager = eventManager;
		}
		
		public void setResult(final Object result) {
			mResultSet = true;
			mResult = result;
		}
		
		public Object getResult() {
			// The error event does not stop the read, so an unset result still returns null.
			if (!mResultSet) mEventManager.raiseEvent(EventManager.Event.ERROR, "Result has not yet been set.");
			return mResult;
		}
}
