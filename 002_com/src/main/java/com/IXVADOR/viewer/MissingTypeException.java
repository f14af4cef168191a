package com.IXVADOR.viewer;

/**
 * Error parsing from XML type into a type used in myVis
 *
 */
public class MissingTypeException extends ImportException {

  /**
   * These record which type failed and on which item.
   */
  private final String mType;
  private final String mItemId;

  /**
   * The type and item ID may be null; they are stored as given.
   */
  public MissingTypeException(String strMessage, String strType, String itemId) {
    super(strMessage);
    mType = strType;
    mItemId = itemId;
  }

  public String getItemId() {
    return mItemId;
  }

  public String getType() {
    return mType;
  }
}
