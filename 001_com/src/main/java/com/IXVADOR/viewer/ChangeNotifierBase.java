package com.IXVADOR.viewer;

/** Adds a convenience method to ChangeSupport. */

public class ChangeNotifierBase extends ChangeSupport
{
    /** Flags a change and notifies the listeners. */

    protected void setChangedAndNotify()
    {
        // The flag must be set first, because notifyListeners does nothing without it.
        setChanged();
        notifyListeners();
    }
}
