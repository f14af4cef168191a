/*
 * Builds a LinkType from each link type element, registers it in a Schema and then parses its
 * property types. Each type gets its names, image and date-time settings through the inherited
 * ItemTypeParserHelper methods, and its color and arrow flag from local getters. The type also
 * keeps its source element.
 */
package com.IXVADOR.viewer.vlx.parser;

import com.IXVADOR.viewer.IEventManager;
import com.IXVADOR.viewer.ImportException;
import com.IXVADOR.viewer.XMLParserHelper;
import com.IXVADOR.viewer.vlx.LinkType;
import com.IXVADOR.viewer.vlx.Schema;

import java.awt.Color;
import java.util.Enumeration;

import nanoxml.XMLElement;

/**
 * Helper class which parses Link Types.
 */
public class LinkTypeParserHelper extends ItemTypeParserHelper {
    
  private LinkTypeParserHelper(){}

  
  public static void parseLinkTypes(Schema schema, Enumeration linkTypes, IEventManager eventManager, StringBuffer errorMessage) throws ImportException{
    while( linkTypes.hasMoreElements() ){
      XMLElement element = (XMLElement)linkTypes.nextElement();
      // The type is fully built here, including its image and date-time settings, before the
      // schema is asked to accept it.
      LinkType linkType = parseLinkType( element, eventManager );
      
      // Property types are parsed only when addType returns true; otherwise this element's
      // property types are skipped.
      if(schema.addType(linkType))
        PropertyTypeParserHelper.parsePropertyTypes(linkType, element, errorMessage);
    }
  }
 
  
  private static LinkType parseLinkType(XMLElement linkTypeElement, IEventManager eventManager) throws ImportException{
    LinkType linkType = new LinkType(
      getLocalName(linkTypeElement),
      getDisplayName(linkTypeElement),
      getColor(linkTypeElement, eventManager),
      getShowArrows(linkTypeElement));
    initImage(linkType, linkTypeElement);
    initDateTime(linkType, linkTypeElement);
    linkType.setXML(linkTypeElement);
    return linkType;
  }
  
  
  private static Color getColor(XMLElement linkTypeElement, IEventManager eventManager) throws ImportException{
    // An absent color defaults to "#000000".
    return XMLParserHelper.getSafeColorAttribute(linkTypeElement, "color", false, "#000000");
  }
  
  
  private static boolean getShowArrows(XMLElement linkTypeElement) throws ImportException{
    // An absent showArrows attribute defaults to true, so arrows are shown unless the element
    // turns them off.
    return XMLParserHelper.getSafeBoolAttribute(linkTypeElement, "showArrows", false, true);
  }
  
}
