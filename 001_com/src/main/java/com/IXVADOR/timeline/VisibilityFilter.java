package com.IXVADOR.timeline;

import java.util.Enumeration;

/**
 * Sets each item's minor flag from its slot's kind; emphasized items are never changed.
 */
public class VisibilityFilter
implements NodeVisitor
{
	public void visitGroup(TimeGroup ref)
	{
		TimeSlot ts = ref.getLabel();
		
		// Primary and complete slot: flags depend on the slot's width and its neighbours.
		if (ts.isPrimary() && ts.isComplete())
		{
			Enumeration en = ref.elements();
			int i = 0;

			while (en.hasMoreElements())
			{
				Node child = (Node) en.nextElement();
				if (child.isLeaf())
				{
					TimelineItem item = (TimelineItem) child;

					// Emphasized items are left as they are.
					if (!item.isEmphasized())
					{
						// Items of a wide, non-boundary slot are cleared.
						if (ts.isWide() && !ts.isBoundary()) item.setMinor(false);
						else
						{
							// Otherwise the flag depends on whether the neighbouring slots are wide.
							TimeSlot prev = ref.findPrevious(i);
							TimeSlot next = ref.findNext(i);

							boolean visible = true;

							// Both neighbours must be non-wide; a missing neighbour counts as not
							// wide.
							if (prev != null) visible = !prev.isWide();
							if (next != null) visible = visible && !next.isWide();
							
							item.setMinor(visible);
						}
					}
				}
				// Counts every child, so findPrevious and findNext receive the child index.
				++i;
			}
		}
		else if (ref.getLabel().isBoundary())
		{
			// Boundary slot: clear items from the open ends up to the first emphasized item.
			
			if (!ref.getLabel().isPrimary())
			{
				// From the left end

				boolean done = false;

				Enumeration en = ref.elements();
				while (!done && en.hasMoreElements())
				{
					Node child = (Node) en.nextElement();
					if (child.isLeaf())
					{
						TimelineItem item = (TimelineItem) child;
						if (item.isEmphasized()) done = true;
						else item.setMinor(false);
					}
				}
			}
			// Both ends are cleared when the slot is neither primary nor complete.
			if (!ref.getLabel().isComplete())
			{
				// From the right end
				
				boolean done = false;

				// Clearing stops at the first emphasized item; items beyond it keep their flag.
				for (int i = ref.count() - 1; !done && i >= 0; --i)
				{
					Node child = ref.childAt(i);
					if (child.isLeaf())
					{
						TimelineItem item = (TimelineItem) child;
						if (item.isEmphasized()) done = true;
						else item.setMinor(false);
					}
				}
			}
		}

		// Not a boundary: clear all non-emphasized items.
		
		else
		{
			Enumeration en = ref.elements();
			while (en.hasMoreElements())
			{
				Node child = (Node) en.nextElement();
				if (child.isLeaf())
				{
					TimelineItem item = (TimelineItem) child;
					if (!item.isEmphasized()) item.setMinor(false);
				}
			}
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
