/*
 * Lists the property types of one native type by wrapping each entry of its series list as a
 * PropertyType, with enumerateVisible dropping the types whose wrapper reports hidden.
 */
package com.IXVADOR.viewer.api.oom;

import com.IXVADOR.viewer.chart.ChartBase;
import com.IXVADOR.viewer.chart.DataColumn;

import java.util.ArrayList;

public class PropertyTypes
{
	private final ChartBase nativeTypes;
	
	PropertyTypes(ChartBase type)
	{
		this.nativeTypes=type;
	}
	
	public Iterable enumerateAll()
	{
		return collect(true);
	}
	
	public Iterable enumerateVisible()
	{
		return collect(false);
	}
	
	private Iterable collect(boolean all)
	{
		ArrayList<PropertyType> props=new ArrayList<PropertyType>();
		for(Object o:nativeTypes.getSeriesList())
		{
			PropertyType t=new PropertyType(nativeTypes,(DataColumn)o);
			if(all||!t.getIsHidden()) 
				props.add(t);
		}
		return props;
	}
	
	/**
	 * Wraps whatever getSeries returns for the name, with no null check here.
	 */
	public PropertyType get(String name)//通过name获取属性类型
	{
		return new PropertyType(nativeTypes,nativeTypes.getSeries(name));
	}
}
