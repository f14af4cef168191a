/*
 * Controller that drives a HierarchicalLayout over a LayoutGraph2. refresh records the centre of
 * the graph's bounds and loads the graph into the model, so attachModel and refresh must precede
 * bindView, which lays the model out around that centre. The result is then applied at once,
 * scaling nodes by 1.0 and refreshing the graph, or through a HierarchyTask started on the event
 * dispatch thread after setEnabled(true).
 */
package com.melvevo.layout;

import com.IXVADOR.viewer.EventLogger;
import com.IXVADOR.viewer.animation.QueueLock;

import java.awt.EventQueue;
import java.awt.Point;
import java.awt.Rectangle;

public class HierarchyLayout implements Controller {
    private final HierarchicalLayout model;
    private LayoutGraph2 graph;
    private HierarchyTask hierarchy;
    private Point center;
    private boolean threaded = false;

    public HierarchyLayout() {
        model = new HierarchicalLayout();
    }

    public double getScale() {
        return model.getNodeSpacing();
    }

    public void setEnabled(boolean b) {
        threaded = b;
    }

    public boolean isEnabled() {
        if (hierarchy == null) return false;
        return hierarchy.isRunning();
    }

    public void attachModel(LayoutGraph2 g) {
        graph = g;
    }

    public void refresh() {
        final Rectangle r = graph.getBounds2();
        center = new Point(r.x + r.width / 2, r.y + r.height / 2);
        model.load(graph);
    }

    public void bindView(QueueLock g, EventLogger lg) {
        bindViewAnimated(g, lg, false);
    }

    public void bindViewAnimated(QueueLock  g, EventLogger lg, boolean a) {
        model.layoutAt(center);
        if (threaded) {
            if (EventQueue.isDispatchThread() == false)
                throw new IllegalStateException("Heirarchy Layout must be on the Event Distpath Thread.");
            hierarchy = new HierarchyTask(model, graph, g, lg);
            hierarchy.start();
        } else {
            model.scaleNodes(1.0f);
            graph.refresh();
            graph.setStatus("Hierarchy");
        }
    }

    /**
     * One value sets all three spacings: p = 135 gives node spacing 135, layer spacing 100 and
     * offset 33, since the int casts truncate.
     */
    public void setScale(double p) {
        model.setNodeSpacing((int) p);
        model.setLayerSpacing((int) (p / 1.35));
        model.setOffset((int) (p / 4));
    }
}
