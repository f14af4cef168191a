package com.IXVADOR.viewer.interaction;

import com.IXVADOR.viewer.api.ChartViewApi;
import com.IXVADOR.viewer.chart.drawing.ChartDrawingEnd;
import com.IXVADOR.viewer.chart.drawing.ChartDrawingLink;
import com.IXVADOR.viewer.chart.drawing.DrawingItem;

import java.awt.Point;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Controller for panning the drawing items of the chart.
 */
public class PanController {
    private final ChartViewApi host;
    private final PanLimits limits; 
    
    /** Are we currently in a pan operation? */
    private boolean panning = false;
    
    /** Was a pan started? */
    private boolean active;
    
    /** Are moves propagated to linked items? */
    private boolean propagate;
    
    /** DrawingItems that are part of this pan operation */
    private Vector items;
    
    /** The origin point */
    private Point origin;
    private int anchorX;
    private int anchorY;
    
    public PanController(ChartViewApi host) {
        this.host = host;
        this.limits = new PanLimits(host);
    }
    
    public boolean isPanning() {
        return panning;
    }
    
    /**
     * Starts a pan at the given position.
     */
    public void begin(int x, int y, boolean propagate) {
        // propagate also serves as the limits flag, so limits apply only to propagating pans.
        // Items must be collected before compute() because compute() reads them.
        this.propagate = propagate;
        initialize(x, y, propagate);
        collectItems(propagate);
        limits.compute(x, items, propagate);
    }
    
    /**
     * Moves the collected items to the given position.
     */
    public void panTo(int x, int y) {
        // Outside the pan limits the move snaps back to the origin, so the items return to where
        // the pan started instead of stopping at the limit.
        if (!limits.isAllowed(x)) {
            x = origin.x;
            y = origin.y;
        }

        // Nothing moves unless begin() has run since the last endPan().
        if (!active) {
            return;
        }

        int dx = x - anchorX;
        int dy = y - anchorY;

        // Check for minimum distance
        if (!panning) {
            // The pan only starts once the pointer is more than 2 pixels from the anchor, which
            // means the squared distance is above 4. It is computed in double so large deltas
            // cannot overflow int. For example, dx=2 and dy=1 give 5, which starts the pan.
            if ((double) dx * dx + (double) dy * dy > 4.0) {
                panning = true;
            }
        }

        if (panning) {
            if (items != null) {
                Enumeration enumeration = items.elements();
                while (enumeration.hasMoreElements()) {
                    DrawingItem item = (DrawingItem) enumeration.nextElement();
                    // Secondary ends are never moved directly here.
                    if (!ChartDrawingEnd.isSecondaryEnd(item)) {
                        int p = item.getCurrentPage() + dx;
                        item.moveTo(p, item.getPageCount()+ dy);
                        if (item.isDirty()) {
                            if (propagate) {
                                moveItem(item, p);
                            }
                            host.getChartPanel().flush();
                        }
                    }
                }
                // The anchor advances only while panning. Before the threshold, dx and dy measure
                // from the press point; after it, each call applies only the increment since the
                // last call.
                anchorX = x;
                anchorY = y;
            }
        }
    }
    
    /**
     * Ends the pan.
     */
    public void endPan() {
        panning = false;
        items = null;
        active = false;
        host.getChartPanel().notifyViewportListeners();
    }
    
    /**
     * Returns the origin point of the pan-operation.
     */
    public Point getOrigin() {
        return origin;
    }
    
    public int getAnchorX() {
        return anchorX;
    }
    
    public int getAnchorY() {
        return anchorY;
    }
    
    /**
     * origin keeps the press point for snapping back, while the anchor follows each step.
     */
    private void initialize(int x, int y, boolean propagate) {
        active = true;
        panning = false;
        this.propagate = propagate;
        anchorX = x;
        anchorY = y;
        origin = new Point(anchorX, anchorY);
    }
    
    /**
     * Both chains are followed until a null link: ends through getOwner(), links through
     * getNextLink().
     */
    private void collectItems(boolean propagate) {
        items = new Vector();
        
        // Collect the drawing ends; when propagating only displayed ones that are not linked.
        ChartDrawingEnd t = host.getChartPanel().getStyleInfo();
        while (t != null) {
            if (t.isDisplayed() && 
                (!t.isLinkedInModel() && propagate) || !propagate) {
                items.addElement(t);
            }
            t = t.getOwner();
        }
        
        // Collect the links; when propagating only displayed ones.
        ChartDrawingLink series = host.getChartPanel().getSelectedSeries();
        while (series != null) {
            if ((series.isDisplayed() && propagate) || !propagate) {
                items.addElement(series);
            }
            series = series.getNextLink();
        }
    }

    /**
     * Does nothing unless the temporal controller is enabled. Only linked items that are not
     * displayed get the new page; displayed ones are moved by panTo themselves.
     */
    private void moveItem(DrawingItem item, int x) {
        if (!host.getTemporalController().isEnabled()) {
            return;
        }
        Vector v = host.getChartPanel().getLinkModel().getLinkedItems(item);
        Enumeration e = v.elements();
        while (e.hasMoreElements()) {
            DrawingItem i2 = (DrawingItem) e.nextElement();
            if (!i2.isDisplayed()) {
                i2.setCurrentPage(x);
            }
        }
    }
}
