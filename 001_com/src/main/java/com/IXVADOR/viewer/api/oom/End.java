/*
 * Wraps a drawing end for the public object model. Reads come straight from the wrapped
 * ChartDrawingEnd, while changes such as position, fixing, expanding, contracting and group
 * primacy go through ChartCore. The ID-based core calls receive a one-element array holding this
 * end's ID. Links are gathered by walking the end's segment chain, and group members by going to
 * the group's primary end and wrapping it together with its members.
 */
package com.IXVADOR.viewer.api.oom;

import com.IXVADOR.viewer.ChartCore;
import com.IXVADOR.viewer.chart.ChartConstants;
import com.IXVADOR.viewer.chart.drawing.ChartDrawingEnd;
import com.IXVADOR.viewer.chart.drawing.ChartDrawingLink;

import java.awt.Point;
import java.util.ArrayList;
import java.util.Collections;

public class End extends Item
{
	End(ChartCore core,ChartDrawingEnd end)
	{
		super(core,end);
	}
	
	protected ChartDrawingEnd getEnd()
	{
		return (ChartDrawingEnd)element;
	}
	/**
	 * Builds a fresh EndType from the chart of the end's model on every call; the cast expects
	 * that chart to be a native EndType.
	 */
	public ItemType getType()
	{
		return new EndType((com.IXVADOR.viewer.chart.EndType)((ChartDrawingEnd)element).getModel().getChart());
	}
	/**
	 * THEME visibility maps to Theme, and every other state maps to Icon.
	 */
	public Representation getRepresentation()
	{
		if(getEnd().getVisibilityState()==ChartConstants.ElementKind.THEME)
			return Representation.Theme;
		else
			return Representation.Icon;
	}
	public Point getPos()
	{
		return getEnd().getOrigin();
	}
	public void setPos(int x,int y)
	{
		core.setEndPos(getEnd(),x,y);
	}
	
	public void focus()
	{
		core.focusChartOnEnd(getEnd());
	}
	public boolean isInViewport()
	{
		return getEnd().isInViewport();
	}
	
	public boolean hasConnectedEnds(boolean enabledLinksOnly,boolean directionSpecified,String[] linkTypes,String[] endTypes)
	{
		return core.hasConnectedEndIDs(new String[]{getID()},enabledLinksOnly,directionSpecified,linkTypes,endTypes);
	}
	public boolean expand(String[] linkTypes,String[] endTypes,boolean expandTo)
	{
		return core.expandEndIDs(new String[]{getID()},linkTypes,endTypes,expandTo);
	}
	public boolean contract(boolean enabledLinksOnly,String[] channelTypes,String[] channelNameGenerators,boolean allTypes)
	{
		return core.contractEndIDs(new String[]{getID()},enabledLinksOnly,channelTypes,channelNameGenerators,allTypes);
	}
	public boolean isFixed()
	{
		return getEnd().isLinkedInModel();
	}
	public void setFixed(boolean isFixed)
	{
		core.setEndFixed(getEnd(),isFixed);
	}
	/**
	 * Starts at the first segment and asks each link for its neighbor around this end, stopping at
	 * null; an end with no segments yields an empty list.
	 */
	public Iterable getLinks()
	{
		ArrayList<Link> list=new ArrayList<Link>();
	    
	    for(ChartDrawingLink link=getEnd().getFirstSegment();link!=null;link=link.getNeighbor(getEnd()))
	    	list.add(new Link(core,link));

        return list;
	}
	public boolean isGrouped()
	{
		return getEnd().getPrimaryEnd()!=null;//查看是否在群集内
	}
	public boolean setAsGroupPrimary()
	{
		return core.setGroupPrimaryEnd(getEnd());
	}
	/**
	 * An ungrouped end yields a one-element set holding itself; otherwise the primary comes first,
	 * followed by the members it lists, and this wrapper is reused wherever its own drawing
	 * appears.
	 */
	public Iterable getGroupMembers()
	{
		ChartDrawingEnd primary=getEnd().getPrimaryEnd();
		if(primary==null)
			return Collections.singleton(this);
		ArrayList<End> list=new ArrayList<End>();
		list.add(wrapEnd(primary));
		for(ChartDrawingEnd member:(Iterable<ChartDrawingEnd>)primary.getGroupMembers())
			list.add(wrapEnd(member));
		return list;
	}
	/**
	 * Returning this when the drawing matches keeps the caller's own wrapper in the member list
	 * instead of adding a second wrapper for the same end.
	 */
	private End wrapEnd(ChartDrawingEnd end)
	{
		if(end==element)
			return this;
		return new End(core,end);
	}
}
