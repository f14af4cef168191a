/*
 * Sorts ReversedStack contents in place with one randomized, non-recursive quicksort whose
 * comparison depends on the phase field. Node phase compares LayoutNodes by label text, then id,
 * then getLabel. Edge phase compares EdgeEnds by the node at the far end from currentNode. Group
 * phase compares VectorPairs by size, then by their first non-root member. Each entry method sets
 * phase, plus currentNode or currentGroup, before sorting and resets them afterwards, so calls on
 * one instance must not overlap.
 */
package com.melvevo.layout;

import java.util.Stack;

/**
 * Sorts the layers, nodes, and groups.
 */

class NodeOrderer {
    private static final int IDLE = 0;
    private static final int NODE_PHASE = 1;
    private static final int EDGE_PHASE = 2;
    private static final int GROUP_PHASE = 3;

    private int phase = IDLE;
    private NodeGroup currentGroup = null;
    private LayoutNode currentNode = null; // for edge sorting

    /**
     * First sorts the nodes of the layer, then each node's outgoing edges. Popping a clone visits
     * every node and leaves layers itself intact.
     */
    protected void orderLayers(ReversedStack layers, ReversedStack work) {
        phase = NODE_PHASE;
        reverseOrder(layers);

        phase = EDGE_PHASE;
        ReversedStack currentLayer = (ReversedStack) layers.clone();
        while (!currentLayer.isEmpty()) {
            currentNode = (LayoutNode) currentLayer.pop();
            reverseOrder(currentNode.getOutgoing());
        }
        currentNode = null;
        phase = IDLE;
    }

    protected void orderNodes(ReversedStack layer) {
        phase = NODE_PHASE;
        reverseOrder(layer);
        phase = IDLE;
    }

    protected void orderGroup(ReversedStack members, NodeGroup group) {
        phase = GROUP_PHASE;
        currentGroup = group;
        reverseOrder(members);
        currentGroup = null;
        phase = IDLE;
    }

    /**
     * In the IDLE phase every pair compares as 0.
     */
    private int comparePhase(Object x, Object y) {
        int value = 0;

        switch (phase) {
        case NODE_PHASE:
            value = compareNodes((LayoutNode) x, (LayoutNode) y);
            break;
        case EDGE_PHASE:
            value = compareKeys((EdgeEnds) x, (EdgeEnds) y);
            break;
        case GROUP_PHASE:
            value = compareClusters((VectorPair) x, (VectorPair) y);
            break;
        }

        return value;
    }

    private int compareNodes(LayoutNode x, LayoutNode y) {
        // primary sort by label

        int comparison = compareStrings(x.getLabelText(), y.getLabelText());

        if (comparison == 0) { // try id field
            comparison = compareStrings(x.getId(), y.getId());

            if (comparison == 0) { // try name field
                comparison = compareStrings(x.getLabel(), y.getLabel());
            }
        }

        return comparison;
    }

    private int compareKeys(EdgeEnds x, EdgeEnds y) {
        // Edges are ranked by the neighbour they reach, seen from currentNode, which orderLayers
        // sets while it pops each node.
        LayoutNode a = x.getOpposite(currentNode);
        LayoutNode b = y.getOpposite(currentNode);
        return compareNodes(a, b);
    }

    /**
     * Smaller groups come first: sizes 2 and 5 give -1. Equal sizes fall back to comparing the
     * first non-root member. If a pair has no such member, null orders before non-null: a null and
     * b present give 0 - 1 = -1.
     */
    private int compareClusters(VectorPair x, VectorPair y) {
        if (x.getCurrent().size() < y.getCurrent().size()) {
            return -1;
        }

        if (x.getCurrent().size() > y.getCurrent().size()) {
            return 1;
        }

        LayoutNode a = nextNode(x.getCurrent(), currentGroup.getRoot());
        LayoutNode b = nextNode(y.getCurrent(), currentGroup.getRoot());
        if (a == null || b == null) {
            return (a == null ? 0 : 1) - (b == null ? 0 : 1);
        }
        return compareNodes(a, b);
    }

    /**
     * Pops from a clone so list keeps its contents; returns the first popped element that is not
     * root, or null if there is none.
     */
    private LayoutNode nextNode(ReversedStack list, LayoutNode root) {
        ReversedStack iterator = (ReversedStack) list.clone();

        LayoutNode node = null;
        while (!iterator.isEmpty()) {
            node = (LayoutNode) iterator.pop();
            if (node != root) {
                return node;
            }
        }

        return null;
    }

    /**
     * Empty strings sort after non-empty ones, so "" against "b" gives 1; other pairs use
     * String.compareTo.
     */
    private int compareStrings(String s1, String s2) {
        if ("".equals(s1)) {
            if ("".equals(s2)) {
                return 0;
            } else {
                return 1;
            }
        }

        if ("".equals(s2)) {
            return -1;
        }

        return s1.compareTo(s2);
    }

    /**
     * The ascending sort result is written back from the far end. Sorted [a, b, c] goes into
     * indices 2, 1, 0, so the stack holds [c, b, a].
     */
    private void reverseOrder(ReversedStack list) {
        int listSize = list.size();
        Object[] array = new Object[listSize];
        list.copyInto(array);

        quickSort(array);
        for (int i = 0; i < listSize; i++) {
            list.setElementAt(array[i], listSize - i - 1);
        }
    }

    /**
     * Uses an explicit stack of (first, last) pairs instead of recursion; a two-element range is
     * settled by a single compare-and-swap.
     */
    private void quickSort(Object[] array) {
        Stack stack = new Stack();
        int first = 0;
        int last = array.length - 1;

        for (;;) {
            if (first < last) {
                if (last - first == 1) {
                    if (comparePhase(array[first], array[last]) > 0) {
                        swap(array, first, last);
                    }
                } else {
                    // Partition.
                    swap(array, last, randomIndex(first, last));
                    int lowPtr = first;
                    int hiPtr = last;
                    do {
                        while (lowPtr < hiPtr
                                && comparePhase(array[lowPtr], array[last]) <= 0) {
                            lowPtr++;
                        }
                        while (hiPtr > lowPtr
                                && comparePhase(array[hiPtr], array[last]) >= 0) {
                            hiPtr--;
                        }
                        if (lowPtr < hiPtr) {
                            swap(array, lowPtr, hiPtr);
                        }
                    } while (lowPtr < hiPtr);

                    // Puts the pivot at lowPtr, its final sorted index.
                    swap(array, lowPtr, last);

                    // stack the right side if it's the larger partition
                    if (lowPtr - first < last - lowPtr) {
                        stack.push(new Integer(lowPtr + 1));
                        stack.push(new Integer(last));
                        last = lowPtr - 1;
                    } else {
                        stack.push(new Integer(first));
                        stack.push(new Integer(lowPtr - 1));
                        first = lowPtr + 1;
                    }
                    continue;
                }
            }

            if (stack.isEmpty()) {
                break;
            }

            // Pops last before first, the reverse of the push order.
            last = ((Integer) stack.pop()).intValue();
            first = ((Integer) stack.pop()).intValue();
        }
    }

    private void swap(Object[] v, int i, int j) {
        Object c = v[j];
        v[j] = v[i];
        v[i] = c;
    }

    /**
     * With Math.random in [0, 1), the result lies in m..n inclusive: m = 2, n = 5 gives 4r + 2 in
     * [2, 6), which truncates to 2 through 5.
     */
    private int randomIndex(int m, int n) {
        return ((int) ((n - m + 1) * Math.random() + m));
    }
}
