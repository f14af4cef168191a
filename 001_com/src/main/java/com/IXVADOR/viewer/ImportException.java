package com.IXVADOR.viewer;

/**
 * An exception thrown when a VLX import fails. Used to return the
 * reason for failure to the VlxImporter caller.
 */
public class ImportException extends Exception
{
  /**
   * Constructor.
   *
   * @param msg The error message describing the exception.
   */
  public ImportException(final String msg)
  {
    // VlxImporter shows this message after "Error Importing File: ".
    super(msg);
  }
}
