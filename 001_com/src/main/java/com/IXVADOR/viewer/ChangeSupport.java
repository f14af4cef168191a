package com.IXVADOR.viewer;

import java.util.Enumeration;
import java.util.Vector;

/** Notifies listeners once a change has been flagged. */

public class ChangeSupport
{
    /**
     * Listeners are notified in the order they were added.
     */
    private final Vector listeners;
    private boolean changed = false;

    /** Creates a new instance. */

    protected ChangeSupport()
    {
        listeners = new Vector();
    }

    /** Flags that a change has happened. */

    public synchronized void setChanged()
    {
        changed = true;
    }

    /** Adds a change listener. */

    protected synchronized void addListener(CommandHandler inListener)
    {
        // A null listener is rejected before it can reach the list.
        if (inListener == null) {
            throw new IllegalArgumentException("listener can not be null");
        }
        // A listener that is already present, by equals, is not added a second time.
        if (!listeners.contains(inListener)) {
            listeners.addElement(inListener);
        }
    }

    /** Tells all listeners about a flagged change. */

    protected void notifyListeners()
    {
        // Each listener receives null as its parameter.
        notifyObservers(null);
    }

    /** Resets the changed flag. */

    private synchronized void clearChanged()
    {
        changed = false;
    }

    /** Tells all listeners about a flagged change, then resets the flag. */

    private void notifyObservers(Object inParam)
    {
        // Nothing happens unless setChanged was called since the last notification.
        synchronized (this) {
            if (!changed) {
                return;
            }
            clearChanged();
        }
        Enumeration myListeners = listeners.elements();
        while (myListeners.hasMoreElements()) {
            CommandHandler myListener = (CommandHandler)myListeners.nextElement();
            myListener.handle(this, inParam);
        }
        // The flag is cleared before any listener runs. A setChanged call made by a
        // listener during notification therefore stays set for the next notification, and if a
        // listener throws, the flag is already cleared.
    }
}
