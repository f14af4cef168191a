/*
 * Keeps an in-memory FIFO of log entries guarded by queueLock, filtered by a set of muted event
 * codes and by an errors-only switch. log builds a LogEntry only when output is enabled, the code
 * is not muted and, in errors-only mode, the type is ERROR or WARNING. Entries leave the queue one
 * at a time through getLogFile, and turning output off through setConsoleOutput discards
 * everything queued.
 */
package com.IXVADOR.viewer;

import java.util.Hashtable;

/** Queues logged events in memory, filtered by muted event codes. */
public class EventManager implements EventLogger {

  private static final boolean LOGGING_ENABLED = true;

  public static class EventType {
    // Revert to Type-safe pattern
    private int code;
    /**
     * Private constructor, so only the constants below exist; types compare by their numeric code
     * in isSameType.
     */
    private EventType(int code) {
      this.code = code;
    }

    // Declarations
    public static final EventType EVENT_0 = new EventType(0);
    public static final EventType EVENT_1 = new EventType(1);
    public static final EventType EVENT_2 = new EventType(2);
    public static final EventType EVENT_3 = new EventType(3);
    public static final EventType EVENT_4 = new EventType(4);
    public static final EventType EVENT_5 = new EventType(5);
    public static final EventType EVENT_6 = new EventType(6);
    public static final EventType EVENT_7 = new EventType(7);
    public static final EventType ERROR = new EventType(8);
    public static final EventType EVENT_9 = new EventType(9);
    public static final EventType EVENT_10 = new EventType(10);
    public static final EventType EVENT_11 = new EventType(11);
    public static final EventType EVENT_12 = new EventType(12);
    public static final EventType EVENT_13 = new EventType(13);
    public static final EventType EVENT_14 = new EventType(14);
    public static final EventType EVENT_15 = new EventType(15);
    public static final EventType EVENT_16 = new EventType(16);
    public static final EventType EVENT_17 = new EventType(17);
    public static final EventType EVENT_18 = new EventType(18);
    public static final EventType EVENT_19 = new EventType(19);
    public static final EventType EVENT_20 = new EventType(20);
    public static final EventType EVENT_21 = new EventType(21);
    public static final EventType WARNING = new EventType(22);
    public static final EventType EVENT_23 = new EventType(23);
    public static final EventType EVENT_24 = new EventType(24);
    public static final EventType EVENT_25 = new EventType(25);
    public static final EventType EVENT_26 = new EventType(26);
    public static final EventType EVENT_101 = new EventType(101);
    protected boolean isSameType(EventType evt) {
      return (evt.code == code);
    }
  };

  // Members
  private final Hashtable mutedIds = new Hashtable();
  /**
   * Guards head and the chain behind it; enqueue, dequeue and setConsoleOutput change the queue
   * only inside this lock.
   */
  private final Object queueLock = new Object();
  /**
   * When true, log keeps only ERROR and WARNING types; set through setVerbose.
   */
  private boolean errorsOnly = false;
  private LogEntry head = null;
  private boolean enabled = true;

  /**
   * Removes the code from the muted set, so later events with it pass isAllowed again; a code that
   * is not muted is ignored.
   */
  public void setLevel(int intLevel) {
    Integer objLevel = new Integer(intLevel);
    if (mutedIds.containsKey(objLevel)) {
      mutedIds.remove(objLevel);
    }
  }

  /**
   * Adds the code to the muted set; a code already muted is left as it is.
   */
  public void setBufferSize(int eventId){
    Integer Id = new Integer(eventId);
    if (!mutedIds.containsKey(Id))
        mutedIds.put(Id, Id);
  }

  public void log(EventType eventId) {
    this.log(eventId, "");
  }

  public void log(EventType eventId, String payload) {

    if (LOGGING_ENABLED) {
      boolean errorOrWarning = (eventId.isSameType(EventType.ERROR) || eventId.isSameType(EventType.WARNING));
      // E.g. with errorsOnly true, EVENT_3 is dropped even when unmuted while an unmuted ERROR is
      // queued; with errorsOnly false any unmuted code is queued.
      if (enabled && ((errorsOnly && errorOrWarning && isAllowed(eventId.code)) || (!errorsOnly && isAllowed(eventId.code)))) {
        LogEntry log = new LogEntry(eventId.code, payload);
        this.enqueue(log);
      }
    }

  }

  public void log(EventType eventId, String payload, Exception e) {
    if (LOGGING_ENABLED) {
      // The stack trace is printed even when the event itself is filtered out by the call below.
      e.printStackTrace();
      log(eventId, payload);
    }
}

  /** Removes and returns the oldest queued entry as text, or "" when the queue is empty */
  public String getLogFile() {
    LogEntry entry = dequeue();
    if (entry == null) {
      return "";
    }
    return entry.toString();
  }

  public void setVerbose(boolean verbose) {
    this.errorsOnly = verbose;
  }

  /**
   * Turning output off also clears the queue under the lock, so entries logged earlier cannot be
   * read later; turning it back on does not restore them.
   */
  public void setConsoleOutput(boolean status) {
    this.enabled = status;
    if (!this.enabled){
        synchronized (queueLock) {
          this.head = null;
        }
    }
  }

  public boolean isVerbose () {
    // Reports the enabled flag set by setConsoleOutput, not errorsOnly.
    return this.enabled;
  }

  private void enqueue(LogEntry newNode) {
    synchronized (queueLock) {
      if (head == null) {
        // Add to head
        head = newNode;
      } else {
        // Queue after last node
        LogEntry node = head;
        // Walks from head to the last node on every append, so each append costs time proportional
        // to the queue length.
        while (node.getNext() != null) {
          node = node.getNext();
        }
        node.setNext(newNode);
      }
    }
  }

  private boolean isAllowed(int eventId) {
    Integer objEid = new Integer(eventId);
    return !mutedIds.containsKey(objEid);
  }

  private LogEntry dequeue() {
    LogEntry node;
    synchronized (queueLock) {
      node = head;
      if (head != null) {
        head = head.getNext();
      }
    }
    return node;
  }
}
