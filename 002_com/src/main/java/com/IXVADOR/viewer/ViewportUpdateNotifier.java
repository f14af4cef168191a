package com.IXVADOR.viewer;

/**
 * In some cases an items bounds can change without an actual movement of the item
 * (for example, changing size of a Label causes the bounds of the Rect that
 * contains that label to change).
 * 
 * This class enables forcing a notification to listeners in these cases. 
 */
public class ViewportUpdateNotifier extends Listenable {

    /**
     * Notifies listeners even though nothing moved; setChanged() comes before notifyListeners()
     * for that.
     */
    protected void forceNotify() {
        setChanged();
        notifyListeners();
    }
}
