/*
 * Reports end and link types either from the schema of the core's document or from the items
 * currently in the chart, and looks up single types by name in the schema tables. Types gathered
 * from the chart go through a HashSet, which relies on ItemType equality following the native
 * type. As a result, each type appears once however many items use it.
 */
package com.IXVADOR.viewer.api.oom;

import com.IXVADOR.viewer.ChartCore;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;

public class Schema
{
	private final ChartCore core;
	
	public Schema(ChartCore core)
	{
		this.core=core;
	}
	
	public Iterable enumerateEndTypes(boolean allTypes)//allTypes为true时取图中端的类型，否则取模式中定义的端类型
	{
		if(allTypes)
			return typesOf(core.getEnds().enumerateAll());
		return toItemTypes(core.getDocument().getSchema().getEndTypes());
	}
	
	public Iterable enumerateLinkTypes(boolean allTypes)//allTypes为true时取图中链接的类型，否则取模式中定义的链接类型
	{
		if(allTypes) 
			return typesOf(core.getLinks().enumerateAll());
		return toItemTypes(core.getDocument().getSchema().getLinkTypes());
	}
	
	/**
	 * Wraps each table value with ItemType.wrap; values that are neither native end types nor
	 * native link types become null entries.
	 */
	private Iterable toItemTypes(Hashtable hashtable)
	{
		ArrayList<ItemType> collection=new ArrayList<ItemType>();
		for(Iterator iter=hashtable.values().iterator();iter.hasNext();)
			collection.add(ItemType.wrap(iter.next()));
		return collection;
	}
	private Iterable typesOf(Iterable i)
	{
		HashSet<ItemType> collection=new HashSet<ItemType>();
		for(Iterator iter=i.iterator();iter.hasNext();)
		{
			// Every element must be an Item for the cast; only its type is kept.
			Item item=(Item)iter.next();
			collection.add(item.getType());
		}
		return collection;
	}
	public EndType getEndType(String name)
	{
		// Returns null for a name missing from the schema's end type table; getLinkType does the
		// same with the link type table.
		com.IXVADOR.viewer.chart.EndType endType=(com.IXVADOR.viewer.chart.EndType)core.getDocument().getSchema().getEndTypes().get(name);
		if(endType==null)
			return null;
		else
			return new EndType(endType);
	}
	
	public LinkType getLinkType(String name)
	{
		com.IXVADOR.viewer.chart.LinkType linkType=(com.IXVADOR.viewer.chart.LinkType)core.getDocument().getSchema().getLinkTypes().get(name);
		if(linkType==null)
			return null;
		else
			return new LinkType(linkType);
	}
}
