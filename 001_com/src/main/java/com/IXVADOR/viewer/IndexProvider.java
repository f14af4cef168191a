package com.IXVADOR.viewer;

/**
 * Provides a numeric index value for a given object.
 */
public interface IndexProvider
{
  /**
   * Returns the numeric value associated with the given object.
   *
   * @param obj The object for which index value is sought.
   * @return The numeric value associated with the given object.
   */
  int indexOf(Object obj);
}
