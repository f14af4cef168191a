/*
 * Visitor that gathers visible group labels and minor items into two vectors in the order the end
 * callbacks arrive. The vectors are read back through metaList and segmentList after the
 * traversal. The visit callbacks do nothing, so everything is collected at the end of a node.
 */
package com.IXVADOR.timeline;

import java.util.Vector;

public class ItemCollector implements NodeVisitor
{
	private final Vector metas = new Vector();
	private final Vector segments = new Vector();

	public void visitGroup(TimeGroup ref)
	{
	}
	
	public void endGroup(TimeGroup ref)
	{
		TimeSlot ts = ref.getLabel();
		if (ts.isVisible())
		{
			// Skip a coarse slot on the same day as the previously collected coarse slot
			boolean sameGroup = false;
			if (metas.size() > 0)
			{
				TimeSlot prev = (TimeSlot) metas.elementAt(metas.size() - 1);
				// Only the most recently collected label is compared, so two coarse labels on the
				// same day that are not adjacent are both kept.
				sameGroup = prev.isCoarse() && ts.isCoarse() && (ts.sameDay(prev));
			}
			if (!sameGroup) metas.addElement(ts);
		}
	}

	public void visitItem(TimelineItem ref)
	{
	}

	public void endItem(TimelineItem ref)
	{
		if (ref.isMinor()) segments.addElement(ref);
	}
	
	public boolean isSkipped()
	{
		return false;
	}

	// -----------------------------------------------------------------
	
	protected Vector metaList()
	{
		return metas;
	}

	protected Vector segmentList()
	{
		return segments;
	}
}
