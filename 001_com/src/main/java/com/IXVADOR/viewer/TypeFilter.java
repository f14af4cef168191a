package com.IXVADOR.viewer;

import com.IXVADOR.viewer.chart.ChartBase;
import com.IXVADOR.viewer.chart.ChartElement;

/**
 * A TypeFilter class designed to store data on an object type of interest
 * and match against chart elements of that type.
 */
public class TypeFilter extends NamedElement
{
   /*
    * Class Members.
    */
   
   /** The object type that is being filtered on */
   private final ChartBase objectType;

   
   /*
    * Constructor.
    */

   /**
    * Constructs a instance of <code>TypeFilter</code>.
    * @param objectType The type of object that this filter applies to.
    */
   protected TypeFilter(ChartBase objectType) 
   {
      this.objectType = objectType;
   }

   
   /*
    * Public API.
    */
   
   /**
    * Takes a <code>ChartElement</code> and performs a match of the filter
    * condition with that object's properties.
    * @param object The object to perform the filter condition match on.
    * @return <b>true</b> if the object passes the filter condition; otherwise
    * <b>false</b>.
    */
   @Override
   protected boolean matches(ChartElement object)
   {
      // Only the element's chart is compared; its properties play no part.
      return this.objectType.equals(object.getChart());
   }
   

   /**
    * Helper method to return the filter's identifier.
    * @return The filter's key.
    */
   @Override
   public String getKey() 
   {
      StringBuilder builder = new StringBuilder();
      // The key holds just the class and type name, so two TypeFilters on the same type share a
      // key.
      return builder.append(getClass().getName())
                    .append(':')
                    .append(this.objectType.getName())
                    .toString();
   }
}
