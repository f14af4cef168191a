package com.IXVADOR.viewer.api.oom;

import com.IXVADOR.viewer.ChartCore;

/**
 * Represents a filter based on properties in a VDK document.
 */
public class PropertyFilter extends Filter {
	/**
	 * Defines how a value is compared to the specified value.<br>These filter comparison types appear only for <i>Number</i> and <i>Text</i> type properties.
	 */
	public static enum ComparisonType {
		/** The value is equal to the specified value. */
		equal,
		/** The value is not equal to the specified value. */
		notEqual,
		/** The value is less than the specified value. */
		lessThan,
		/** The value is greater than the specified value. */
		greaterThan,
		/** The value is less than or equal to the specified value. */
		lessThanOrEqual,
		/** The value is greater than or equal to the specified value. */
		greaterThanOrEqual,
		/** The value contains the specified value. */
		contains,
		/** The value does not contain the specified value. */
		notContains,
		/** The value starts with the specified value. */
		startsWith,
		/** The value ends with the specified value. */
		endsWith
	}

	/**
	 * The MultiplexCondition enum declares multiplex conditions that can be used with <i>Multiplex</i> property type filters.<br>These multiplexing conditions appear only for <i>Multiplex</i> filters.
	 */
	public static enum MultiplexCondition {
		/** The element matches values exactly. */
		matchesExactly,
		/** The element matches any of the values. */
		matchesAny,
		/** The element matches any value which is less than or equal to the filter. */
		matchesLessThanOrEqualTo,
		/** The element matches any value which is more than or equal to the filter. */
		matchesMoreThanOrEqualTo
	}

	/**
	 * Package-private. setValues casts the filter held by Filter back to
	 * com.IXVADOR.viewer.PropertyFilter.
	 */
	PropertyFilter(ChartCore chart, com.IXVADOR.viewer.PropertyFilter internal) {
		super(chart, internal);
	}

	/**
	 * Values go to the wrapped filter first. The current applied state is then passed back through
	 * setApplied, so the state itself stays as it was.
	 */
	public void setValues(String[] values) {
		((com.IXVADOR.viewer.PropertyFilter)mFilterInternal).setFilterValues(values);
		setApplied(isApplied());
	}
	
	public void setValue(String value) {
		// A null value becomes a null array, not an array holding null. Any other value becomes a
		// one-element array.
		setValues(value == null ? null : new String[]{ value });
	}
}
