package com.IXVADOR.timeline;

import java.util.Vector;

/**
 * Internal auto-growing container backed by a vector. Items are taken out in the order they were put in.
 * 
 */
public class Queue {

	/** internal storage */
	private final Vector	items	= new Vector();

	/**
	 * Constructor.
	 */
	protected Queue()
	{
		super();
	}

	/**
	 * Inserts an item at the rear of the queue.
	 * 
	 * @param obj the object to insert
	 */
	protected void insert(final Object obj)
	{
		items.addElement(obj);
	}

	/**
	 * Removes the earliest inserted item.
	 * 
	 * @return the earliest inserted item, or null if empty
	 */
	protected Object remove()
	{
		// An inserted null comes back the same as an empty queue, so use isEmpty to tell them apart.
		Object top = null;

		if (!items.isEmpty())
		{
			top = front();		
			// Removing the first element shifts the rest down, so each remove costs time proportional
			// to the size.
			items.removeElement(top);
		}
		
		return top;
		
	}

	/**
	 * Returns true if the queue is empty.
	 * 
	 * @return whether the queue is empty
	 */
	protected boolean isEmpty()
	{
		return items.isEmpty();
	}

	/**
	 * Empties the queue.
	 */
	protected void clear()
	{
		items.removeAllElements();
	}

	/**
	 * Returns the earliest inserted item without removing it.
	 * 
	 * @return the first item in the storage
	 */
	private Object front()
	{
		return items.firstElement();
	}

}
