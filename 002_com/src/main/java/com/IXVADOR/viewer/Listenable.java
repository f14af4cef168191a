package com.IXVADOR.viewer;

import java.util.Enumeration;
import java.util.Vector;

/**
 * This class defines 'Listenable' object.
 * Based on a simplified java.util.Observable.
 * Used to implement master-slave loosely-coupled dependancies
 *
 */
public class Listenable {

  /**
   * Order of registration is kept, and each listener appears at most once.
   */
  private final Vector mListeners;
  private boolean mChanged = false;

  /**
   * Constructs listenable object
   *
   */
  protected Listenable() {
    mListeners = new Vector();
  }

  /**
   * Sets changed status to true
   *
   */
  public synchronized void setChanged() {
    mChanged = true;
  }
  
  /**
   * Adds a listener
   *
   */
  protected synchronized void addListener(Listener listener) {
    if (listener == null)
      throw new IllegalArgumentException("listener can not be null");

    // Registering the same listener again does nothing.
    if (! mListeners.contains(listener))
      mListeners.addElement(listener);
  }
  
  /**
   * Notifies all listeners if this object has changed.
   *
   */
  protected void notifyListeners() {
    notifyListeners(null);
  }

  /**
   * Clears listenable's changed status
   *
   */
  private synchronized void clearChanged() {
    mChanged = false;
  }
  
   /**
   * If 'changed' indication is set we then notify all the associated Listeners.
   * Finally, the object's state is concidered unchanged again.
   * @param object a second parameter passed to notify functions
   */
  private void notifyListeners(Object object) {
    // Nothing is sent unless setChanged was called since the last notification.
    synchronized (this) {
      if(!mChanged)
        return;
      clearChanged();
    }

    Enumeration listenersToNotify = mListeners.elements();
    
    while(listenersToNotify.hasMoreElements()) {
      Listener listener = (Listener) listenersToNotify.nextElement();

      // Listeners run outside any lock, on the calling thread.
      listener.onUpdate(this, object);
    }

    // The flag is cleared before any listener runs, so a setChanged made during notification
    // stays set for the next notification.
  }

}
