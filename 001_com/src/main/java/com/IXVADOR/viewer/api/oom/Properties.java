/*
 * Gives named access to the property values of an item's model element, wrapping each native
 * ValueSeries in a Property bound to that element.
 */
package com.IXVADOR.viewer.api.oom;

import com.IXVADOR.viewer.chart.ChartElement;
import com.IXVADOR.viewer.chart.DataColumn;
import com.IXVADOR.viewer.chart.ValueSeries;
import com.IXVADOR.viewer.chart.drawing.DrawingItem;

public class Properties {
	private final ChartElement nativeProperties;

	Properties(DrawingItem element) {
		this.nativeProperties = element.getModel();
	}

	public boolean has(String name) {
		return this.nativeProperties.hasProperty(name);
	}

	public Property get(String name) {
		ValueSeries nativeProperty = this.nativeProperties.getProperty(name);
		if (nativeProperty == null)
			return null;
		return new Property(this.nativeProperties, nativeProperty);
	}

	/**
	 * Builds a new series keyed by the type's data column key and holding the given value, ties it
	 * to that column, and adds it to the element with true. The fixed flag is set on the column
	 * object itself, not on the new series.
	 */
	public Property add(PropertyType type, String value, boolean fixed) {
		DataColumn dataColumn = type.getDataColumn();
		ValueSeries nativeProperty = new ValueSeries(dataColumn.getKey(), value, -1);

		nativeProperty.setSeries(dataColumn);
		dataColumn.setFixed(fixed);

		this.nativeProperties.addProperty(nativeProperty, true);
		return new Property(this.nativeProperties, nativeProperty);
	}
}
