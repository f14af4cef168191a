package com.IXVADOR.viewer.animation;

import com.IXVADOR.viewer.ChartPanel2;
import com.IXVADOR.viewer.EventLogger;
import com.IXVADOR.viewer.EventManager.EventType;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Rectangle;

/**
 * Creates a zoom operation that centers and zooms a given rectangle onto the
 * current panel-dimension. This will always scale in along x- and y- axis the same way.
 */
public class RectZoomAnimation extends AbstractAnimation {
    /**
     * logger passed to the animation
     */
	private final EventLogger log2;
	
    /**
     * panel to zoom
     */
	private final ChartPanel2 panel;

	/** The rectangle to zoom into. In MODE_RECT it is taken from the current clipbounds. */
	private Rectangle rect;

    /**
     * maximum zoom; only applied if positive  
     */
	private final float maxZoom;
	
    /**
     * iff true, zooming is animated
     */
	private final boolean animate;
	
    /**
     * iff true, the zoomed rect is kept inside the panel border
     */
	private final boolean keepInside;
	
	private float zoom;

    /**
     * number of animation steps left
     */
	private int stepsLeft = 20;

    /**
     * zoom to the given rectangle
     */
	private static final int MODE_FIT  = 0;

    /**
     * zoom to current visible area
     */
	private static final int MODE_RECT = 1;
	
    /**
     * zoom-mode
     */
	private final int mode;

    /**
     * passed to the panel when determining the clipbounds
     */
	private final boolean visibleOnly;
		
  /**
     * Creates a zoom-animation on the specified panel with an abstract {@link Rectangle} to zoom to.
     * @param panel The {@link ChartPanel2} to zoom on
     * @param rect The rectangle to zoom to
     * @param maxZoom The maximum the zoom is allowed to reach
     * @param animate iff true zooming is animated
     * @param keepInside iff true the zoomed rect is kept inside the panel border
     * @param log2
     * @param lock
     */
    public RectZoomAnimation(ChartPanel2 panel, Rectangle rect, float maxZoom, boolean animate, boolean keepInside,
            EventLogger log2, QueueLock lock) {
        super(lock, log2, "RectZoomer");
        this.panel = panel;
        this.rect = rect;
        this.maxZoom = maxZoom;
        this.animate = animate;
        this.keepInside = keepInside;
        this.log2 = log2;
        // MODE_FIT zooms to the rectangle passed in; visibleOnly is unused in this mode.
        this.mode = MODE_FIT;
        this.visibleOnly = false;
    }
	
    /**
     * Creates a zoom-animation on the specified panel 
     * which  the current visible area represents the {@link Rectangle} to zoom to
     * @param panel The {@link ChartPanel2} to zoom on
     * @param maxZoom The maximum the zoom is allowed to reach
     * @param animate iff true zooming is animated
     * @param keepInside iff true the zoomed rect is kept inside the panel border
     * @param log2
     * @param lock
     * @param visibleOnly passed to the panel when determining the clipbounds
     */
	public RectZoomAnimation( ChartPanel2 panel, float maxZoom, boolean animate, boolean keepInside, EventLogger log2,
            QueueLock lock, boolean visibleOnly) {
        super(lock, log2, "RectZoomer");
        this.panel = panel;
        this.rect = null;
        this.maxZoom = maxZoom;
        this.animate = animate;
        this.keepInside = keepInside;
        this.log2 = log2;
        // In MODE_RECT the rectangle is read from the panel's clip bounds when the task runs, not
        // at construction.
        this.mode = MODE_RECT;
        this.visibleOnly = visibleOnly;
    }
    
    /**
     * Runs the loop (model and graphics) that either flies the current viewport to the specified zoomRectangle
     * or just centers and fits it.
     */
    @Override
    public Task2 createTask() {
        return new Task2() {
            public void run() {
                // determine source-values (and target visiblerect)
                if (MODE_RECT == mode) {
                    // source-rect = rect of current clipbounds
                    panel.setGridVisible(true);
                    // The clip bounds are taken while the grid is visible; the grid is hidden
                    // again right after.
                    rect = panel.getClipBounds(visibleOnly);
                    panel.setGridVisible(false);
                }
                
                // A zero-sized rectangle would divide by zero in the scale factors. The task
                // returns without zooming or logging, and run() still releases the lock.
                if (rect.height == 0 || rect.width == 0) return;
                
                // determine panel-dimensions for area
                Dimension size = panel.getSize();
                
                // coinstraint: x- and y-axis get same zoom
                float sx = (float) size.width / rect.width;
                float sy = (float) size.height / rect.height;
                
                float base = (sx < sy) ? sx : sy;
                // A maxZoom of zero or less means no cap.
                if (base > maxZoom && maxZoom > 0) base = maxZoom;
                
                float origbase = panel.getZoom();
                float current = origbase;
                
                // differences to center window
                double dx = 0, dy = 0;
                // Margin in pixels kept between the zoomed rectangle and the panel edge.
                int boundryWidth = 5;
                
                if (keepInside) {
                    // keep the zoomed rect inside the panel border
                    Rectangle dest = panel.scaleRect(rect, base);

                    boolean leftOut   = (dest.x < boundryWidth);
                    boolean rightOut  = (dest.x + dest.width > size.width - boundryWidth);
                    
                    boolean top     = (dest.y < boundryWidth);
                    boolean bottom = (dest.y + dest.height > size.height - boundryWidth);

                    // If the scaled rectangle is at least as wide as the panel, it cannot fit
                    // within the margins, so it is centered instead. The division is integer.
                    if (dest.width >= size.width) {
                        dx = ((size.width - rect.width) / 2 - rect.x);
                    } else  {
                        // Only one side is corrected per axis; left takes precedence over right.
                        if (leftOut)   dx = -(dest.x / base) + (double) boundryWidth;
                        else if (rightOut) dx = -((dest.x + dest.width - size.width) / base + boundryWidth);
                    }
                    
                    if (dest.height >= size.height) {
                        dy = ((size.height - rect.height) / 2 - rect.y);
                    } else  {
                        // Top takes precedence over bottom.
                        if (top)   dy = -(dest.y / base) + (double) boundryWidth;
                        else if (bottom) dy = -((dest.y + dest.height - size.height) / base + boundryWidth);
                    }

                } else {
                    // Without keepInside the rectangle is always centered. For example, panel
                    // width 800, rect width 400 at x 100 gives dx = 200 - 100 = 100.
                    dx = ((size.width  - rect.width) / 2 - rect.x);
                    dy = ((size.height - rect.height) / 2 - rect.y);
                }

                double transStepXF = 0, transStepYF = 0;
                
                // calc values needed for moving panel-center to viewport
                double transStepX = dx / stepsLeft;
                double transStepY = dy / stepsLeft;
                
                // prevX and prevY hold the remaining translation truncated to whole pixels; the
                // panel is only ever moved by whole pixels.
                int prevX = (int) dx;
                int prevY = (int) dy;

                short dirX = 0, dirY = 0;
                
                // The sign of the step, -1, 0 or 1; it is 0 when that axis needs no move.
                if (transStepX != 0) dirX = (short)(transStepX/Math.abs(transStepX));
                if (transStepY != 0) dirY = (short)(transStepY/Math.abs(transStepY));
                
                float previousZoom = zoom;
                // Computed from the panel's current zoom, so the animation starts where the view
                // is. For example, 1.0 to 2.0 over 20 steps adds 0.05 per step.
                final float delta = (base - origbase)/stepsLeft;

                // loop for zooming
                if (animate) {
                    for ( ; stepsLeft > 0; stepsLeft--) {
                        // update values for zoom and static offsets
                        boolean moveOrigin = false;

                        current += delta;
                        final float _zoom2 = current;
                        Runnable zoomJanitor = new Runnable() {
                            public void run() {
                                panel.zoomTo(_zoom2, false);
                            }
                        };
                        runOnEdt(zoomJanitor);

                        // The axis keeps moving only while the remaining amount has the same sign
                        // as the step, so it stops once it reaches zero.
                        if (prevX * dirX > 0) {
                            dx -= transStepX;
                            // Translates only when the integer part changes, by the whole pixels
                            // crossed. For example, dx going from 100 to 95 translates by 5.
                            if ((int) dx != prevX) {
                                final int px = prevX;
                                final int dx2 = (int)dx;
                                
                                // axis 0 is x, axis 1 is y
                                Runnable moveXJanitor = new Runnable() {
                                    public void run() {
                                        panel.translate(0, px - dx2);
                                    }
                                };
                                runOnEdt(moveXJanitor);
                                
                                prevX = (int) dx;
                                moveOrigin = true;
                            }
                        }
                        
                        if (prevY*dirY > 0) {
                            dy -= transStepY;
                            if ((int)dy != prevY) {
                                final int py = prevY;
                                final int dy2 = (int) dy;
                                
                                Runnable moveYJanitor = new Runnable() {
                                    public void run() {
                                        panel.translate(1, py - dy2);
                                    }
                                };
                                runOnEdt(moveYJanitor);
                                
                                prevY = (int)dy;
                                moveOrigin = true;
                            }
                        }
                        
                        // A repaint is queued only on steps where neither axis was translated.
                        if (!moveOrigin) {
                            // final repaint is outside of loop
                            Runnable repaintJanitor = new Runnable() {
                                public void run() {
                                    panel.repaint();
                                }
                            };
                            runOnEdt(repaintJanitor);
                        }
                        
                        // 20 steps of 20 ms make the animation last at least about 400 ms.
                        try { Thread.sleep(20); } catch (InterruptedException e) { }
                    }
                }
                
                // final step; the remaining translation and the target zoom are applied
                final int finalX = prevX;
                final int finalY = prevY;
                // The target zoom is applied exactly, so per-step float rounding does not remain.
                final float finalZoom = base;
                Runnable finalJanitor = new Runnable() {
                    public void run() {
                        panel.translate(0, finalX);
                        panel.translate(1, finalY);
                        panel.zoomTo(finalZoom);
                        panel.notifyViewportListeners();
                        panel.repaint();
                        panel.getViewerContext().getEventManager().log(EventType.ZOOM_CHANGED, String.valueOf(finalZoom));
                    }
                };
                // Queued after all step runnables; invokeLater's order guarantees it runs last.
                runOnEdt(finalJanitor);
            }
            
        };
        
    }

    /**
     * Runs the specified {@link Runnable} on the Swing-EventQueue. If the current thread is
     * already the EventQueue the runnable is run directly on the current thread.
     * @param runnable
     */
    private void runOnEdt(Runnable runnable) {
        // If called on the dispatch thread, the steps and sleeps run there and block it until the
        // animation ends.
        if (EventQueue.isDispatchThread()) {
            runnable.run();
        } else {
            EventQueue.invokeLater(runnable);
        }
    }

}
