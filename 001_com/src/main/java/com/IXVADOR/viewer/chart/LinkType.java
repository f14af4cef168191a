/*
 * Describes a link type with a name, caption, color and an XML definition that getStyle returns
 * unchanged, null until setDefinition runs.
 */
package com.IXVADOR.viewer.chart;

import xml.XmlElement;

import java.awt.Color;

public class LinkType
      extends ChartBase
{
   private final Color    color;
   private final boolean  reversible;
   private XmlElement definition;

   public LinkType(String name, String caption, Color color, boolean directed)
   {
      super(name, caption, false);
      this.color = color;
      // isReversible reports the constructor's directed argument.
      reversible = directed;
   }

   public XmlElement getStyle()
   {
      return definition;
   }

   public Color getColor()
   {
      return color;
   }

   public boolean isReversible()
   {
      return reversible;
   }

   public void setDefinition(XmlElement definition)
   {
      this.definition = definition;
   }
}
