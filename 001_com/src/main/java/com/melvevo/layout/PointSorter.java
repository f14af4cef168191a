/*
 * Orders LayoutNode2 arrays by label, then group, then name. Each swap of array slots also swaps
 * the two nodes' coordinates, so nodes trade places while the set of occupied positions stays the
 * same.
 */
package com.melvevo.layout;

class PointSorter {

    /**
     * Bubble sort over the first points entries; each pass pushes the largest remaining node to
     * the end, so the range shrinks by one. Because coordinates move with the slots, slot
     * positions stay fixed: B at (0,0) and A at (1,0) become A at (0,0) and B at (1,0).
     */
    protected void bubbleSort(int points, LayoutNode2[] links) {
        boolean done = false;
        int size = points;

        while (!done) {
            done = true;

            for (int i = 0; i < size - 1; i++) {
                LayoutNode2 left = links[i];
                LayoutNode2 right = links[i + 1];

                // compareVertices returns only -1, 0 or 1, so == 1 is a strict greater-than test.
                if (compareVertices(left, right) == 1) {
                    links[i] = right;
                    links[i + 1] = left;

                    double x0 = left.getPosition(0);
                    left.setPosition(0, right.getPosition(0));
                    right.setPosition(0, x0);

                    double x1 = left.getPosition(1);
                    left.setPosition(1, right.getPosition(1));
                    right.setPosition(1, x1);

                    done = false;
                }
            }
            size--;
        }
    }

    // sort by label then by group then by name
    protected int compareVertices(LayoutNode2 x, LayoutNode2 y) {
        int value = compareStrings(x.getLabel(), y.getLabel());
        if (value == 0) {
            value = compareStrings(x.getGroup(), y.getGroup());
            if (value == 0) {
                value = compareStrings(x.getName(), y.getName());
            }
        }
        return value;
    }

    private int compareStrings(String x, String y) {
        // Reduces compareTo to its sign: "a" against "c" gives -2, returned as -1.
        int value = x.compareTo(y);
        if (value == 0) {
            return 0;
        }
        return value / Math.abs(value);
    }
}
