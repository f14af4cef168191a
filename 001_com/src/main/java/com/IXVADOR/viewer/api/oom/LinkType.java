/*
 * Wraps a native link type for the object model, inheriting all behaviour from ItemType.
 */
package com.IXVADOR.viewer.api.oom;

public class LinkType extends ItemType
{
	LinkType(com.IXVADOR.viewer.chart.LinkType type)
	{
		super(type);
	}
}
