package com.IXVADOR.viewer;

import com.IXVADOR.viewer.api.ChartComponent;
import com.IXVADOR.viewer.chart.drawing.ChartDrawingEnd;
import com.IXVADOR.viewer.animation.QueueLock;

import java.awt.EventQueue;
import java.awt.Point;
import java.util.Enumeration;
import java.util.Vector;

/**
 * An animation routine for shrinking a component to its collapsed state.
 */
public class ContractorAnimation
{
	/**
	 * The component-wide context.
	 */
	private final ChartComponent context;

	/**
     * The point to animate the components towards. 
	 */
	private final Point origin;

	/**
     * The component items to animate. 
	 */
	private final Vector items = new Vector();

    /**
     * The busy counter. 
     */
	private BusyCounter handler = null;

	/**
     * The painter.
	 */
	private final QueueLock painter;

	/**
	 * Constructs a new contractor animation for 
	 * the component items <code>items</code>.
	 * 
	 * @param context the component-wide context.
	 * @param origin the origin of this collapsable object.
	 * @param handler the a busy counter.
     * @param painter a painting thread.
	 */
	protected ContractorAnimation(final ChartComponent context, final Point origin, final BusyCounter handler, final QueueLock painter)
	{
		this.context = context;
		this.origin = origin;
		this.handler = handler;
		this.painter = painter;
	}

	/**
	 * Adds <code>item</code> to this animation.
	 * 
	 * @param item the background item.
	 */
	protected void addItem(final ChartDrawingEnd item)
	{
		// The item's origin at the time it is added becomes its fixed start point.
		items.addElement(new PointedItem(item));
	}
	
	/**
     * Moves the item in <code>steps</code>. 
     * 
     * @param divisor the number of divisions; the total sum of movements.
     * @param step the step for this movement.
	 */
	protected void moveItems(final int divisor, final int step)
	{
        for (Enumeration enumeration = items.elements(); enumeration.hasMoreElements();)
        {
        	final PointedItem pItem = (PointedItem)enumeration.nextElement();
            final ChartDrawingEnd item = pItem.getItem();
			final Point position = pItem.getPosition();

			// The multiplication comes before the division, so at step equal to divisor the item
			// reaches the origin. A divisor of 0 throws. Positions come from the stored start, not the
			// last move, so a step can be repeated or skipped.
			final int xStep = ((position.x - origin.x) * step) / divisor;
			final int yStep = ((position.y - origin.y) * step) / divisor;
        	item.setPosition(new Point(position.x - xStep, position.y - yStep));
        }
	}

	/**
	 * Selects one of two animation modes:
	 * <p><code>animated = true</code> will transition the layer from 
	 * its current state to the collapsed state.</p>
	 * <p><code>animated = false</code> will restore the component 
	 * from the expanded state back into its collapsed state.</p>   
	 * 
	 * @param animated <code>true</code> to animate the collapse.
	 */
	protected void animate(final boolean animated)
	{
		// With no items the counter is not raised and no task starts.
		if (items.size() == 0)
		{
			return;
		}
		if (animated)
		{
		    // The check comes before increment so a wrong-thread call leaves the busy counter
		    // unchanged.
		    if (!EventQueue.isDispatchThread())
		    {
		        throw new IllegalStateException("ContractorAnimate must run on the Event Dispatch Thread.");
		    }
			// Raised before the task starts, so the counter already shows busy when the task first
			// runs.
			handler.increment();
			new ContractorAnimationTask(context, this, handler, painter).start();
		}
		else 
		{
			// This path only clears the expanded flag and moves no items.
			restoreItems();
		}
	}

	/**
	 * Marks every item as no longer expanded.
	 */
	protected void restoreItems()
	{
		// Item positions are left as they are, and only the expanded flag changes.
		for (Enumeration enumeration = items.elements(); enumeration.hasMoreElements();)
        {
			((PointedItem)enumeration.nextElement()).getItem().setExpanded(false);
        }
	}
}
