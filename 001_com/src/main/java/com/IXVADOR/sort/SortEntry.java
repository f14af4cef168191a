/*
 * Wraps one drawing end with a cached segment count and orders two such entries under the sort
 * controller's current configuration. sortValue starts at 0, so computeSortValue must run before
 * count-mode comparisons mean anything. In property mode, values are looked up from the model by
 * element name.
 */
package com.IXVADOR.sort;

import com.IXVADOR.viewer.api.ChartComponent;
import com.IXVADOR.viewer.model.ChartBase;
import com.IXVADOR.viewer.model.DataColumn;
import com.IXVADOR.viewer.model.SortKey;
import com.IXVADOR.viewer.model.drawing.ChartDrawingEnd;

/**
 * Defines entries for objects to sort.
 */

public class SortEntry {
	private final ChartComponent model;
	private int sortValue = 0;
	private ChartDrawingEnd element = null;

public SortEntry(ChartComponent box, ChartDrawingEnd e) {
	model = box;
	element = e;
}

public int getSortValue() {
	return sortValue;
}

	/**
	 * Compares the end element to another end element.
	 */
	public int compareWith(SortEntry other) {
		// The mode is read on every call, so a config change alters the ordering of later
		// comparisons.
		SortConfig desc = model.getChartPanel().getSortController().getConfig();
		if (desc.getMode() == SortMode.BY_COUNT) {
			int seg1 = getSortValue();
			int seg2 = other.getSortValue();
			// Counts of 3 and 5 give -1, and equal counts give 0.
			return (seg1 < seg2 ? -1 : (seg1 == seg2 ? 0 : 1));
		} else {
			if (desc.getMode() == SortMode.BY_PROPERTY) {
			ChartBase type1 = model.getItemTypeForElement(element.getName());
			ChartBase type2 =
			    model.getItemTypeForElement(other.element.getName());
			// Returns 0 when neither type matches the filter type; when only one matches, the
			// other side compares with an empty value.
			if (!desc.matchesType(type1) && !desc.matchesType(type2))
			    return 0;
			String value1 = "";
			String value2 = "";
			// Use the sort property value as key for comparison
			DataColumn prop = desc.getSortProperty();
			if (prop == null)
				return 0;
			if (desc.matchesType(type1))
				value1 =
				    model.getPropertyValue(element.getName(), prop.getKey());
			if (desc.matchesType(type2))
				value2 =
                    model.getPropertyValue(other.element.getName(),
                    prop.getKey());
			if (value1.equals(value2))
			    return 0;
			SortKey key = prop.getSortKey();
			if (key != null)
				return key.compare(value1, value2);
			else
                // Default comparator to compare string data values
                return value1.compareTo(value2);
			}
			else
    			return 0;
		}
	}

	protected void computeSortValue() {
		// Caches the segment count that count-mode comparisons read.
		sortValue = element.countSegments(true);
	}

}
