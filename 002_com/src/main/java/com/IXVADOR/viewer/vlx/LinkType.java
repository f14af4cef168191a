package com.IXVADOR.viewer.vlx;

import java.awt.Color;

import nanoxml.XMLElement;

/**
 * The LinkType class represents a VIEW LinkType in the VIEW definition.
 */
public class LinkType extends ItemType {
    private XMLElement mXmlElement;
    private final Color mColor;
    private final boolean mShowArrows;

    /**
     * Constructor for LinkType class.
     * Construct new LinkType with delivered parameters
     *
     * @param pLocalName - the LinkTypes local name
     * @param color      - the colour used for the link
     * @param showArrows      - show Arrows on the Link
     */
    public LinkType(String pLocalName, String pDisplayName, Color color, boolean showArrows) {
        // Filter-ignore is false and no associated image is passed. Color and arrows cannot change
        // after construction.
        super(pLocalName, pDisplayName, false);
        mColor = color;
        mShowArrows = showArrows;
    }

    /**
     * Returns the element given to setXML, which is null until set, not ItemType's field.
     */
    public XMLElement getXML() {
        return mXmlElement;
    }

    /**
     * Returns the color of this linkType.
     */
    public Color getColor() {
        return mColor;
    }

    /**
     * Show arrows in Curve Element symbols
     * @return returns if the arrows are to be shown
     */
    public boolean showArrows() {
        return mShowArrows;
    }

    public void setXML(XMLElement xmlElement) {
        mXmlElement = xmlElement;
    }
}
