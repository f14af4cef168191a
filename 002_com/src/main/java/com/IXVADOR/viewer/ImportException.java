package com.IXVADOR.viewer;

/**
 * Very simple exception for use in load and parse
 * Used for tracking a variety of errors
 *
 */
public class ImportException extends Exception {

  /**
   * Only a message is carried; subclasses add any further detail.
   */
  public ImportException(String strMessage) {

    super(strMessage);
  }
}
