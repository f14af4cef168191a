/*
 * Controller that places a LayoutGraph2's nodes with a RadialLayouter. refresh builds a new
 * RadialLayouter and runs performLayout on the attached graph, so attachModel and refresh must
 * precede bindView, which uses that builder. bindView stops any running task, configures the
 * builder and calls layoutTree, then either jumps to the final positions or, after
 * setEnabled(true), animates there through a GroupLayoutTask.
 */
package com.melvevo.layout;

import com.IXVADOR.viewer.EventLogger;
import com.IXVADOR.viewer.animation.QueueLock;

import java.awt.EventQueue;

public class GroupLayout implements Controller {
    private double spacing = 100;
    private boolean threaded = false;
    private GroupLayoutTask task;
    private LayoutGraph2 target;
    private RadialLayouter builder = null;

    public void setEnabled(boolean b) {
        threaded = b;
    }

    public void attachModel(LayoutGraph2 graph) {
        target = graph;
    }

    public void bindViewAnimated(QueueLock g, EventLogger lg, boolean a) {
       bindView(g, lg);
    }

    public void bindView(QueueLock g, EventLogger lg) {
        // Stopping the previous task first keeps two animations from interpolating the same graph
        // at once.
        if (task != null) task.stop();
        builder.setSpacing((int) spacing);
        builder.setBoundsRestricted(true);
        builder.setOutputEdges(true);
        builder.setUseRootNode(false);
        builder.setRootName("");
        builder.layoutTree();
        if (threaded) {
            if (EventQueue.isDispatchThread() == false)
                throw new IllegalStateException("Group Layout must run on Event Dispatch Thread.");
            task = new GroupLayoutTask(this, g, lg);
            task.start();
        } else {
            // 100 is the final interpolation value, the same one the animated sweep ends on.
            builder.applyInterpolation(target, 100);
            target.setStatus("GroupLayout");
        }
    }

    public void setScale(double sp) {
        spacing = sp;
    }

    public void refresh() {
        builder = new RadialLayouter();
        builder.performLayout(target);
    }

    /**
     * Reports whether an animation is running, not the flag set by setEnabled.
     */
    public boolean isEnabled() {
        if (task == null) return false;
        return task.isRunning();
    }

    public double getScale() {
        return spacing;
    }

    protected LayoutGraph2 getTarget() {
        return target;
    }

    protected RadialLayouter getBuilder() {
        return builder;
    }
}
