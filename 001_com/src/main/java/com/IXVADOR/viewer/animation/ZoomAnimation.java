package com.IXVADOR.viewer.animation;

import com.IXVADOR.viewer.ChartPanel2;
import com.IXVADOR.viewer.EventLogger;
import com.IXVADOR.viewer.EventManager.EventType;

import java.awt.EventQueue;

public class ZoomAnimation extends AbstractAnimation {
    /**
     * panel to zoom
     */
	private final ChartPanel2 panel;

    /**
     * number of zoom steps left
     */
	private int steps = 8;
	
	/**
     * value to zoom to
     */
    private float target = 1.0f;

    /**
     * Creates ZoomAnimation on the specified {@link ChartPanel2} which locks
     * with specified {@link QueueLock}. Animates to specified zoomlevel and
     * reports it via the panel's event manager.
     * @param panel 
     * @param zoom
     * @param lock
     * @param eventLogger
     */
	public ZoomAnimation(ChartPanel2 panel, float zoom, QueueLock lock, EventLogger eventLogger) {
        super(lock, eventLogger, "AniZoomer");
        
		this.target = zoom;
		this.panel = panel;
	}
	
	@Override
	public Task2 createTask() {
		return new Task2() {
            public void run() {
                float base = panel.getZoom();
                // Equal increments per step; for example, zooming from 1.0 to 2.0 in 8 steps adds
                // 0.125 each time.
                float delta = (target-base)/steps;
                float zoom = base;
                
                for ( ; steps > 0; steps--) {
                    zoom += delta;
                    // A final copy is needed because the anonymous Runnable can only capture final
                    // locals, and zoom changes every iteration.
                    final float _zoom = zoom;
                    
                    Runnable step = new Runnable() {
                        public void run() {
                            panel.zoomTo(_zoom, false);
                            panel.repaint();
                        }
                    };
                    // Panel calls run on the event dispatch thread, while this thread only paces
                    // the steps, 8 × 20 ms.
                    runOnEdt(step);
                    
                    try { Thread.sleep(20); } catch (InterruptedException e) { }
                }
                
                Runnable finish = new Runnable() {
                    public void run() {
                        // Applies target itself rather than the accumulated zoom, so float
                        // rounding from the repeated additions does not remain.
                        panel.zoomTo(target);
                        panel.notifyViewportListeners();
                        panel.getViewerContext().getEventManager().log(EventType.ZOOM_CHANGED, String.valueOf(target));
                    }
                };
                // invokeLater keeps submission order, so this runs after every queued step.
                runOnEdt(finish);
                
            }
        };
    }

    /**
     * Runs the specified {@link Runnable} on the Swing-EventQueue. If the current thread is
     * already the EventQueue the runnable is run directly on the current thread.
     */
    private void runOnEdt(Runnable runnable) {
        // If this is called on the dispatch thread, the steps and sleeps block it until the
        // animation ends.
        if (EventQueue.isDispatchThread()) {
            runnable.run();
        } else {
            EventQueue.invokeLater(runnable);
        }
    }

}
