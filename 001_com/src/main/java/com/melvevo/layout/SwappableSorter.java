package com.melvevo.layout;

/**
 * Compares two objects and swaps entries of two parallel arrays, for sorting.
 */
interface SwappableSorter
{
    public int compare(Object one, Object two);
    /**
     * Must exchange positions i and j in both arrays so that they stay parallel.
     */
    public void swap(Object[] obs, Object[] keys, int i, int j);
}
