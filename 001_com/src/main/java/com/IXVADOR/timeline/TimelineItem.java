/*
 * A leaf of the timeline tree marking one boundary date at a fixed pixel position. Its text stays
 * empty until setPattern formats the date, and its start and end levels stay unset until
 * TextMeasurer centres the text width on the position.
 */
package com.IXVADOR.timeline;

import java.util.Date;

public class TimelineItem implements Node {
  private String text = "";
  /**
   * Set at construction; TimelineBuilder passes indexer.dateToPixel of the date.
   */
  private final int level;
  /**
   * Both flags start true, so describeLevel reports major until setMajor(false).
   */
  private boolean minor = true;
  private boolean major = true;
  private int startLevel;
  private int endLevel;
  private final Date date;

  protected TimelineItem(Date date, int level) {
    this.date = date;
    this.level = level;
  }

  public String toString() {
    return "{" + text + '(' + String.valueOf(level) + ')'
        + describeLevel() + " [" + date.toString() + "]}";
  }

  public boolean isLeaf() {
    return true;
  }

  protected int getStartLevel() {
    return startLevel;
  }

  protected int getEndLevel() {
    return endLevel;
  }

  protected void setStartLevel(int l) {
    startLevel = l;
  }

  protected void setEndLevel(int l) {
    endLevel = l;
  }

  protected void setPattern(String pattern) {
    OrdinalDateFormat fmt = new OrdinalDateFormat(pattern, TimePanel.getTimeZone());
    text = fmt.format(date);
  }

  protected String getText() {
    return text;
  }

  protected int getLevel() {
    return level;
  }

  protected boolean isMajor() {
    return major;
  }

  protected void setMajor(boolean newMajor) {
    major = newMajor;
  }

  /**
   * EdgeLabeler reads this; it simply mirrors major.
   */
  protected boolean isEmphasized() {
    return isMajor();
  }

  protected void setMinor(boolean newMinor) {
    minor = newMinor;
  }

  protected boolean isMinor() {
    return minor;
  }

  protected Date getDate() {
    return date;
  }

  private String describeLevel() {
    if (isMajor()) {
      return "major";
    } else if (isMinor()) {
      return "minor";
    }
    return "";
  }
}
