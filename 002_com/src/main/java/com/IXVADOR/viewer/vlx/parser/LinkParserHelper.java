/*
 * Turns each link element into a Link and queues it on the DataSet as a pending link. parseLinks
 * runs the loop and keeps going past failures: missing-type errors are grouped by type name, and
 * other import errors are appended to errorMessage for each link. For each element, parseLink
 * reads the constructor values and attaches a LinkType from the existing or new schema. It then
 * imports properties, which needs that type in place. Direction and line-style text is matched
 * without regard to case, and anything unknown falls back to a default.
 */
package com.IXVADOR.viewer.vlx.parser;

import com.IXVADOR.viewer.ImportException;
import com.IXVADOR.viewer.MissingTypeException;
import com.IXVADOR.viewer.XMLParserHelper;
import com.IXVADOR.viewer.api.IChart;
import com.IXVADOR.viewer.vlx.CustomTypes;
import com.IXVADOR.viewer.vlx.DataSet;
import com.IXVADOR.viewer.vlx.Link;
import com.IXVADOR.viewer.vlx.LinkType;
import com.IXVADOR.viewer.vlx.Schema;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import nanoxml.XMLElement;

/**
 * Helper class to factor out common XML parsing for Links
 */
public class LinkParserHelper extends ItemParserHelper{
  
  /**
   * Private because only the static members are used.
   */
  private LinkParserHelper(){}

  
  static void parseLinks(IChart chart, DataSet dataSet, Enumeration links, Schema newSchema, Schema existingSchema, StringBuffer warningMessage, StringBuffer errorMessage ) throws ImportException{
    XMLElement linkXML;
    Map errorMap = new HashMap();
    
    while (links.hasMoreElements()) {
      linkXML = (XMLElement) links.nextElement();
      
      // A failure on one link is recorded and the loop carries on, so one bad element does not
      // stop the rest.
      try {
          parseLink(chart, dataSet, linkXML, newSchema, existingSchema, warningMessage );
        }
      catch( MissingTypeException e )
        {
          
          // Keyed by the missing type name, so ten links of one unknown type leave a single
          // message, the last one stored for that type. This clause comes before the
          // ImportException clause, so missing-type failures are handled here.
          errorMap.put( e.getType(), e.getMessage() );
        }
      catch (ImportException e) {
        errorMessage.append( "Error parsing link content: " + e.getMessage() + " " );
      }
    }// while
    
    // The grouped missing-type messages are appended after all the per-link errors.
    if( errorMap.size() > 0)
      errorMessage.append(getErrorString(errorMap));
  }

  
  
  private static void parseLink(IChart chart, DataSet dataSet, XMLElement linkXML, Schema newSchema, Schema existingSchema, StringBuffer warningMessage ) throws ImportException{
    Link link = new Link(
        chart,
        getCurrentItemId(linkXML),
        getCurrentItemTypeName(linkXML),
        getCurrentLinkEnd1Id(linkXML),
        getCurrentLinkEnd2Id(linkXML),
        getCurrentLinkLineThickness(linkXML),
        getCurrentLinkLineDirection(linkXML),
        getCurrentLinkLineStyle(linkXML),
        getCurrentItemSelected(linkXML),
        getCurrentItemShown(linkXML),
        getCurrentLinkX(linkXML),
        chart.getEventManager());

    link.setTimeZone(getCurrentItemTimeZone(linkXML));
    link.setXML(linkXML);
    
    // This must run before addProperties, which looks up property types through the link's type. A
    // missing type throws here, so the link is never added to the data set.
    attachLinkType(link, newSchema, existingSchema);
    
    // Properties are checked against the existing schema whenever one is given, matching the
    // lookup order in attachLinkType.
    Schema schema = (existingSchema == null) ? newSchema : existingSchema;
    addProperties(link, linkXML, schema, warningMessage);

    dataSet.addPendingLink(link);
  }
  
  
  private static void attachLinkType( Link newLink, Schema newSchema, Schema existingSchema ) throws ImportException {  
    LinkType lType = null;
    
    // The existing schema wins; the new schema is consulted only when the existing one is absent
    // or lacks the type name. For example, a type present in both schemas is taken from the
    // existing one.
    if( existingSchema != null )
      lType = existingSchema.getLinkType(newLink.getTypeName());
    
    if( null == lType && null != newSchema )
      lType = newSchema.getLinkType(newLink.getTypeName());
    
    if( lType == null ) {
      throw new MissingTypeException(
        "Link with ID '"+
        newLink.getId() +
        "' has type '" +
        newLink.getTypeName() +
        "' which does not exist in the type catalogue.",
        newLink.getTypeName(),
        newLink.getId());
    }
    
    newLink.setType(lType);
  }
  
  
  private static String getCurrentLinkEnd1Id( XMLElement linkXML ) throws ImportException {
    return XMLParserHelper.getSafeStringAttribute(linkXML, "end1id", true, "");
  }

  
  private static String getCurrentLinkEnd2Id( XMLElement linkXML ) throws ImportException {
    return XMLParserHelper.getSafeStringAttribute(linkXML, "end2id", true, "");
  }
  
  
  private static int getCurrentLinkLineThickness( XMLElement linkXML ) throws ImportException{
    return XMLParserHelper.getSafeThicknessAttribute(linkXML, "lineThickness", false, "Hairline");
  }
  
  
  private static CustomTypes.Direction getCurrentLinkLineDirection( XMLElement linkXML ) throws ImportException{
    String strDirection = XMLParserHelper.getSafeStringAttribute(linkXML, "direction", false, "NONE");
    
    // Upper-casing makes "forward" and "Forward" both map to FORWARD, while absent or unknown text
    // such as "left" yields NONE.
    strDirection = strDirection.toUpperCase();
    
    if(strDirection == null)
      return CustomTypes.Direction.NONE;
    
    CustomTypes.Direction returnDir;
    
    if(strDirection.equals("FORWARD"))
      returnDir = CustomTypes.Direction.FORWARD;
    else if (strDirection.equals("REVERSE"))
      returnDir = CustomTypes.Direction.REVERSE;
    else if (strDirection.equals("BOTH"))
      returnDir = CustomTypes.Direction.BOTH;
    else
      returnDir = CustomTypes.Direction.NONE;
    
    return returnDir;
  }
  
  
  private static CustomTypes.LineStyle getCurrentLinkLineStyle( XMLElement linkXML ) throws ImportException{
    String strLineStyle = XMLParserHelper.getSafeStringAttribute(linkXML, "dotStyle", false, "CONFIRMED");
    
    // This match also ignores case: "unconfirmed" gives UNCOMFIRMED, "tentative" gives TENTATIVE,
    // and anything else, including an absent attribute, gives CONFIRMED.
    strLineStyle = strLineStyle.toUpperCase();
    
    CustomTypes.LineStyle returnDir;
    
    if(strLineStyle.equals("TENTATIVE"))
       returnDir = CustomTypes.LineStyle.TENTATIVE;
    else if (strLineStyle.equals("UNCONFIRMED"))
      returnDir = CustomTypes.LineStyle.UNCOMFIRMED;
    else
      returnDir = CustomTypes.LineStyle.CONFIRMED;
    
    return returnDir;
  }
  
  
  private static int getCurrentLinkX( XMLElement linkXML ) throws ImportException{
    // An absent xPos attribute defaults to 0.
    return XMLParserHelper.getSafeIntAttribute(linkXML, "xPos", false, 0);
  }
  
}
