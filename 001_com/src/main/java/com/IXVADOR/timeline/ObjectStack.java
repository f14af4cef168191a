package com.IXVADOR.timeline;

import java.util.Vector;

/**
 * Internal auto-growing container backed by a vector. Items are taken out in the order they were put in.
 * 
 */
public class ObjectStack {

	/** internal storage */
	private final Vector	items	= new Vector();

	/**
	 * Constructor.
	 */
	protected ObjectStack()
	{
		super();
	}

	/**
	 * Pushes an item onto the stack.
	 * 
	 * @param obj the object to push
	 */
	protected void push(final Object obj)
	{
		items.addElement(obj);
	}

	/**
	 * Removes the earliest pushed item.
	 * 
	 * @return the earliest pushed item, or null if empty
	 */
	protected Object pop()
	{
		// A pushed null comes back the same as an empty stack, so use isEmpty to tell them apart.
		Object top = null;

		if (!items.isEmpty())
		{
			top = peek();		
			// Removing the first element shifts the rest down, so each pop costs time proportional
			// to the size.
			items.removeElement(top);
		}
		
		return top;
		
	}

	/**
	 * Returns true if the stack is empty.
	 * 
	 * @return whether the stack is empty
	 */
	protected boolean isEmpty()
	{
		return items.isEmpty();
	}

	/**
	 * Empties the stack.
	 */
	protected void clear()
	{
		items.removeAllElements();
	}

	/**
	 * Returns the earliest pushed item without removing it.
	 * 
	 * @return the first item in the storage
	 */
	private Object peek()
	{
		return items.firstElement();
	}

}
