package com.IXVADOR.viewer;

import com.IXVADOR.viewer.vlx.Item;
import com.IXVADOR.viewer.vlx.Property;

/**
 * Collects property lines and, optionally, a first line holding the type and default value.
 */
class TooltipBuilder {

	private StringBuffer mTooltip;
	// Should we display a line at the top to show the default value on tooltip
	private boolean mShowDefaultLine;
	private String mType;
	private String mDefaultValue;
	
	
	/**
	 * Constructor - allows us to control whether we're displaying the default value line or not
	 * within the Tooltip.
	 * 
	 * @param showDefaultLine
	 */
	protected TooltipBuilder(boolean showDefaultLine) {
		
		// Create empty StringBuffer
		this.mTooltip = new StringBuffer();
		
		// Whether to display default line.
		this.mShowDefaultLine = showDefaultLine;
		
		// Set defaults for the other variables
		this.mType = "";
		this.mDefaultValue = "";
	}
	
	
	/**
	 * Formats the tooltip for return.
	 * @return the tooltip, formatted for display
	 */
	public String toString() {
		
		// Force the first line to contain the type
		String defaultFirstLine = this.mType;
		
		// If the default value is not blank, add it to the first line with a colon
		if (!this.mDefaultValue.equals("")) {
			// For example, type "Rect" and default "Start" give "Rect : Start"; an empty default
			// leaves just the type.
			defaultFirstLine = defaultFirstLine + " : " + this.mDefaultValue ;
		}
		
		// Add a line break after the first line
		defaultFirstLine = defaultFirstLine + "\n";
		
		// Finish off
		String finalStr = "";
		if (this.mShowDefaultLine) {
			// The first line always ends in "\n", and so does each property line.
			finalStr = defaultFirstLine + this.mTooltip;
		}
		else {
			// The type and default are dropped here even if they were set.
			finalStr = this.mTooltip.toString();
		}
		
		return finalStr;
	}
	
	
	/**
	 * Adds type and default value to tooltip.
	 * @param item
	 * @param firstLabeltext
	 * @param isLabel
	 */
	protected void addDefaultTooltip(Item item, String firstLabeltext, boolean isLabel) {
		
		// If the type's not been set, set it to the DisplayName of the item's type
		if (this.mType.equals("")) {
			// The first non-empty type wins; later items do not replace it.
			this.mType = item.getType().getDisplayName();
		}
		
		// If the default value is empty and the parameter 'isLabel' is true, then set
		// the defaultValue to the firstLabelText
		if (this.mDefaultValue.equals("") && isLabel) {
			// Only label text becomes the default, and only the first label's text.
			this.mDefaultValue = firstLabeltext;
		}
	}
	
	
	/**
	 * Adds property to tooltip.
	 * @param prop
	 */
	protected void addPropertyToTooltip(Property prop) {
		
		// Only the first value of the property appears in the tooltip.
		this.mTooltip.append(prop.getPropertyType().getDisplayName())
					  .append(" : ")
					  .append(prop.getValueAt(0))
					  .append("\n");
	}
	
	
	/**
	 * @return default value
	 */
	protected String getDefaultValue() {
		return this.mDefaultValue;
	}
}
