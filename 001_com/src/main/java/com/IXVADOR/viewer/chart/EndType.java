/*
 * Describes an end type: a name and caption, a representation kind, and an XML definition that
 * getStyle returns as is, null until setDefinition is called.
 */
package com.IXVADOR.viewer.chart;

import xml.XmlElement;

public class EndType
      extends ChartBase
{
   private ElementKind representation = ElementKind.TEXT;
   private XmlElement definition;

   public EndType(String name, String caption, ElementKind representation)
   {
      super(name, caption, false);
      this.representation = representation;
   }

   public XmlElement getStyle()
   {
      return definition;
   }

   public void setDefinition(XmlElement definition)
   {
      this.definition = definition;
   }

   /**
    * ChartItem reads this when it has no representation of its own.
    */
   protected ElementKind getKind()
   {
      return representation;
   }
}
