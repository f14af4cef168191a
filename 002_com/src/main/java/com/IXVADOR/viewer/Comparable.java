package com.IXVADOR.viewer;

/**
 * Because it is in this package, this interface shadows java.lang.Comparable for code in
 * com.IXVADOR.viewer.
 */
public interface Comparable
{
    public abstract int compareTo(Object other);
}
