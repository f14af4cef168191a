package com.IXVADOR.viewer.api.oom;

import com.IXVADOR.viewer.vlx.ui.ChartDrawingItem;

/**
 * The Properties class allows you to manage properties in a VDK document and links/ends within it.
 */
public class Properties{
	private final com.IXVADOR.viewer.vlx.Item mItemInternal;

	/**
	 * Keeps only the underlying item; the drawing item itself is not retained.
	 */
	Properties(ChartDrawingItem itemInternal) {
		mItemInternal = itemInternal.getItem();
	}

	/**
	 * Determines whether this item has a Property instance with the specified name or not.
	 * 
	 * @param name the Property instance's name.
	 * @return True if this item property exists, otherwise False.
	 */
	public boolean has(String name) {
		return mItemInternal.hasProperty(name);
	}

	/**
	 * Gets the property with the specified name from this item.
	 * 
	 * @param name the property's name.
	 * @return the property with the specified name from this item.
	 */
	public Property get(String name) {
		com.IXVADOR.viewer.vlx.Property propertyInternal =  mItemInternal.getProperty(name);
		// Returns null, not an empty wrapper, when the item has no property of that name.
		return propertyInternal == null ? null : new Property(mItemInternal, propertyInternal);
	}

	/**
	 * Adds a property type with a specified value to this item and specifies whether the property will be displayed in the tooltip or not.
	 * 
	 * @param type the type of the property.
	 * @param value the property's value.
	 * @param isTooltip a value indicating whether the property will be displayed in the tooltip or not.
	 * @return the property with the specified value.
	 */
	public Property add(PropertyType type, String value, boolean isTooltip) {
		com.IXVADOR.viewer.vlx.PropertyType propertyType = type.getPropertyTypeInternal();
		// The property is named after the type's local name and created with grade -1.
		com.IXVADOR.viewer.vlx.Property property = new com.IXVADOR.viewer.vlx.Property(propertyType.getLocalName(), value, -1);
		property.setPropertyType(propertyType);
		// The tooltip flag is set on the shared property type, so it applies to every item using
		// that type, not just this one.
		propertyType.setIsTooltip(isTooltip);
		mItemInternal.addOrUpdateProperty(property, true);
		return new Property(mItemInternal, property);
	}
}
