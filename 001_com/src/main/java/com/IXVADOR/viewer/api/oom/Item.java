package com.IXVADOR.viewer.api.oom;

import com.IXVADOR.viewer.ChartCore;
import com.IXVADOR.viewer.chart.drawing.DrawingItem;

import java.util.Date;

/**
 * Base wrapper over one drawing item. Wrappers are created fresh on each lookup, so identity means
 * nothing; equals and hashCode follow the wrapped element.
 */
public abstract class Item
{
	protected final ChartCore core;
	/**
     * Direct wrapped element from the native object model for accessing the 
     * implementation of additional functionality.
     */
	protected final DrawingItem element;
	private final Properties properties;
	
	protected Item(ChartCore core,DrawingItem element)
	{
		this.core=core;
		this.element=element;
		// Properties binds to the element's model once, at construction.
		this.properties=new Properties(this.element);
	}
	
	public String getID()//取出元素的名字
	{
		return element.getName();
	}

	public Date getDateTime()//取出元素的日期时间
	{
		return element.getLastModified();
	}
	/**
	 * @return true if entity is currently in the view/result set.
	 */
	public boolean isShown()
	{
		return element.isActive();
	}
	
	/**
	 * Add or remove from the result set.
	 */
	public void setShown(boolean add,boolean recalcLinks)
	{
		// Shown is the inverse of hidden, hence the negation.
		core.setElementHidden(element,!add,recalcLinks);
	}
	
	/**
	 * @return true if entity is logically deleted from the chart,
	 */
	public boolean isDeleted()
	{
		return element.isHiddenFlag();
	}
	
	/**
	 * Set logical deletion state.加入或移出删除组
	 * @param deleted true to mark as deleted,false to undelete.
	 */
	public void setDeleted(boolean deleted,boolean recalcLinks)
	{
		core.setElementDeleted(element,deleted,recalcLinks);
	}
	
	/**
	 * @return true if entity is selected, false otherwise。 
	 */
	public boolean isSelected()
	{
		return element.isDisplayed();
	}
	
	/**
	 * Mark entity as selected/deselected.
	 */
	public void setSelected(boolean selected)
	{
		core.setElementSelected(element,selected);
	}
	
	/**
	 * @return representation of this entity in view. 
	 */
	public abstract Representation getRepresentation();
	
	public Properties getProperties()
	{
		return properties;
	}
	
	public abstract ItemType getType();
	
	/**
	 * Returns the item in VLX format.
	 */
	public String getVLX(boolean rawFormat)
	{
		// Exports the element's model, not the drawing item itself.
		return core.getItemVLX(element.getModel(),rawFormat);
	}
	
	//判断两个事项是否相等,即元素相等
	public boolean equals(Object obj)
	{
		if(super.equals(obj))
			return true;
		if(obj instanceof Item)
			return element.equals(((Item)obj).element);
		return false;
	}
	
	public int hashCode()
	{
		return element.hashCode();
	}
	
	public String toString()
	{
		// Prints the ID, which is the element's name.
		return getID();
	}
	
	
	
	
	
	  /** 元素的表现形式.
     * Determines presentation way of item onscreen.
     * 主要表现为：
     * 		1.连接链接
     * 		2.单独的图标
     * 		3.关联主题
     */
	public static enum Representation
	{
		/**
		 * Representation by link.
		 */
		Link,
		Icon,
		Theme,
	}
}
