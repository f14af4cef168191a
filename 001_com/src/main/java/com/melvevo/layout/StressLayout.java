/*
 * Lays out one connected group of nodes taken from a starting stack. The constructor walks the
 * springs to collect the nodes and edges, counts fixed nodes, picks an anchor node and an anchor
 * edge by smallest name and key, and stores a centroid weighted by degree. simplify hands each
 * leaf's neighbour to RadialLayout and each degree-two node to PcaAligner. runLayout then iterates
 * a force model: node forces come from a cluster tree, edge forces from spring lengths, and groups
 * of ten nodes or fewer are refined by Newton steps on a shortest-path stress measure.
 * rotateToMinArea turns the result toward a small bounding area, and computeBounds, translate and
 * applyTranslation shift it, holding the shift pending until it is applied; node marks and layers
 * are overwritten as scratch state throughout.
 */
package com.melvevo.layout;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 *
 * StressLayout object lays out one connected subgraph
 * using a spring model and, for small subgraphs,
 * stress majorization.
 */
class StressLayout 
{
    /**
     * Shared helper for edge-vector length, normalization and random directions in the force and
     * orientation code.
     */
    private final VectorMath vectorMath = new VectorMath();
    /**
     * Single random source used for node visit order in stress majorization and for jitter when
     * positions coincide or the Hessian is singular.
     */
    private final RandomGenerator random = new RandomGenerator();

    /**
     * Graph passed to the leaf and degree-two helpers during simplify; cleared by dispose.
     */
    private LayoutGraph graph;
    /**
     * Used as a set: each node of this group maps to itself, so duplicate puts are harmless and
     * elements() enumerates every node once.
     */
    private Hashtable nodes;
    /**
     * Used as a set of springs in the same way; only springs recorded during the constructor's
     * walk get edge forces.
     */
    private Hashtable edges;
    /**
     * Target spring length taken from the graph scale; optimizeLayout lowers it to 75% for large
     * groups and restores it before returning.
     */
    private double baseLength;
    private LayoutNode2 anchorNode;
    private Spring anchorEdge;
    /**
     * Set once any fixed node is met; fixedCount holds how many, and rotateToMinArea uses the
     * count to decide whether and how to rotate.
     */
    private boolean hasFixedNode;
    private int fixedCount;
    /**
     * The last fixed node found in the walk; rotateToMinArea pivots around it when it is the only
     * fixed node.
     */
    private LayoutNode2 fixedNode;
    /**
     * Root of the cluster tree; exists only between buildTree and releaseTree inside
     * optimizeLayout.
     */
    private ClusterNode spanningTree;
    /**
     * baseLength squared, passed to the tree update and used in the edge repulsion term.
     */
    private double squaredLength;
    /**
     * Squared tolerance (0.3 squared = 0.09) passed to the tree update.
     */
    private double squaredTolerance;
    /**
     * Tree forces are recomputed every stepInterval iterations; stepCounter counts down to the
     * next recomputation.
     */
    private int stepInterval;
    private int stepCounter;
    /**
     * Degree-weighted centre at construction time; rotateToMinArea places the rotated layout back
     * around this point when no node is fixed.
     */
    private final double[] centroid = new double[2];
    private final double[] minBounds = new double[2];
    private final double[] maxBounds = new double[2];
    /**
     * Pending shift that minCoord and maxCoord add to the stored bounds; node positions change
     * only in applyTranslation.
     */
    private final double[] translation = new double[2];
    /**
     * Stress-majorization work data, indexed by each node's layer; these four arrays exist only
     * during runStressMajorization.
     */
    private LayoutNode2[] orderedNodes;
    private float[][] distances;
    private float[][] idealWeights;
    private float[][] inverseSquares;

    /**
    * Creates a stress layout object.
    * @param graph is the graph to be laid out.
    * @param stack is a stack of nodes for the initial traversal.
    */
    protected StressLayout(LayoutGraph graph,ObjectStack stack) 
    {
        // A node whose mark is already nonzero is treated as visited, so the caller must give
        // unvisited nodes a zero mark; the walk needs at least one unvisited node on the stack, or
        // findAnchors fails on an empty set.
        this.graph = graph;
        baseLength = graph.getScale();
        // mark nodes and edges and find a fixed node
        nodes = new Hashtable();
        edges = new Hashtable();
        fixedCount = 0;
        fixedNode = null;
        // Depth-first walk: a node may be pushed several times before it is popped, and the mark
        // check below makes every copy after the first do nothing.
        while (stack.size()>0) {
            LayoutNode2 node = (LayoutNode2)
                stack.pop();
            if (node.getMark() == 0) {
                nodes.put(node,node);
                // The mark is the 1-based visit order, so it is nonzero as soon as a node joins
                // this group; for example the third node reached gets mark 3.
                node.setMark(nodes.size());
                if (node.isFixed()) {
                    hasFixedNode = true;
                    fixedCount++;
                    fixedNode = node;
                }
                Enumeration e =
                   node.getSprings().elements();
                while (e.hasMoreElements()) {
                    Spring edge =
                        (Spring)e.nextElement();
                    LayoutNode2 next =
                        edge.getOther(node);
                    // A spring is recorded only when its far end is still unmarked at that moment;
                    // since neighbours are unmarked until popped, the spring joining two nodes is
                    // seen from whichever end is visited first.
                    if (next.getMark() == 0) {
                        stack.push(next);
                        edges.put(edge,edge);
                    }
                    edge = null;
                    next = null;
                }
            }
            node = null;
        }
        // The anchors and the centroid are taken from positions as they stand now, before any
        // layout step moves the nodes.
        findAnchors();
        computeCentroid(centroid);
    }

    /** get the number of nodes in this subgraph */
    protected int nodeCount() 
    {
        return nodes.size();
    }

    /** get the name of the anchor node in this subgraph */
    protected String getLabel() 
    {
        // The anchor node is the one with the smallest name, so the label does not depend on hash
        // table order.
        return anchorNode.getName();
    }

    /** true if any node in this subgraph has a fixed position */
    protected boolean hasFixedNodes() 
    {
        return hasFixedNode;
    }

    /** get the minimum coordinate value for a given dimension */
    protected double minCoord(int dim) 
    {
        // Stored bounds plus any pending translation; for example minBounds 10 with translation 5
        // reports 15.
        return minBounds[dim] + translation[dim];
    }

    /** get the maximum coordinate value for a given dimension */
    protected double maxCoord(int dim) 
    {
        return maxBounds[dim] + translation[dim];
    }

    /** release dynamic storage for this layout */
    protected void dispose() 
    {
        // After dispose the tables are null, so no other method of this object may be called
        // afterward.
        edges.clear();
        edges = null;
        nodes.clear();
        nodes = null;
        anchorNode = null;
        anchorEdge = null;
        fixedNode = null;
        graph = null;
    }

    /** simplify any leaf and degree-two nodes in the graph */
    protected void simplify() 
    {
        mergeLeafNodes();
        mergeDegreeTwoNodes();
    }

    /** run this layout using the spring model, plus stress majorization for small subgraphs */
    protected void runLayout() 
    {
        // Ten nodes or fewer counts as small: such groups get the shorter spring run plus the
        // stress refinement, and larger groups get only the longer spring run.
        boolean small = (nodes.size() <= 10);
        optimizeLayout(small);
        if (small) runStressMajorization();
    }

    /** compute the bounding rectangle for this layout */
    protected void computeBounds() 
    {
        double x,y;
        double w,h;
        double minX = 0;
        double minY = 0;
        double maxX = 0;
        double maxY = 0;
        LayoutNode2 node;
        boolean first = true;
        Enumeration e = nodes.elements();
        while (e.hasMoreElements()) {
            node = (LayoutNode2) e.nextElement();
            x = node.getPosition(0);
            y = node.getPosition(1);
            // Each node counts as a box of its extents centred on its position, so the bounds
            // cover half an extent on either side of each centre.
            w = node.getExtent(0)/2;
            h = node.getExtent(1)/2;
            // The first node seeds all four limits so that empty starting values of zero cannot
            // widen the box; with no nodes the bounds stay at zero.
            if (first) {
                minX = x - w;
                minY = y - h;
                maxX = x + w;
                maxY = y + h;
                first = false;
            } else {
                if (x-w < minX) minX = x-w;
                if (y-h < minY) minY = y-h;
                if (x+w > maxX) maxX = x+w;
                if (y+h > maxY) maxY = y+h;
            }
            node = null;
        }
        minBounds[0] = minX;
        minBounds[1] = minY;
        maxBounds[0] = maxX;
        maxBounds[1] = maxY;
        // Fresh bounds describe the current node positions, so any pending shift is dropped.
        translation[0] = 0;
        translation[1] = 0;
    }

    /** get the bounding rectangle for this layout */
    protected void getBounds(
        DoubleHolder minX,DoubleHolder minY,
        DoubleHolder maxX,DoubleHolder maxY) 
    {
        minX.setValue(minBounds[0]);
        minY.setValue(minBounds[1]);
        maxX.setValue(maxBounds[0]);
        maxY.setValue(maxBounds[1]);
        // Reading the bounds also discards any translate() amounts that applyTranslation has not
        // yet written into the nodes.
        translation[0] = 0;
        translation[1] = 0;
    }

    /** translate this layout w/o modifying the graph coordinates */
    protected void translate(double dx,double dy) 
    {
        // Shifts add up until applyTranslation writes them into the nodes; for example
        // translate(3,0) twice gives a pending shift of 6 in x.
        translation[0] = translation[0] + dx;
        translation[1] = translation[1] + dy;
    }
    
    /** translate this layout and modify the graph coordinates */
    protected void applyTranslation() 
    {
        // Moves every node by the pending shift and shifts the stored bounds by the same amount,
        // so the bounds still match the nodes after translation is reset to zero.
        Enumeration e = nodes.elements();
        while (e.hasMoreElements()) {
            LayoutNode2 node =
                (LayoutNode2) e.nextElement();
            node.movePosition(
                translation[0],translation[1]);
        }
        for (int dim = 0; dim < 2; dim++) {
            minBounds[dim] += translation[dim];
            maxBounds[dim] += translation[dim];
            translation[dim] = 0;
        }
    }

    /** rotate this layout orthogonal to minimum bounding area */
    protected void rotateToMinArea() 
    {
        double x,y;
        double dx,dy;
        double ca = 0;
        double sa = 0;
        int a,b;
        int minA = 0;
        int maxA = 0;
        int amin = 0;
        int best = 0;
        double minW,maxW;
        double minH,maxH;
        double width,height;
        double rms;
        double sq = 0;
        double minF = 0;
        double maxF = 0;
        double fa,af,fr;
        // Converts whole degrees to radians for the 90 trial angles.
        double factor = Math.PI/180.0;
        double[] agmin = new double[90];
        double[] demin = new double[90];
        double[] exmin = new double[90];
        double[] trmin = new double[90];
        double[] center = new double[2];
        double[] anchor = new double[2];
        double[] offset = new double[2];
        boolean flag = false;
        computeCentroid(center);
        // With two or more fixed nodes any rotation would move a fixed node, so the layout is left
        // as it is.
        if (fixedCount > 1) return;
        // compute minimum bounding areas for 0-90 degrees
        amin = 0;
        // Rotations 90 degrees apart give the same box with width and height swapped, so the
        // angles 0 to 89 cover every orientation.
        for (a = 0; a < 90; a++) {
            ca = Math.cos(a*factor);
            sa = Math.sin(a*factor);
            minW = 0;
            maxW = 0;
            minH = 0;
            maxH = 0;
            Enumeration e = nodes.elements();
            while (e.hasMoreElements()) {
                LayoutNode2 node =
                    (LayoutNode2) e.nextElement();
                dx = node.getPosition(0) - center[0];
                dy = node.getPosition(1) - center[1];
                // Same transform as the final rotation below, so the box measured at angle a is
                // exactly the box produced by rotating with a.
                x = dx * ca + dy * sa;
                y = dy * ca - dx * sa;
                // The limits start at the centre, so each box also contains the centre point; the
                // else-if is enough because a single coordinate cannot set both a new minimum and
                // a new maximum.
                if (x <= minW) {
                    minW = x;
                } else if (x >= maxW) {
                    maxW = x;
                }
                if (y <= minH) {
                    minH = y;
                } else if (y >= maxH) {
                    maxH = y;
                }
            }
            agmin[a] = (maxW-minW);
            demin[a] = (maxH-minH);
            // Square root of width times height, the geometric mean side length, so the value
            // grows with the box area.
            exmin[a] = Math.sqrt(agmin[a]*demin[a]);
            if (exmin[a] < exmin[amin]) {
                amin = a;
            }
        }
        // smooth the bounding areas and find their average
        anchor[0] = 0;
        anchor[1] = 0;
        minF = 0;
        maxF = 0;
        // Each smoothed value averages seven neighbouring angles, b-3 to b+3, wrapping modulo 90;
        // for example at b=1 the window covers 88, 89, 0, 1, 2, 3 and 4.
        for (b = 0; b < 90; b++) {
            trmin[b] = exmin[b];
            for (a = 1; a < 4; a++) {
                trmin[b] = trmin[b] +
                    exmin[(b+a)%90]+
                    exmin[(90+b-a)%90];
            }
            trmin[b] /= 7;
            anchor[0] += trmin[b];
            if (trmin[b] < trmin[best]) {
                best = b;
            }
            // Tracks the spread of the smoothed values; fr below compares this spread with their
            // mean.
            if (b == 0) {
                minF = trmin[b];
                maxF = trmin[b];
            } else if (trmin[b] < minF) {
                minF = trmin[b];
            } else if (trmin[b] > maxF) {
                maxF = trmin[b];
            }
        }
        sq = 0;
        // anchor is used as scratch here: anchor[0] becomes the mean smoothed value and anchor[1]
        // the spread from maximum to minimum.
        anchor[0] /= 90;
        anchor[1] = maxF - minF;
        for (a = 0; a < 90; a++) {
            offset[0] = trmin[a]-anchor[0];
            sq += (offset[0]*offset[0]);
        }
        rms = Math.sqrt(sq)/90;
        // find good threshold area
        minW = trmin[best];
        // Walks backward from the best angle, wrapping, while the smoothed value stays within 5%
        // of the minimum; minA ends at the last angle that qualified.
        minA = best;
        for (a = 0; a < 90; a++) {
            b = (90+best-a)%90;
            if (trmin[b] > (1.05*minW)){
                break;
            } else {
                minA = b;
            }
        }
        // find good threshold area
        maxW = trmin[best];
        // The same walk forward gives maxA, so minA..maxA is the flat valley around the best
        // angle.
        maxA = best;
        for (a = 0; a < 90; a++) {
            b = (best+a)%90;
            if (trmin[b] > (1.05*maxW)){
                break;
            } else {
                maxA = b;
            }
        }
        // When the valley crosses 0 degrees maxA is less than minA, and adding 90 makes the
        // midpoint correct; for example minA=88 and maxA=5 become 88 and 95, midpoint 91, which is
        // angle 1 modulo 90.
        if (maxA < minA) {
            maxA += 90;
        }
        // find orientation based on minimum width/height
        amin = (((maxA+minA)/2)%90);
        width = agmin[amin];
        height = demin[amin];
        // Relative spread of the smoothed values; the 0.001 keeps the division finite when all
        // values are zero.
        fr = anchor[1]/(anchor[0]+0.001);
        // Relative difference between width and height at the chosen angle; zero for a square box,
        // up to 2 for a very thin one.
        fa = 2*Math.abs(width-height)/(width+height+0.001);
        // When the bounding area barely changes with angle (spread under 7% of the mean) the area
        // gives no useful direction, so the orientation comes from the anchor edge instead.
        if (fr < 0.07) {
            DoubleHolder sold = new DoubleHolder(sa);
            DoubleHolder cold = new DoubleHolder(ca);
            computeOrientation(sold,cold);
            sa = sold.getValue();
            ca = cold.getValue();
        } else {
            // For a nearly square box, whichever of amin and amin-90 has the smaller magnitude is
            // used, keeping the turn small; for example amin 70 gives -20 degrees.
            if (fa < 0.25) {
                if (amin < 90 - amin) {
                    af = amin*factor;
                } else {
                    af = (amin - 90) * factor;
                }
            } else if (flag){
                if (height > width) {
                    af = amin*factor;
                } else {
                    af = (amin - 90) *factor;
                }
            } else {
                // Otherwise, if the box at amin is taller than wide, turning 90 degrees further
                // swaps the extents so the longer side lies along x.
                if (height < width) {
                    af = amin*factor;
                } else {
                    af = (amin - 90) *factor;
                }
            }
            ca = Math.cos(af);
            sa = Math.sin(af);
        }
        // rotate graph to this orientation
        if (fixedCount == 0) {
            // With no fixed node the layout turns about its current centroid and is then placed
            // around the centroid recorded at construction, so the centre does not drift across
            // runs.
            anchor[0] = center[0];
            anchor[1] = center[1];
            offset[0] = centroid[0];
            offset[1] = centroid[1];
        } else {
            // With exactly one fixed node the rotation pivots on that node and puts it back at its
            // own position, so it does not move.
            anchor[0] = fixedNode.getPosition(0);
            anchor[1] = fixedNode.getPosition(1);
            offset[0] = fixedNode.getPosition(0);
            offset[1] = fixedNode.getPosition(1);
        }
        Enumeration e = nodes.elements();
        while (e.hasMoreElements()) {
            LayoutNode2 node =
                (LayoutNode2) e.nextElement();
            dx = node.getPosition(0) - anchor[0];
            dy = node.getPosition(1) - anchor[1];
            x = dx * ca + dy * sa;
            y = dy * ca - dx * sa;
            node.setPosition(0,x+offset[0]);
            node.setPosition(1,y+offset[1]);
        }
        e = null;
        center = null;
        offset = null;
        anchor = null;
    }

    /** lay out the neighbourhood of each unfixed leaf's parent */
    private void mergeLeafNodes() 
    {
        RadialLayout layout;
        Enumeration e = nodes.elements();
        while (e.hasMoreElements()) {
            LayoutNode2 node =
                (LayoutNode2) e.nextElement();
            // Marks are reset to zero, so the constructor's visit numbers are gone after simplify;
            // each node is then handled once through the mark.
            node.setMark(0);
            node = null;
        }
        e = nodes.elements();
        while (e.hasMoreElements()) {
            LayoutNode2 node =
                (LayoutNode2) e.nextElement();
            if (node.getMark() == 0) {
                node.setMark(1);
                if (!node.isFixed()) {
                    // Only unfixed nodes with exactly one spring count as leaves; their single
                    // neighbour is the node handed to RadialLayout.
                    if (node.getSprings().size() == 1) {
                        Enumeration le = node.getSprings().elements();
                        LayoutNode2 next = ((Spring)le.nextElement()).getOther(node);
                        layout = new RadialLayout();
                        layout.layout(next,graph);
                        next = null;
                    }
                }
            }
            node = null;
        }
    }

    /** align each unfixed node of degree two */
    private void mergeDegreeTwoNodes() 
    {
        PcaAligner layout;
        Enumeration e = nodes.elements();
        while (e.hasMoreElements()) {
            LayoutNode2 node =
                (LayoutNode2) e.nextElement();
            // Same mark reset as in mergeLeafNodes, so each node is checked once.
            node.setMark(0);
            node = null;
        }
        e = nodes.elements();
        while (e.hasMoreElements()) {
            LayoutNode2 node =
                (LayoutNode2) e.nextElement();
            if (node.getMark() == 0) {
                node.setMark(1);
                if (!node.isFixed()) {
                    // Only unfixed nodes with exactly two springs are passed to PcaAligner, along
                    // with the graph.
                    if (node.getSprings().size() == 2) {
                        layout = new PcaAligner();
                        layout.align(node,graph);
                    }
                }
            }
            node = null;
        }
    }

    /**
    * Iterates a spring model: node forces come from
    * the cluster tree and edge forces from the springs.
    * Stops once the largest node step is small enough
    * (after a minimum number of iterations) or the
    * iteration limit is reached.
    * @param small selects the smaller iteration limit;
    *  otherwise the scale is reduced during the layout.
    */
    private void optimizeLayout(boolean small) 
    {
        // select numeric parameters:
        double oldScale = baseLength;
        // Saved so that the 75% reduction used for large groups is undone at the end.
        int iterations;
        if (small) {
            iterations = 100;
        } else {
            iterations = 175;
            baseLength *= 0.75;
        }
        // The stability test is ignored for the first 10 iterations, so at least that many steps
        // always run.
        int critical = 10;
        squaredLength = baseLength*baseLength;
        // Example with baseLength 50 on a small group: stability radius 1, initial step cap 150,
        // starting step 5.
        double minRadius = 0.02*baseLength;
        double maxRadius = 3.0 * baseLength;
        double minStep = 0.10 * baseLength;
        double maxStep = 0;
        double zeroCharge = 0.3;
        squaredTolerance = zeroCharge*zeroCharge;
        stepInterval = 4;
        stepCounter = 1;
        // initialize nodes and edges:
        Enumeration e = nodes.elements();
        while (e.hasMoreElements()) {
            LayoutNode2 node = 
                (LayoutNode2) e.nextElement();
            // Every node gets the same starting step limits before the first iteration.
            node.beginStep(minRadius,maxRadius,minStep);
            node = null;
        }
        double radius = maxRadius();
        // initialize the cluster tree:
        buildTree();
        // The tree is built from positions at this point and is then kept for the whole run.
        DoubleHolder stepSize = new DoubleHolder();
        // iterate until stable or the iteration limit is reached:
        int count = 0;
        boolean stable = false;
        // Each pass computes the forces, lets every node move within the current cap, and resets
        // the cap from the layout's size.
        do {
            count++;
            stepOnce();
            stepSize.setValue(maxRadius);
            computeStep(stepSize);
            maxRadius = stepSize.getValue();
            radius = maxRadius();
            // Stable only after the minimum count and once no node's step size exceeds the
            // stability radius.
            if (count < critical) {
                stable = false;
            } else if (radius>minRadius) {
                stable = false;
            } else {
                stable = true;
            }
        } while ((!stable)&&(count<=iterations));
        // The tree is released before baseLength is restored, so the scale used by the tree is the
        // one it was built with.
        releaseTree();
        baseLength = oldScale;
        e = null;
    }

    /** builds the cluster tree */
    private void buildTree() 
    {
        // Wraps each node in a leaf cluster; nodes is never empty once the constructor has
        // finished, so count is at least 1.
        int count = nodes.size();
        ClusterNode temp;
        ClusterNode[] buffer = new ClusterNode[count];
        int pos = 0;
        Enumeration e = nodes.elements();
        while (e.hasMoreElements()) {
            LayoutNode2 node =(LayoutNode2)e.nextElement();
            temp = new ClusterNode();
            temp.initLeaf(node);
            buffer[pos] = temp;
            pos++;
            node = null;
        }
        spanningTree = buildSubtree(buffer,0,count-1,0,new AxisComparator());
        for (pos = 0; pos < count; pos++) { 
            buffer[pos] = null;
        }
        buffer = null;
        temp = null;
    }

    /** builds the cluster tree recursively */
    private ClusterNode buildSubtree(ClusterNode[] buffer,int lb,int ub,int level,AxisComparator compare) 
    {
        ClusterNode node,left,right;
        QuickSorter sorter = new QuickSorter();
        int count = (ub-lb) + 1;
        // Sorting the whole range before splitting makes each half a contiguous run of the sort
        // order.
        sorter.sort(buffer,lb,ub,compare);
        // One item is used as a leaf as it is; two are merged directly without further sorting or
        // splitting.
        if (count == 1) {
            node = buffer[lb];
        } else if (count == 2) {
            node = new ClusterNode();
            node.merge(buffer[lb],buffer[ub]);
        } else {
            // The comparator is one object shared by every recursive call, so the nextAxis call
            // before recursing and the toggleAxis call after it bracket both subtrees.
            compare.nextAxis();
            // Splits at the midpoint, with the left half taking the extra item; for example range
            // 0..4 becomes 0..2 and 3..4.
            left = buildSubtree((ClusterNode[])buffer,lb,(ub+lb)/2, level+1,compare);
            right = buildSubtree((ClusterNode[])buffer,(ub+lb)/2+1,ub,level+1,compare);
            node = new ClusterNode();
            node.merge(left,right);
            left = null;
            right = null;
            compare.toggleAxis();
        }
        return node;
    }

    /** releases the dynamic tree structure in memory */
    private void releaseTree() 
    {
        spanningTree.release();
        spanningTree = null;
    }

    /**
    * Returns the largest step size of any layout node in the subgraph. 
    */
    private double maxRadius() 
    {
        // Returns 0 for an empty group; optimizeLayout compares this value with the stability
        // radius.
        double max = 0;
        Enumeration e = nodes.elements();
        while (e.hasMoreElements()) {
            LayoutNode2 node =
                (LayoutNode2) e.nextElement();
            if (node.getStepSize() > max) {
                max = node.getStepSize();
            }
            node = null;
        }
        return max;
    }

    /** gets node and edge forces for an iteration step */
    private void stepOnce() 
    {
        // Order matters: the tree pass overwrites the velocities and the edge pass then adds to
        // them.
        updateTreePositions();
        applyEdgeForces();
    }

    /** periodically updates the tree forces and copies them into the node velocities */
    private void updateTreePositions() 
    {
        // get one-body forces from the tree:
        stepCounter--;
        // The counter starts at 1, so the tree forces are recomputed on the first step and then on
        // every fourth (steps 1, 5, 9, ...); between these the stored forces are reused.
        if (stepCounter == 0) {
            spanningTree.update(
                squaredTolerance,squaredLength);
            stepCounter = stepInterval;
        }
        Enumeration e = nodes.elements();
        while (e.hasMoreElements()) {
            LayoutNode2 node =(LayoutNode2)e.nextElement();
            for (int axis = 0; axis < 2; axis++) {
                // Velocity is set, not added to, so the velocity from the previous iteration is
                // discarded here.
                node.setVelocity(
                    axis,node.getForce(axis));
            }
            node = null;
        }
    }

    /** updates node forces for the edges of this subtree */
    private void applyEdgeForces() 
    {
        double[] off = new double[2];
        double radius;
        double deltaNorm;
        // compute edge attraction force
        // from the edge length,
        // relative to the target scale.
        // Coincident nodes get a random direction.
        Enumeration e = edges.elements();
        // off points from the from-node to the to-node; a positive coefficient pulls the two ends
        // together and a negative one pushes them apart.
        while (e.hasMoreElements()) {
            Spring edge = (Spring) e.nextElement();
            LayoutNode2 from = edge.getFrom();
            LayoutNode2 to = edge.getTo();
            for (int axis = 0; axis < 2; axis++) {
                off[axis] = to.getPosition(axis)-from.getPosition(axis);
            }
            // radius holds the squared distance, not the distance.
            radius = vectorMath.lengthSquared(off);
            // Coincident ends get a random direction with a squared length of 1, so there is no
            // division by zero below.
            if (radius == 0) {
                vectorMath.randomDirection(off);
                radius = 1;
            } 
            double scale = edge.getLength();
            // For a spring length of 1 this term is zero and only the attraction is left.
            double reduce = scale*scale - 1;
            // Coefficient = distance/(baseLength*length) - baseLength^2/distance^2*(length^2-1);
            // for example baseLength 10, length 2 and distance 20 give 1 - 0.25*3 = 0.25.
            deltaNorm = Math.sqrt(radius) / (baseLength*scale) - squaredLength/radius * reduce;
            for (int axis = 0; axis < 2; axis++) {
                double force = deltaNorm * off[axis];
                // Equal and opposite amounts go to the two ends, so the edge forces add nothing to
                // the total motion.
                from.setVelocity(axis, from.getVelocity(axis) + force);
                to.setVelocity(axis, to.getVelocity(axis) - force);
            }
            edge = null;
            from = null;
            to = null;
        }
        off = null;
    }

    /** sets a new step size for a layout iteration step */
    private void computeStep(DoubleHolder current) 
    {
        LayoutNode2 node;
        double min,max;
        boolean first = true;
        double[] minV = new double[2];
        double[] maxV = new double[2];
        Enumeration e = nodes.elements();
        while (e.hasMoreElements()) {
            node = (LayoutNode2) e.nextElement();
            // Every node first finishes its move using the cap from the previous iteration; the
            // new cap is worked out afterward from the moved positions.
            node.endStep(current.getValue());
            if (first) {
                for (int dim = 0; dim < 2; dim++) {
                    minV[dim] = node.getPosition(dim);
                    maxV[dim] = minV[dim];
                }
                first = false;
            } else {
                for (int dim = 0; dim < 2; dim++) {
                    double position =
                        node.getPosition(dim);
                    if (position < minV[dim]) {
                        minV[dim] = position;
                    } else if (position > maxV[dim]) {
                        maxV[dim] = position;
                    }
                }
            }
            node = null;
        }
        double diff;
        double totalDiff = 0;
        for (int dim = 0; dim < 2; dim++) {
            diff = maxV[dim] - minV[dim];
            totalDiff += diff*diff;
        }
        // Diagonal of the box around the node positions.
        double radius = Math.sqrt(totalDiff);
        min = 0.02*radius;
        max = 3.0*baseLength;
        // The new cap is the larger of 3*baseLength and 2% of the diagonal; for example baseLength
        // 50 and a diagonal of 10000 give max(150, 200) = 200.
        if (max > min) {
            current.setValue(max);
        } else {
            current.setValue(min);
        }
    }

    /** use stress majorization for a small subgraph */
    private void runStressMajorization() 
    {
        LayoutNode2 node;
        int iterations = 200;
        // Order matters: the layers must be set before the matrices are built, and distances must
        // exist before the two derived matrices.
        indexNodes();
        computeShortestPaths();
        computeWeights();
        computeInverseSquares();
        boolean done = false;
        int trial = 0;
        // Each pass visits every node once in a fresh random order; fixed nodes are picked but
        // never moved.
        do {
            trial++;
            done = true;
            for (int count = 0; count < nodes.size(); count++) {
                node = pickRandomNode(count);
                if (!node.isFixed()) {
                    // The non-short-circuit &= still calls moveNode after an earlier failure, so
                    // every unfixed node moves on each pass.
                    done &= moveNode(node);
                }
                node = null;
            }
        } while ((!done)&&(trial<=iterations));
        for (int count = 0; count < nodes.size(); count++) {
            orderedNodes[count] = null;
        }
        orderedNodes = null;
        distances = null;
        idealWeights = null;
        inverseSquares = null;
    }

    /** assigns an index to each node */
    private void indexNodes() 
    {
        LayoutNode2 node;
        int position = 0;
        orderedNodes =
            new LayoutNode2[nodes.size()];
        Enumeration e = nodes.elements();
        while (e.hasMoreElements()) {
            node = (LayoutNode2)e.nextElement();
            orderedNodes[position] = node;
            // The layer field is overwritten with a 0-based index into orderedNodes and the three
            // matrices.
            node.setLayer(position++);
            node = null;
        }
    }

    /** computes matrix of shortest-path distances */
    private void computeShortestPaths() 
    {
        int n = nodeCount();
        float anc;
        distances = new float[n][n];
        for (int i = 0; i < n; i++) {
            for (int j = 0; j < n; j++) {
                // 100000 marks "no path yet"; the diagonal is 0.
                distances[i][j] = 100000;
            }
            distances[i][i] = 0;
        }
        Enumeration e = nodes.elements();
        while (e.hasMoreElements()) {
            LayoutNode2 node = 
                (LayoutNode2)e.nextElement();
            int row = node.getLayer();
            Enumeration edges =
                node.getSprings().elements();
            while (edges.hasMoreElements()) {
                Spring edge =
                    (Spring)edges.nextElement();
                LayoutNode2 next =
                    edge.getOther(node);
                int col = next.getLayer();
                // Direct neighbours start at the spring length; if two springs join the same pair,
                // the one enumerated last sets the value.
                distances[row][col] =
                    (float) edge.getLength();
                edge = null;
                next = null;
            }
            node = null;
            edges = null;
        }
        e = null;
        // Floyd–Warshall: for each intermediate k, a route through k replaces a longer one; for
        // example A-B 1 and B-C 2 give A-C 3.
        for (int k = 0; k < n; k++) {
            for (int i = 0; i < n; i++) {
                // Skipping pairs still at 100000 avoids work and stops the marker itself from
                // entering any sums.
                if (distances[i][k]<100000) {
                    for (int j = 0; j < n; j++) {
                        if (distances[k][j]<100000) {
                            anc = (float)(distances[i][k] + distances[k][j]);
                            if (anc < distances[i][j]) {
                                distances[i][j] = anc;
                            }
                        }
                    }
                } 
            }
        }
    }

    /**
    * computes matrix of ideal distances
    * based on the shortest-path distances.
    * d(G)[i][j] = scale*d(G)[i][j]
    */
    private void computeWeights() 
    {
        int n = nodeCount();
        idealWeights = new float[n][n];
        for (int i = 0; i < n; i++) {
            for (int j = 0; j < i; j++) {
                // Ideal distance = baseLength * path length, computed in float; the diagonal stays
                // at the array's default of 0.
                idealWeights[i][j] =
                    (float) baseLength*distances[i][j];
                idealWeights[j][i] =
                    idealWeights[i][j];
            }
        }
    }

    /**
    * computes matrix of weights
    * based on the shortest-path distances. 
    * w_ij = 1/(d(G)[i][j]*d(G)[i][j])
    */
    private void computeInverseSquares() 
    {
        int n = nodeCount();
        inverseSquares = new float[n][n];
        for (int i = 0; i < n; i++) {
            for (int j = 0; j < i; j++) {
                double d = distances[i][j];
                // Weight 1/d^2, so near pairs count more; for example d=2 gives 0.25.
                inverseSquares[i][j] =
                    (float)(1.0 / (d*d));
                inverseSquares[j][i] =
                    inverseSquares[i][j];
            }
            // The diagonal weight is 0, so a node exerts no pull on itself.
            inverseSquares[i][i] = 0;
        }
    }

    /** moves one node in a stress layout */
    private boolean moveNode(LayoutNode2 node) 
    {
        DoubleHolder dx = new DoubleHolder();
        DoubleHolder dy = new DoubleHolder();
        DoubleHolder dxx = new DoubleHolder();
        DoubleHolder dxy = new DoubleHolder();
        DoubleHolder dyy = new DoubleHolder();
        // Gets the gradient (dx, dy) and the 2x2 Hessian of the node's stress at its current
        // position.
        computeNodeDerivatives(node,dx,dy,dxx,dxy,dyy);
        double xval = dx.getValue();
        double yval = dy.getValue();
        double xxval = dxx.getValue();
        double xyval = dxy.getValue();
        double yyval = dyy.getValue();
        double denom = xxval*yyval - xyval*xyval;
        double xmove,ymove;
        // A near-singular Hessian (determinant below 1e-8) cannot be inverted, so the node gets a
        // random nudge of at most 0.25 per axis instead.
        if (Math.abs(denom) < 1.e-08) {
            DoubleHolder xdel = new DoubleHolder();
            DoubleHolder ydel = new DoubleHolder();
            randomOffset(0.25,xdel,ydel);
            xmove = xdel.getValue();
            ymove = ydel.getValue();
        } else {
            // Newton step: solves Hessian * move = -gradient with the 2x2 inverse.
            xmove = (yval*xyval - xval*yyval)/denom;
            ymove = (xyval*xval - xxval*yval)/denom;
        }
        double delta = Math.sqrt(xmove*xmove + ymove*ymove);
        boolean converged = true;
        // Steps are capped at a third of baseLength; for example baseLength 30 and a step of 20
        // are scaled by 9.9/20 to 9.9, and the node counts as unconverged.
        double limit = 0.33*baseLength;
        if (delta > limit) {
            double adjust = limit / delta;
            xmove = adjust*xmove;
            ymove = adjust*ymove;
            converged = false;
        } else if (delta<= 0.5) {
            converged = true;
        } else {
            converged = false;
        }
        node.setPosition(0,node.getPosition(0)+xmove);
        node.setPosition(1,node.getPosition(1)+ymove);
        return converged;
    }

    /** randomly picks each unfixed node in iteration step */
    private LayoutNode2 pickRandomNode(int layer) 
    {
        // swap a random node from the
        // remaining range into this slot
        // and return it.
        int pos = random.nextInt(layer,nodes.size()-1);
        // The slots before layer hold nodes already returned in this pass; pos is drawn by nextInt
        // from layer through the last index, and the swap moves that node into slot layer.
        LayoutNode2 node1 = orderedNodes[pos];
        LayoutNode2 node2 = orderedNodes[layer];
        orderedNodes[pos] = node2;
        orderedNodes[layer] = node1;
        node2 = node1;
        return node2;
    }

    /**
    * sets a random two-dimensional offset.
    * @param factor is the noise multiplier.
    * @param xdelta receives the x offset.
    * @param ydelta receives the y offset.
    */
    private void randomOffset(
        double factor,
        DoubleHolder xdelta,
        DoubleHolder ydelta) 
    {
        // 2*f-1 maps f=0 to -1 and f=1 to +1, so each offset goes from -factor to +factor.
        xdelta.setValue(
            factor*(2.0*random.nextFloat()-1.0));
        ydelta.setValue(
            factor*(2.0*random.nextFloat()-1.0));
    }

    /** scales edge weight to match layout scale */
    private double scaleForce(double anc,double dist) 
    {
        // Same as anc*baseLength/dist; for example weight 0.25, distance 20 and baseLength 10 give
        // 0.125.
        double anc2 = anc/(dist/baseLength);
        return anc2;
    }

    /** computes first and second partial derivatives */
    private void computeNodeDerivatives(
        LayoutNode2 node,
        DoubleHolder dx,
        DoubleHolder dy,
        DoubleHolder dxx,
        DoubleHolder dxy,
        DoubleHolder dyy) 
    {
        LayoutNode2 next;
        // Sums over all other nodes the gradient and Hessian of weight*(distance-ideal)^2/2 with
        // respect to this node's x and y, the weight first rescaled by scaleForce.
        int i = node.getLayer();
        int j;
        double xij,yij,force;
        double dij,dijsq,dijcu;
        double xacc = 0;
        double yacc = 0;
        double xxacc = 0;
        double xyacc = 0;
        double yyacc = 0;
        Enumeration e = nodes.elements();
        while (e.hasMoreElements()) {
            next = (LayoutNode2) e.nextElement();
            if (next != node) {
                j = next.getLayer();
                force = inverseSquares[i][j];
                dij = idealWeights[i][j];
                xij = node.getPosition(0) - next.getPosition(0);
                yij = node.getPosition(1) - next.getPosition(1);
                dijsq = xij * xij + yij * yij;
                double total = Math.sqrt(dijsq);
                // When two nodes are closer than 0.1 the difference vector is replaced by a random
                // one within ±1 per axis; only this sum uses it, and neither position changes.
                if (total < 0.1) {
                    DoubleHolder xdelta = new DoubleHolder(xij);
                    DoubleHolder ydelta = new DoubleHolder(yij);
                    randomOffset(1.0,xdelta,ydelta);
                    xij = xdelta.getValue();
                    yij = ydelta.getValue();
                    dijsq = xij * xij + yij * yij;
                    total = Math.sqrt(dijsq);
                }
                dijcu = total * total * total;
                force = scaleForce(force,total);
                // Gradient term weight*(1-ideal/distance)*difference: it points away from the
                // other node when the pair is farther apart than ideal.
                xacc += force*(xij - dij*xij/total);
                yacc += force*(yij - dij*yij/total);
                // Hessian terms of the same stress, using the ideal distance over distance cubed.
                xxacc += force*(1 - dij*yij*yij/dijcu);
                xyacc += force*(dij*xij*yij/dijcu);
                yyacc += force*(1 - dij*xij*xij/dijcu);
            }
            next = null;
        }
        dx.setValue(xacc);
        dy.setValue(yacc);
        dxx.setValue(xxacc);
        dxy.setValue(xyacc);
        dyy.setValue(yyacc);
    }

    /** computes the center of gravity of this layout, weighted by node degree */
    private void computeCentroid(double[]center) 
    {
        // Each node weighs 1 plus its spring count; for example a node of degree 2 at x=0 and a
        // leaf at x=3 give (3*0+2*3)/5 = 1.2.
        double total = 0;
        int degree;
        center[0] = 0;
        center[1] = 0;
        Enumeration e = nodes.elements();
        while (e.hasMoreElements()) {
            LayoutNode2 node =(LayoutNode2)e.nextElement();
            degree = 1 + node.getSpringCount();
            total += degree;
            center[0] += degree * node.getPosition(0);
            center[1] += degree * node.getPosition(1);
            node = null;
        }
        // total is positive whenever there is at least one node, because every weight is at least
        // 1.
        center[0] /= total;
        center[1] /= total;
        e = null;
    }

    /**
    * computes a reference orientation for this layout
    * @param sold is the sine of the reference angle.
    * @param cold is the cosine of the reference angle. 
    */
    private void computeOrientation(DoubleHolder sold, DoubleHolder cold) 
    {
        double[] delta = new double[2];
        // With no anchor edge, as for a single node, the reference rotation is the identity.
        if (anchorEdge == null) {
            cold.setValue(1);
            sold.setValue(0);
            return;
        } 
        LayoutNode2 from = anchorEdge.getFrom();
        LayoutNode2 to = anchorEdge.getTo();
        // Taking the direction from the smaller name to the larger makes the result the same
        // whichever end is stored as from.
        if (from.getName().compareTo(to.getName())<0) {
            delta[0] = to.getPosition(0)-from.getPosition(0);
            delta[1] = to.getPosition(1)-from.getPosition(1);
        } else {
            delta[0] = from.getPosition(0)-to.getPosition(0);
            delta[1] = from.getPosition(1)-to.getPosition(1);
        }
        from = null;
        to = null;
        vectorMath.normalize(delta,delta);
        // 0.7071... is cos 45 degrees; the four branches pick the rotation that turns the anchor
        // edge onto its nearest axis (+x, -x, +y or -y), a turn of at most about 45 degrees.
        double factor = 0.707106781186548;
        // With cosine delta[0] and sine delta[1], the transform in rotateToMinArea maps the unit
        // edge (delta[0], delta[1]) to (1, 0).
        if (delta[0] >= factor) {
            cold.setValue(delta[0]);
            sold.setValue(delta[1]);
        } else if (delta[0] <= -factor) {
            cold.setValue(-delta[0]);
            sold.setValue(-delta[1]);
        } else if (delta[1] > factor) {
            cold.setValue(delta[1]);
            sold.setValue(-delta[0]);
        } else {
            cold.setValue(-delta[1]);
            sold.setValue(delta[0]);
        }
    }

    /** picks the node with the smallest name and the edge with the smallest key */
    private void findAnchors() 
    {
        LayoutNode2 node;
        Spring edge;
        String name = "";
        Enumeration e = nodes.elements();
        // Expects a non-empty node set; the first element seeds the search for the smallest name.
        anchorNode = (LayoutNode2)e.nextElement();
        while (e.hasMoreElements()) {
            node = (LayoutNode2) e.nextElement();
            if (node.getName().compareTo(anchorNode.getName())<0){
                anchorNode = node;
            }
            node = null;
        }
        node = null;
        // Stays null when the group has no recorded springs; computeOrientation relies on this to
        // fall back to the identity rotation.
        anchorEdge = null;
        e = edges.elements();
        if (e.hasMoreElements()) {
            anchorEdge =(Spring)e.nextElement();
            name = anchorEdge.getKey();
            while (e.hasMoreElements()) {
                edge =(Spring)e.nextElement();
                String other = edge.getKey();
                if (other.compareTo(name)<0) {
                    name = other;
                    anchorEdge = edge;
                }
                other = null;
                edge = null;
            }
        }
        edge = null;
        e = null;
    }
}
