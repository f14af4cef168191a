/*
 * Describes an end item type and how its ends are drawn, as a CustomTypes.Representation. It also
 * holds an XML element that is set from outside. The ItemType constructor gets a false
 * filter-ignore flag and no associated image.
 */
package com.IXVADOR.viewer.vlx;

import nanoxml.XMLElement;

/**
 * The EndType class represents an abstract entity EndType in the VIEW definition.
 */
public class EndType extends ItemType {
    private XMLElement mXmlElement;
    /**
     * The ICON default is always replaced by the constructor argument, even when that argument is
     * null.
     */
    private CustomTypes.Representation mRepresentation =
            CustomTypes.Representation.ICON;

    public EndType(String pLocalName, String pDisplayName, CustomTypes.Representation rep) {
        super(pLocalName, pDisplayName, false);
        mRepresentation = rep;
    }

    public XMLElement getXML() {
        return mXmlElement;
    }

    protected CustomTypes.Representation getRepresentation() {
        return mRepresentation;
    }

    public void setXML(XMLElement xmlElement) {
        mXmlElement = xmlElement;
    }
}
