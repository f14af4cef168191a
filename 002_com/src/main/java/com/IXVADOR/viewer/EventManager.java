package com.IXVADOR.viewer;

import java.util.Hashtable;

/**
 * Handles all events that are raised by VDK and queues those which should be sent
 *  to the containing web page.
 *  
 */
public class EventManager implements IEventManager{
	/** 
	 * The events enumeration
	 */
	public static class Event 
	{
		/**
		 * Typesafe enumeration: every instance is one of the constants below, and mId is the
		 * number sent to the page and used as the key in the enable and disable calls.
		 */
		private int mId;

		/** undefined event */
		public static final Event NONE = new Event(0);
		
		// not used
		public static final Event RESERVED1 = new Event(1);
		
		// not used
		public static final Event RESERVED2 = new Event(2);
		
		public static final Event HIDDEN = new Event(3);
		public static final Event SHOWN = new Event(4);
		
		//not used
		public static final Event RESERVED5 = new Event(5);

		public static final Event MENUITEM = new Event(6);
		public static final Event DRAGOUT = new Event(7);

		/** used to notify JS errors */
		public static final Event ERROR = new Event(8);

		public static final Event MOUSEIN = new Event(9);
		public static final Event MOUSEOUT = new Event(10);
		public static final Event DOUBLECLICK = new Event(11);
		public static final Event CLICK = new Event(12);

		/** LayoutCompleted */
		public static final Event LAYOUTCOMPLETED = new Event(13);
		public static final Event FILEDONE = new Event(14);
		public static final Event CONTEXTMENU = new Event(15);

		/** OverrideItemData */
		public static final Event OVERRIDE = new Event(16);
		public static final Event MODIFIED = new Event(17);
		
		public static final Event WEBSERVICES = new Event(18);	
		
		public static final Event SHOWHELP = new Event(19);
		
		/// <summary>
		/// Fetch data has loaded into the buffer
		/// </summary>
		public static final Event FETCHBUFFERREADY	 = new Event(20);
		
		/// <summary>
		/// Fired when the selection has changed.
		/// </summary>
		public static final Event SELECTIONCHANGED = new Event(21);
		
		/// <summary>
		/// Raises a warning event, which relates to a non-fatal error.
		/// </summary>
		public static final Event WARNING = new Event(22);
		
		/// <summary>
		/// Fired when a zoom has completed - including computation of new list boxes
		/// </summary>
		public static final Event ZOOMCOMPLETED	 = new Event(23);
				
		/// <summary>
		/// A timeBar has changed its state; this can be when its range changed or its selected values are moved
		/// </summary>
		public static final Event  TIMEBARCHANGE = new Event(24);
		
		public static final Event  VISIBILITYCHANGED = new Event(25);	
		public static final Event  TOOLBARBUTTON = new Event(26);	
		
		public static final Event LOGGING = new Event(101);

		private Event(int id)
		{
			mId = id;
		}

		/**
		 * This overloads rather than overrides equals(Object), so it is used only where the
		 * argument's static type is Event. Two constants with different ids never compare equal.
		 */
		protected boolean equals(Event evt)
		{
			return evt.mId == mId;
		}
	}	
	
	/**
	 * Holds the ids of disabled events, with each Integer stored as both key and value. An id that
	 * is absent is enabled, so every event starts enabled.
	 */
	private final Hashtable mInactiveEvents = new Hashtable();		
	// Object used to lock when raising events
	private final Object mEventLocker = new Object();	
	// Used to determine if event should be raised
	private boolean mInWaitingState = false;
	private JSEvent mEvent = null;
	private boolean mRaiseEvents = true;
	private static final boolean IS_DEBUG_ON = true;
	
	/**
	 * Sets the active event id so that corresponding events can be raised
	 * @param event
	 */
	public void enableEvent(int event)
	{
		Integer eventObj = new Integer(event);
		if (mInactiveEvents.containsKey(eventObj))
		{
			mInactiveEvents.remove(eventObj);
		}
	}	
	/**
	 * Sets the inactive event id not be fired to JS
	 * @param event
	 */
	public void disableEvent(int event) 
	{
		Integer eventObj = new Integer(event);
		if (!mInactiveEvents.containsKey(eventObj))
		{
			mInactiveEvents.put(eventObj, eventObj);
		}
	}
	
	/**
	 * Called to raise an event to be sent to javascript.
	 * @param event to raise
	 */
	public void raiseEvent(Event event) 
	{
		raiseEvent(event, "");
	}
	
	/**
	 * Called to raise an event to be sent to javascript.
	 * 
	 * @param event to raise
	 * @param strParameter
	 */
	public void raiseEvent(Event event, String strParameter)
	{			
		// In the waiting state only ERROR and WARNING get through. In either state a disabled id
		// is dropped, and nothing is queued while raising is switched off.
		boolean raisableWhileWaiting = event.equals(Event.ERROR) || event.equals(Event.WARNING);
		if (mRaiseEvents && ( (mInWaitingState && raisableWhileWaiting && isEventActive(event.mId)) 
				|| (!mInWaitingState && isEventActive(event.mId))))
		{
			appendEvent(new JSEvent(event.mId, strParameter));
		}
	}	
	
	public void raiseException(Event event, String strParameter, Exception e){
		// IS_DEBUG_ON is a constant true, so the stack trace is always printed before the event is
		// raised.
		if( IS_DEBUG_ON ) e.printStackTrace();
		
		raiseEvent( event, strParameter );
	}
	
	/**
	 * Checks for pending events to be raised and returns a string representation
	 * of any found.
	 *
	 * @return
	 */
	public String getEvent()
	{
		// An empty queue gives "" rather than null, so the page can poll without a null check.
		JSEvent event = popEvent();
		
		if (event == null) 
		{
			return "";
		}
		else
		{
			return event.toString();
		}
	}
	
	/**
	 * Sets whether the manager is in a waiting state, in which only errors
	 * and warnings are raised.
	 *
	 * @param waiting
	 */
	public void setWaitingState(boolean waiting)
	{				
		mInWaitingState = waiting;
	}	
	
	/**
	 * Sets whether events should be raised or not
	 *
	 * @param blnRaise
	 */
	public void setRaiseEvents(boolean blnRaise)
	{
		mRaiseEvents = blnRaise;
		if (!mRaiseEvents) 
		{
			// Switching raising off also discards every event already queued, not just the ones
			// raised later.
			synchronized (mEventLocker)
			{
				mEvent = null;
			}
		}
	}
	
	/**
	 * Returns true if events should be raised.
	 * @return
	 */
	public boolean getRaiseEvents()
	{
		return mRaiseEvents;
	}
	
	/**
	 * Appends a VDK event to the list of events to be raised.
	 * @param evt
	 */
	private void appendEvent(JSEvent evt)
	{
		// The queue is a singly linked list of JSEvents, so appending walks to the tail each time.
		// Events come out in the order they were raised.
		synchronized (mEventLocker)
		{
			if (mEvent == null) 
			{
				mEvent = evt;
			}
			else
			{
				JSEvent lastEvent = mEvent;

				while (lastEvent.getNextEvent() != null) 
				{
					lastEvent = lastEvent.getNextEvent();
				}
				lastEvent.setNextEvent(evt);
			}
		}
	}
	
	/**
	 * Returns true if the supplied event is an active one or false
	 * if not (meaning if should not be fired to JS)
	 * @param event
	 * @return
	 */
	private boolean isEventActive(int event)
	{				
		Integer eventObj = new Integer(event);		

		return  (!mInactiveEvents.containsKey(eventObj)); 
	}
	
	/**
	 * Removes the next event and returns it, or null if none exist.
	 * @return
	 */
	private JSEvent popEvent()
	{
		JSEvent result = null;
	
		synchronized (mEventLocker)
		{
			result = mEvent;
			if (result != null) 
			{
				// Advancing the head removes the event. The same lock as appendEvent keeps a pop
				// from racing an append.
				mEvent = mEvent.getNextEvent();
			}
		}
		return result;
	}
}
