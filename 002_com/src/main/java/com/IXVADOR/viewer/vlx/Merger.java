package com.IXVADOR.viewer.vlx;

/**
 * Picks a MergeBehaviour per property type and applies it when an item receives a property it
 * already has.
 */
public class Merger {

	/**
	 * One shared instance per mode. PropertyType falls back to GRADE_OVERWRITE when built without
	 * another.
	 */
	protected static final MergeBehaviour GRADE_OVERWRITE = new MergeBehaviourGradeOverwrite();
	protected static final MergeBehaviour ALWAYS_OVERWRITE = new MergeBehaviourAlwaysOverwrite();
	protected static final MergeBehaviour ALWAYS_UNION_NO_OVERWRITE = new MergeBehaviourUnionOnly();
	protected static final MergeBehaviour UNION_AND_GRADE_OVERWRITE = new MergeBehaviourUnionAndGradeOverwrite();

	/**
	 * Returns the MergeBehaviour that implements the given mode.
	 * 
	 * @param modeStr
	 *            Name of the merge mode, compared ignoring case
	 * @return the matching MergeBehaviour, or the grade overwrite behaviour
	 *         if the mode is unknown
	 */
	public static MergeBehaviour getMergeBehaviour(String modeStr) {
		// modeStr must not be null, because equalsIgnoreCase is called on it.
		if (modeStr.equalsIgnoreCase("equalGradeFavorsOld")) {
			return GRADE_OVERWRITE;
		} else if (modeStr.equalsIgnoreCase("equalGradeFavorsNew")) {
			return ALWAYS_OVERWRITE;
		} else if (modeStr.equalsIgnoreCase("unionValuesIgnoringGrade")) {
			return ALWAYS_UNION_NO_OVERWRITE;
		} else if (modeStr.equalsIgnoreCase("unionValuesHighestGrade")) {
			return UNION_AND_GRADE_OVERWRITE;
		}
		return GRADE_OVERWRITE;
	}

	/**
	 * Merges the new property into the item's property of the same name using
	 * the property type's merge behaviour, or adds it if the item has none.
	 * 
	 * @param item
	 *            Existing item to merge property into
	 * @param newProp
	 *            Property that may replace the old property
	 * @param setViaAPI
	 * @return true if the item was changed
	 */
	protected boolean UpdateItemWithProperty(Item item, Property newProp, boolean setViaAPI) {
		// Properties are matched by name only.
		if (item.hasProperty(newProp.getName())) {
			boolean hasChanged = GenericMergeProperty(item.getProperty(newProp.getName()), newProp, setViaAPI);
			if (hasChanged) {
				item.setDirty();
			}
			return hasChanged;
		} else {
			// Just add new one
			item.addProperty(newProp);
			return true;
		}
	}

	// Private helper methods

	private boolean GenericMergeProperty(Property existingProp, Property newProp, boolean setViaAPI) {
		// The behaviour comes from the existing property's type, not from the new property's type.
		PropertyType pType = existingProp.getPropertyType();
		MergeBehaviour mergeBehaviour = pType.getMergeBehaviour();
		return mergeBehaviour.merge(existingProp, newProp, setViaAPI);
	}

}
