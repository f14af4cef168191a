package com.IXVADOR.viewer.vlx.parser;

import com.IXVADOR.viewer.ImportException;
import com.IXVADOR.viewer.api.IChart;

import nanoxml.XMLElement;

/**
 * This interface is used by all VLX objects that require their values
 * initialised from XML.
 * 
 */
public interface IParseable {
    /**
     * This interface is used by all VLX objects that require their values
     * initialised from XML. It simply provides a common way for VLX objects to
     * be parsed that is independent of the element to be parsed.
     * 
     * @param xmlElement XMLElement containing the XML that is to be parsed.
     * @param chart the chart whose objects are being parsed
     * @throws ImportException If a mandatory XMLTag does not exist in the
     *             document or is not valid.
     */
    public void parse(XMLElement xmlElement, IChart chart) throws ImportException;

    /**
     * This method returns a XMl element name which can be used to select the
     * xml entry to be parsed from the vlx document
     * 
     * @return a non-null string representing the element name
     */
    public String getElementName();
}
