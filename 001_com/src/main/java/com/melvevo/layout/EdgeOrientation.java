/*
 * Holds one edge between two LevelNode objects of a HierarchicalLayout, resolved from a
 * GraphElement's two shapes, with a two-bit state stored relative to the source end. stateAt
 * reports that state from either end, swapping FIRST and SECOND when asked from the target.
 * mergeWith folds another edge's state, as seen from this edge's source, into this one. touches
 * and opposite let callers step from a node across the edge.
 */
package com.melvevo.layout;

class EdgeOrientation {

    protected static final int STATE_NONE   = 0x00;
    protected static final int STATE_FIRST  = 0x01;
    protected static final int STATE_SECOND = 0x02;
    /**
     * BOTH is the union of the FIRST and SECOND bits.
     */
    protected static final int STATE_BOTH   = STATE_FIRST | STATE_SECOND;

    private final String name;
    private final HierarchicalLayout graph;
    private final LevelNode source, target;
    private int state;

    protected EdgeOrientation(HierarchicalLayout g2, GraphElement me) {
        graph = g2;
        source = graph.findNode(me.getFirstShape());
        target = graph.findNode(me.getSecondShape());
        state = me.getIndex();
        name = me.getName();
    }

    protected LevelNode getSource() {
        return source;
    }

    protected LevelNode getTarget() {
        return target;
    }

    protected String getName() {
        return name;
    }

    protected void mergeWith(EdgeOrientation s1) {
        final int ss = s1.stateAt(source);
        // BOTH has no case, so once reached it never changes; a NONE result from an edge not
        // touching source leaves FIRST or SECOND as they are, e.g. FIRST merged with SECOND gives
        // BOTH.
        switch (state) {
        case STATE_NONE:   state = ss;  break;
        case STATE_FIRST:  if (ss == STATE_SECOND || ss == STATE_BOTH) state = STATE_BOTH; break;
        case STATE_SECOND: if (ss == STATE_FIRST || ss == STATE_BOTH) state = STATE_BOTH; break;
        }

    }

    protected boolean touches(LevelNode s1) {
        return ((s1 == source) || (s1 == target));
    }

    protected int stateAt(LevelNode s1) {
        if (s1 == source) return state;
        if (s1 == target) {
            if (state == STATE_FIRST) return STATE_SECOND;
            if (state == STATE_SECOND) return STATE_FIRST;
            return state;
        }
        return STATE_NONE;
    }

    protected LevelNode opposite(LevelNode s1) {
        if (s1 == source) return target;
        if (s1 == target) return source;
        return null;
    }

}
