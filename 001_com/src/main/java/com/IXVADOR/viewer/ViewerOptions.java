package com.IXVADOR.viewer;

import com.IXVADOR.timeline.TimeZoneLookup;
import com.IXVADOR.viewer.chart.drawing.ColorFader;

import java.util.TimeZone;

/**
 * Describes the set of API methods necessary for this class to describe a series of
 * options for VDK Viewer.
 */
public interface ViewerOptions
{
   /**
    * Every method here is public and abstract, whether or not it is declared public.
    */
   public boolean isAutoFit();
   
   public void setShowGrid(final boolean showGrid);
   
   boolean isZoomed();
   
   boolean isEditable();
   
   void setEditable(boolean b);
   
   boolean isSelectionEnabled();
   
   void setVisibleInfo(boolean b);
   
   void setIntProperty(String constProgressIndicator, int value);
   
   void configure(boolean b, boolean b1, String url, int id);
   
   /** Sets the zoom for the current chart. */
   void setZoom(float f);

   /**
    * Returns the zoom level of the current chart.
    * @return the zoom.
    */
   float getZoom();

   /**
    * Returns the timezone in use by this viewer.
    * @return this viewer's timezone.
    */
   TimeZone getTimeZone();

   /**
    * Sets the infoArea's label.
    * @param label The label for the infoArea.
    */
   void setLabel(String label);

   /**
    * Sets the display mode of the viewer.
    * @param mode The display mode to use.
    */
   void setDisplayMode(ColorFader mode);
   
   /**
    * Returns the <code>TimeZoneLookup</code> for this viewer's
    * host.
    * 
    * @return the <code>TimeZoneLookup</code> for this viewer's
    * host.
    */
   public TimeZoneLookup getResources();
}
