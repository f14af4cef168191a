package com.IXVADOR.viewer.api.oom;

import java.util.ArrayList;

/**
 * The Property class represents a property of a link or end in a VDK document.
 */
public class Property {
	private final com.IXVADOR.viewer.vlx.Item mItemInternal;
	private final com.IXVADOR.viewer.vlx.Property mPropertyInternal;

	Property(com.IXVADOR.viewer.vlx.Item item, com.IXVADOR.viewer.vlx.Property property) {
		mItemInternal = item;
		mPropertyInternal = property;
	}

	/**
	 * Gets the value of this property (when there are multiple values, the first value is returned).
	 * 
	 * @return the value of this property.
	 */
	public String getValue() {
		// Reads index 0 only; use getValues for multi-valued properties.
		return mPropertyInternal.getUserFriendlyValue(mItemInternal, 0);
	}
	
	public Iterable<String> getValues() {
		// A property with no values yields an empty list. Values keep their index order.
		ArrayList<String> values = new ArrayList<String>(mPropertyInternal.getValueCount());
		for (int i = 0; i < mPropertyInternal.getValueCount(); i++) {
			values.add(mPropertyInternal.getUserFriendlyValue(mItemInternal, i));
		}
		return values;
	}

	public void setValue(String value) {
		// The replacement has the same name and type, the single new value, and the grade of the
		// current first value.
		com.IXVADOR.viewer.vlx.Property newProperty = new com.IXVADOR.viewer.vlx.Property(mPropertyInternal.getName(), value, mPropertyInternal.getGradeAt(0));
		newProperty.setPropertyType(mPropertyInternal.getPropertyType());
		mItemInternal.addOrUpdateProperty(newProperty, true);
	}

	/**
	 * Returns the type associated with this property.
	 * 
	 * @return the type associated with this property.
	 */
	public PropertyType getType() {
		return new PropertyType(mItemInternal.getType(), mPropertyInternal.getPropertyType());
	}

	@Override
	public boolean equals(Object obj) {
		if (super.equals(obj)) {
			return true;
		}
		if (obj instanceof Property) {
			// Equality ignores the owning item and compares only the wrapped property.
			return mPropertyInternal.equals(((Property)obj).mPropertyInternal);
		}
		return false;
	}

	@Override
	public int hashCode() {
		return mPropertyInternal.hashCode();
	}

	@Override
	public String toString() {
		// For example, a property named Age with first value 42 prints as "Age = 42".
		return mPropertyInternal.getName() + " = " + this.getValue();
	}
}
