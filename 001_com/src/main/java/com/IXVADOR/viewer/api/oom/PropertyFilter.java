package com.IXVADOR.viewer.api.oom;

import com.IXVADOR.viewer.ChartCore;

/**
 * Filter on property values.
 */
public class PropertyFilter extends Filter
{
	/**
	 * The native filter is kept in the base field and cast back when values change.
	 */
	PropertyFilter(ChartCore core,com.IXVADOR.viewer.PropertyFilter filter)
	{
		super(core,filter);
	}
	
	/**
	 * Sets values of the property to compare with.
	 * @param values Property values for comparison.
	 */
	public void setValues(String[] values)
	{
		( (com.IXVADOR.viewer.PropertyFilter)filter).setValues(values);
		// Passes the current state back to setApplied so the core handles the filter again with
		// the new values, without changing whether it is active.
		setApplied(isApplied());
	}
	
	/**
	 * Sets the property value for the filter.
	 * @param value Property value for comparison, null for null value.
	 */
	public void setValue(String value)
	{
		// Null becomes a null array, not an array holding null.
		setValues(value==null?null:new String[]{value});
	}
	
	/**
	 * List of possible multiplex conditions of array data type.
	 */
	public static enum MultiplexCondition
	{
		matchesExactly,
		
		matchesAny,
		
		matchesLessThanOrEqualTo,
		
		matchesMoreThanOrEqualTo, 
	}
	
	/**
	 * List of possible conditions for filtering properties. 
	 * 对属性类型进行过滤的条件
	 * 
	 * 属性值比较类型
	 */
	public static enum ComparisonType {
		
		/**
		 * Comparison condition tests to equal value. 
		 */
		equal,

		/**
		 * Comparison condition tests to not equal value. 
		 */
		notEqual,
		
		/**
		 * Comparison condition tests to lesser value than given. 
		 */
		lessThan,

		/**
		 * Comparison condition tests to greater value than given. 
		 */
		greaterThan,
		
		/**
		 * Comparison condition tests to lesser or equal value. 
		 */
		lessThanOrEqual,

		/**
		 * Comparison condition tests to greater or equal value. 
		 */
		greaterThanOrEqual,
		
		/**
		 * Comparison condition tests, if the tested string contains a given string. 
		 */
		contains,

		/**
		 * Comparison condition tests, if the tested string does not contain a given string. 
		 */
		notContains,
		
		/**
		 * Comparison condition tests, if the tested string starts with a given substring. 
		 */
		startsWith,

		/**
		 * Comparison condition tests, if the tested string ends with a given substring. 
		 */
		endsWith,
	}
}
