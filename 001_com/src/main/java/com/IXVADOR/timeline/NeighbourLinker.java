/*
 * Visitor that formats each leaf item through its group's label. It passes the previous slot of
 * the child group just before the item and the next slot of the child group just after it; either
 * is null when that neighbour is an item or absent.
 */
package com.IXVADOR.timeline;

import java.util.Enumeration;

public class NeighbourLinker
implements NodeVisitor
{
	public void visitGroup(TimeGroup ref)
	{
		Enumeration en = ref.elements();
		int i = 0;
		
		while (en.hasMoreElements())
		{
			Node child = (Node) en.nextElement();
			if (child.isLeaf())
			{
				TimelineItem item = (TimelineItem) child;
				
				TimeSlot prev = null;
				TimeSlot next = null;
				if (i > 0 && !ref.childAt(i - 1).isLeaf()) prev = ((TimeGroup) ref.childAt(i - 1)).getLabel().getPrevious();
				if (i < ref.count() - 1 && !ref.childAt(i + 1).isLeaf()) next = ((TimeGroup) ref.childAt(i + 1)).getLabel().getNext();

				((TimeGroup) ref).getLabel().applyLabelFormat(item, prev, next);
			}
			// The index advances for groups too, so it stays aligned with childAt.
			++i;
		}
	}

	public void endGroup(TimeGroup ref)
	{
	}

	public void visitItem(TimelineItem ref)
	{
	}

	public void endItem(TimelineItem ref)
	{
	}
	
	public boolean isSkipped()
	{
		return false;
	}
}
