/*
 * Controller that holds layout settings and applies them to a ClusterLayout built from the
 * attached LayoutGraph2 model. Call attachModel, then refresh, then bindView: layoutGraph starts
 * null, and bindView uses it. bindView stops any running animation, pushes the settings, lays out
 * all nodes, then either starts a CircleAnimation or applies full scale at once. setEnabled
 * chooses between these two paths, while isEnabled reports whether an animation is currently
 * running.
 */
package com.melvevo.layout;

import com.IXVADOR.viewer.EventLogger;
import com.IXVADOR.viewer.task.QueueLock;
import java.awt.EventQueue;

public class LayoutPlugin implements Controller {
    private double radius = 100.0;
    private boolean clockwise = false;
    private boolean reversed = true;
    private boolean animated = false;
    private CircleAnimation animation;
    private LayoutGraph2 graph;
    private ClusterLayout layoutGraph = null;

    public void setEnabled(boolean value) {
        animated = value;
    }

    public void attachModel(LayoutGraph2 graph) {
        this.graph = graph;
    }

    /**
     * Delegates straight to bindView, so the flag set through setEnabled decides whether it
     * animates.
     */
    public void bindViewAnimated(QueueLock lock, EventLogger logger,
            boolean animated) {
        bindView(lock, logger);
    }

    public void bindView(QueueLock lock, EventLogger logger) {
        if (animation != null) {
            animation.stop();
        }

        // radius is truncated for setDepth (100.7 becomes 100); clockwise feeds setCentered and
        // reversed feeds setSplitComponents.
        layoutGraph.setDepth((int) radius);
        layoutGraph.setCentered(clockwise);
        layoutGraph.setSplitComponents(reversed);
        layoutGraph.layoutAll();

        if (animated) {
            // The animated path throws IllegalStateException unless called on the event-dispatch
            // thread.
            if (!EventQueue.isDispatchThread()) {
                throw new IllegalStateException(
                        "Group Layout must run on Event Dispatch Thread.");
            }
            animation = new CircleAnimation(layoutGraph, graph, lock, logger);
            animation.start();
        } else {
            // Reaches the same final state as the last animation frame in one step, then sets the
            // same status.
            layoutGraph.scaleNodes(1.0f);
            graph.refresh();
            graph.setStatus("CircleLayout");
        }
    }

    public void setScale(double value) {
        radius = value;
    }

    public void setReversed(boolean value) {
        reversed = value;
    }

    public void setClockwise(boolean value) {
        clockwise = value;
    }

    public void refresh() {
        // Each refresh builds a new ClusterLayout, dropping the previous layout state.
        layoutGraph = new ClusterLayout();
        layoutGraph.load(graph);
    }

    public boolean isEnabled() {
        if (animation == null) {
            return false;
        }

        return animation.isRunning();
    }

    public double getScale() {
        return radius;
    }

    protected LayoutGraph2 getGraph() {
        return graph;
    }

    protected ClusterLayout getLayoutGraph() {
        return layoutGraph;
    }
}
