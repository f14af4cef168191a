/*
 * Base wrapper around an internal filter that gives it ID, applied state and affected items. State
 * is read from the internal filter, while applying it goes through ChartCore so the chart reacts.
 * The static create picks the matching public subclass.
 */
package com.IXVADOR.viewer.api.oom;

import com.IXVADOR.viewer.ChartCore;

public abstract class Filter {
	protected final ChartCore mChart;
	protected final com.IXVADOR.viewer.Filter mFilterInternal;

	protected Filter(ChartCore aChart, com.IXVADOR.viewer.Filter aFilterInternal)
	{
		mChart = aChart;
		mFilterInternal = aFilterInternal;
	}

	public String getID()
	{
		return mFilterInternal.getKey();
	}

	public boolean isApplied() {
		return mFilterInternal.getOnState();
	}

	public void setApplied(boolean aIsApplied) {
		mChart.filter(mFilterInternal, aIsApplied);
	}

	public Iterable<Item> getAffectedItems(boolean aForIsApplied) {
		return Utils.createItems(mChart, mChart.getFilterChangeItems(mFilterInternal, aForIsApplied));
	}

	/**
	 * Filters wrapping equal internal filters are considered equal
	 */
	@Override
	public boolean equals(Object obj) {
		// Identity is checked first, then equality is delegated to the wrapped filters, which
		// keeps equals consistent with hashCode below.
		if (super.equals(obj))
			return true;

		if (obj instanceof Filter)
			return mFilterInternal.equals(((Filter)obj).mFilterInternal);

		return false;
	}

	@Override
	public int hashCode() {
		return mFilterInternal.hashCode();
	}

	/**
	 * Returns null for null or for any internal filter that is not a property, type or
	 * connected-by filter.
	 */
	static Filter create(ChartCore aChart, com.IXVADOR.viewer.Filter aFilter) {
		if (aFilter instanceof com.IXVADOR.viewer.PropertyFilter)
			return new PropertyFilter(aChart, (com.IXVADOR.viewer.PropertyFilter) aFilter);
		else if (aFilter instanceof com.IXVADOR.viewer.TypeFilter)
			return new TypeFilter(aChart, (com.IXVADOR.viewer.TypeFilter) aFilter);
		else if (aFilter instanceof com.IXVADOR.viewer.ConnectedByFilter)
			return new ConnectedByFilter(aChart, (com.IXVADOR.viewer.ConnectedByFilter) aFilter);
		else
			return null;		
	}
}
