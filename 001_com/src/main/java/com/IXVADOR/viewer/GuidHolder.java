package com.IXVADOR.viewer;

import xml.XmlNode;

/**
 * Keeps an item's XML properties and the GUID read from them.
 */
public class GuidHolder implements StyleProvider
{
  /**
   * GUID tag name.
   */
  private static final String GUID_KEY = "sGUID";

  /**
   * Container for the XML properties.
   */
  private XmlNode properties;

  /**
   * Item's GUID.
   */
  private String guid;


  /*
   * (non-Javadoc)
   * @see com.IXVADOR.viewer.StyleProvider#getStyle()
   */
  public XmlNode getStyle()
  {
    return properties;
  }


  /**
   * Retrieve the GUID identifying this item.
   *
   * @return GUID of this item.
   */
  public String getGuid()
  {
    return guid;
  }


  /**
   * Save the properties representing this object.
   *
   * @param xml XmlNode holding item's properties.
   */
  public void setProperties(final XmlNode xml)
  {
    properties = xml;
    // The GUID is read once, from "sGUID". Later changes to the node do not update it. A null node
    // throws.
    guid = (String) properties.getAttribute(GUID_KEY);
  }
}
