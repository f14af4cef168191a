package com.IXVADOR.viewer.api.oom;

import com.IXVADOR.viewer.ChartCore;
import com.IXVADOR.viewer.NamedElement;

/**
 * Wraps one native filter element. Equality and hash code follow the wrapped element, so two
 * wrappers of one filter compare equal.
 */
public abstract class Filter
{
	protected final ChartCore core;
	protected final NamedElement filter;
	
	protected Filter(ChartCore core,NamedElement filter)
	{
		this.core=core;
		this.filter=filter;
	}
	
	public String getID()//获取过滤器的ID
	{
		return filter.getKey();
	}
	
	/**
	 * @return true if currently active. 
	 */
	public boolean isApplied()//检查过滤器是否在工作
	{
		return filter.isEnabled();
	}
	
	/**
	 * Set activity state.
	 * @param doApply true to activate the filter. 
	 */
	public void setApplied(boolean doApply)
	{
		core.filter(filter,doApply);
	}
	
	/**
	 * Returns all entities that would be affected by the filter
	 * if it was activated/deactivated.
	 * @param applying true to calculate affected entities by its activation,
	 * false by deactivation
	 */
	public Iterable getAffectedItems(boolean applying)
	{
		return Utils.itemsOf(core,core.getFilterChangeItems(filter,applying));
	}
	
	//判断两个过滤器是否相等
	public boolean equals(Object obj)
	{
		if(super.equals(obj))
			return true;
		if(obj instanceof Filter)
			return filter.equals(((Filter)obj).filter);
		return false;
	}
	
	public int hashCode()
	{
		return filter.hashCode();
	}
	
	/**
	 * Maps a native filter to its wrapper by kind; any other kind, including null, yields null.
	 */
	static Filter wrap(ChartCore core,NamedElement filter)
	{
		if(filter instanceof com.IXVADOR.viewer.PropertyFilter)
			return new PropertyFilter(core,(com.IXVADOR.viewer.PropertyFilter)filter);
		else if(filter instanceof com.IXVADOR.viewer.TypeFilter)
			return new TypeFilter(core,(com.IXVADOR.viewer.TypeFilter)filter);
		else if(filter instanceof com.IXVADOR.viewer.ConnectedByFilter)
			return new ConnectedByFilter(core,(com.IXVADOR.viewer.ConnectedByFilter)filter);
		return null;
	}
}
