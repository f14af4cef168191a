/*
 * Walks ChartDrawingEnd objects up their getOwner() chain, yielding ends that are active and not
 * secondary. Unlike FilteredLinkEnumerator it tests isActive() instead of visibility and hidden
 * state, and it throws NoSuchElementException once exhausted.
 */
package com.IXVADOR.viewer.chart.drawing;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * Enumerates through non-secondary visible element owners.
 *
 */
public class VisibleLinkEnumerator implements Enumeration {
    private ChartDrawingEnd current;

    /**
     * New enumerator
     * @param aCurrent start element.
     */
    public VisibleLinkEnumerator(ChartDrawingEnd aCurrent) {
        super();
        current = aCurrent;
        skipInactive();
    }

    private void skipInactive() {
        while ((current != null) && (!current.isActive() || current.isSecondary())) {
            current = current.getOwner();
        }
    }

    /**
     * @see java.util.Enumeration#nextElement()
     */
    public Object nextElement() {
        if (current == null) {
            throw new NoSuchElementException();
        }
        ChartDrawingEnd res = current;
        // Moves past the returned end before skipping; otherwise skipInactive would stop on it
        // again and repeat it.
        current = current.getOwner();
        skipInactive();
        return res;
    }

    /**
     * @see java.util.Enumeration#hasMoreElements()
     */
    public boolean hasMoreElements() {
        return current != null;
    }
}
