/*
 * Describes one kind of property: its identifiers, its display flags, the form it belongs to, the
 * merge behaviour used when a new value arrives, and a list of display attributes. The attributes
 * are added through addAttribute, and getAttributeForVal picks one of them for a given value.
 */
package com.IXVADOR.viewer.vlx;

import java.util.Enumeration;
import java.util.Vector;

public class PropertyType {
    /**
     * Display attributes in the order they were added, and that order decides which attribute wins
     * in getAttributeForVal.
     */
    private final Vector mAttributes = new Vector();
    private String mFGUID = "";
    private Form mForm = null;
    private String mLocalName = "";
    private String mDisplayName = "";
    private boolean mIsLabel = false;
    private boolean mIsTooltip = false;
    private boolean mIsHidden = false;
    /**
     * This default is replaced by whatever the constructor is given, so the stored behaviour is
     * always the argument.
     */
    private MergeBehaviour mMergeBehaviour = Merger.GRADE_OVERWRITE;

    public PropertyType(String fGUID, String localName, String displayName, boolean isLabel, boolean isTooltip,
            boolean isHidden, MergeBehaviour mergeBehaviour) {
        mFGUID = fGUID;
        mLocalName = localName;
        mDisplayName = displayName;
        mIsLabel = isLabel;
        mIsTooltip = isTooltip;
        mIsHidden = isHidden;
        mMergeBehaviour = mergeBehaviour;
    }

    public String getLocalName() {
        return mLocalName;
    }

    public Form getForm() {
        return mForm;
    }

    /**
     * Returns the first attribute whose show-if condition equals the value. Otherwise it returns
     * the last attribute that has no condition, or null if there is none. With A (shown if "x"), B
     * (no condition) and C (no condition), the value "y" yields C and the value "x" yields A.
     */
    public PropertyTypeAttribute getAttributeForVal(String valueToMatch) {
        // assumes only 1 attrib can have a match
        // assumes this method is searching for controller attribute when
        // process is controlled
        if (this.mAttributes.size() == 0) {
            return null;
        }
        PropertyTypeAttribute defaultAttribute = null;
        Enumeration propertTypeAttributes = this.mAttributes.elements();
        while (propertTypeAttributes.hasMoreElements()) {
            PropertyTypeAttribute currentAttribute = (PropertyTypeAttribute) propertTypeAttributes.nextElement();
            if (currentAttribute.isShowIfValSet()) {
                if (currentAttribute.getOnlyShownIfVal().equals(valueToMatch)) {
                    return currentAttribute;
                }
            } else {
                defaultAttribute = currentAttribute;
            }
        }
        return defaultAttribute;
    }

    public boolean getIsTooltip() {
        return mIsTooltip;
    }

    public boolean getIsLabel() {
        return mIsLabel;
    }

    /**
     * Falls back to the local name when the display name is null or empty.
     */
    public String getDisplayName() {
        if (this.mDisplayName == null) {
            return this.getLocalName();
        }
        return this.mDisplayName.equals("") ? this.getLocalName() : this.mDisplayName;
    }

    public void setIsTooltip(boolean isTooltip) {
        this.mIsTooltip = isTooltip;
    }

    public void setForm(Form form) {
        mForm = form;
    }

    public String getFGUID() {
        return mFGUID;
    }

    /**
     * Wraps the image settings in a new Symbol and appends the attribute, so it is checked after
     * any added earlier.
     */
    public PropertyTypeAttribute addAttribute(String prefix, String suffix, boolean showValue, boolean showOnChart,
            String onlyShowIfVal, boolean isShowIfValSet, boolean displayAsGlyph, String imagePath, int imageWidth,
            int imageHeight, CustomTypes.ImagePosition imagePosition, boolean showImage) {
        Symbol symbol = new Symbol(imagePath, imageWidth, imageHeight, imagePosition, showImage);
        PropertyTypeAttribute attribute = new PropertyTypeAttribute(prefix, suffix, showValue, showOnChart,
                onlyShowIfVal, isShowIfValSet, displayAsGlyph, symbol);
        mAttributes.addElement(attribute);
        return attribute;
    }

    public boolean getIsHidden() {
        return this.mIsHidden;
    }

    /**
     * Read by the merger to choose how an incoming property is combined with the existing one.
     */
    protected MergeBehaviour getMergeBehaviour() {
        return mMergeBehaviour;
    }
}
