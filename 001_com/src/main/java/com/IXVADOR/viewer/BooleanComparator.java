/*
 * Orders two Boolean values: null sorts before non-null, Boolean.TRUE after Boolean.FALSE, and 0
 * is returned for two nulls or two identical references.
 */
package com.IXVADOR.viewer;

/** Compares Boolean objects. */

public class BooleanComparator
{
    /** Compares Boolean objects. */

    public static int compare(Boolean inB1, Boolean inB2)
    {
        if ((inB1 == null) && (inB2 != null)) {
            return -1;
        }
        if ((inB1 != null) && (inB2 == null)) {
            return 1;
        }
        if ((inB1 == Boolean.TRUE) && (inB2 == Boolean.FALSE)) {
            return 1;
        }
        if ((inB1 == Boolean.FALSE) && (inB2 == Boolean.TRUE)) {
            return -1;
        }
        return 0;
    }
}
