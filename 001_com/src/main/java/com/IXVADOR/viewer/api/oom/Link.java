/*
 * Wraps a drawing link: it always reports link representation, builds its LinkType from the
 * model's chart, and wraps its first and second shapes as new End objects on each call.
 */
package com.IXVADOR.viewer.api.oom;

import com.IXVADOR.viewer.ChartCore;
import com.IXVADOR.viewer.chart.drawing.ChartDrawingEnd;
import com.IXVADOR.viewer.chart.drawing.ChartDrawingLink;

public class Link extends Item
{
	Link(ChartCore core,ChartDrawingLink link)
	{
		super(core,link);
	}
	
	protected ChartDrawingLink getLink()
	{
		return (ChartDrawingLink)element;
	}
	
	public ItemType getType()
	{
		return new LinkType((com.IXVADOR.viewer.chart.LinkType)(getLink().getModel().getChart()) );
	}
	
	public Representation getRepresentation()
	{
		return Representation.Link;
	}
	public End getEnd1()
	{
		// The cast expects the link's first shape to be a drawing end; getEnd2 relies on the same
		// for the second shape.
		return new End(core,(ChartDrawingEnd)getLink().getFirstShape());
	}
	public End getEnd2()
	{
		return new End(core,(ChartDrawingEnd)getLink().getSecondShape());
	}
}
