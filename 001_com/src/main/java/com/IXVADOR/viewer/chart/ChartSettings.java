/*
 * Holds the chart title, subtitle and value-scale options. load hands the layout element, this
 * object and the chart to a layout handler created by HandlerFactory. reset restores exactly the
 * defaults the fields start with.
 */
package com.IXVADOR.viewer.chart;

import xml.XmlElement;

import com.IXVADOR.viewer.ImportException;
import com.IXVADOR.viewer.api.ChartComponent;
import com.IXVADOR.viewer.chart.parse.HandlerFactory;
import com.IXVADOR.viewer.chart.parse.Schema2;

public class ChartSettings
      implements Schema2
{
   private static final String TAG_CHART_SETTINGS = "chartSettings";
   private String        title;
   private boolean       autoTitle  = false;
   private String        subtitle;
   private boolean       autoScale  = false;
   /**
    * -1 is the starting and reset value for both scale bounds, so a reset instance matches a new
    * one.
    */
   private double        scaleMin   = -1;
   private double        scaleMax   = -1;

   /**
    * Returns the tag "chartSettings", which serves as this schema part's name.
    */
   public String getName()
   {
      return TAG_CHART_SETTINGS;
   }

   public void load(XmlElement layout, ChartComponent chart) throws ImportException
   {
      HandlerFactory.createLayoutHandler().handle(this, layout, chart);
   }

   public String getTitle()
   {
      return title;
   }

   public void setTitle(String title)
   {
      this.title = title;
   }

   public boolean isAutoTitle()
   {
      return autoTitle;
   }

   public void setAutoTitle(boolean autoTitle)
   {
      this.autoTitle = autoTitle;
   }

   public String getSubtitle()
   {
      return subtitle;
   }

   public void setSubtitle(String subtitle)
   {
      this.subtitle = subtitle;
   }

   public boolean isAutoScale()
   {
      return autoScale;
   }

   public void setAutoScale(boolean autoScale)
   {
      this.autoScale = autoScale;
   }

   public double getScaleMax()
   {
      return scaleMax;
   }

   public void setScaleMax(double scaleMax)
   {
      this.scaleMax = scaleMax;
   }

   public double getScaleMin()
   {
      return scaleMin;
   }

   public void setScaleMin(double scaleMin)
   {
      this.scaleMin = scaleMin;
   }

   /**
    * Mirrors the field initializers; a field added to the class needs its default here too, or its
    * old value survives a document reset.
    */
   public void reset()
   {
      title = null;
      autoTitle = false;
      subtitle = null;
      autoScale = false;
      scaleMin = -1;
      scaleMax = -1;
   }
}
