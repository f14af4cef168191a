/*
 * Singly linked node holding an event code and message; EventManager chains these through next as
 * its queue, and toString gives "code:message", e.g. "8:failed".
 */
package com.IXVADOR.viewer;

/* Queued log entry, linked to the next entry */
class LogEntry {
  private final String message;
  private final int code;
  private LogEntry next;
  protected LogEntry(int code, String message) {
    super();
    this.code = code;
    this.message = message;
  }

  protected LogEntry getNext() {
    return this.next;
  }

  protected void setNext(LogEntry next) {
    this.next = next;
  }

  @Override
  public String toString() {
    return Integer.toString(code) + ':' + message;
  }
}
