package com.IXVADOR.viewer.vlx;

import com.IXVADOR.viewer.XMLElementExporter;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import nanoxml.XMLElement;

/**
 * Abstract class for EndType and LinkType.
 */
public abstract class ItemType implements XMLElementExporter {

    private final Vector mPropertyTypes = new Vector();
    private final XMLElement mItemTypeXML = null;
    private String mLocalName = "";
    private String mDateProperty = "";
    /**
     * Placeholder with no path and zero size. Both argument constructors overwrite it with the
     * given image, which may be null.
     */
    private ImageDefinition mAssociatedImage = new ImageDefinition("", 0, 0);
    private boolean mIsControlling = false;
    private String mDisplayName = "";
    /**
     * Index by local name, kept beside the ordered vector. Only addPropertyType fills both.
     */
    private Hashtable mPropTypesHash = new Hashtable();

    protected ItemType() {

    }

    /**
     * Constructor for ItemType class.
     * Construct new ItemType from delivered parameters
     * @param pLocalName - the ItemTypes local name
     * @param pFilterIgnore - should be ignored by the filter.
     */
    protected ItemType(String pLocalName, String pDisplayName, boolean pFilterIgnore) {
        // No image is passed, so types built this way have a null associated image until
        // setAssociatedImage.
        this(pLocalName, pDisplayName, pFilterIgnore, null);
    }

    /**
     * Constructor for ItemType class.
     * Construct new ItemType from delivered parameters
     * @param pLocalName - the ItemTypes local name
     * @param pAssociatedImage - the image associated with the link type.
     */
    protected ItemType(String pLocalName, String pDisplayName, boolean pFilterIgnore, ImageDefinition pAssociatedImage) {
        mLocalName = pLocalName;
        mDisplayName = pDisplayName;
        mAssociatedImage = pAssociatedImage;
    }

    /**
     * Returns the ItemType represented by this Vlx representation.
     */
    public XMLElement getXML() {
        return (mItemTypeXML);
    }

    /**
     * Returns the  item local name. No prefix is added at this time.
     */
    public String getLocalName() {
        return mLocalName;
    }

    /**
     * Returns type with the specified local name.
     */
    public PropertyType getPropertyType(String localName) {
        return (PropertyType) mPropTypesHash.get(localName);
    }

    /**
     * Get the Display Name for this ItemType.
     * @return the display name or the local name if there is not display name.
     */
    public String getDisplayName() {
        // A null or empty display name falls back to the local name.
        if ((mDisplayName == null) || (mDisplayName.equals(""))) {
            return mLocalName;
        }
        return mDisplayName;
    }

    /**
     * Get this ItemTypes defining Date property.
     * @return the defining Date property (property local name).
     */
    public String getDateProperty() {
        return mDateProperty;
    }

    /**
     * Returns the PropertyType enumeration.
     */
    public Enumeration getPropTypeEnumeration() {
        return mPropertyTypes.elements();
    }

    /**
     * Returns the image associated with the represented VLX object.
     */
    public ImageDefinition getAssociatedImage() {
        return mAssociatedImage;
    }

    /**
     * @param propType propertyType to be added.
     */
    public boolean addPropertyType(PropertyType propType) {
        // On a duplicate local name the vector keeps both entries, while the hash keeps the last
        // one. The result is always true.
        mPropertyTypes.addElement(propType);
        mPropTypesHash.put(propType.getLocalName(), propType);
        return true;
    }

    /**
     * @param path  to the image.
     * @param width the width of the image.
     * @param height the height of the image.
     */
    public void setAssociatedImage(String path, int width, int height) {
        mAssociatedImage = new ImageDefinition(path, width, height);
    }

    /**
     * Sets the defining date property of this item type and whether it is controlling.
     * @param dateProperty a date property
     * @param isControlling whether items of this type are controlling.
     */
    public void setDateTimeInfo(String dateProperty, boolean isControlling) {
        // Item compares this name with property names to pick the property that sets its date.
        mDateProperty = dateProperty;
        mIsControlling = isControlling;
    }

    /**
     * Live vector. Changes made through it do not reach the local-name hash.
     */
    public Vector getPropertyTypes() {
        return mPropertyTypes;
    }

    protected boolean isControlling() {
        return mIsControlling;
    }
}
