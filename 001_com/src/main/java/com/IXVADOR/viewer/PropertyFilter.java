package com.IXVADOR.viewer;

import com.IXVADOR.viewer.api.ChartDataHost;
import com.IXVADOR.viewer.api.oom.PropertyFilter.ComparisonType;
import com.IXVADOR.viewer.api.oom.PropertyFilter.MultiplexCondition;
import com.IXVADOR.viewer.chart.ChartBase;
import com.IXVADOR.viewer.chart.ChartElement;
import com.IXVADOR.viewer.chart.DataColumn;
import com.IXVADOR.viewer.chart.ValueSeries;

/**
 * A PropertyFilter class designed to store data on a defined search condition
 * and match against elements that have allocated properties matching that 
 * search condition.
 */
public class PropertyFilter extends NamedElement
{
   /** A dummy empty property */
   private final static ValueSeries EMPTY_PROPERTY = new ValueSeries();
      
   
   /*
    * Class Members.
    */
   
   /** The host to output errors/logging to */
   private final EventLogger errorHandler;

   /** The object type that is being filtered on */
   private final ChartBase objectType;
   
   /** The property to filter based on */
   private final DataColumn propertySpec;
   
   /** The comparison to apply between the object's properties and the given condition */
   private final ComparisonType comparisonType;
   
   /** The multiplex operation to use when matching against multi-valued properties */
   private final MultiplexCondition multiplexCondition;
   
   /** The currently set values that the property must match against */
   private String[] values;
   
   
   /*
    * Constructor.
    */

   /**
    * Constructs a instance of <code>PropertyFilter</code>.
    * @param host The data host (not used by this filter).
    * @param objectType The type of object that this filter applies to.
    * @param propertySpec The DataColumn defining the property that this filter
    * is filtering on.
    * @param comparison The type of comparison to us when evaluating whether an 
    * object's property should be filtered.
    * @param multiplexCondition The multiplex condition to be applied when
    * filtering elements with a multi-valued property.
    * @param values The actual values to filter on.
    * @param errorHandler Host to output errors to.
    */
   protected PropertyFilter(ChartDataHost host, ChartBase objectType, DataColumn propertySpec, ComparisonType comparison, MultiplexCondition multiplexCondition, String[] values, EventLogger errorHandler) 
   {
      // Routed through setValues so a null array becomes an empty one; matching and getKey then
      // never see null.
      this.errorHandler = errorHandler;
      this.objectType = objectType;
      this.propertySpec = propertySpec;
      this.comparisonType = comparison;
      this.multiplexCondition = multiplexCondition;
      setValues(values);
   }

   
   /*
    * Public API.
    */
   
   /**
    * Takes an <code>ChartElement</code> and performs a match of the filter
    * condition with that object's properties.
    * @param object The object to perform the filter condition match on.
    * @return <b>true</b> if the object passes the filter condition; otherwise
    * <b>false</b>.
    */
   @Override
   protected boolean matches(ChartElement object)
   {
      boolean retVal = false;
      // Elements of any other chart type never match, whatever the comparison or multiplex mode.
      if (this.objectType.equals(object.getChart()))
      {
         ValueSeries properties = object.getProperty(this.propertySpec.getKey());
         if (properties == null)
         {
            // A missing property is treated as a property with no values, so a notEqual filter can
            // still match the element.
            properties = EMPTY_PROPERTY;
         }
         retVal = matchesMultiplex(object, properties);
      }
      return retVal;
   }
   

   /**
    * Helper method to return the filter's identifier.
    * @return The filter's key.
    */
   @Override
   public String getKey() 
   {
      // Filter values joined with commas, e.g. {"a", "b"} gives "a,b"; no values gives an empty
      // string.
      StringBuilder sb = new StringBuilder();
      for (String val : this.values)
      {
         if (sb.length() > 0)
         {
            sb.append(",");
         }
         sb.append(val);
      }

      StringBuilder builder = new StringBuilder();
      // Class name, type name, property key, comparison, multiplex and values are joined with ':',
      // so filters built with the same settings give the same key.
      return builder.append(getClass().getName())
                    .append(':')
                    .append(this.objectType.getName())
                    .append(':')
                    .append(this.propertySpec.getKey())
                    .append(':')
                    .append(this.comparisonType.toString())
                    .append(':')
                    .append(this.multiplexCondition.toString())
                    .append(':')
                    .append(sb.toString())
                    .toString();
   }

   
   /**
    * Sets up the current values to match against.
    * @param values The list of values to match against.
    */
   public void setValues(final String[] values) 
   {
      if (values == null)
      {
         this.values = new String[0];
      }
      else
      {
         // The array is stored as given, not copied, so later changes to it change what this
         // filter matches.
         this.values = values;
      }
   }

   
   
   
   
   /*
    * Internal API.
    */
   /** Matches when every property value and every filter value find a match. */
   private boolean matchesBoth(ChartElement object, ValueSeries propertyValues)
   {
      // Both halves must hold; an empty property already fails the first half.
      return matchesAllProperties(object, propertyValues) && matchesAllValues(object, propertyValues);
   }
   
   
   /** Matches when any filter value matches any property value. */
   private boolean matchesAny(ChartElement object, ValueSeries propertyValues)
   {
      // False when either the filter values or the property values are empty.
      for (String possible : this.values)
      {
         for (int i = 0; i < propertyValues.size(); i++)
         {
            if (compareStrings(propertyValues.getValueAt(object, i), possible))
            {
               return true;
            }
         }
      }
      return false;
   }

   
   /** Matches when every property value matches at least one filter value. */
   private boolean matchesAllProperties(ChartElement object, ValueSeries propertyValues)
   {
      boolean retVal = true;
      // If all the property values are also found in the filter values return true.
      if (propertyValues.size() == 0)
      {
         // An empty property never matches here, although every one of its zero values would pass
         // the loop.
         retVal = false;
      }
      else
      {
         for (int i = 0; i < propertyValues.size(); i++)
         {
            boolean matchFound = false;
            for (String value : this.values)
            {
               if (compareStrings(propertyValues.getValueAt(object, i), value))
               {
                  matchFound = true;
                  break;
               }
            }
            if (!matchFound)
            {
               retVal = false;
               break;
            }
         }
      }
      return retVal;
   }


   /** Matches when every filter value matches at least one property value. */
   private boolean matchesAllValues(ChartElement object, ValueSeries propertyValues)
   {
      // If all the values are also found in the actual values return true.
      for (String value : this.values)
      {
         // i reaches size only when no property value matched this filter value.
         int i = 0;
         while (i < propertyValues.size())
         {
            if (compareStrings(propertyValues.getValueAt(object, i), value))
            {
               break;
            }
            i++;
         }
         if (i == propertyValues.size())
         {
            return false;
         }
      }
      // With no filter values this is true for any property, empty or not.
      return true;
   }
   
   
   /** Convenience method to compare two strings against the comparison type. */
   private boolean compareStrings(String propertyVal, String filterVal)
   {
      int result;
      // Without a column comparator, compare as plain string values.
      if (this.propertySpec.getSortKey() == null)
      {
         // Plain String.compareTo orders by UTF-16 code unit, so "10" sorts before "9".
         result = filterVal.compareTo(propertyVal);
      }
      // Otherwise use the column's own comparator.
      else
      {
         // Arguments in the same order as the branch above, so the sign of result means the same
         // in both cases.
         result = (this.propertySpec.getSortKey()).compare(filterVal, propertyVal);
      }
      return evaluateComparison(result, propertyVal, filterVal);
   }

   
   /** Convenience method to match against any multiplex condition to the appropriate method for determining a match. */
   private boolean matchesMultiplex(ChartElement object, ValueSeries propertyValues)
   {
      boolean retVal = false;
      
      // If there are no values in the property, a not-equal condition holds.
      if ((propertyValues.size() == 0) && (this.comparisonType == ComparisonType.notEqual))
      {
         // Without this shortcut an empty property would give false for every multiplex mode
         // except matchesMoreThanOrEqualTo with no filter values.
         retVal = true;
      }
      // Otherwise, we need to match any/both as appropriate.
      else
      {
         switch (this.multiplexCondition)
         {
            case matchesExactly:
               retVal = matchesBoth(object, propertyValues);
               break;
            case matchesAny:
               retVal = matchesAny(object, propertyValues);
               break;
            case matchesMoreThanOrEqualTo:
               retVal = matchesAllValues(object, propertyValues);
               break;
            case matchesLessThanOrEqualTo:
               retVal = matchesAllProperties(object, propertyValues);
               break;
            default:
               // An unknown mode is logged and the element does not match.
               this.errorHandler.log(EventManager.EventType.ERROR, "'" + this.multiplexCondition.toString() + "' is not a valid multiplex condition");
               break;
         }
      }
      return retVal;
   }
   
   
   /**
    * Given an integer whether the two strings are equal or not (-1, 0, 1),
    * evaluate whether a given comparison type holds for the two tokens.
    * @param compare The result of the two strings comparison (equal versus
    * greaterthan versus lessthan)
    * @param filterVal The filter value.
    * @param propertyVal The property value.
    * @return <b>true</b> if the comparison holds true, false otherwise.
    */
   private boolean evaluateComparison(int compare, String propertyVal, String filterVal)
   {
      boolean retVal = false;
      
      // Only the sign of compare is used; compareTo and comparators may return any int, not just
      // -1, 0 or 1.
      switch (this.comparisonType)
      {
         case equal:
            retVal = (compare == 0);
            break;
         case notEqual:
            retVal = (compare != 0);
            break;
         case lessThan:
            retVal = (0 < compare);
            break;
         case greaterThan:
            retVal = (0 > compare);
            break;
         case greaterThanOrEqual:
            retVal = (0 >= compare);
            break;
         case lessThanOrEqual:
            retVal = (0 <= compare);
            break;
         case contains:
            retVal = -1 != (propertyVal.indexOf(filterVal));
            break;
         case notContains:
            retVal = -1 == (propertyVal.indexOf(filterVal));
            break;
         case startsWith:
            retVal = 0 == (propertyVal.indexOf(filterVal));
            break;
         case endsWith:
            retVal = propertyVal.endsWith(filterVal);
            break;
         default:
            // An unknown comparison type is logged and counts as no match.
            this.errorHandler.log(EventManager.EventType.ERROR, "'" + this.comparisonType.toString() + "' is not a valid comparison type");
            break;
      }
      return retVal;
   }
}
