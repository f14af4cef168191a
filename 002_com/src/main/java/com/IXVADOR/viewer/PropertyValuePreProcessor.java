package com.IXVADOR.viewer;

import com.IXVADOR.viewer.vlx.Item;
import com.IXVADOR.viewer.vlx.Property;

import java.util.Enumeration;

/**
 * This class prepares property values for display. For the date
 * property of an item, a value whose format carries no timezone
 * is shown with the item's timezone name, or as UTC if the item
 * has none.
 */
public class PropertyValuePreProcessor {

  /**
   * Returns the value of a property for display.
   * 
   * @param item The <code>Item</code> to which the property belongs.
   * @param prop The property whose value is requested.
   * @param valInd The value index for the property which is being 
   * requested
   * @return The value for display; an empty string if the date property
   * has no value at the index.
   */
  public static String process(Item item, Property prop, int valInd) {
    // Values of other properties, and of items without a date time, are returned unchanged and may
    // be null.
    String propVal = prop.getValueAt(valInd);
    
    final Enumeration formatterStrs;
    String dateTimeFormat;
    //For all date time properties values formated strings with no time zones when original 
    //had a time zone in it we need to decide what to display
    if(item.getType().getDateProperty().equals(prop.getName())
        && item.getDateTime() != null) {
      //Check if the value has a time zone with it
      //if it does not then display the item's time zone with it
      //otherwise display the value unchanged
      if(propVal != null) {
        // The form's formatters are tried in order until one parses; if none does, dateTimeFormat
        // keeps the last one tried.
        formatterStrs = prop.getPropertyType().getForm().getFormatterStrings().elements();
        Object returnObj = null;
        DatePropertyParser dpp;
        dateTimeFormat = "";
        while(formatterStrs.hasMoreElements() && returnObj == null) {
          dateTimeFormat = (String)formatterStrs.nextElement();
          dpp = new DatePropertyParser();
          returnObj = dpp.parse(dateTimeFormat, propVal);
        }
        // An unchanged value after removing the timezone means it had none, so the item's timezone
        // name is appended, or "+0:00 UTC" when that name is empty.
        if(DatePropertyParser.removeTimeZone(dateTimeFormat, propVal).equals(propVal)) {
          propVal = DatePropertyParser.removeTimeZone(dateTimeFormat, propVal);
          if(!"".equals(item.getTimeZoneName())) {
            propVal = propVal + ' ' + item.getTimeZoneName();
          } else {
            propVal = propVal + " +0:00 UTC";
          }
        }
      } else {
        // For the date property, a missing value is shown as an empty string rather than null.
        return "";// No property value empty display
      }
    }
    return propVal;
  }

}
