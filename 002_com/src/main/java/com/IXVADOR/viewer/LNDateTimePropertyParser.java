package com.IXVADOR.viewer;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

/**
 * This class parses custom Lotus Notes dates/times from LND database.
 *
 */
public class LNDateTimePropertyParser extends DatePropertyParser {
  private final TimeZone fullyQualifiedTimeZone;

  /**
   * created a new parser using a fully qualified timezone
   * @param timeZone a timezone (with rules)
   */
  public LNDateTimePropertyParser(TimeZone timeZone) {
    fullyQualifiedTimeZone = timeZone;
  }

  /**
   * An explicit zone in the text wins; otherwise the full zone given to the constructor is used;
   * otherwise the base default applies.
   */
  protected void initialiseTimezone(boolean timeZoneIsPresent, SimpleDateFormat formatter) {
    if (timeZoneIsPresent) {
      // standard timezone abbrievations
      super.initialiseTimezone(timeZoneIsPresent, formatter);      
    }
    else if (fullyQualifiedTimeZone != null) {
      // fully qualified timezone
      formatter.setTimeZone(fullyQualifiedTimeZone);
    } else {
      super.initialiseTimezone(false, formatter);
    }
  }
  
  /**
   * Only accepts formatters that contain day, month and year fields.
   */
  protected boolean allowFormatter(String formatter) {
    // The check is case sensitive, so "MM" means month, not "mm" minutes, and "yyyy" passes
    // because it contains "yy".
    return formatter.indexOf("dd") != -1 && formatter.indexOf("MM") != -1 && formatter.indexOf("yy") != -1;
  }
}
