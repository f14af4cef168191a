/*
 * Keeps a list of DrawingItems for one date and reports where that date falls on the chart. The
 * first constructor seeds the list with one item and takes the date from its last-modified time;
 * the second starts empty with a given date and a parent catalog.
 */
package com.IXVADOR.timeline;

import com.IXVADOR.viewer.api.ChartViewApi;
import com.IXVADOR.viewer.chart.drawing.DrawingItem;

import java.util.Date;
import java.util.Vector;

/**
 * drawing items shown together at one date on the chart
 */
public class ItemGroup {
    private final ChartViewApi chart;
    private final Vector items = new Vector();
    private final Date date;
    private EventCatalog parent;

    protected ItemGroup(ChartViewApi chartPanel, DrawingItem sItem) {
        this.chart = chartPanel;
        addItem(sItem);
        this.date = sItem.getLastModified();
    }

    protected ItemGroup(ChartViewApi chartPanel, EventCatalog parent, Date date) {
        this.chart = chartPanel;
        this.parent = parent;
        this.date = date;
    }

    /**
     * Returns the internal vector itself, so changes made through it change this group.
     */
    public Vector getItems() {
        return items;
    }

    protected void addItem(DrawingItem sItem) {
        items.addElement(sItem);
    }

    protected void removeItem(DrawingItem sItem) {
        items.removeElement(sItem);
    }

    protected int size() {
        return items.size();
    }

    protected DrawingItem getItem(int i) {
        return (DrawingItem) items.elementAt(i);
    }

    /**
     * Empty groups use the parent catalog's page, others the first item's page.
     */
    protected int getPosition() {
        int page;

        if (isEmpty()) {
            page = parent.getPage();
        } else {
            page = getItem(0).getCurrentPage();
        }
        return chart.getChartPanel().pageToPixel(page);
    }

    protected boolean isEmpty() {
        return items.size() == 0;
    }

    protected Date getDate() {
        return date;
    }
}
