package com.IXVADOR.viewer;

/**
 * This class contains methods for numbers.
 */
public class NumberUtils {

  /**
   * Compares the order of two numbers.
   * 
   * @return 1 if the first is larger, -1 if the first smaller, 0 if they are equal
   */
  public static int compare(Number D1, Number D2) {
  
    // A null sorts before any number, and two nulls are equal.
    if ( (D1 == null) && (D2 == null) ) {
      return 0;
    }
    if ( (D1 != null) && (D2 == null) ) {
      return 1;
    }
    if ( (D1 == null) && (D2 != null) ) {
      return -1;
    }
    
    final double d1 = D1.doubleValue();
    final double d2 = D2.doubleValue();
   
    if (d1 < d2) {
      return -1;
    }
    if (d1 > d2) {
      return 1;
    }
    
    // Reached only for equal values or when NaN is involved; bit order puts -0.0 before 0.0 and
    // NaN after every other value.
    final long thisBits = Double.doubleToLongBits(d1);
    final long anotherBits = Double.doubleToLongBits(d2);
    
    return (thisBits==anotherBits ?  0 : // Values are equal
      (thisBits<anotherBits ? -1 : // (-0.0, 0.0) or (!NaN, NaN)
      1));                      // (0.0, -0.0) or (NaN, !NaN)
  }
}
