package com.IXVADOR.viewer.api.oom;

import com.IXVADOR.viewer.vlx.ImageDefinition;

/**
 * The ItemType class is a base class for the {@link EndType} and {@link LinkType} classes.
 */
public abstract class ItemType {
	/**
	 * Identity lives in this wrapped internal type, because equals and hashCode both delegate to
	 * it.
	 */
	private final com.IXVADOR.viewer.vlx.ItemType mItemTypeInternal;
	private final PropertyTypes mPropertyTypes;

	ItemType(com.IXVADOR.viewer.vlx.ItemType itemType) {
		mItemTypeInternal = itemType;
		mPropertyTypes = new PropertyTypes(mItemTypeInternal);
	}

	com.IXVADOR.viewer.vlx.ItemType getItemTypeInternal() {
		return mItemTypeInternal;
	}

	/**
	 * Returns the internal name of the item type of this item. It should not be displayed inside the user interface.
	 * 
	 * @return the internal name of the item type of this item. It should not be displayed inside the user interface.
	 */
	public String getName() {
		return mItemTypeInternal.getLocalName();
	}

	/**
	 * Returns the display name of the item type of this item. The display name is the localized string to be displayed in the user interface of an end user application.
	 * 
	 * @return the display name of the item type of this item. The display name is the localized string to be displayed in the user interface of an end user application.
	 */
	public String getDisplayName() {
		return mItemTypeInternal.getDisplayName();
	}

	/**
	 * Gets the image associated with this item type. Value is the image descriptor.
	 * 
	 * @return the image associated with this item type.
	 */
	public String getImage() {
		// Never null: a type with no associated image yields an empty string.
		ImageDefinition image;
		image = mItemTypeInternal.getAssociatedImage();
		return image == null ? "" : image.getPath();
	}

	/**
	 * Returns the {@link PropertyTypes} instance for this item type.
	 * 		
	 * @return the {@link PropertyTypes} instance for this item type.
	 */
	public PropertyTypes getPropertyTypes() {
		return mPropertyTypes;
	}

	@Override
	public boolean equals(Object obj) {
		if (super.equals(obj)) {
			return true;
		}
		// Wrappers built separately around one internal type are equal and share a hashCode, so
		// Schema.getTypesInUse can drop duplicates.
		if (obj instanceof ItemType) {
			return mItemTypeInternal.equals(((ItemType)obj).mItemTypeInternal);
		}
		return false;
	}

	@Override
	public int hashCode() {
		return mItemTypeInternal.hashCode();
	}

	@Override
	public String toString() {
		return mItemTypeInternal.getLocalName();
	}

	/**
	 * Returns null for any source that is neither an internal EndType nor LinkType. The cast to T
	 * is unchecked, so a wrong T fails where the caller uses the result.
	 */
	static <T extends ItemType> T create(Object source) {
		if (source instanceof com.IXVADOR.viewer.vlx.EndType) {
			return (T)new EndType((com.IXVADOR.viewer.vlx.EndType)source);
		}
		if (source instanceof com.IXVADOR.viewer.vlx.LinkType) {
			return (T)new LinkType((com.IXVADOR.viewer.vlx.LinkType)source);
		}
		return null;
	}
}
