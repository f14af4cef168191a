/*
 * Visitor that decides which item labels in each time group stay major and passes floor and
 * ceiling positions down to child groups. A forward pass drops items too close to the floor, and a
 * backward pass applies the ceiling and canPlace. Child group labels then get anchors from the
 * nearest major items around them. The occupied map persists across groups, so visit order affects
 * which emphasized items survive.
 */
package com.IXVADOR.timeline;

import java.util.Enumeration;

public class ItemLayout
implements NodeVisitor
{
	private final int rangeStart;
	private final int rangeEnd;
	/**
	 * One flag per position across the range widened by margin on each side.
	 */
	private final boolean[] occupied;

	protected ItemLayout(int dateMin, int dateMax)
	{
		rangeStart = dateMin;
		rangeEnd = dateMax;
		occupied = new boolean[dateMax - dateMin + 2 * TimeIndex.margin];
	}

	public void visitGroup(TimeGroup ref)
	{
		TimeSlot ts = ref.getLabel();

		int floorPos = 0;
		int ceilPos = 0;

		boolean hasFloor = (ts.getAnchor() != null);
		boolean hasCeil = (ts.getAnchorEnd() != null);
		if (hasFloor) floorPos = ts.getAnchor().intValue();
		if (hasCeil) ceilPos = ts.getAnchorEnd().intValue();

		// Suppress labels colliding with outside anchors
		Enumeration en = ref.elements();
		while (en.hasMoreElements())
		{
			Node child = (Node) en.nextElement();
			
			if (child.isLeaf())
			{
				TimelineItem item = (TimelineItem) child;
				// Each surviving major item raises the floor to its end level for the items after
				// it.
				if (hasFloor) item.setMajor(item.isMajor() && !isTooClose(item.getStartLevel(), floorPos));
				if (item.isMajor())
				{
					hasFloor = true;
					floorPos = item.getEndLevel();
				}
			}
		}

		// Suppress labels colliding with outside anchors
		for (int c = ref.count() - 1; c >= 0; --c)
		{
			Node child = ref.childAt(c);
			
			if (child.isLeaf())
			{
				TimelineItem item = (TimelineItem) child;
				// The ceiling is passed first because it lies above the item's end level.
				if (hasCeil) item.setMajor(item.isMajor() && !isTooClose(ceilPos, item.getEndLevel()));
				if (item.isMajor())
				{
					// canPlace gives false for an in-range emphasized item whose ends were free,
					// and marks them, or for an in-range plain item strictly inside the range;
					// those are demoted, and the rest stay major and become the ceiling.
					if (!canPlace(item))
					{
						// This item becomes the new ceiling.
						hasCeil = true;
						ceilPos = item.getStartLevel();
					}
					else item.setMajor(false);
				}
			}
		}

		// Establish floors on levels above the current one
		TimelineItem top = null;

		en = ref.elements();
		while (en.hasMoreElements())
		{
			Node child = (Node) en.nextElement();

			if (child.isLeaf())
			{
				if (((TimelineItem) child).isMajor()) top = (TimelineItem) child;
			}
			else
			{
				ts = ((TimeGroup) child).getLabel();

				if (top == null)
				{
					if (((TimeGroup) ref).getLabel().getAnchor() != null)
					{
						int parentFloor = ((TimeGroup) ref).getLabel().getAnchor().intValue();
						ts.setAnchor(new Integer(parentFloor));
					}
				}
				else ts.setAnchor(new Integer(top.getEndLevel()));
			}
		}

		// Establish ceilings on lower levels
		top = null;

		for (int c = ref.count() - 1; c >= 0; --c)
		{
			Node child = ref.childAt(c);

			if (child.isLeaf())
			{
				if (((TimelineItem) child).isMajor()) top = (TimelineItem) child;
			}
			else
			{
				ts = ((TimeGroup) child).getLabel();

				if (top == null)
				{
					if (((TimeGroup) ref).getLabel().getAnchorEnd() != null)
					{
						int parentCeil = ((TimeGroup) ref).getLabel().getAnchorEnd().intValue();
						ts.setAnchorEnd(new Integer(parentCeil));
					}
				}
				else ts.setAnchorEnd(new Integer(top.getStartLevel()));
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

	// -----------------------------------------------------------------

	private boolean canPlace(TimelineItem item)
	{
		boolean result = true;
		
		// Items not at least 15 positions inside the widened range skip all checks and give true.
		if (item.getStartLevel() >= (rangeStart - TimeIndex.margin + 15)
			&& item.getEndLevel() <= (rangeEnd + TimeIndex.margin - 15))
		{
			// Emphasized items are checked against the occupation map.

			if (item.isEmphasized())
			{
				if (occupied[item.getStartLevel() + TimeIndex.margin - rangeStart]
					|| occupied[item.getEndLevel() + TimeIndex.margin - rangeStart]) result = true;
				else
				{
					markOccupied(item.getStartLevel() + TimeIndex.margin, item.getEndLevel() + TimeIndex.margin);
					result = false;
				}
			}
			else
			{
				result = (item.getLevel() <= rangeStart) || (item.getLevel() >= rangeEnd);
			}
		}
		return result;
	}
	
	private void markOccupied(int start, int end)
	{
		// Marks two positions beyond each end, and does nothing if that span would fall outside
		// the array.
		if (start - rangeStart < 2 || end - rangeStart > occupied.length - 3) return;

		for (int c = start - 2; c < end + 2; ++c) occupied[c - rangeStart] = true;		
	}

	private boolean isTooClose(int posA, int posB)
	{
		// With margin 30 the threshold is 7, so 100 and 95 (difference 5) are too close, and so is
		// any negative difference.
		return posA - posB < TimeIndex.margin / 4;
	}
}
