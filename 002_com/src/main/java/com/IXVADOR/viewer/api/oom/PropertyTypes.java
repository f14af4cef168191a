package com.IXVADOR.viewer.api.oom;

import java.util.ArrayList;

/**
 * The PropertyTypes class allows you to access and manage property types in a VDK document.
 *
 */
public class PropertyTypes {
	private final com.IXVADOR.viewer.vlx.ItemType mItemTypeInternal;

	PropertyTypes(com.IXVADOR.viewer.vlx.ItemType internal) {
		mItemTypeInternal = internal;
	}

	/**
	 * Enumerates through a collection of all property types (including hidden properties) in the current document.
	 * 
	 * @return the collection of all property types (including hidden properties) in the current document.
	 */
	public Iterable<PropertyType> enumerateAll() {
		return enumerate(true);
	}

	/**
	 * Enumerates through a collection of all visible property types in the current document.
	 * 
	 * @return the collection of all visible property types in the current document.
	 */
	public Iterable<PropertyType> enumerateVisible() {
		return enumerate(false);
	}

	/**
	 * Builds a new list on every call, in the order the item type supplies its property types. A
	 * list already returned does not track later changes.
	 */
	private Iterable<PropertyType> enumerate(boolean includeHidden) {
		ArrayList<PropertyType> propertyTypes = new ArrayList<PropertyType>();
		for (Object internalObject : mItemTypeInternal.getPropertyTypes()) {
			PropertyType result = new PropertyType(mItemTypeInternal, (com.IXVADOR.viewer.vlx.PropertyType)internalObject);
			if (includeHidden) {
				propertyTypes.add(result);
			}
			else {
				// Hidden types are dropped only on this path; enumerateAll keeps them.
				if (! result.getIsHidden()) {
					propertyTypes.add(result);
				}
			}
		}
		return propertyTypes;
	}

	/**
	 * Gets a property type with the specified local name.
	 * 
	 * @param localName the property type's local name.
	 * @return the property type with the specified local name.
	 */
	public PropertyType get(String localName) {
		// Always returns a new wrapper, whatever the lookup yields; the result itself is never
		// null.
		return new PropertyType(mItemTypeInternal, mItemTypeInternal.getPropertyType(localName));
	}
}
