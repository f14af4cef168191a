/*
 * Creates public filter wrappers by first turning public type objects into internal vlx types,
 * then asking ChartCore to build the internal filter. Single-value and single-type convenience
 * methods wrap their argument in a one-element array, and a null argument becomes a null array.
 * Lookup by ID and clearing also go through ChartCore.
 */
package com.IXVADOR.viewer.api.oom;

import com.IXVADOR.viewer.ChartCore;

public class Filters {
	private final ChartCore mChart;

	public Filters(ChartCore aChart)
	{
		mChart = aChart;
	}

    public PropertyFilter createPropertyFilterEx(PropertyType aPropertyType, PropertyFilter.ComparisonType aComparisonType,
                                         PropertyFilter.MultiplexCondition aMultiplexCondition, String[] aValues)
    {
        return new PropertyFilter(mChart,
                mChart.createPropertyFilter(aPropertyType.getItemTypeInternal(), aPropertyType.getPropertyTypeInternal(),
                        aComparisonType, aMultiplexCondition, aValues));
    }

    public PropertyFilter createPropertyFilter(PropertyType aPropertyType, PropertyFilter.ComparisonType aComparisonType,
                                         PropertyFilter.MultiplexCondition aMultiplexCondition, String aValue)
    {
    	// For example, a value of "5" becomes {"5"}, while a null value stays null instead of
    	// becoming an array holding null.
    	return createPropertyFilterEx(aPropertyType, aComparisonType, aMultiplexCondition,
    			(aValue == null) ? null : new String[]{ aValue });
    }

	public TypeFilter createTypeFilter(ItemType aType)
	{
		return new TypeFilter(mChart, mChart.createTypeFilter(aType.getItemTypeInternal()));
	} 

    public ConnectedByFilter createConnectedByFilter(LinkType aLinkType, EndType aEndType)
    {
        // A null link or end type is passed on as a null array, not as an array holding null.
        return createConnectedByFilterEx((aLinkType == null) ? null : new LinkType[] {aLinkType},
        		(aEndType == null) ? null : new EndType[] {aEndType});
    }

    public ConnectedByFilter createConnectedByFilterEx(LinkType[] aLinkTypes, EndType[] aEndTypes)
    {
        return new ConnectedByFilter(mChart,
        		mChart.createConnectedByFilter(
                        (aLinkTypes == null) ? null : createInternalTypes(aLinkTypes, new com.IXVADOR.viewer.vlx.LinkType[aLinkTypes.length]),
                        (aEndTypes == null) ? null : createInternalTypes(aEndTypes, new com.IXVADOR.viewer.vlx.EndType[aEndTypes.length])));
    }

	/**
	 * The caller supplies the typed target array because a generic array cannot be created here.
	 * The unchecked cast relies on each type's internal object matching that array's element type.
	 */
	@SuppressWarnings("unchecked")
	private <TInternal extends com.IXVADOR.viewer.vlx.ItemType, T extends ItemType>
		TInternal[] createInternalTypes(T[] aTypes, TInternal[] aInternalTypes)
	{
		for (int i = 0; i < aTypes.length; i++)
			aInternalTypes[i] = (TInternal) aTypes[i].getItemTypeInternal();
		return aInternalTypes;
	}

	public Filter get(String id) {
		// The result can be null, because Filter.create returns null for any internal filter it
		// does not recognise.
		return Filter.create(mChart, mChart.getFilter(id));
	}

	public void clear() {
		mChart.clearFilters();
	}
}
