/*
 * Walks ChartDrawingLink objects chained by getNextLink(), yielding only links whose isActive() is
 * true. The constructor and nextElement both call skipNonVisible, so current is always the next
 * active link or null, and hasMoreElements needs no lookup of its own.
 */
package com.IXVADOR.viewer.chart.drawing;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * Enumerates through active links of a link list.
 *
 */
public class NodeEnumerator implements Enumeration {
    private ChartDrawingLink current;

    /**
     * New enumerator
     * @param aCurrent start element.
     */
    public NodeEnumerator(ChartDrawingLink aCurrent) {
        super();
        current = aCurrent;
        skipNonVisible();
    }

    private void skipNonVisible() {
        while ((current != null) && !current.isActive()) {
            current = current.getNextLink();
        }
    }

    /**
     * @see java.util.Enumeration#nextElement()
     */
    public Object nextElement() {
        if (current == null) {
            // Past the end this throws NoSuchElementException, as Enumeration requires.
            throw new NoSuchElementException();
        }
        ChartDrawingLink res = current;
        current = current.getNextLink();
        skipNonVisible();
        return res;
    }

    /**
     * @see java.util.Enumeration#hasMoreElements()
     */
    public boolean hasMoreElements() {
        return current != null;
    }
}
