/*
 * Holds one vertex's level in a directed hierarchy, plus a working position kept apart from the
 * user's node. classifyEdges must run first. It gathers the graph edges touching this node into
 * candidates and files each neighbour as left, right or same-level. assignLevel then spreads
 * levels outward from a seed through those tables: left neighbours go one level higher and right
 * neighbours one lower. normalizeLevels closes gaps wider than one level. checkDisplacement,
 * computeCost and computeAverage read neighbours' levels and spacing through candidates, and
 * applyPosition writes the working position back to the user's node.
 */
package com.melvevo.layout;

import java.awt.Point;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This class can be used in a directed graph for placing vertices onto
   horizontal levels.
 */
class LevelNode
{
    /**
     * These are the side codes that edge.stateAt and graph.relation return and that addNeighbor
     * switches on.
     */
    protected static final int SIDE_NONE = 0, SIDE_LEFT = 1, SIDE_RIGHT = 2, SIDE_BOTH = 3;
    private final LayoutNode3 layoutNode;                          // The user's node.
    /**
     * Starts as a copy of the node's origin; setX and setY change only this copy until
     * applyPosition runs.
     */
    private final Point position;                   // New (rearranged) position for node.
    /**
     * The neighbour tables are keyed by node name, so two neighbours with the same name leave only
     * the one stored last.
     */
    private final Hashtable leftNeighbors;
    private final Hashtable rightNeighbors;
    private final Hashtable sameLevel;
    private final HierarchicalLayout graph;                       // The graph to which I belong.
    private int level;
    private boolean displaced;
    private double spacing;
    private double average;
    private double cost;
    /**
     * Null until collectActiveEdges runs from classifyEdges. checkDisplacement, computeCost and
     * computeAverage's fallback all read it, so classifyEdges must come first.
     */
    private Hashtable candidates;
    private boolean fixedLevel;                     // This node has been assigned a fixed level.
    private boolean highlighted;
    private boolean visited;
    private boolean pinned;

    protected
    LevelNode(HierarchicalLayout graph, LayoutNode3 layoutNode)
    {
        this.graph = graph;
        this.layoutNode = layoutNode;
        position = new Point(layoutNode.getOrigin());
        level = 0;
        spacing = 0.0;
        sameLevel = new Hashtable();
        this.leftNeighbors = new Hashtable();
        rightNeighbors = new Hashtable();
    }

    protected String
    getName()
    {
        return layoutNode.getName();
    }

    protected Hashtable
    getLeftNeighbors()
    {
        return leftNeighbors;
    }

    protected Hashtable
    getRightNeighbors()
    {
        return rightNeighbors;
    }

    protected Hashtable
    getSameLevel()
    {
        return sameLevel;
    }

    protected LayoutNode3
    getLayoutNode()
    {
        return layoutNode;
    }

    protected int
    getLevel()
    {
        return level;
    }

    protected void
    setLevel(int level)
    {
        this.level = level;
    }

    protected double
    getSpacing()
    {
        return spacing;
    }

    protected void
    setSpacing(double spacing)
    {
        this.spacing = spacing;
    }

    protected Hashtable
    getCandidates()
    {
        return candidates;
    }

    /**
     * Left neighbours are given level + 1 and right neighbours level - 1. Same-level nodes are
     * re-averaged. The recursion stops at nodes that are already fixed on the required side, and
     * where a push could only go round a cycle (see mayPush).
     */
    protected void
    assignLevel(int level)
    {
        assignLevel(level, new Vector(), 0);
    }

    /**
     * path holds one { node, side, level } step for each assignLevel still running: side +1 means
     * pushed above its caller, -1 beneath it, and 0 the first call.
     */
    private void
    assignLevel(int level, Vector path, int side)
    {
        fixedLevel = true;
        this.level = level;
        path.addElement(new Object[] { this, new Integer(side), new Integer(level) });

        Enumeration e;
        LevelNode node;

        for (e = leftNeighbors.elements(); e.hasMoreElements();) {
            node = (LevelNode) e.nextElement();

            // A left neighbour already fixed higher is left alone, since assignLevel would lower
            // it. For example, with this node at 2, a fixed neighbour at 5 stays at 5 rather than
            // dropping to 3.
            if ((node.getLevel() > this.level && node.fixedLevel) || !mayPush(path, node, 1)) {
                continue;
            }
            node.assignLevel(this.level + 1, path, 1);
        }
        for (e = rightNeighbors.elements(); e.hasMoreElements();) {
            node = (LevelNode) e.nextElement();

            if ((node.getLevel() < this.level && node.fixedLevel) || !mayPush(path, node, -1)) {
                continue;
            }
            node.assignLevel(this.level - 1, path, -1);
        }
        for (e = sameLevel.elements(); e.hasMoreElements();) {
            node = (LevelNode) e.nextElement();

            // Same-level neighbours are re-averaged rather than set. They are skipped only when
            // already fixed at exactly this level.
            if (node.getLevel() == this.level && node.fixedLevel) {
                continue;
            }
            node.recomputeLevel(this.level);
        }
        // Popping here keeps path equal to the chain of calls still running, which mayPush needs
        // in order to tell a cycle from a separate branch.
        path.removeElementAt(path.size() - 1);
    }

    /**
     * False when pushing node the side way could only go round a cycle: the level would pass the
     * edge count, which bounds the levels of any graph without cycles, or node is further up path
     * and every step since went the same side, or it already stands there at that level.
     */
    private boolean
    mayPush(Vector path, LevelNode node, int side)
    {
        int next = this.level + side;
        // Example: with 4 edges in the graph, a push to level 5 or -5 is refused.
        if (Math.abs(next) > graph.getEdges().size()) {
            return false;
        }
        boolean sameSide = true;
        // Walks from the newest step back. Example: A is seeded at 0 with side 0 and pushes its
        // left neighbour B to 1 with side 1. When B tries to push A up, B's own step keeps
        // sameSide true, so reaching A's step returns false. After a step with another side is
        // passed, node is refused only if it already stood at next.
        for (int k = path.size() - 1; k >= 0; k--) {
            Object[] step = (Object[]) path.elementAt(k);
            if (step[0] == node && (sameSide || ((Integer) step[2]).intValue() == next)) {
                return false;
            }
            if (((Integer) step[1]).intValue() != side) {
                sameSide = false;
            }
        }
        return true;
    }

    protected void
    normalizeLevels()
    {
        Enumeration e;
        LevelNode node;

        for (e = leftNeighbors.elements(); e.hasMoreElements();) {
            node = (LevelNode) e.nextElement();

            // Only neighbours more than one level off are pulled in. With this node at 2, a left
            // neighbour at 5 is recomputed with pull level 3, while one at 3 is left as it is.
            if (node.getLevel() > this.level + 1) {
                node.recomputeLevel(this.level + 1);
            }
        }
        for (e = rightNeighbors.elements(); e.hasMoreElements();) {
            node = (LevelNode) e.nextElement();

            if (node.getLevel() < this.level - 1) {
                node.recomputeLevel(this.level - 1);
            }
        }
    }

    protected void
    classifyEdges()
    {
        // The neighbour tables are only added to here, never cleared, so calling this again keeps
        // entries from earlier calls.
        Enumeration e = collectActiveEdges().elements();
        EdgeOrientation edge;
        int side;

        while (e.hasMoreElements()) {
            edge = (EdgeOrientation) e.nextElement();
            side = edge.stateAt(this);

            // An edge without a side puts the neighbour on the same level.
            if (side == SIDE_NONE) {
                side = SIDE_BOTH;
            }
            addNeighbor(side, edge.opposite(this));
        }
    }

    protected int
    getY()
    {
        // With scale 1 the offset formula reduces to the stored position.y.
        return scaledY(1.0F);
    }

    protected void
    setY(int y)
    {
        position.y = y;
    }

    protected int
    getX()
    {
        return scaledX(1.0F);
    }

    protected void
    setX(int x)
    {
        position.x = x;
    }

    protected void
    applyPosition(float scale)
    {
        // Both coordinates are computed from the origin before setPosition runs, because arguments
        // are evaluated first. Example: origin (10,10), position (30,50) and scale 0.5 give
        // (20,30).
        layoutNode.setPosition(new Point(scaledX(scale), scaledY(scale)));
    }

    protected boolean
    isDisplaced()
    {
        return displaced;
    }

    /**
     * displaced is set afresh on each check.
     */
    protected boolean
    checkDisplacement()
    {
        Enumeration e = getCandidates().elements();
        // displaced is reset first, so a node without candidate edges reports false; the loop
        // stops at the first edge whose far end sits on another level.
        displaced = false;

        while (e.hasMoreElements()) {
            LevelNode other = ((EdgeOrientation) e.nextElement()).opposite(this);

            if (other.getLevel() != level) {
                displaced = true;
                break;
            }
        }
        return displaced;
    }

    protected double
    getCost()
    {
        return cost;
    }

    protected double
    computeCost()
    {
        Hashtable filtered = getCandidates();

        // This is the mean spacing of the nodes at the far end of every touching edge, or 0.0 when
        // there are none.
        cost = averageSpacing(filtered);
        return cost;
    }

    protected double
    getAverage()
    {
        return average;
    }

    protected double
    computeAverage(int finalLevel)
    {
        Hashtable filtered = collectCandidates(finalLevel);

        // Falls back to all touching edges when no neighbour lies on the side of the proposed
        // level, and gives 0.0 when there are no edges at all.
        if (filtered.size() == 0) {
            filtered = getCandidates();
        }
        if (filtered.size() == 0) {
            average = 0.0;
        }
        else {
            average = averageSpacing(filtered);
        }
        return average;
    }

    protected void
    setFixedLevel(boolean value)
    {
        fixedLevel = value;
    }

    protected boolean
    isFixedLevel()
    {
        return fixedLevel;
    }

    protected void
    setHighlighted(boolean value)
    {
        highlighted = value;
    }

    protected boolean
    isHighlighted()
    {
        return highlighted;
    }

    protected void
    setVisited(boolean value)
    {
        visited = value;
    }

    protected boolean
    isVisited()
    {
        return visited;
    }

    protected void
    setPinned(boolean value)
    {
        pinned = value;
    }

    protected boolean
    isPinned()
    {
        return pinned;
    }

    private Hashtable
    collectActiveEdges()
    {
        // A new table is built on each call, so candidates matches the graph's edges as they are
        // now.
        candidates = new Hashtable();

        EdgeOrientation edge;

        for (Enumeration e = graph.getEdges().elements(); e.hasMoreElements();) {
            edge = (EdgeOrientation) e.nextElement();

            if (edge.touches(this)) {
                candidates.put(edge.getName(), edge);
            }
        }
        return candidates;
    }

    private void
    recomputeLevel(int pullLevel)
    {
        int meanLevel, minLevel = 0, maxLevel = 0;
        LevelNode node;
        Enumeration e;

        if (leftNeighbors.size() > 0) {
            // The first element seeds minLevel and the loop compares the rest; the size check
            // keeps nextElement from running on an empty table.
            for (e = leftNeighbors.elements(), minLevel = ((LevelNode) e.nextElement()).getLevel(); e.hasMoreElements();) {
                node = (LevelNode) e.nextElement();

                if (node.getLevel() < minLevel) {
                    minLevel = node.getLevel();
                }
            }
        }
        if (rightNeighbors.size() > 0) {
            for (e = rightNeighbors.elements(), maxLevel = ((LevelNode) e.nextElement()).getLevel(); e.hasMoreElements();) {
                node = (LevelNode) e.nextElement();

                if (node.getLevel() > maxLevel) {
                    maxLevel = node.getLevel();
                }
            }
        }
        // The right-neighbour case wins over the left one. Example: pull 3 with right neighbours
        // at 2 and 4 gives 5. Same-level nodes at 1 and 3 then give (5+1+3)/3 = 3.
        if (pullLevel <= maxLevel && rightNeighbors.size() > 0) {
            meanLevel = maxLevel + 1;
        }
        else if (pullLevel >= minLevel && leftNeighbors.size() > 0) {
            meanLevel = minLevel - 1;
        }
        else {
            meanLevel = pullLevel;
        }
        for (e = sameLevel.elements(); e.hasMoreElements();) {
            node = (LevelNode) e.nextElement();
            meanLevel += node.getLevel();
        }
        // Integer division truncates toward zero, so (-5)/2 gives -2, not -3.
        meanLevel = meanLevel / (sameLevel.size() + 1);
        fixedLevel = true;
        level = meanLevel;
    }

    private void
    addNeighbor(int thisSide, LevelNode node)
    {
        int otherSide = SIDE_NONE;

        // graph.relation is asked only for one-sided edges, from the neighbour's side. If it
        // reports the same side toward this node, the two are kept on one level instead.
        if (thisSide == SIDE_LEFT || thisSide == SIDE_RIGHT) {
            otherSide = graph.relation(node, this);
        }
        switch (thisSide) {
            case SIDE_NONE:
                break;

            case SIDE_LEFT:
                if (otherSide == SIDE_LEFT) {
                    sameLevel.put(node.getName(), node);
                }
                else {
                    leftNeighbors.put(node.getName(), node);
                }
                break;

            case SIDE_RIGHT:
                if (otherSide == SIDE_RIGHT) {
                    sameLevel.put(node.getName(), node);
                }
                else {
                    rightNeighbors.put(node.getName(), node);
                }
                break;

            case SIDE_BOTH:
                sameLevel.put(node.getName(), node);
                break;
        }
    }

    private int
    scaledY(float scale)
    {
        Point corner = layoutNode.getOrigin();

        // The offset from the node's current origin is scaled and then added back; the int cast
        // truncates toward zero.
        return (int) ((position.y - corner.y) * scale + corner.y);
    }

    private int
    scaledX(float scale)
    {
        Point corner = layoutNode.getOrigin();

        return (int) ((position.x - corner.x) * scale + corner.x);
    }

    private double
    averageSpacing(Hashtable filteredEdges)
    {
        double sum = 0.0;

        if (filteredEdges.size() > 0) {
            Enumeration e;

            for (e = filteredEdges.elements(); e.hasMoreElements();) {
                sum += ((EdgeOrientation) e.nextElement()).opposite(this).getSpacing();
            }
            return sum / filteredEdges.size();
        }
        else {
            return 0.0;
        }
    }

    private Hashtable
    collectCandidates(int proposedLevel)
    {
        Hashtable filtered = new Hashtable();
        EdgeOrientation edge;
        int otherLevel;
        LevelNode node;

        for (Enumeration e = graph.getEdges().elements(); e.hasMoreElements();) {
            edge = (EdgeOrientation) e.nextElement();

            if (edge.touches(this)) {
                node = edge.opposite(this);
                otherLevel = node.getLevel();

                // && binds tighter than ||, so an edge is kept when its far end and the proposed
                // level are both above this level or both below it. Example: at level 2 with
                // proposal 3, a neighbour at 4 counts, but one at 1 or 2 does not.
                if (otherLevel > level && proposedLevel > level || otherLevel < level && proposedLevel < level) {
                    filtered.put(edge.getName(), edge);
                }
            }
        }
        return filtered;
    }
}
