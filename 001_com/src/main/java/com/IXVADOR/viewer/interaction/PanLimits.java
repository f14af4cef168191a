/*
 * Works out how far, in pixels, a pan may move from its start and checks positions against that
 * range. compute resets both bounds to the int extremes, then tightens them for each dirty item
 * from the link model's max and min pixel, taken relative to that item's current pixel. isAllowed
 * then compares a position's pixel offset from the stored anchor with those bounds. compute must
 * run before isAllowed, because it stores the anchor and the limited flag that isAllowed reads.
 */
package com.IXVADOR.viewer.interaction;

import com.IXVADOR.viewer.ChartPanel2;
import com.IXVADOR.viewer.api.ChartViewApi;
import com.IXVADOR.viewer.chart.drawing.DrawingItem;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Utility containing the pixel limits allowed for panning.
 */
public class PanLimits {
    private final ChartViewApi chart;
    
    private int posOffsetAllowed;
    private int negOffsetAllowed;
    
    /** Position where the pan started. */
    private int anchorPixel;
    
    /**
     * Are the limits applied?
     */
    private boolean limited;
    
    protected PanLimits(ChartViewApi chart) {
        this.chart = chart;
    }
    
    /**
     * Computes the pixel offset limits for the given items.
     */
    protected void compute(int anchorPixel, Vector items, boolean limited) {
        this.anchorPixel = anchorPixel;
        this.limited = limited;
        
        // Both bounds start unbounded, and each dirty item can only narrow them, so the tightest
        // item decides.
        posOffsetAllowed = Integer.MAX_VALUE;
        negOffsetAllowed = Integer.MIN_VALUE;
        
        ChartPanel2 chartPanel = chart.getChartPanel();
        
        // When the temporal controller is off, no item is examined and the bounds stay at the int
        // extremes.
        if (chart.getTemporalController().isEnabled()) {
            Enumeration enumeration = items.elements();
            while (enumeration.hasMoreElements()) {
                DrawingItem item = (DrawingItem) enumeration.nextElement();
                
                if (item.isDirty()) {
                    int pos = chartPanel.toPixel(item.getCurrentPage());
                    
                    int maxXP = chartPanel.getLinkModel().getMaxPixel(item);
                    // A MIN_VALUE result is skipped so it never becomes a bound. Example: pos 100
                    // and max 60 give -40, and the largest such value is kept.
                    if (maxXP != Integer.MIN_VALUE) {
                        if (negOffsetAllowed < maxXP - pos) {
                            negOffsetAllowed = maxXP - pos;
                        }
                    }
                    
                    int minXP = chartPanel.getLinkModel().getMinPixel(item);
                    if (minXP != Integer.MAX_VALUE) {
                        if (posOffsetAllowed > minXP - pos) {
                            posOffsetAllowed = minXP - pos;
                        }
                    }
                }
            }
        } 
    }
    
    protected boolean isAllowed(int position) {
        if (!limited) {
            return true;
        } else {
            // Limited: check the offset from the anchor against the limits
            int x1 = chart.getChartPanel().toPixel(position);
            int x2 = chart.getChartPanel().toPixel(anchorPixel);
            int dx = x1 - x2;
            // Both checks are strict. With bounds -40 and 80, offsets -39 to 79 pass, while -40
            // and 80 are rejected.
            if (dx < 0) {
                return dx > negOffsetAllowed;
            } else {
                return dx < posOffsetAllowed;
            }
        }
    }
}
