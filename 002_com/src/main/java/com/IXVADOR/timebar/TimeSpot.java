package com.IXVADOR.timebar;

import com.IXVADOR.viewer.api.ChartUI;
import com.IXVADOR.viewer.vlx.ui.ChartDrawingItem;

import java.util.Date;
import java.util.Vector;

/** Shows where drawing items occur in time */
public class TimeSpot {
   /**
    * Kept so getXPos can convert positions with ZoomConvertX.
    */
   private final ChartUI          mChart;          // use the main Chart to get the chart pane from
   private final Vector           mDrawingItems = new Vector();
   private final Date mDate;

   /** The TimeInitializer used when this spot stands for a date on its own; it is used
	  * to get the x value of this object in getXPos, and such a spot never
     contains any items */
   private TimeInitializer mInitializer;

   // Accessor Functions //

   public Vector getDrawingItems() {
      return mDrawingItems;
   }
   
    /** Builds a TimeSpot for a drawing item, adding it as the first item and taking its date */
   protected TimeSpot(ChartUI chart, ChartDrawingItem cdi) {
      // Store the Chart for later reference ie. for ZoomConvertX.
      mChart = chart;
      
      //addItem to add the item to our Vector
      addItem(cdi);
      // The date comes from the first item only. Items added later do not change it.
      mDate = cdi.getDateTime();
   }

    /** Builds a TimeSpot that is based purely on a single point in time */
   protected TimeSpot(ChartUI chart, TimeInitializer init, Date date) {
      // Store the Chart for later reference ie. for ZoomConvertX.
      mChart = chart;
      //Set the initialiser
      mInitializer=init;
      // An initializer spot starts with no items. If an item is added later, isInitializer turns
      // false and getXPos switches to that item.
      mDate = date;
   }

    /** Adds a drawing item to this TimeSpot */
   protected void addItem(ChartDrawingItem cdi) {
      //Just add it to our Vector
      mDrawingItems.addElement(cdi);
   }
   
    /** Removes a drawing item from this TimeSpot */
   protected void removeItem(ChartDrawingItem cdi) {
      //Just remove it from our Vector
      mDrawingItems.removeElement(cdi);
   }
   
    /** Returns the count of the drawing items bound to this TimeSpot */
   protected int getItemCount() {
      //Just return the count of our Vector
      return mDrawingItems.size();
   }
   
   
    /** Returns the drawing item at the given index */
   protected ChartDrawingItem getItem(int i) {
      //Just return the entry i from our Vector
      return (ChartDrawingItem)mDrawingItems.elementAt(i);
   }
   
    /** Returns the x coord of this TimeSpot, which is the x pos
	 of our first drawing item in the Vector, or of the initializer if there are no items,
    converted for the zoom   */
   protected int getXPos() {
      int retx=0;
      //If there are items then use the first drawing item
      if (isInitializer() == false) {
         // Only the first item's position counts, even when several items share this spot.
         retx=getItem(0).getXPos();
      }
      else {
         retx=mInitializer.getX();
      }
   	
      // Converted for the zoom so the position matches the coordinates the time bar draws in.
      retx=mChart.getChartPanel().ZoomConvertX(retx);
   	
      return retx;
   }
   
    /** Return true if there are no elements in the drawing items vector */
   protected boolean isInitializer() {
      return (mDrawingItems.size() == 0);
   }
   
    /** returns the date associated with this. */
   protected Date getDate() {
      return mDate;
   }
}
