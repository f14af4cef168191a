/*
 * Reads the settings that node and link type elements share: local and display names, an
 * associated image and date-time options. initImage and initDateTime write straight into a given
 * ItemType, while the smaller getters each return one attribute, with a default when that
 * attribute is optional. Subclasses call these while building a type.
 */
package com.IXVADOR.viewer.vlx.parser;

import com.IXVADOR.viewer.ImportException;
import com.IXVADOR.viewer.XMLParserHelper;
import com.IXVADOR.viewer.vlx.ItemType;

import nanoxml.XMLElement;

/**
 * Helper class to factor out common XML parsing for NodeTypes and LinkTypes
 */
public class ItemTypeParserHelper {

  /**
   * Protected so that type helpers can subclass it; no state is kept.
   */
  protected ItemTypeParserHelper() {}

  
  protected static String getLocalName(XMLElement element) throws ImportException {
      return XMLParserHelper.getSafeStringAttribute(element, "localName", true, "");
  }
  
  
  protected static String getDisplayName(XMLElement element) throws ImportException {
      return XMLParserHelper.getSafeStringAttribute(element, "displayName", false, null);
  }
  
  
  protected static void initImage(ItemType itemType, XMLElement itemTypeElement) throws ImportException{
    XMLElement imageElement = XMLParserHelper.getChildCalled("imageURI", itemTypeElement, false);
    // With no imageURI child, the type stores a null path and a size of -1 by -1, the same values
    // that absent attributes would give.
    if( null == imageElement ){
      itemType.setAssociatedImage(null, -1, -1);
    }else{
      itemType.setAssociatedImage(
        getImagePath(imageElement), 
        getImageWidth(imageElement), 
        getImageHeight(imageElement));
    }
  }
  
  
  protected static void initDateTime(ItemType itemType, XMLElement itemTypeElement) throws ImportException{
    // The LNDateTime attribute (default "") and the isOrdered flag (default false) are passed
    // together as the type's date-time settings.
    itemType.setDateTimeInfo(
        getDateProperty(itemTypeElement), 
        isControlling(itemTypeElement));
  }
  
  
  protected static String getImagePath(XMLElement element) {
    // The path is the element's text content, not an attribute, unlike the item custom image,
    // which reads a URI attribute.
    return element.getContent();
  }


  protected static int getImageWidth(XMLElement element) throws ImportException {
    return XMLParserHelper.getSafeIntAttribute(element, "width", false, -1);
  }


  protected static int getImageHeight(XMLElement element) throws ImportException {
    return XMLParserHelper.getSafeIntAttribute(element, "height", false, -1);
  }


  protected static String getDateProperty(XMLElement element) throws ImportException {
    return XMLParserHelper.getSafeStringAttribute(element, "LNDateTime", false, "");
  }


  protected static boolean isControlling(XMLElement element) throws ImportException {
    return XMLParserHelper.getSafeBoolAttribute(element, "isOrdered", false, false);
  }
  
}
