package com.IXVADOR.viewer.interaction;

import com.IXVADOR.viewer.ChartPanel2;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * Encapsulates rubber band (i.e. the zoom-rectangle) handling.
 */
public class RubberBand {
    /** Bounds of the rubber band in model coordinate space */
    private final Rectangle bounds = new Rectangle();
    
    /** Has the rubberband been dragged far enough to be painted? */
    private boolean dragged;
    
    /** Was the drag operation started? */
    private boolean started;
    
    /** Anchor point where the rubber band was started. */
    private int startX;
    private int startY;
    
    /**
     * Has any dragging occurred?
     */
    public boolean isDragged() {
        return dragged;
    }
    
    /**
     * Called on mouse press to start a rubberband-drag.
     */
    public void start(int x, int y) {
        dragged = false;
        started = true;
        startX = x;
        startY = y;
    }
    
    /**
     * Called on drag-events.
     */
    public void update(int x, int y) {
        if (!started) {
            return;
        }
        
        int dx = x - startX;
        int dy = y - startY;
        
        // Once we have reached a minimum threshold we consider it a drag.
        if (!dragged) {
            // This is the same threshold as panning: a squared distance above 4, i.e. more than 2
            // pixels. Doubles keep the products from overflowing int.
            if ((double) dx * dx + (double) dy * dy > 4.0) {
                dragged = true;
            }
        }

        if (dragged) {
            int left;
            int width;
            // Normalizes the rectangle so width and height are never negative, whatever the drag
            // direction. For example, startX 50 dragged to 30 gives left 30 and width 20.
            if (dx < 0) {
                left = startX + dx;
                width = -dx;
            } else {
                left = startX;
                width = dx;
            }
        
            int top;
            int height;
            if (dy < 0) {
                top = startY + dy;
                height = -dy;
            } else {
                top = startY;
                height = dy;
            }
            
            // bounds is not touched until the threshold is crossed, so until then it keeps the
            // previous drag's values.
            bounds.setBounds(left, top, width, height);
        }
    }

    /**
     * Resets the rubber band state.
     */
    public void reset() {
        dragged = false;
        started = false;
    }
    
    /**
     * Paints the rubber band rectangle. 
     */
    public void paint(Graphics g, ChartPanel2 panel) {
        if (dragged) {
            // Transform into local coordinates
            Rectangle r = panel.transformRect(bounds);
            
            g.setColor(Color.black);
            // In XOR mode, drawing the same rectangle twice restores the pixels, so the band can
            // be erased without a full repaint. setPaintMode() returns g to normal drawing for
            // later painters.
            g.setXORMode(Color.white);
            g.drawRect(r.x, r.y, r.width, r.height);
            g.setPaintMode();
        }
    }
    
    /**
     * Returns the live rectangle, which later update() calls keep changing.
     */
    public Rectangle getBounds() {
        return bounds;
    }
}
