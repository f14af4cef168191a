package com.IXVADOR.viewer;

import nanoxml.XMLElement;

/**
 * Implemented by objects that can write themselves out as a single XMLElement.
 */
public interface XMLElementExporter {

	/**
	 * Return the constructed XMLElement that represents the object containing us.
	 * 
	 * @return XMLElement
	 */
	public XMLElement getXML();
	
}
