/*
 * Wraps a native end type for the object model, inheriting all behaviour from ItemType.
 */
package com.IXVADOR.viewer.api.oom;

public class EndType extends ItemType
{
	EndType(com.IXVADOR.viewer.chart.EndType type)
	{
		super(type);
	}
}
