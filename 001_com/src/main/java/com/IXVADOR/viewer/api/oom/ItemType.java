/*
 * Base wrapper over a native ChartBase type, shared by EndType and LinkType. Name, title, image
 * and property types all come from that native type. Equality and hashing follow the native type,
 * so wrappers made separately for the same type compare equal and collapse into one entry in hash
 * sets.
 */
package com.IXVADOR.viewer.api.oom;

import com.IXVADOR.viewer.chart.ChartBase;
import com.IXVADOR.viewer.chart.ChartItemRef;

public abstract class ItemType
{
	private final ChartBase type;
	private final PropertyTypes propertyTypes;
	
	ItemType(ChartBase type)
	{
		this.type=type;
		this.propertyTypes=new PropertyTypes(this.type);
	}
	
	ChartBase getNativeType()
	{
		return type;
	}	
	public String getName()//获取名字
	{
		return type.getName();
	}
    public String getDisplayName()//获取显示名
    {
    	return type.getTitle();
    }
    /**
     * Returns the empty string when the type has no position reference; otherwise it returns the
     * referenced name.
     */
    public String getImage()
    {
    	ChartItemRef pos=type.getPosition();
    	if(pos==null)
    		return "";
    	return pos.getName();
    }
    public PropertyTypes getPropertyTypes()
    {
    	return propertyTypes;
    }
	
	public boolean equals(Object obj) //判断两个类型是否相等
	{
		if(super.equals(obj))
			return true;
		if(obj instanceof ItemType)
			return type.equals(((ItemType)obj).type);
		return false;
	}
	
	public int hashCode() //返回类型的哈希码
	{
		return type.hashCode();
	}
	
	public String toString()
	{
		return type.getName();
	}
	
	/**
	 * This method is implemented to contain instantiation of item type
	 * derived class that correspond to given native type.  
	 */
	static ItemType wrap(Object nativeType)
	{
		// Picks the wrapper by the native class; any other object, including null, gives null.
		if(nativeType instanceof com.IXVADOR.viewer.chart.EndType)
			return new EndType((com.IXVADOR.viewer.chart.EndType)nativeType);
		else if(nativeType instanceof com.IXVADOR.viewer.chart.LinkType)
			return new LinkType((com.IXVADOR.viewer.chart.LinkType)nativeType);
		return null;
	}
}
