/*
 * Binds one native value series to the element that owns it. Values are read through the series
 * together with that element, and writing adds a replacement series to the element rather than
 * changing the existing one in place.
 */
package com.IXVADOR.viewer.api.oom;

import com.IXVADOR.viewer.chart.ChartElement;
import com.IXVADOR.viewer.chart.ValueSeries;

import java.util.ArrayList;

public class Property
{
	private final ChartElement element;
	private final ValueSeries series;

	Property(ChartElement element,ValueSeries property)
	{
		this.element=element;
		this.series=property;
	}

	public String getValue()//获取值
	{
		return this.series.getValueAt(this.element,0);
	}
	/**
	 * Reads indexes 0 to size minus one, so a series of size 3 gives three values in order, and
	 * size 0 gives an empty list.
	 */
	public Iterable getValues()//获取多个值
	{
		ArrayList<String> list=new ArrayList<String>(this.series.size());
		for(int i=0,cnt=this.series.size();i<cnt;i++)
			list.add(this.series.getValueAt(this.element,i));
		return list;
	}
	/**
	 * Makes a new series with the same name, the grade at index 0 and the same column, then adds
	 * it to the element with true; the final series field of this object is not replaced.
	 */
	public void setValue(String value)//设置属性值
	{
		ValueSeries property=new ValueSeries(this.series.getName(),value,this.series.getGrade(0));
		property.setSeries(this.series.getSeries());
		this.element.addProperty(property,true);
	}
	public PropertyType getType()//获取属性类型
	{
		return new PropertyType(this.element.getChart(),this.series.getSeries());
	}
	/**
	 * Two properties are equal when their series are equal; the owning element is not compared.
	 */
	public boolean equals(Object obj)//判断两个属性是否相等
	{
		if(super.equals(obj))
			return true;
		if(obj instanceof Property)
			return this.series.equals(((Property)obj).series);
		return false;
	}
	public int hashCode()
	{
		return this.series.hashCode();
	}

	@Override
	public String toString() {
		return this.series.getName() + " = " + getValue();
	}
}
