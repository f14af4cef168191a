/*
 * Builds PropertyType objects from the "property" children of an item-type element and adds each
 * to the given ItemType. For each element, parsePropertyType reads the attributes through
 * XMLParserHelper into the PropertyType constructor, then hands the new object to
 * PropertyAttributeHelper for further attributes. A property whose parsing throws ImportException
 * is skipped, and its message is appended to the caller's shared buffer so the remaining
 * properties still get parsed.
 */
package com.IXVADOR.viewer.vlx.parser;

import com.IXVADOR.viewer.ImportException;
import com.IXVADOR.viewer.XMLParserHelper;
import com.IXVADOR.viewer.vlx.ItemType;
import com.IXVADOR.viewer.vlx.MergeBehaviour;
import com.IXVADOR.viewer.vlx.Merger;
import com.IXVADOR.viewer.vlx.PropertyType;

import java.util.Enumeration;
import java.util.Vector;

import nanoxml.XMLElement;

public class PropertyTypeParserHelper
{
	private PropertyTypeParserHelper()
    {
    }
    
    static void parsePropertyTypes(ItemType parentType, XMLElement itemTypeElement, StringBuffer errorMessage) 
        throws ImportException
    {
		Vector propertyElements = XMLParserHelper.getChildrenCalled("property", itemTypeElement);
	    Enumeration propTypesEnum = propertyElements.elements();
		while (propTypesEnum.hasMoreElements())
		{
			// The try sits inside the loop, so one failing element costs only that property, not
			// the rest of the item type.
			try
			{
                PropertyType propType = parsePropertyType((XMLElement)propTypesEnum.nextElement());
		    	// Only a fully built property, attributes included, reaches the parent; a failure
		    	// in parseAttributes leaves the parent unchanged.
		    	parentType.addPropertyType(propType);
			}
			catch(ImportException e)
			{
           		// The trailing space keeps several appended messages apart in the same buffer.
           		errorMessage.append("Error parsing form. The form will not be added: " + e.getMessage() + " ");
			}
		}		
    }
    
    private static PropertyType parsePropertyType(XMLElement propertyTypeElement) 
        throws ImportException
    {
        // The getters are called in constructor parameter order (form GUID, local name, display
        // name, label, tooltip, hidden, merge behaviour), which differs from the order they are
        // declared below.
        PropertyType propType = new PropertyType(getFormGUID(propertyTypeElement), 
                getLocalName(propertyTypeElement), 
                getDisplayName(propertyTypeElement), 
                getIsLabel(propertyTypeElement),
                getIsTooltip(propertyTypeElement),
                getIsHidden(propertyTypeElement),
                getMergeBehaviour(propertyTypeElement));

        PropertyAttributeHelper.parseAttributes(propType, propertyTypeElement);
                
        return propType;
    }
    	
	private static String getGUID(XMLElement el) throws ImportException
	{
		return XMLParserHelper.getSafeStringAttribute(el, "pGUID", false, "");
	}
    
	private static String getFormGUID(XMLElement el) throws ImportException
	{
		return XMLParserHelper.getSafeStringAttribute(el, "fGUID", false, "");
	}
	
	private static String getLocalName(XMLElement el) throws ImportException
	{
		return XMLParserHelper.getSafeStringAttribute(el, "localName", true, "");
	}
	
	private static String getDisplayName(XMLElement el) throws ImportException
	{
		return XMLParserHelper.getSafeStringAttribute(el, "displayName", false, "");
	}
	
	private static boolean getIsHidden(XMLElement el) throws ImportException
	{
		return XMLParserHelper.getSafeFlagAttribute(el, "isHidden");
	}
	
	private static boolean getIsLabel(XMLElement el) throws ImportException
	{
		return XMLParserHelper.getSafeFlagAttribute(el, "isLabel");
	}
	
	private static MergeBehaviour getMergeBehaviour(XMLElement el) throws ImportException
	{
		// An absent attribute falls back to "GRADE_OVERWRITE" before Merger turns the string into
		// a MergeBehaviour.
		String mergeBehaviour = XMLParserHelper.getSafeStringAttribute(el, "mergeBehaviour", false, "GRADE_OVERWRITE");
		return Merger.getMergeBehaviour(mergeBehaviour);		
	}
	
	private static boolean getIsTooltip(XMLElement el) throws ImportException
	{
		// Unlike the label and hidden flags, this value is read as a boolean attribute with a
		// default of false.
		return XMLParserHelper.getSafeBoolAttribute(el, "isVLVFToolTip", false, false);		
	}
}
