package com.IXVADOR.viewer.api.oom;

import com.IXVADOR.viewer.ChartCore;
import com.IXVADOR.viewer.chart.ChartBase;

public class Filters
{
	private final ChartCore core;
	
	public Filters(ChartCore core)
	{
		this.core=core;
	}
	
	/**
	 * Create a new filter for property values.
	 * @param propType Property type of entity property whose values need to be compared.
	 * @param condition Comparison condition how values should be compared
	 * to property values at entities.
	 * @param multiplex Multiplex condition in case of array values.
	 * @param values Values for comparison.
	 */
	public PropertyFilter createPropertyFilterEx(PropertyType propType,
			PropertyFilter.ComparisonType condition,
			PropertyFilter.MultiplexCondition multiplex,String[] values)
	{
		return new PropertyFilter(core,core.createPropertyFilter(propType.getOwnerType(),propType.getDataColumn(),condition,multiplex,values));
	}
	
	/**
	 * Create a new filter for property values. See {@link #createPropertyFilterEx}.
	 */
	public PropertyFilter createPropertyFilter(PropertyType propType,
			PropertyFilter.ComparisonType condition,
			PropertyFilter.MultiplexCondition multiplex,String value)
	{
		// A null value becomes a null array, not an array holding null.
		return createPropertyFilterEx(propType,condition,multiplex,value==null?null:new String[]{value});
	}
	
	/**
	 * Create a new filter for types.
	 */
	public TypeFilter createTypeFilter(ItemType type)
	{
		return new TypeFilter(core,core.createTypeFilter(type.getNativeType()));
	}
	
	/**
	 * Create a new filter for links connected by link and end schema types.
	 * @param linkType Schema type of links to reference from filtered ends; may be null.
	 * @param endSchemaType Schema type of ends to reference from filtered ends; may be null.
	 * See {@link #createConnectedByFilterEx}.
	 */
	public ConnectedByFilter createConnectedByFilter(LinkType linkType,EndType endSchemaType)
	{
		// Each null argument stays null rather than becoming an empty array.
		return createConnectedByFilterEx(linkType==null?null:new LinkType[]{linkType},
				endSchemaType==null?null:new EndType[]{endSchemaType});
	}
	
	/**
	 * Create a new filter for links connected by link and end schema types.
	 * @param linkTypes Schema types of links to reference from filtered ends; may be null.
	 * @param outerEndTypes Schema types of ends to reference from filtered ends; may be null.
	 */
	public ConnectedByFilter createConnectedByFilterEx(LinkType[] linkTypes,EndType[] outerEndTypes)
	{
		// Converts wrapper arrays to native arrays of the same length; a null array stays null.
		// The cast back holds because fillTypes returns the array it was given.
		return new ConnectedByFilter(core,core.createConnectedByFilter(linkTypes==null?null:(com.IXVADOR.viewer.chart.LinkType[])fillTypes(linkTypes,new com.IXVADOR.viewer.chart.LinkType[linkTypes.length]),
				outerEndTypes==null?null:(com.IXVADOR.viewer.chart.EndType[])fillTypes(outerEndTypes,new com.IXVADOR.viewer.chart.EndType[outerEndTypes.length])));
	}
	
	/**
	 * Fills dstTypes in place and returns it. dstTypes must be at least as long as srcTypes, and a
	 * null entry in srcTypes throws.
	 */
	private ChartBase[] fillTypes(ItemType[] srcTypes,ChartBase[] dstTypes)
	{
		for(int i=0;i<srcTypes.length;i++)
			dstTypes[i]=srcTypes[i].getNativeType();
		return dstTypes;
	}
	
	/**
	 * Get the filter as referenced from filtered entities.
	 */
	public Filter get(String id)
	{
		// Null when the id resolves to no filter of a known kind.
		return Filter.wrap(core,core.getFilter(id));
	}
	
	/**
	 * Set all filters inactive.
	 */
	public void clear()
	{
		core.clearFilters();
	}
}
