/*
 * Highlights drawing ends of the chart panel. selectItems walks the owner chain that starts at the
 * panel's style info and counts, per end name, the links that are base-active or lead to a dirty
 * end. It sorts the collected items ascending and resets every group to the normal style. It then
 * highlights ends in that order, up to a limit and optionally only those whose series sort key is
 * in a comma-separated list, and repaints once.
 */
package com.IXVADOR.viewer;

import com.IXVADOR.viewer.api.ChartComponent;
import com.IXVADOR.viewer.chart.ChartConstants.ElementKind;
import com.IXVADOR.viewer.chart.drawing.ChartDrawingEnd;
import com.IXVADOR.viewer.chart.drawing.ChartDrawingLink;
import com.melvevo.layout.LayoutNode3;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Performs chart highlighting and selection.
 */

class ChartSelectionHelper
{
    /** Selects items in the chart panel. */

    protected static void selectItems(ChartComponent inComponent, String inSeriesKeyList, int inCount)
    {
        ChartPanel2 panel = inComponent.getChartPanel();
        Hashtable primaryKeys = parseKeys(inSeriesKeyList);
        Hashtable primaries = new Hashtable();
        // Follows getOwner until null; each end adds one to its count per qualifying link.
        for (ChartDrawingEnd primary = panel.getStyleInfo(); primary != null; primary = primary.getOwner()) {
            // Links of an end are visited by asking each link for its neighbour relative to that
            // end, stopping at null.
            for (ChartDrawingLink link = primary.getFirstSegment(); link != null; link = link.getNeighbor(primary)) {
                if (link.isBaseActive()) {
                    addOrIncrement(primaries, primary, 1);
                }
                else {
                    // A link that is not base-active still counts when the end on its other side
                    // is dirty.
                    ChartDrawingEnd end = (ChartDrawingEnd)link.getOpposite((LayoutNode3)primary);
                    if (end.isDirty()) {
                        addOrIncrement(primaries, primary, 1);
                    }
                }
            }
        }
        // Hashtable order is unspecified, so the items are copied into a SortableVector and sorted
        // to get a fixed order.
        SortableVector primaryItems = new SortableVector();
        for (Enumeration iter = primaries.elements(); iter.hasMoreElements();) {
            primaryItems.addElement(iter.nextElement());
        }
        primaryItems.sortAscending();
        // A count of zero or less means no limit; with 3 the loop stops after three ends have been
        // highlighted.
        boolean maximumEnabled = inCount > 0;
        // Every group is reset to NORMAL first so highlights from an earlier call do not remain.
        for (Enumeration grps = panel.getGroups(); grps.hasMoreElements();) {
            ChartDrawingEnd grp = (ChartDrawingEnd)grps.nextElement();
            inComponent.getRenderer().setPropertyStyle(ElementKind.NORMAL, grp);
        }
        // i counts only ends actually highlighted; ends skipped by the key filter or by
        // isFullyPrimary do not use up the limit.
        int i = 0;
        for (Enumeration iter = primaryItems.elements(); (iter.hasMoreElements()) && ((maximumEnabled && (i < inCount)) || !maximumEnabled);) {
            ChartDrawingEnd primary = ((OrderedItem)iter.nextElement()).getOwner();
            // The series is looked up by the end's name, the same key used when counting.
            ChartSeries series = inComponent.getDocument().getSeriesMap().get(primary.getName());
            String primaryKey = series.getSortKey();
            // An empty key table selects all series; otherwise the series sort key must be one of
            // its keys.
            if ((primaryKeys.size() == 0) || ((primaryKeys.size() != 0) && primaryKeys.containsKey(primaryKey))) {
                if (!isFullyPrimary(primary)) {
                    inComponent.getRenderer().setPropertyStyle(ElementKind.HIGHLIGHTED, primary);
                    i++;
                }
            }
        }
        primaries.clear();
        primaryItems.removeAllElements();
        primaries = null;
        primaryItems = null;
        panel.repaint();
    }

    /** Checks whether a chain is fully primary. */

    private static boolean isFullyPrimary(ChartDrawingEnd inStyleInfo)
    {
        // Returns false as soon as a link is base-active or leads to an end that is not
        // highlighted; an end with no links counts as fully primary.
        for (ChartDrawingLink link = inStyleInfo.getFirstSegment(); link != null; link = link.getNeighbor(inStyleInfo)) {
            ChartDrawingEnd end = (ChartDrawingEnd)link.getOpposite((LayoutNode3)inStyleInfo);
            if ((end.getVisibilityState() != ElementKind.HIGHLIGHTED) || link.isBaseActive()) {
                return false;
            }
        }
        return true;
    }

    /** Adds a new entry or increments an existing value. */

    private static void addOrIncrement(Hashtable inPrimaries, ChartDrawingEnd inOwner, int inDelta)
    {
        // Entries are keyed by end name, so ends sharing a name share one counter; the
        // OrderedItem's index holds the count, starting at inDelta.
        OrderedItem item = (OrderedItem)inPrimaries.get(inOwner.getName());
        if (item == null) {
            inPrimaries.put(inOwner.getName(), new OrderedItem(inOwner, inDelta));
        }
        else {
            item.setIndex(item.getIndex() + inDelta);
        }
    }

    /** Returns a hashtable of the series sort keys specified in an input. */

    private static Hashtable parseKeys(String inSeriesKeys)
    {
        // The keys come back as hashtable keys, which is why the filter above uses containsKey.
        StringSplitter splitter = new StringSplitter(inSeriesKeys);
        return splitter.splitToTable(",");
    }
}
