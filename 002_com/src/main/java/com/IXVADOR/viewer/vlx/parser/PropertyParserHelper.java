/*
 * Imports the property elements found under an item's properties child. Each child becomes a
 * Property whose name is the element name, whose value is its text and whose grade comes from an
 * attribute. The property is kept only when the item's type defines a property type of that name;
 * otherwise a warning is appended and the property is dropped. Because item.getType() is consulted
 * for every child, the item's type must be attached before this runs.
 */
package com.IXVADOR.viewer.vlx.parser;

import com.IXVADOR.viewer.ImportException;
import com.IXVADOR.viewer.XMLParserHelper;
import com.IXVADOR.viewer.vlx.Item;
import com.IXVADOR.viewer.vlx.Property;
import com.IXVADOR.viewer.vlx.PropertyType;
import com.IXVADOR.viewer.vlx.Schema;

import java.util.Enumeration;

import nanoxml.XMLElement;

/**
 * Attempts to parse a VLX Property from an XMLElement.
 */
public class PropertyParserHelper {
  
  private PropertyParserHelper(){}

  /**
   * Parses the properties element of the given item XML and imports each
   * property that has a matching property type; the others are discarded
   * with a warning.
   */
  static void parseProperties(Item item, XMLElement itemXML, Schema schema, StringBuffer warningMessage) throws ImportException {
    Property property;
    PropertyType propType;
    XMLElement propertiesElement = XMLParserHelper.getChildCalled("properties",itemXML, false);
    
    // An item without a properties child imports nothing and produces no warning.
    if(propertiesElement != null){
      for (Enumeration propertiesEnum = propertiesElement.enumerateChildren(); propertiesEnum.hasMoreElements(); ) {
        XMLElement propertiesXML = (XMLElement)propertiesEnum.nextElement();
        property = new Property(
          getCurrentPropertyName(propertiesXML),
          getCurrentPropertyValue(propertiesXML),
          getCurrentPropertyGrade(propertiesXML));
        // The lookup uses the element name, so a child element named Phone needs a property type
        // named "Phone".
        propType = item.getType().getPropertyType(property.getName());
        if( propType == null ) {
          addWarningMessage(
            "Property '" +
            property.getName() +
            "' on chart item '" +
            item.getId() +
            "' of type '" +
            item.getTypeName() +
            "' has no corresponding property type in the type catalogue. The property has been discarded.",
            warningMessage );
        }
        else {
          property.setPropertyType( propType );
          // The schema is passed through to the item's import.
          item.importProperty(property, schema);
        }
      }
    }
  }
  
  
  private static String getCurrentPropertyName(XMLElement propertiesElement){
    return propertiesElement.getName();
  }
  
  
  private static String getCurrentPropertyValue(XMLElement propertiesElement){
    return propertiesElement.getContent();
  }
  
  
  private static int getCurrentPropertyGrade(XMLElement propertiesElement) throws ImportException{
    // An absent grade attribute defaults to 0.
    return XMLParserHelper.getSafeIntAttribute(propertiesElement, "grade", false, 0);
  }
  
  
  private static void addWarningMessage(String message, StringBuffer messageSoFar){
    // Each warning ends with a space so that successive warnings in the same buffer stay
    // separated.
    messageSoFar.append(message);
    messageSoFar.append(' ');
  }

}
