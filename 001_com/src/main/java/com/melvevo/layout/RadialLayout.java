/*
 * For a centre node, collects its spring neighbours, their angles around the centre, and which of
 * them are leaves (not fixed, with exactly one spring); leaves are marked 1. With at least two
 * leaves, it orders the neighbours by angle and picks a starting leaf. It then gathers the leaves
 * circularly from that start and has PointSorter swap their existing positions into
 * label/group/name order. The leaves thus fill their current angular slots in sorted order.
 */
package com.melvevo.layout;

import java.util.Enumeration;

class RadialLayout {
    private final PointSorter sorter = new PointSorter();
    private int count;
    private LayoutNode2[] vertices;
    private double[] angles;
    private boolean[] isLeaf;
    private int leafCount;

    protected void layout(LayoutNode2 vertex, LayoutGraph graph) {
        LayoutNode2 center = vertex;
        // Arrays get count + 1 slots, but only indices 0 to count - 1 are filled and read.
        count = center.getSprings().size();

        vertices = new LayoutNode2[count + 1];
        angles = new double[count + 1];
        isLeaf = new boolean[count + 1];

        int index = 0;
        leafCount = 0;
        Enumeration links = center.getSprings().elements();
        while (links.hasMoreElements()) {
            Spring spring = (Spring) links.nextElement();
            LayoutNode2 node = spring.getOther(center);

            vertices[index] = node;
            angles[index] = angleOf(node, center);

            // Leaves are marked even when the method returns early below.
            if (!node.isFixed() && node.getSprings().size() == 1) {
                leafCount++;
                isLeaf[index] = true;
                node.setMark(1);
            } else {
                isLeaf[index] = false;
            }
            index++;
        }

        // cannot spread fewer than two leaves
        if (leafCount < 2) {
            return;
        }

        sortByAngle();

        // pick start of leaf sequence
        int start = findStart();

        // spread the leaves
        assignPositions(start);
    }

    /**
     * Bubble sort by ascending angle; vertices and isLeaf are swapped in step so all three arrays
     * stay aligned by index.
     */
    private void sortByAngle() {
        boolean done = false;
        int size = count - 1;

        while (!done) {
            done = true;
            for (int i = 0; i < size; i++) {
                if (angles[i] > angles[i + 1]) {

                    LayoutNode2 tempNode = vertices[i];
                    vertices[i] = vertices[i + 1];
                    vertices[i + 1] = tempNode;

                    double tempAngle = angles[i];
                    angles[i] = angles[i + 1];
                    angles[i + 1] = tempAngle;

                    boolean tempLeaf = isLeaf[i];
                    isLeaf[i] = isLeaf[i + 1];
                    isLeaf[i + 1] = tempLeaf;

                    done = false;
                }
            }
            size--;
        }
    }

    /**
     * previousIndex and nextIndex wrap around count, making the angular order circular: with count
     * 4, previousIndex(0) is 3 and nextIndex(3) is 0.
     */
    private int previousIndex(int index) {
        int value = index - 1;
        if (value < 0) {
            value = count - 1;
        }
        return value;
    }

    private int nextIndex(int index) {
        int value = index + 1;
        if (value >= count) {
            value = 0;
        }
        return value;
    }

    /**
     * If every neighbour is a leaf, the start is the alphabetically first leaf. Otherwise the
     * start is the first index of the longest circular run of leaves, where a run begins at a leaf
     * whose predecessor is not a leaf; ties keep the earlier run. For example, isLeaf [T, T, F, T]
     * gives a run 3, 0, 1 of size 3 starting at 3.
     */
    private int findStart() {
        int index = 0;
        LayoutNode2 firstLeaf = null;
        int start = 0;
        int maxContiguous = 0;

        // first pick first alphabetical leaf
        for (int i = 0; i < count; i++) {
            if (isLeaf[i]) {
                if (firstLeaf == null) {
                    firstLeaf = vertices[i];
                    index = i;
                } else if (sorter.compareVertices(vertices[i], firstLeaf) == -1) {

                    firstLeaf = vertices[i];
                    index = i;
                }
            }
        }

        // pick the one with all the leaves
        if (leafCount == count) {
            start = index;
        } else {
            // pick largest contiguous leaf block
            for (int i = 0; i < count; i++) {
                if (isLeaf[i] && !isLeaf[previousIndex(i)]) {
                    int size = 0;
                    int j = i;

                    // This loop ends because, in this branch, at least one neighbour is not a
                    // leaf.
                    do {
                        size++;
                        j = nextIndex(j);
                    } while (isLeaf[j]);

                    if (size > maxContiguous) {
                        start = i;
                        maxContiguous = size;
                    }
                }
            }
        }

        return start;
    }

    /**
     * Walks circularly from start, collecting leaves in angular order until all leafCount are
     * found. The bubble sort then gives the first angular slot to the alphabetically first leaf.
     */
    private void assignPositions(int start) {
        int index = start;
        int size = 0;

        LayoutNode2[] leaves = new LayoutNode2[leafCount];

        while (size < leafCount) {
            if (isLeaf[index]) {
                leaves[size++] = vertices[index];
            }
            index = nextIndex(index);
        }

        sorter.bubbleSort(leafCount, leaves);
    }

    /**
     * Measures the direction from vertex to reference against the horizontal axis; layout passes
     * the centre as vertex.
     */
    private double angleOf(LayoutNode2 reference, LayoutNode2 vertex) {
        return angleBetween(reference, vertex, null);
    }

    private double angleBetween(LayoutNode2 reference, LayoutNode2 vertex,
            LayoutNode2 relative) {

        double[] v1 = new double[2];
        double[] v2 = new double[2];

        // first unit vector
        if (relative == null) {
            v1[0] = 1; // arbitrary vector is horizontal
            v1[1] = 0;
        } else {
            v1[0] = relative.getPosition(0) - vertex.getPosition(0);
            v1[1] = relative.getPosition(1) - vertex.getPosition(1);
            double length = Math.sqrt(v1[0] * v1[0] + v1[1] * v1[1]);
            v1[0] /= length;
            v1[0] /= length;
        }

        // second unit vector
        v2[0] = reference.getPosition(0) - vertex.getPosition(0);
        v2[1] = reference.getPosition(1) - vertex.getPosition(1);
        double length = Math.sqrt(v2[0] * v2[0] + v2[1] * v2[1]);
        v2[0] /= length;
        v2[1] /= length;

        // and compute angle from relative to center of reference
        double dot = v1[0] * v2[0] + v1[1] * v2[1];
        double det = v1[0] * v2[1] - v1[1] * v2[0];

        return atan2Angle(det, dot);
    }

    /**
     * Maps the atan result into [0, 2π) by quadrant. For y = -1, x = -1: atan(1) = π/4, and both
     * negative give π + π/4 = 5π/4. For y = 1, x = -1: atan(-1) = -π/4, giving 3π/4.
     */
    private double atan2Angle(double y, double x) {
        final double PI = 3.141592653589793238462643;

        try {
            double radians = Math.atan(y / x);
            if (y >= 0.0) {
                return x >= 0.0 ? radians : PI + radians;
            }
            return x >= 0.0 ? 2.0 * PI + radians : PI + radians;
        } catch (ArithmeticException exception) {
            return y > 0.0 ? PI / 2.0 : 3 * PI / 2;
        }
    }
}
