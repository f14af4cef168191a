package com.melvevo.layout;

import com.IXVADOR.viewer.EventLogger;
import com.IXVADOR.viewer.sync.QueueLock;

/**
 * A controller that can be enabled, attached to a graph model, bound to a
 * view and scaled.
 */
public interface Controller
{
    /**
     * This method should enable or disable the controller.
     * @param whetherEnabled the new enabled state
     */
    public void     setEnabled(boolean whetherEnabled);

    /**
     * This method should return whether the controller is enabled
     */
    public boolean  isEnabled();

    /**
     * This method should "attach" the controller to the thing that represents the
     * model.
     * @param model The thing that represents the model.
     */
    public void     attachModel(LayoutGraph2 model);

    /**
     * This method should "bind" the controller to a particular view.
     * @param viewSemaphore The lock that synchronizes this view.
     * @param eLogger The event logger of the view.
     */
    public void     bindView(QueueLock viewSemaphore, EventLogger eLogger);

    /**
     * This method should "bind" the controller to a particular view, optionally animated.
     * 
     * @param viewSemaphore The lock that synchronizes this view.
     * @param interestingThing The event logger of the view.
     * @param animated Whether the view should be updated while the layout evolves.
     */
    public void     bindViewAnimated(QueueLock viewSemaphore, EventLogger interestingThing, boolean animated);

    /**
     * This method should set the zoom of the view currently bound to.
     * @param zoomXY The zoom ratio (1.0 for no change, 0.5 for 2x shrink, 2.0 for 2x expand).
     */
    public void     setScale(double zoomXY); 

    /**
     * This method should return the current scaling.
     */
    public double   getScale(); 

    /**
     * This method should refresh the view.
     */
    public void     refresh(); 
}
