/*
 * Base wrapper for a chart item (end or link) around its ChartDrawingItem. Reads go straight to
 * the drawing item, and changes go through ChartCore so the chart handles them. Two wrappers of
 * equal internal items are interchangeable in sets and maps.
 */
package com.IXVADOR.viewer.api.oom;

import com.IXVADOR.viewer.ChartCore;
import com.IXVADOR.viewer.vlx.ui.ChartDrawingItem;

import java.util.Date;

public abstract class Item {
	public static enum Representation {
		Link,
		Icon,
		Theme
	}

	protected final ChartCore mChart;
	protected final ChartDrawingItem mItemInternal;
	private final Properties mProperties;

	protected Item(ChartCore aChart, ChartDrawingItem aItemInternal)
	{
		mChart = aChart;
		mItemInternal = aItemInternal;
		// The Properties view is built once per wrapper from the same internal item.
		mProperties = new Properties(mItemInternal);
	}

	public String getID() {
		return mItemInternal.getID();
	}

	public Date getDateTime() {
		return mItemInternal.getDateTime();
	}


	public boolean isShown() {
		return mItemInternal.isShown();
	}

	public void setShown(boolean aIsShown, boolean aIncludeLinks) {
		// Public "shown" is inverted into the chart's "hidden" flag, so setShown(false, true)
		// hides the item and, per the flag, its links.
		mChart.setElementHidden(mItemInternal, !aIsShown, aIncludeLinks);
	}

	public boolean isDeleted() {
		return mItemInternal.isDeleted();
	}

	public void setDeleted(boolean aIsDeleted, boolean aIncludeLinks) {
		mChart.setElementDeleted(mItemInternal, aIsDeleted, aIncludeLinks);
	}

	public boolean isSelected() {
		return mItemInternal.isSelected();
	}

	public void setSelected(boolean aIsSelected) {
		mChart.setElementSelected(mItemInternal, aIsSelected);
	}

	public abstract Representation getRepresentation();

	public Properties getProperties() {
		return mProperties;
	}

	public abstract ItemType getType();

	public String getVLX(boolean aIncludeLayout) {
		// Passes the underlying item from getItem() rather than the drawing item itself.
		return mChart.getItemVLX(mItemInternal.getItem(), aIncludeLayout);
	}

	/**
	 * Items wrapping equal internal items are considered equal
	 */
	@Override
	public boolean equals(Object obj) {
		// Identity short-cut first; otherwise equality follows the wrapped items, matching
		// hashCode.
		if (super.equals(obj))
			return true;

		if (obj instanceof Item)
			return mItemInternal.equals(((Item)obj).mItemInternal);

		return false;
	}

	@Override
	public int hashCode() {
		return mItemInternal.hashCode();
	}

	@Override
	public String toString()
	{
		// Prints as the bare item ID.
		return getID();
	}
}
