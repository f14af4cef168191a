/*
 * Reads the attributes that every chart item element shares: id, catType, the selection and
 * visibility flags, time zone and an optional custom image. Property parsing is handed to
 * PropertyParserHelper. All members are static and the class keeps no state. Subclasses such as
 * the link helper call these getters while building an item, then use getErrorString to join the
 * errors they collected into one string.
 */
package com.IXVADOR.viewer.vlx.parser;

import com.IXVADOR.viewer.ImportException;
import com.IXVADOR.viewer.XMLParserHelper;
import com.IXVADOR.viewer.vlx.ImageDefinition;
import com.IXVADOR.viewer.vlx.Item;
import com.IXVADOR.viewer.vlx.Schema;

import java.util.Iterator;
import java.util.Map;

import nanoxml.XMLElement;

/**
 * Helper class to factor out common XML parsing for Nodes and Links
 */
public class ItemParserHelper {
  
  /**
   * Protected so that item helpers can extend this class.
   */
  protected ItemParserHelper(){}
  
  
  protected static void addProperties(Item item, XMLElement itemXML, Schema schema, StringBuffer warningMessage) throws ImportException{
    PropertyParserHelper.parseProperties( item, itemXML, schema, warningMessage);
  }
  

  protected static String getCurrentItemId(XMLElement itemXML) throws ImportException {
    return XMLParserHelper.getSafeStringAttribute(itemXML, "id", true, "");
  }
  
  
  protected static String getCurrentItemTypeName(XMLElement itemXML) throws ImportException{
    return XMLParserHelper.getSafeStringAttribute(itemXML, "catType", true, "");
  }
  
  
  protected static boolean getCurrentItemSelected(XMLElement itemXML) throws ImportException{
    return XMLParserHelper.getSafeBoolAttribute(itemXML, "selected", false, false);  
  }
  
  
  protected static boolean getCurrentItemShown(XMLElement itemXML) throws ImportException{
    // An absent "shown" attribute means visible (default true), whereas an absent "selected"
    // attribute means unselected.
    return XMLParserHelper.getSafeBoolAttribute(itemXML, "shown", false, true);  
  }
  
  
  protected static ImageDefinition getCurrentItemCustomImage(XMLElement itemXML) throws ImportException{
    // A custom image is read only from an image element nested under formatting; if either element
    // is missing, null is returned and the item has no custom image.
    XMLElement formatting = XMLParserHelper.getChildCalled("formatting", itemXML, false);
    if(formatting == null)
      return null;
    
    XMLElement image = XMLParserHelper.getChildCalled("image", formatting, false);
    if(image == null)
      return null;
    
    // A missing width, height or URI gives -1, -1 and null, and the text body of the image element
    // is stored as the base64 data.
    int width = XMLParserHelper.getSafeIntAttribute(image,"width", false, -1);
    int height = XMLParserHelper.getSafeIntAttribute(image,"height", false, -1);
    String path = XMLParserHelper.getSafeStringAttribute(image,"URI", false, null);
    ImageDefinition imDef = new ImageDefinition(path,width,height);
    imDef.setCustomImage(true);

    imDef.setBase64Image(image.getContent());

    return imDef;
  }
  
  
  protected static String getCurrentItemTimeZone(XMLElement itemXML) throws ImportException{
    // An absent timezone attribute yields null rather than an empty string.
    return XMLParserHelper.getSafeStringAttribute(itemXML, "timezone", false, null);  
  }
  
  
  /**
   * Takes a map of error messages and builds a concatenated string of its
   * values
   */
  protected static String getErrorString(Map errorMap) {
    StringBuffer errorMessage = new StringBuffer();
    // Values are joined in the map's iteration order and each one is followed by a space, so
    // messages A and B give "A B " in that order; an empty map gives "".
    Iterator values = errorMap.values().iterator();
    
    while(values.hasNext()) {
      errorMessage.append((String)(values.next()) + " ");
    }
    
    return errorMessage.toString();
  }
}
