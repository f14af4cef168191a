package com.IXVADOR.viewer;

import java.util.Vector;

/**
 * Counterpart of XMLElementExporter for objects that yield several elements, returned as a Vector.
 */
public interface XMLElementVectorExporter {

	
	
	/**
	 * Return the XMLElements that we own.
	 * 
	 * @return Vector of XMLElement
	 */
	public Vector getXMLElementVector();
	
}
