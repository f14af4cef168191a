/*
 * A raw Vector sorts its own elements in place with a recursive quicksort, and every element must
 * be Comparable to the others. Both sorts partition around the last element of the range. sort()
 * leaves the largest element first, while reverseSort() leaves the smallest first.
 */
package com.IXVADOR.viewer;

import java.util.Vector;

public class SortableVector extends Vector {
    public void sort() {
        // An empty or one-element vector gives right <= left and is returned unchanged.
        quickSort(0, size() - 1);
    }

    public void reverseSort() {
        quickReverseSort(0, size() - 1);
    }

    private void quickSort(int left, int right) {
        int i;
        int j;
        Comparable pivot;

        if (right > left) {
            pivot = (Comparable) this.elementAt(right);
            i = left - 1;
            j = right;

            while (true) {
                // The i scan passes elements greater than the pivot and the j scan passes smaller
                // ones, so swapping moves larger values left; e.g. [1, 2, 3] becomes [3, 2, 1].
                while ((i < right) && (pivot.compareTo((Comparable) this.elementAt(++i)) < 0)) { }

                while ((j > 0) && (pivot.compareTo((Comparable) this.elementAt(--j)) > 0)) { }

                if (i >= j) {
                    break;
                }

                swap(i, j);
            }

            // The pivot moves from the right end into slot i, its final place, and each side is
            // then sorted on its own.
            swap(i, right);
            quickSort(left, i - 1);
            quickSort(i + 1, right);
        }
    }

    private void quickReverseSort(int left, int right) {
        int i;
        int j;
        Comparable pivot;

        if (right > left) {
            pivot = (Comparable) this.elementAt(right);
            i = left - 1;
            j = right;

            while (true) {
                while (i < right) {
                    // These break conditions mirror quickSort, so here smaller values move left
                    // and the result is ascending.
                    if (pivot.compareTo((Comparable) this.elementAt(++i)) <= 0) {
                        break;
                    }
                }

                while (j > 0) {
                    if (pivot.compareTo((Comparable) this.elementAt(--j)) >= 0) {
                        break;
                    }
                }

                if (i >= j) {
                    break;
                }

                swap(i, j);
            }

            swap(i, right);
            quickReverseSort(left, i - 1);
            quickReverseSort(i + 1, right);
        }
    }

    private void swap(int index1, int index2) {
        Object tmp = this.elementAt(index1);
        this.setElementAt(this.elementAt(index2), index1);
        this.setElementAt(tmp, index2);
    }
}
