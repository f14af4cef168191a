/*
 * Visitor that flattens a traversal into two vectors, one of visible node infos added after each
 * node's children and one of visible ticks. The pre-visit hooks do nothing, and isDone always
 * returns false.
 */
package com.IXVADOR.timebar;

import java.util.Vector;

public class VectorBuilder implements Visitor
{
	private final Vector mNodes = new Vector<TimeTreeNodeInfo>();
	private final Vector mTicks = new Vector<TimeTreeTick>();
	
	public void preVisitNode(TimeTreeNode node)
	{
	}
	
	public void postVisitNode(TimeTreeNode node)
	{
		final TimeTreeNodeInfo nodeInfo = node.getNodeInfo();
		if (nodeInfo.isVisible())
		{
			if (mNodes.size() > 0)
			{
				final TimeTreeNodeInfo last = (TimeTreeNodeInfo) mNodes.elementAt(mNodes.size() - 1);
				// A day-level node for the same day as the last kept day-level node is dropped
				// only when it directly follows that node. A same-day node separated by another
				// kept node is still added.
				boolean skip = (last.atDayLevel() && nodeInfo.atDayLevel() && nodeInfo.sameDayAs(last));
				if (!skip)
				{
					mNodes.addElement(nodeInfo);
				}
			}
			else
			{
				mNodes.addElement(nodeInfo);
			}			
		}

	}
	
	public void preVisitItem(TimeTreeTick item)
	{
	}
	
	public void postVisitItem(TimeTreeTick tick)
	{
		if (tick.isVisible())
		{
			mTicks.addElement(tick);
		}
	}
	
	public boolean isDone()
	{
		return false;
	}
	
	protected Vector getNodeVector()
	{
		return mNodes;
	}
	
	protected Vector getTickVector()
	{
		return mTicks;
	}	
}
