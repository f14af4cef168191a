package com.IXVADOR.timeline;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Represents a set of items grouped together. It is used to store and access one level in the timeline hierarchy.
 * 
 * @see Node
 * @see TimelineItem
 */
public class TimeGroup extends ItemGroup2 {

	/** The child groups */
	private final Vector	children	= new Vector();

	/** The slot that defines the group */
	private TimeSlot			label		= null;

	
	/**
	 * Constructor.
	 */
	protected TimeGroup(final TimeSlot slot)
	{
		label = slot;
	}

    @Override
    public String toString() {
        return label.toString();
    }
    
	/**
	 * Return the number of child groups
	 * 
	 */
	@Override
	protected int count()
	{
		// Counts child groups and items together, since both are stored in children.
		return children.size();
	}

	/**
	 * Return an Enumeration of the children groups
	 * 
	 */
	@Override
	protected Enumeration children()
	{
		return children.elements();
	}

	/**
	 * Return the child node at the provided index
	 * 
	 */
	@Override
	protected Node childAt(int pos)
	{
		return (Node) children.elementAt(pos);
	}

	/**
	 * Creates and adds a group as a child.
	 * 
	 * @param slot the slot that defines the time range
	 */
	protected TimeGroup addGroup(final TimeSlot slot)
	{
		TimeGroup group = new TimeGroup(slot);
		// Children keep insertion order, which findPrevious and findNext depend on to find
		// neighbours.
		children.addElement(group);
		return group;
	}

	/**
	 * Adds an item as a child.
	 * 
	 */
	protected void addItem(final TimelineItem item)
	{
		children.addElement(item);
	}

	

	/**
	 * Returns the section details this timeline item represents.
	 */
	protected TimeSlot getLabel()
	{
		return label;
	}

	/**
	 * Returns the label that preceded the current label at the given position.
	 * 
	 * @param pos index of current item
	 */
	protected TimeSlot findPrevious(final int pos)
	{
		// if this is the first item, there is no previous item
		if (pos == 0)
		{
			return null;
		}
		// A negative pos makes childAt throw.
		Node node = childAt(pos - 1);
		if (!node.isLeaf())
		{
			return ((TimeGroup) node).getLabel();
		}
		
		// the previous node is a leaf and has no label
		return null;		
	}

	/**
	 * Returns the label that followed the current label at the given position.
	 * 
	 * @param pos index of current item
	 */
	protected TimeSlot findNext(int pos)
	{
		// if this is the last item, there is no next item
		if (pos >= count() - 1)
		{
			return null;
		}
		
		// As in findPrevious, a leaf neighbour gives null, the same result as having no neighbour
		// at all.
		Node node = childAt(pos + 1);
		if (!node.isLeaf())
		{
			return ((TimeGroup) node).getLabel();
		}		
		return null;		
	}


}
