package com.IXVADOR.viewer.api.oom;

/**
 * The PropertyType class represents a property type/definition.
 */
public class PropertyType {
	private final com.IXVADOR.viewer.vlx.ItemType mItemTypeInternal;
	private final com.IXVADOR.viewer.vlx.PropertyType mPropertyTypeInternal;

	/**
	 * Keeps the owning item type as well, but only the property type counts for equals and
	 * hashCode.
	 */
	PropertyType(com.IXVADOR.viewer.vlx.ItemType itemTypeInternal, com.IXVADOR.viewer.vlx.PropertyType propertyTypeInternal) {
		mPropertyTypeInternal = propertyTypeInternal;
		mItemTypeInternal = itemTypeInternal;
	}
	
	com.IXVADOR.viewer.vlx.ItemType getItemTypeInternal() {
		return mItemTypeInternal;
	}
	
	com.IXVADOR.viewer.vlx.PropertyType getPropertyTypeInternal() {
		return mPropertyTypeInternal;
	}

	/**
	 * Gets the internal name of this property type.
	 * 
	 * @return the internal name of this property type.
	 */
	public String getName() {
		return mPropertyTypeInternal.getLocalName();
	}

	/**
	 * Gets the display name of this property type.
	 * 
	 * @return the display name of this property type.
	 */
	public String getDisplayName() {
		return mPropertyTypeInternal.getDisplayName();
	}

	/**
	 * Gets a value indicating whether this property type is hidden or not.
	 * 
	 * @return True when this property type is hidden, otherwise False.
	 */
	public boolean getIsHidden() {
		return mPropertyTypeInternal.getIsHidden();
	}

	@Override
	public boolean equals(Object obj) {
		if (super.equals(obj)){
			return true;
		}
		if (obj instanceof PropertyType){
			// This means the same property type reached through two different item types compares
			// equal.
			return this.mPropertyTypeInternal.equals(((PropertyType)obj).mPropertyTypeInternal);
		}else{
			return false;
		}
	}

	@Override
	public int hashCode() {
		return mPropertyTypeInternal.hashCode();
	}

	@Override
	public String toString() {
		// toString gives the internal name, not the display name.
		return this.getName();
	}
}
