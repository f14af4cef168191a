/*
 * Orders two Numbers by their double values, with nulls first. Values that are neither less nor
 * greater are split by their raw bits, so -0.0 sorts before 0.0 and NaN after every other value.
 */
package com.IXVADOR.viewer;

/**
 * Compares Number objects
 */

public class NumberComparator
{
    /** Compares Number objects */

    public static int compare(Number inN1, Number inN2)
    {
        if ((inN1 == null) && (inN2 == null)) {
            return 0;
        }
        if (((inN1 != null) && (inN2 == null)) || ((inN1 == null) && (inN2 != null))) {
            // Exactly one argument is null here, and the null one sorts first.
            return inN1 == null ? -1 : 1;
        }
        double d1 = inN1.doubleValue();
        double d2 = inN2.doubleValue();
        if (d1 < d2) {
            return -1;
        }
        else if (d1 > d2) {
            return 1;
        }
        else {
            long ld1 = Double.doubleToLongBits(d1);
            long ld2 = Double.doubleToLongBits(d2);
            if (ld1 == ld2) {
                return 0;
            }
            return ld1 < ld2 ? -1 : 1;
        }
    }
}
