package com.IXVADOR.viewer;

/**
 * This interface allows code that does not know anything about the viewer to register events
 *
 */
public interface IEventManager {
  
  /**
   * Enables the given event.
   */
  public void enableEvent(int event);
  
  /**
   * Disables the given event.
   */
  public void disableEvent(int event);
  
  /**
   * Raises a new event.
   * 
   * WARNING: this method does not know if it is being called from UI thread or not.
   */
  public void raiseEvent(EventManager.Event event);
  
  /**
   * Raises an event with a 'parameter' parameter.
   */
  public void raiseEvent(EventManager.Event event, String messageParam);

  /**
   * Raises an event with a 'parameter' parameter and an exception
   */
  public void raiseException(EventManager.Event event, String messageParam, Exception anException);

  /**
   * Returns all events that need to be passed to javascript.
   */
  public String getEvent();
  
  /**
   * Sets the state of waiting for a server
   */
  public void setWaitingState(boolean newState);
  
  /**
   * Gets the raise events flag.
   */
  public boolean getRaiseEvents();
  
  /**
   * Sets the raise events flag.
   */
  public void setRaiseEvents(boolean raiseEvents);
}
