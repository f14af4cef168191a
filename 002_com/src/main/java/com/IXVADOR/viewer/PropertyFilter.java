package com.IXVADOR.viewer;

import com.IXVADOR.viewer.api.ChartVLX;
import com.IXVADOR.viewer.api.oom.PropertyFilter.ComparisonType;
import com.IXVADOR.viewer.api.oom.PropertyFilter.MultiplexCondition;
import com.IXVADOR.viewer.vlx.Item;
import com.IXVADOR.viewer.vlx.ItemType;
import com.IXVADOR.viewer.vlx.Property;
import com.IXVADOR.viewer.vlx.PropertyType;

/**
 * This class implements a filter on the property values of items.
 */
public class PropertyFilter
    extends Filter {

  /** Stands in for a missing property, which has no values. */
  private static final Property DUMMY_PROPERTY = new Property();

  /** Used to report events. */
  private final IEventManager mEventManager;

  /** The item type to which the filter applies. */
  private final ItemType mItemType;
  
  /** The property type which is checked. */
  private final PropertyType mPropertyType;
  
  /** The operation which is used to compare properties with the values. */
  private final ComparisonType mComparisonType;
  
  /**
   * How multiplex property values should be compared to the filter values.
   */
  private final MultiplexCondition mMultiplexCondition;
  
  /** The values which are on the right side of the comparison. */
  private String[] mValues;

  /**
   * Constructs an instance.
   * 
   * @param chart The chart to which the filter belongs.
   * @param itemType The item type to which the filter applies.
   * @param propertyType The property type which is checked.
   * @param comparisonType The operation which is used to compare properties 
   *                       with the values.
   * @param multiplexCondition How multiplex property values should be 
   *                           compared to the filter values.
   * @param values The values which are on the right side of the comparison.
   * @param eventManager Used to report events.
   */
  protected PropertyFilter( ChartVLX chart,
                            ItemType itemType,
                            PropertyType propertyType,
                            ComparisonType comparisonType,
                            MultiplexCondition multiplexCondition,
                            String[] values,
                            IEventManager eventManager ) {

    mEventManager = eventManager;
    mItemType = itemType;
    mPropertyType = propertyType;
    mComparisonType = comparisonType;
    mMultiplexCondition = multiplexCondition;
    setFilterValues(values);
  }

  @Override
  protected boolean needsFiltering(Item checkItem) {
    // Items of any other type are never filtered.
    if ( mItemType.equals(checkItem.getType()) ) {
      Property propToCheck = checkItem.getProperty(
                                                 mPropertyType.getLocalName());
      if ( propToCheck == null ) {
        // A missing property counts as having no values, so only notEqual, or
        // matchesMoreThanOrEqualTo with no filter values, can filter it.
        propToCheck = DUMMY_PROPERTY;
      }
      return multiplexNeedsFiltering(checkItem, propToCheck);
    } else {
      return false;
    }
  }

  @Override
  public String getKey() {
    // Filter values are joined by commas, e.g. {"a","b"} gives a key ending in ":a,b".
    final StringBuilder values = new StringBuilder();
    for ( String value : mValues ) {
        if ( values.length() > 0 ) {
          values.append(",");
        }
        values.append(value);
    }
    return getClass().getName() 
            + ':' + mItemType.getLocalName() 
            + ':' + mPropertyType.getLocalName()
            + ':' + mComparisonType.toString()
            + ':' + mMultiplexCondition.toString()
            + ':' + values.toString();
  }
  
  public void setFilterValues(String[] newValues) {
    if ( newValues == null ) {
      // Null is stored as an empty array, so the loops need no null check.
      mValues = new String[0];
    } else {
      // The array is kept as given, not copied.
      mValues = newValues;
    }
  }

  /**
   * matchesExactly: every property value matches some filter value and every filter value matches
   * some property value.
   */
  private boolean containsOnlyMultiplex(Item checkItem, Property propToCheck) {
    return filterSubsetContainsAllMultiplex(checkItem, propToCheck) &&
      propertySubsetContainsAllMultiplex(checkItem, propToCheck);
  }

  /**
   * matchesAny: true as soon as a single property value and filter value pair match.
   */
  private boolean containsAnyMultiplex(Item checkItem, Property propToCheck) {
    for ( String filterValue : mValues ) {
      for ( int i = 0; i < propToCheck.getValueCount(); i++ ) {
        final boolean needsFiltering = needsFiltering(
                                      propToCheck.getFilterValueAt(checkItem, i),
                                      filterValue);
        if ( needsFiltering == true ) {
          return true;
        }
      }
    }
    return false;
  }
  private boolean filterSubsetContainsAllMultiplex(Item checkItem, 
                                                   Property propToCheck) {
    // A property with no values never passes this test, even with no filter values.
    if ( propToCheck.getValueCount() == 0 ) {
      return false;
    }
    for ( int i = 0; i < propToCheck.getValueCount(); i++ ) {
      boolean foundFilterable = false;
      for ( String filterValue : mValues ) {
        final boolean needsFiltering =
            needsFiltering ( propToCheck.getFilterValueAt(checkItem, i), 
            filterValue);
        if ( needsFiltering == true ) {
          foundFilterable = true;
          break;
        }
      }
      if ( foundFilterable == false ) {
        return false;
      }
    }
    return true;
  }

  private boolean propertySubsetContainsAllMultiplex(Item checkItem, 
                                                     Property propToCheck) {
    // With no filter values this returns true for every item.
    for (String filterValue : mValues) {
      int i = 0;
      for ( ; i < propToCheck.getValueCount(); i++) {
        final boolean needsFiltering = needsFiltering(
                                    propToCheck.getFilterValueAt(checkItem, i), 
                                    filterValue);
        if( needsFiltering == true ) {
          break;
        }
      }
      if (i == propToCheck.getValueCount()) {
        return false;
      }
    }
    return true;
  }
  
  private boolean needsFiltering(String propVal, String filterVal) {

    final int compareResult;
    if (mPropertyType.getForm() == null) {
      // With no form, values compare as plain strings, so "10" sorts before "9".
      compareResult = filterVal.compareTo(propVal);
    }
    else {
      compareResult = mPropertyType.getForm().typeSpecificCompare(filterVal, propVal);
    }
    return evaluateCompareResult( compareResult, propVal, filterVal );
  } 
  
  private boolean multiplexNeedsFiltering(Item checkItem, Property propToCheck) {
    // An item with no values passes a notEqual filter whatever the multiplex condition.
    if (propToCheck.getValueCount() == 0 
        && mComparisonType == ComparisonType.notEqual) {
      return true;
    }
    switch (mMultiplexCondition) {
      case matchesExactly:
        return containsOnlyMultiplex(checkItem, propToCheck);
      case matchesAny:
        return containsAnyMultiplex(checkItem, propToCheck);
      case matchesMoreThanOrEqualTo:
        return propertySubsetContainsAllMultiplex(checkItem, propToCheck);
      case matchesLessThanOrEqualTo:
        return filterSubsetContainsAllMultiplex(checkItem, propToCheck);
      default:
        mEventManager.raiseEvent(EventManager.Event.ERROR,
                '\'' + mMultiplexCondition.toString() + "' is not a valid multiplex condition");
    }
    // After an unknown condition is reported, the item is not filtered.
    return false;
  }
  
  private boolean evaluateCompareResult( int compareResult, 
                                         String propVal, 
                                         String filterVal ) {
    switch (mComparisonType) {
      case equal:
        return compareResult == 0;
      case notEqual:
        return compareResult != 0;
      case lessThan:
        // The result is filter against property, so the signs are reversed; e.g. property "a",
        // filter "b" gives a positive result, which means lessThan.
        return 0 < compareResult;
      case greaterThan:
        return 0 > compareResult;
      case greaterThanOrEqual:
        return 0 >= compareResult;
      case lessThanOrEqual:
        return 0 <= compareResult;
      case contains:
        // The text tests use the raw strings and ignore the form's own comparison.
        return -1 != propVal.indexOf(filterVal);
      case notContains:
        return -1 == propVal.indexOf(filterVal);
      case startsWith:
        return 0 == propVal.indexOf(filterVal);
      case endsWith:
        return propVal.endsWith(filterVal);
      default:
        mEventManager.raiseEvent(EventManager.Event.ERROR,
                '\'' + mComparisonType.toString() + "' is not a valid comparison type");
        return false;
    }
  }
}
