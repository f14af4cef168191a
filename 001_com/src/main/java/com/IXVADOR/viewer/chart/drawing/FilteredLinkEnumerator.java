/*
 * Walks a chain of ChartDrawingEnd objects linked through getOwner(), yielding only ends that are
 * not secondary, whose visibility state is VISIBLE and, when skipDisabled is set, that are not
 * hidden by state. The constructor and each nextElement call run seek, so current always holds the
 * next qualifying end or null.
 */
package com.IXVADOR.viewer.chart.drawing;

import java.util.Enumeration;

import com.IXVADOR.viewer.chart.ChartConstants.ElementKind;

/**
 * Enumerates through active elements in element list.
 *
 */
public class FilteredLinkEnumerator implements Enumeration {
    private ChartDrawingEnd current;

    private boolean skipDisabled = true;

    /**
     * New enumerator.
     * @param aCurrent first element.
     */
    public FilteredLinkEnumerator(ChartDrawingEnd aCurrent, boolean aSkipDisabled) {
        super();
        // Must be assigned before seek, which reads it to decide whether hidden ends are skipped.
        skipDisabled = aSkipDisabled;
        seek(aCurrent);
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
        ChartDrawingEnd res = current;
        // The search starts at the owner of the returned end, so that end is not yielded twice.
        seek(current.getOwner());
        return res;
    }

    private void seek(ChartDrawingEnd aStart) {
        ChartDrawingEnd ccurrent = aStart;
        while ((ccurrent != null)
                && (ccurrent.isSecondary() || (ccurrent.getVisibilityState() != ElementKind.VISIBLE) ||
                (skipDisabled && ccurrent.isHiddenByState()))) {
            ccurrent = ccurrent.getOwner();
        }
        current = ccurrent;
    }

}
