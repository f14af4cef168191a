/*
 * Reads the attribute children of a property type element and adds each one to the PropertyType.
 * parseAttributes first collects one attribute's child elements into a PartialAttribute, then
 * checks the vlvfIgnore flag on the attribute element. For each attribute it keeps, it combines
 * the collected text values with image settings read from the Symbol child. When that Symbol holds
 * a useValueAsURI child, its prefix and suffix are applied to the symbol of the newly added
 * attribute.
 */
package com.IXVADOR.viewer.vlx.parser;

import com.IXVADOR.viewer.ImportException;
import com.IXVADOR.viewer.XMLParserHelper;
import com.IXVADOR.viewer.vlx.CustomTypes;
import com.IXVADOR.viewer.vlx.PropertyType;
import com.IXVADOR.viewer.vlx.PropertyTypeAttribute;

import java.util.Enumeration;
import java.util.Vector;

import nanoxml.XMLElement;

/**
 * Helper class to parse the attributes of a given PropertyType
 */
public class PropertyAttributeHelper {

  /**
   * Private because the class only offers static helpers.
   */
  private PropertyAttributeHelper(){}
  
  /**
   * Internal class that represents a partial Property Type Attribute Symbol.
   */
  private static class PartialAttribute {
    /**
     * These defaults apply when the matching child element is absent: empty prefix and suffix,
     * flags false, no show-if value and no symbol.
     */
    private String mPrefix = "";
    private String mSuffix = "";
    private boolean mShowVal = false;
    private String mShowIfVal = null;
    private boolean mShowOnChart = false;
    /**
     * Records whether an OnlyShownIfVal child appeared at all, since its content may itself be
     * null.
     */
    private boolean mShowIfValSet = false;
    private XMLElement mSymbol = null;
    
    public PartialAttribute(){}
    
    public String getPrefix() {
      return mPrefix;
    }
    
    public void setPrefix( String prefix ) {
      mPrefix = prefix;
    }
    
    public String getShowIfVal() {
      return mShowIfVal;
    }
    
    public void setShowIfVal( String showIfVal ) {
      mShowIfVal = showIfVal;
    }
    
    public boolean isShowIfValSet() {
      return mShowIfValSet;
    }
    
    public void setShowIfValSet( boolean showIfValSet ) {
      this.mShowIfValSet = showIfValSet;
    }
    
    public boolean isShowOnChart() {
      return mShowOnChart;
    }
    
    public void setShowOnChart( boolean showOnChart ) {
      this.mShowOnChart = showOnChart;
    }
    
    public boolean isShowVal() {
      return mShowVal;
    }
    
    public void setShowVal( boolean showVal ) {
      this.mShowVal = showVal;
    }
    
    public String getSuffix() {
      return mSuffix;
    }
    
    public void setSuffix( String suffix ) {
      mSuffix = suffix;
    }
    
    public XMLElement getSymbol() {
      return mSymbol;
    }
    
    public void setSymbol( XMLElement symbol ) {
      this.mSymbol = symbol;
    }
  }
  
  
  /**
   * Parses all the Attributes, and populates the given PropertyType with them.
   */
  static void parseAttributes(PropertyType propType, XMLElement propTypeElement) throws ImportException {
    Vector   attributes;
    attributes = XMLParserHelper.getChildrenCalled("attribute",propTypeElement);

    for (Enumeration propTypesEnum = attributes.elements(); propTypesEnum.hasMoreElements(); ) {
      XMLElement attributeElement = (XMLElement)propTypesEnum.nextElement();

      // Children are collected before the ignore check, so an ignored attribute is still read but
      // then dropped.
      PartialAttribute pAtt = parseAttribute(attributeElement);
      // An attribute flagged to be ignored is not added.
      if( !getIgnoreAttribute(attributeElement)){
        // The image settings are all read from the collected Symbol element, while the glyph flag
        // is read from the attribute element itself.
        PropertyTypeAttribute attr = propType.addAttribute(
          pAtt.getPrefix(), 
          pAtt.getSuffix(), 
          pAtt.isShowVal(),
          pAtt.isShowOnChart(),
          pAtt.getShowIfVal(), 
          pAtt.isShowIfValSet(), 
          getIsGlyph(attributeElement), 
          getCurrentPropImagePath(pAtt.getSymbol()), 
          getCurrentPropImageWidth(pAtt.getSymbol()), 
          getCurrentPropImageHeight(pAtt.getSymbol()), 
          getCurrentPropImagePosition(pAtt.getSymbol()), 
          getCurrentPropShowImage(pAtt.getSymbol())
        );
        
        // The useValueAsURI child is looked up again here to get the element whose prefix and
        // suffix are applied.
        if(getCurrentPropValAsURI(pAtt.getSymbol())){
          XMLElement uriElement = XMLParserHelper.getChildCalled("useValueAsURI", pAtt.getSymbol(), false);
          // attr is the attribute just returned by addAttribute, and its symbol receives the URI
          // settings.
          attr.getSymbol().setValueAsURISettings(true,
            getCurrentPropValAsURIPrefix(uriElement), 
            getCurrentPropValAsURISuffix(uriElement)
          );
        }
      }
    }
  }
  
  
  private static PartialAttribute parseAttribute(XMLElement attributeElement) {
    PartialAttribute pAtt = new PartialAttribute();
    
    // Names are matched exactly, case included, and unrecognised children are ignored. A repeated
    // child overwrites the earlier value, so the last one wins.
    for (Enumeration children = attributeElement.enumerateChildren(); children.hasMoreElements(); ) {
      XMLElement child = (XMLElement)children.nextElement();
      
      String childName = child.getName();
      
      if(childName.equals("Symbol")){
        pAtt.setSymbol(child);
      }else if (childName.equals("Prefix")){
        pAtt.setPrefix(child.getContent());
      }else if (childName.equals("Suffix")){
        pAtt.setSuffix(child.getContent());
      }else if (childName.equals("ShowValue")){
        if(null != child.getContent()){
          // Boolean.valueOf gives true only for "true" in any letter case; "yes" or "1" gives
          // false, and null content also gives false.
          pAtt.setShowVal(Boolean.valueOf(child.getContent()).booleanValue());
        }else{
          pAtt.setShowVal(false);
        }
      }
      else if (childName.equals("OnlyShownIfVal")){
        pAtt.setShowIfVal(child.getContent());
        // The flag is set even when the content is null, so an empty OnlyShownIfVal still counts
        // as set.
        pAtt.setShowIfValSet(true);
      }
      else if (childName.equals("ShowOnChart")){
        if(null != child.getContent()){
          pAtt.setShowOnChart(Boolean.valueOf(child.getContent()).booleanValue());
        }else{
          pAtt.setShowOnChart(false);
        }
      }
    }
    
    return pAtt;
  }
  
 
  private static boolean getIgnoreAttribute(XMLElement element) throws ImportException{
    return XMLParserHelper.getSafeBoolAttribute(element, "vlvfIgnore", false, false);
  }
  
  
  /**
   * Read from the attribute element itself, like the ignore flag.
   */
  private static boolean getIsGlyph(XMLElement propAttributeElement) throws ImportException {
    return XMLParserHelper.getSafeBoolAttribute(propAttributeElement,"vlvfDisplayAsGlyph", false, false);
  }
  
  
  private static String getCurrentPropImagePath( XMLElement symbolElement ) throws ImportException {
    return XMLParserHelper.getSafeStringAttribute(symbolElement, "URI", false, "");
  }
    
    
  private static int getCurrentPropImageWidth( XMLElement symbolElement ) throws ImportException {
    return XMLParserHelper.getSafeIntAttribute(symbolElement, "width", false, -1);
  }
  
  
  private static int getCurrentPropImageHeight( XMLElement symbolElement ) throws ImportException {
    return XMLParserHelper.getSafeIntAttribute(symbolElement, "height", false, -1);
  }
    
    
  private static CustomTypes.ImagePosition getCurrentPropImagePosition( XMLElement symbolElement ) throws ImportException {
    // Positions 1 to 6 map to the constants below; the default 4 and any other number, for example
    // 0 or 7, give BOTTOMRIGHT.
    int pos = XMLParserHelper.getSafeIntAttribute(symbolElement, "position", false, 4);
    CustomTypes.ImagePosition imagePos;
    
    switch(pos) {
      case 1:
        imagePos = CustomTypes.ImagePosition.TOPLEFT;
        break;
      case 2:
        imagePos = CustomTypes.ImagePosition.TOPRIGHT;
        break;
      case 3:
        imagePos = CustomTypes.ImagePosition.BOTTOMLEFT;
        break;
      case 4:
        imagePos = CustomTypes.ImagePosition.BOTTOMRIGHT;
        break;
      case 5:
        imagePos = CustomTypes.ImagePosition.MIDDLE;
        break;
      case 6:
        imagePos = CustomTypes.ImagePosition.BOTTOMMIDDLE;
        break;
      default:
        imagePos = CustomTypes.ImagePosition.BOTTOMRIGHT;
    }
    return imagePos;
  }
  
  
  private static boolean getCurrentPropShowImage( XMLElement symbolElement ) throws ImportException {
    // An absent "shown" attribute on the symbol means the image is not shown (default false).
    return XMLParserHelper.getSafeBoolAttribute(symbolElement, "shown", false, false);
  }
  
  
  private static boolean getCurrentPropValAsURI( XMLElement symbolElement ) throws ImportException {
    // Presence alone decides, so an empty useValueAsURI child still counts as true.
    return (XMLParserHelper.getChildCalled("useValueAsURI", symbolElement, false) != null);
  }
    
  
  private static String getCurrentPropValAsURIPrefix( XMLElement uriElement ) throws ImportException {
    // A missing prefix or suffix gives "", so only the parts that are present are added around the
    // value.
    return XMLParserHelper.getSafeStringAttribute(uriElement, "prefix", false, "");
  }
    
    
  private static String getCurrentPropValAsURISuffix( XMLElement uriElement ) throws ImportException {
    return XMLParserHelper.getSafeStringAttribute(uriElement, "suffix", false, "");
  }
  
}
