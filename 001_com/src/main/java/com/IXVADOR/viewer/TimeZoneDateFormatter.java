package com.IXVADOR.viewer;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

/** Use this to provide a local TimeZone to a DateParser. */
public class TimeZoneDateFormatter extends DateParser {

  private final TimeZone timeZone;

  public TimeZoneDateFormatter(TimeZone tz) {
    super();
    timeZone = tz;
  }

  /** Applies the local TimeZone unless UTC is requested or no TimeZone was given */
  @Override
  protected void configureFormat(boolean isUTC, SimpleDateFormat sdf) {
    // UTC requests and a missing TimeZone both fall back to the superclass setup.
    if (isUTC) {
      super.configureFormat(isUTC, sdf);
    } else {
      if (timeZone != null) {
        sdf.setTimeZone(timeZone);
      } else {
        super.configureFormat(false, sdf);
      }
    }
  }

  /** Return true for patterns containing dd, MM and yy */
  @Override
  protected boolean acceptsPattern(String pattern) {
    // Case-sensitive: "MM" means month here, while "mm" (minutes) does not count; "yyyy" matches
    // because it contains "yy".
    return (pattern.indexOf("dd") != -1) && (pattern.indexOf("MM") != -1) && (pattern.indexOf("yy") != -1);
  }
}
