package com.IXVADOR.viewer;

import java.awt.Color;
import java.util.Enumeration;
import java.util.Vector;

import nanoxml.XMLElement;

/**
 * Static helpers for reading nanoxml elements during import. A null element is accepted and
 * treated as having no children or attributes.
 */
public class XMLParserHelper {

	
	public static XMLElement getChildCalled(String strName, XMLElement xmlParent) throws ImportException {
		// Optional lookup that returns null when no child matches.
		return getChildCalled(strName, xmlParent, false);
	}
	
	
	/**
	 * Return the first child of the xmlParent that has name 'strName'. If none is
	 * found, throws if 'isMandatory' is set, otherwise returns null.
	 * 
	 * @return XMLElement
	 */
	public static XMLElement getChildCalled(String strName, XMLElement xmlParent, boolean isMandatory) throws ImportException {
		
		// A null parent gives null even when the child is mandatory.
		if (xmlParent == null) {
			return null;
		}
		
		Enumeration e = xmlParent.enumerateChildren();
		while (e.hasMoreElements()) {
			XMLElement element = (XMLElement) e.nextElement();
			// The name match is case-sensitive, and only the first match in document order is
			// returned.
			if (element.getName().equals(strName)) {
				return element;
			}
		}

		if(isMandatory)
			throw new ImportException("Mandatory VLX element '" + strName + "' not found under element '" + xmlParent.getName() + "'in imported XML. ");
		else
			return null; 
	}
	
	
	/**
	 * Returns the string value of the attribute, or the default value if it is absent
	 * and not mandatory.
	 * 
	 * @param elem
	 * @param attribute
	 * @param isMandatory	
	 * @param defaultVal
	 * @return
	 * @throws ImportException
	 */
	public static String getSafeStringAttribute(XMLElement	elem, String attribute, boolean isMandatory, String defaultVal) throws ImportException {
		
		String retVal = null;
		
		// elem is allowed to be null for the purpose of keeping the code tidy
		if (elem != null)
			retVal = elem.getStringAttribute(attribute);
		else
			retVal = null;
		
		// An empty attribute value is returned as is; only a missing one falls back to the
		// default.
		if( retVal == null) {
			if(isMandatory) 
				throw new ImportException("Mandatory string attribute '" + attribute + "' not found on element '" + (elem == null ? "null" : elem.getName()) + "' in imported XML. ");
			else
				retVal = defaultVal;
		}
		
		return retVal;
	}
	
	
	/**
	 * Returns the integer value of the attribute, or the default value if it is absent
	 * and not mandatory.
	 * 
	 * @param elem
	 * @param attribute
	 * @param isMandatory	
	 * @param defaultVal
	 * @return
	 * @throws ImportException
	 */
	public static int getSafeIntAttribute(XMLElement elem, String attribute, boolean isMandatory, int defaultVal) throws ImportException {
		
		int retVal = defaultVal;
		
		String strInt;

		// elem is allowed to be null for the purpose of keeping the code tidy
		if (elem != null)
			strInt = elem.getStringAttribute(attribute);
		else
			strInt = null;
		
		// string value missing
		if (strInt == null) {
			if(isMandatory) 
				throw new ImportException("Mandatory integer attribute '" + attribute + "' not found in imported XML. ");
			else {
				// Return the default value
				return defaultVal; 
			}
		}

		// value is not null, parse it as a string
		try {
			// Integer.valueOf accepts an optional sign and decimal digits only. "42" gives 42,
			// while "", " 42", "4.2" or values outside the int range throw ImportException even
			// when the attribute is optional.
			Integer intVal = Integer.valueOf(strInt);
			// value can be parsed
			if(intVal !=null)
				retVal = intVal;
		} catch (NumberFormatException e) {
			throw new ImportException("Integer attribute '" + attribute + "' value not recognised as type Integer in imported XML. ");
		}
		
		return retVal;
	}
	

	/**
	 * Returns the boolean value of the attribute, or the default value if it is absent
	 * or empty and not mandatory.
	 * 
	 * @param elem
	 * @param attribute
	 * @param isMandatory
	 * @param defaultVal
	 * @return
	 * @throws ImportException
	 */
	public static boolean getSafeBoolAttribute(XMLElement elem, String attribute, boolean isMandatory, boolean defaultVal) throws ImportException {
		
		String boolStr;

		// elem is allowed to be null for the purpose of keeping the code tidy
		if (elem != null)
			boolStr = elem.getStringAttribute(attribute);
		else
			boolStr = null;

		// Unlike strings and integers, an empty value counts as missing here.
		if (boolStr == null || boolStr.equals("")) {
			if(isMandatory) 
				throw new ImportException("Mandatory boolean attribute '" + attribute + "' not found on element '" + (elem == null ? "null" : elem.getName()) + "' in imported XML. ");
			else
				return defaultVal;
		}

		// Exists, but may be "TRUE"	or "true"...
		String boolStrUpper = boolStr.toUpperCase();
		
		// Matching ignores case, so "True" and "FALSE" parse, while "yes", "1" or anything else
		// throws.
		if(boolStrUpper.equals("TRUE"))
			return true;
		else if(boolStrUpper.equals("FALSE"))
			return false;
		else
			throw new ImportException("Boolean attribute '" + attribute + "' value not recognised as boolean (must be 'true' or 'false') on element '" + elem.getName() + "' in imported XML. ");		
	}
	
	
	/**
	 * Returns true if the named attribute ('attribute') is present on the given element
	 * ('elem'), whatever its value.  Returns false if the element is null or the
	 * attribute is absent.
	 * 
	 * @param elem
	 * @param attribute
	 * @return
	 */
	public static boolean getSafeFlagAttribute(XMLElement elem, String attribute) {
		
		String str = "";
		
		if(elem !=null) {
			// Presence alone counts, so an empty value still gives true.
			str = elem.getStringAttribute(attribute);
			
			// Presence of the attribute is all that matters.
			if(str==null) {
				return false;
			}
			else {
				return true;
			}
		}
		return false;
	}
	
	
	/**
	 * Returns an int from a thickness attribute read via getSafeStringAttribute().
	 * Currently known return values are:
	 * HairLine = -1
	 * bad value = -1
	 *
	 * @param elem
	 * @param attribute
	 * @param isMandatory
	 * @param defaultVal
	 * @return
	 * @throws ImportException
	 */
	public static int getSafeThicknessAttribute(XMLElement elem, String attribute, boolean isMandatory, String defaultVal) throws ImportException {

		String thickness = getSafeStringAttribute(elem,attribute, isMandatory, defaultVal);
		int intThickness;
		
		// "HAIRLINE" in any case gives -1, "3" gives 3 and "thick" also gives -1. Negative numbers
		// pass through unchanged, and the default value goes through the same parsing.
		if (thickness.equalsIgnoreCase("HAIRLINE")) {
			intThickness = -1;
		}
		else {
			try {
				intThickness = Integer.valueOf(thickness);					
			}
			// An unparseable thickness falls back to hairline.
			catch(NumberFormatException nfe) {
				intThickness = -1;
			}
		}
		return intThickness;
	}
	
	/**
	 * Returns AWT Color object
	 * Looks for an HTML string in the 'attribute' and tries to parse it internally.
	 * If parsing fails we throw an import exception.
	 * 
	 * @param elem			XML Element to traverse to find the requested 'attribute'
	 * @param attribute			String describing the attribute we're looking for
	 * @param isMandatory	Is this attribute mandatory?
	 * @param defaultVal	What value to assign should the value not be found & the attribute not mandatory
	 * 
	 * @return	Color		AWT Color object
	 * @exception ImportException
	 */
	public static Color getSafeColorAttribute(XMLElement elem, String attribute, boolean isMandatory, String defaultVal) throws ImportException {
		String htmlColorCode = getSafeStringAttribute(elem, attribute, isMandatory, defaultVal);
		
		Color color = Color.black;
		try {
			// Color.decode takes integer forms such as "#FF0000" or "0xFF0000"; names like "red"
			// throw ImportException. The default value is parsed the same way.
			color = Color.decode(htmlColorCode);
		}
		catch(NumberFormatException nfe) {
			throw new ImportException("Color attribute '" + attribute + "' value '" + htmlColorCode + "' not recognised as an HTML Color value in imported XML. ");
		}		
		return color;
	}
	
	
	/**
	 * Returns all the children of the xmlParent that have name 'strName', or
	 * an empty list if no children have that name. 
	 * 
	 * @return Vector
	 */
	public static Vector getChildrenCalled(String strName, XMLElement xmlParent) {
		
		// Instantiate return data structure
		Vector resultElements = new Vector();
		
		// If there's nothing to get children from, return empty list
		if (xmlParent == null) {
			// Never returns null; the result is empty when nothing matches.
			return resultElements;
		}
		
		// Get list of all children of xmlParent
		Enumeration e = xmlParent.enumerateChildren();
		
		// Loop through list and add to return data structure all elements that match the search criteria
		while (e.hasMoreElements()) {
			XMLElement element = (XMLElement) e.nextElement();
			// Matches keep document order, and names are compared case-sensitively.
			if (element.getName().equals(strName)) {
				resultElements.addElement(element);
			}
		}

		return resultElements;
	}	
}
