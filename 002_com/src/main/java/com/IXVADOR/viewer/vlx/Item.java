package com.IXVADOR.viewer.vlx;

import com.IXVADOR.viewer.ElementNotFoundException;
import com.IXVADOR.viewer.EventManager;
import com.IXVADOR.viewer.IEventManager;
import com.IXVADOR.viewer.ImportException;
import com.IXVADOR.viewer.LNDateTimePropertyParser;
import com.IXVADOR.viewer.XMLElementExporter;
import com.IXVADOR.viewer.XMLParserHelper;
import com.IXVADOR.viewer.api.ChartUI;
import com.IXVADOR.viewer.vlx.ui.ChartDrawingItem;

import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.TimeZone;
import java.util.Vector;

import nanoxml.XMLElement;

/**
 * The Item class represents an abstract entity in the VIEW definition.
 */
public class Item implements XMLElementExporter, Updateable {

    /**
     * Keyed by property name, so each name holds at most one Property.
     */
    private final Hashtable mProperties = new Hashtable();
    private String mId = "";
    private ItemType mType;
    private boolean mShown = true;
    private boolean mSelected = false;
    private boolean mJustImported = true;
    private String mTypeName = "";
    private Date mDateTime = null;
    private TimeZone mTimeZone = null;
    private String mTimeZoneName = "";
    /**
     * A new item counts as changed until clearDirty is called.
     */
    private boolean mDirty = true;
    private DataSet mContainer = null;
    private XMLElement mItemXML = null;
    private final ChartUI mChart;
    private final IEventManager mEventManager;


    /**
     * Create new Item.
     *
     * @param chart chart to use.
     * @param eventManager eventManager to be used.
     */
    public Item(ChartUI chart, IEventManager eventManager) {
        mChart = chart;
        mEventManager = eventManager;
    }

    public boolean isDirty() {
        return mDirty;
    }

    public void clearDirty() {
        mDirty = false;
    }

    /**
     * Dirtiness spreads up to the containing DataSet. clearDirty clears only this item.
     */
    public void setDirty() {
        mDirty = true;
        if (mContainer != null) {
            mContainer.setDirty();
        }
    }

    /**
     * Returns the item represented by this Vlx representation.
     */
    public XMLElement getXML() {
        // Both steps change the stored element in place before it is returned. It is the same
        // instance passed to setXML.
        updatePropertiesInXML();
        updateRepresentationInfo();
        return (mItemXML);
    }

    /**
     * @param dataset set the dataset that contains this Item.
     */
    public void setContainer(DataSet dataset) {
        mContainer = dataset;
    }

    /**
     * @return the timezone name of the item
     */
    public String getTimeZoneName() {
        return mTimeZoneName;
    }

    /**
     * Sets the timezone of the item.
     * @param timeZoneName the timezone name of the item
     */
    public void setTimeZone(String timeZoneName) {
        // A null name is ignored and keeps the previous zone. The zone is used when parsing the
        // date property, so set it before initPropDateTime or importProperty.
        if (timeZoneName != null) {
            mTimeZoneName = timeZoneName;
            mTimeZone = mChart.getTemporalController().getTimeZoneIDMapper().getJavaTimeZone(timeZoneName);
        }
    }

    /**
     * Gets the properties enumeration.
     */
    public Enumeration getPropertiesEnumeration() {
        return mProperties.elements();
    }

    /**
     * If there already is a property with the given name, it is merged with the new one according
     * to the MergeBehaviour indicated by the forceUpdate parameter.
     * Otherwise the new Property is added to this Item
     *
     * @param forceUpdate Determines the MergeBehaviour.
     * if forceUpdate is set to false (default):
     * -   Use grading logic to update only if the contained value has the same grade or higher.
     * if forceUpdate is set to true:
     * -   the new value always overwrites the existing one
     */
    public void addOrUpdateProperty(Property property, boolean forceUpdate) {
        // A new Merger is made per call. It holds the merge rules chosen by forceUpdate.
        Merger merger = new Merger();
        merger.UpdateItemWithProperty(this, property, forceUpdate);
    }

    /**
     * Adds the given Property to this item, replacing any property with the same name.
     */
    public void addProperty(Property property) {
        // Replaces without merging and always marks dirty. addNewProperty and importProperty do
        // not mark dirty.
        mProperties.put(property.getName(), property);
        setDirty();
    }

    /**
     * Returns true if this item has a property with the given name.
     */
    public boolean hasProperty(String propertyName) {
        return mProperties.containsKey(propertyName);
    }

    /**
     * Returns the property of given localName. No prefix is allowed
     */
    public Property getProperty(String propertyName) {
        return (Property) mProperties.get(propertyName);
    }

    /**
     * Returns the item Id.
     */
    public String getId() {
        return mId;
    }

    protected void setId(String id) {
        // Only a real change marks the item dirty.
        if (!mId.equals(id)) {
            mId = id;
            setDirty();
        }
    }

    public void setType(ItemType type) {
        // Types are compared by local name. A different ItemType with the same local name is not
        // stored and does not mark dirty.
        if (mType == null) {
            mType = type;
            setDirty();
        } else if (!mType.getLocalName().equals(type.getLocalName())) {
            mType = type;
            setDirty();
        }
    }

    public ItemType getType() {
        return mType;
    }

    public boolean isShown() {
        return mShown;
    }

    public boolean isSelected() {
        return mSelected;
    }

    public String getTypeName() {
        return mTypeName;
    }

    protected void setTypeName(String typeName) {
        mTypeName = typeName;
    }

    public void setXML(XMLElement itemXML) {
        mItemXML = itemXML;
    }

    public void setJustImported() {
        mJustImported = true;
    }

    public boolean isJustImported() {
        return mJustImported;
    }

    public void clearJustImported() {
        mJustImported = false;
    }

    protected void updatePropertiesInXML() {

        // Nothing is written when no properties child is found.
        XMLElement propsXMLNode = null;
        try {
            propsXMLNode = XMLParserHelper.getChildCalled(
                    "properties", mItemXML);
        } catch (ImportException ie) {
            // the structure cannot be corrected from here
        }
        if (propsXMLNode == null) {
            return;
        }

        // Old children are removed first so repeated getXML calls do not duplicate values.
        // Hashtable order is unspecified, so property order in the output can vary.
        propsXMLNode.removeChildren();
        for (Enumeration e = mProperties.elements(); e.hasMoreElements();) {
            Property prop = (Property) e.nextElement();
            addPropertyValuesXML(prop, propsXMLNode);
        }
    }

    private void addPropertyValuesXML(Property prop, XMLElement xmlParent) {
        //Adds the XML elements this property holds as values to the DOM
        Vector xmlElements = prop.getXMLElementVector();
        for (Enumeration e = xmlElements.elements(); e.hasMoreElements();) {
            XMLElement valueXML = (XMLElement) e.nextElement();
            xmlParent.addChild(valueXML);
        }
    }

    protected void updateRepresentationInfo() {
        ChartDrawingItem drawingItem;
        try {
            drawingItem = mChart.chartElementFromRef(getId());
        } catch (ElementNotFoundException enfe) {
            return;
        }
        // Only the shown flag is written. If the chart has no element for this id, the XML is left
        // unchanged.
        getItemXML().setAttribute("shown", String.valueOf(drawingItem.isShown()));
    }

    protected XMLElement getItemXML() {
        return mItemXML;
    }

    protected DataSet getContainer() {
        return mContainer;
    }

    protected ChartUI getChart() {
        return mChart;
    }

    protected IEventManager getEventManager() {
        return mEventManager;
    }

    public Date getDateTime() {
        return mDateTime;
    }

    public boolean isControlling() {
        // Throws NullPointerException if no type has been set.
        return mType.isControlling();
    }

    public void setShown(boolean shown) {
        if (mShown != shown) {
            mShown = shown;
            setDirty();
        }
    }

    public void setSelected(boolean selected) {
        if (mSelected != selected) {
            mSelected = selected;
            setDirty();
        }
    }

    /**
     * Adds a new property to this item
     */
    public void addNewProperty(Property newProp) {
        Property prop = newProp;
        // be generous and use the first prop for now
        if (mProperties.containsKey(newProp.getName())) {
            prop = (Property) mProperties.get(newProp.getName());
            prop.addValue(newProp.getValueAt(0),
                    newProp.getGradeAt(0));
            newProp = null;
        } else {
            mProperties.put(newProp.getName(), newProp);
        }
    }


    /**
     * Sets the date of this item from the given property if it is the item type's date property.
     *
     * @param prop     the property.
     * @param document the document containing the definition.
     */
    public void initPropDateTime(Property prop, Document document) {
        // Only the type's date property sets the date. A missing form raises a warning and leaves
        // the date as it was. An unparseable value sets it to null.
        if (prop.getName().equals(mType.getDateProperty())) {
            Form form = document.getSchema().getForm(
                    prop.getPropertyType().getFGUID());
            if (form == null) {
                mEventManager.raiseEvent(EventManager.Event.WARNING,
                        "Form with FGUID '" + prop.getPropertyType()
                        .getFGUID() + "' not found");
            } else {
                LNDateTimePropertyParser propParser = new LNDateTimePropertyParser(mTimeZone);
                setDateTime((Date) form.parse(prop.getValueAt(0), propParser));
            }
        }
    }

    /**
     * Adds a new property to this item in the case of doing an import (i.e. a date will be set
     * if a date property is encountered).
     *
     * @param newProp The new Property.
     * @param schema the schema containing the forms.
     */
    public void importProperty(Property newProp, Schema schema) {
        Property prop = newProp;
        // be generous and use the first prop for now
        if (mProperties.containsKey(newProp.getName())) {
            prop = (Property) mProperties.get(newProp.getName());
            prop.addValue(newProp.getValueAt(0),
                    newProp.getGradeAt(0));
            newProp = null;
        } else {
            mProperties.put(newProp.getName(), newProp);
        }
        // The date is read from the stored Property. When the name already existed, that is the
        // earlier object, not newProp.
        if (prop.getName().equals(mType.getDateProperty())) {
            Form form = schema.getForm(
                    prop.getPropertyType().getFGUID());
            if (form == null) {
                mEventManager.raiseEvent(EventManager.Event.WARNING,
                        "Form with FGUID '" + prop.getPropertyType()
                        .getFGUID() + "' not found");
            } else {
                LNDateTimePropertyParser propParser = new LNDateTimePropertyParser(mTimeZone);
                setDateTime((Date) form.parse(prop.getValueAt(0), propParser));
            }
        }
    }

    private void setDateTime(Date date) {
        mDateTime = date;
    }
}
