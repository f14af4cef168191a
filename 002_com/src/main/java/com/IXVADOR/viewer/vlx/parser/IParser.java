package com.IXVADOR.viewer.vlx.parser;

import com.IXVADOR.viewer.ImportException;
import com.IXVADOR.viewer.api.IChart;

import nanoxml.XMLElement;

/**
 * This interface should be implemented by classes that take an XML element and
 * return the corresponding VLX object.
 * 
 */

public interface IParser {

    /**
     * This is the only public method for an <code>IParser</code>
     * implementation. Classes that wish to initialise a VLX object use an
     * implementation of the <code>IParser</code> interface to do so.
     * 
     * @param objectToParse An instance of a VLX object that is to be
     *            initialised.
     * @param xmlElement An instance of <code>XMLElement</code> that is the XML
     *            representation of the <code>objectToParse</code> instance.
     * @param chart The chart to which the parsed object belongs,
     * @throws ImportException if the object cannot be parsed for some reason.
     */
    public void parse(Object objectToParse, XMLElement xmlElement, IChart chart) throws ImportException;
}
