package com.IXVADOR.viewer;

/**
 * A vertex -- implemented with custom internally linked class to minimize the overhead
 * <br>Used with EventManager
 *
 */
class JSEvent {

  /**
   * Nodes form a singly linked queue through mNextEvent, so no collection objects are needed.
   */
  private final int mEventID;
  private final String mParameter;
  private JSEvent mNextEvent;

  /**
   * Constructs the vertex
   */
  protected JSEvent(int iEventID, String strParameter) {

    mEventID = iEventID;
    mParameter = strParameter;
  }

  /**
   * Gets the pointer to next element of the linked list
   */

  protected JSEvent getNextEvent() {
    return mNextEvent;
  }

  /**
   * Sets the pointer to next element of the linked list
   */

  protected void setNextEvent(JSEvent newEvent) {
    mNextEvent = newEvent;
  }

  /**
   * Compile the string that will be send via Javascript
   * @return a string in the format of "eventCode:parameter"
   */
  public String toString() {
    // For example, ID 5 with parameter "x" gives "5:x"; a null parameter gives "5:null".
    return Integer.toString(mEventID) + ':' + mParameter;
  }
}
