package com.IXVADOR.viewer.chart.drawing;

import java.util.Enumeration;

/**
 * Enumerates through elements in a complex drawing item.
 *
 */
public class DrawableEnumerator implements Enumeration {
    private Drawable current = null;

    /**
     * New element enumerator.
     * @param aDrawing item to iterate through.
     */
    protected DrawableEnumerator(DrawingItem aDrawing) {
        // A null first item gives an empty enumeration.
        super();
        // Get the first element
        current = aDrawing.getFirstItem();
    }

    /**
     * @see java.util.Enumeration#hasMoreElements()
     */
    public boolean hasMoreElements() {
        return current != null;
    }

    /**
     * @see java.util.Enumeration#nextElement()
     */
    public Object nextElement() {
        // There is no end check. Past the end, current is null and advance() throws
        // NullPointerException, so callers must test hasMoreElements first.
        Drawable res = current;
        advance();
        return res;
    }

    private void advance() {
        current = current.getNext();
    }

}
