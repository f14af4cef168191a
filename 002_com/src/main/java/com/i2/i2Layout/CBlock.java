package com.i2.i2Layout;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Lays out one connected component. The constructor collects the component from the stack, and the
 * layout methods move only this block's nodes. The box methods let the caller pack several blocks
 * side by side.
 */
class CBlock {
    //
    // CBlock provides methods for laying out an individual connected component
    //

    // Shared instances
    private final MVector mVector = new MVector();
    private final MRandom mRandom = new MRandom();

    // Private fields
    private final double mBarycentre[] = new double[2];
    private final double mBoxMin[] = new double[2];
    private final double mBoxMax[] = new double[2];
    private final double mBoxShift[] = new double[2];
    private CGraph mGraph;
    private Hashtable mNodes;
    private Hashtable mEdges;
    private double mTargetLength;
    private CNode mMinNode;
    private CEdge mMinEdge;
    private boolean mFixedBlock;
    private int mFixedNodeCount;
    private CNode mFixedNode;
    private CClump mTopClump;
    private double mTargetLengthSquared;
    private double mDeltaSquared;
    private int mRepulsionFrequency;
    private int mRepulsionCount;
    private CNode mNodeArray[];
    private float mDistanceMatrix[][];
    private float mLengthMatrix[][];
    private float mSpringMatrix[][];

    // Public method implementations
    protected CBlock(CGraph objGraph, CStack objStack) {
        //
        // Constructor
        //
        CNode objNode, objOtherNode;
        Enumeration eEdges;
        CEdge objEdge;

        // Save owning graph
        mGraph = objGraph;

        // Save target length
        mTargetLength = objGraph.getTargetSeparation();

        // Initialise
        mNodes = new Hashtable();
        // Both tables map each object to itself, so they act as sets. A node may be pushed more
        // than once; only its first pop does anything, while its dfs index is still 0. That index
        // then becomes its 1-based collection order.
        mEdges = new Hashtable();
        mFixedNodeCount = 0;
        // mFixedBlock is not set here. It relies on the field default of false and becomes true
        // when the first fixed node is met.
        mFixedNode = null;

        // Collect connected component via depth first traversal
        while (objStack.getCount() > 0) {
            // Get node from stack
            objNode = (CNode) objStack.Pop();

            // Create collection of nodes connected to this component iff
            // node encountered for the first time
            if (objNode.getDfsIndex() == 0) {
                // Save node. Hashtable used to detect duplicates
                mNodes.put(objNode, objNode);

                // Set nodes dfs index
                objNode.setDfsIndex(mNodes.size());

                // Detect a fixed node
                if (objNode.getFixed() == true) {
                    mFixedBlock = true;
                    mFixedNodeCount++;
                    // Holds the last fixed node collected. alignToAxis uses it as the pivot only
                    // when exactly one node is fixed.
                    mFixedNode = objNode;
                }

                // Examine other side of each edge
                eEdges = objNode.getEdges().elements();
                // An edge is stored only when its far node has dfs index 0 at the moment of this
                // scan. A far node that was already collected contributes no edge from this side.
                while (eEdges.hasMoreElements()) {
                    // Get edge
                    objEdge = (CEdge) eEdges.nextElement();

                    // Get the node
                    objOtherNode = objEdge.getOtherNode(objNode);

                    // Push on stack iff not already encountered 
                    if (objOtherNode.getDfsIndex() == 0) {
                        // Push on stack
                        objStack.Push(objOtherNode);

                        // Store edge containing node, Hashtable used to detect duplicates
                        mEdges.put(objEdge, objEdge);
                    }

                    objOtherNode = null;
                }
            }

            objNode = null;
        }

        // Select node and initial edge by deterministic rule
        selectMinNodeAndEdge();

        // Compute barycentre
        computeBarycentre(mBarycentre);
    }

    protected int getNodeCount() {
        return mNodes.size();
    }

    protected String getMinNodeKey() {
        return mMinNode.getKey();
    }

    protected boolean getFixed() {
        return mFixedBlock;
    }

    /**
     * Includes the pending shift from shiftBox, so callers see the box where it will land before
     * applyBox moves any nodes.
     */
    protected double getBoxMin(int i) {
        return (mBoxMin[i] + mBoxShift[i]);
    }

    protected double getBoxMax(int i) {
        return (mBoxMax[i] + mBoxShift[i]);
    }

    /**
     * Drops the collections and references. No layout or box method may be called on the block
     * afterwards.
     */
    protected void destroy() {
        // Free edges collection
        mEdges.clear();
        mEdges = null;

        // Free nodes collection
        mNodes.clear();
        mNodes = null;

        // Free node and edge references
        mMinNode = null;
        mMinEdge = null;
        mFixedNode = null;

        // Release graph reference
        mGraph = null;
    }

    protected void orderNodes() {
        // Order nodes known to have special configurations
        // of edges - fans and diamonds

        // Order fans
        orderFanConfigs();

        // Order diamonds
        orderDiamondConfigs();
    }

    /**
     * Every block gets the force-directed pass. Blocks of 10 nodes or fewer are then refined by
     * the distance-matrix pass, which builds n-by-n matrices and is kept to small n.
     */
    protected void doLayout() {
        // Determine if this is a small block
        boolean blnSmallBlock = (mNodes.size() <= 10);

        // Do Peacock layout
        doPeacockLayout(blnSmallBlock);

        // Do metric layout for 10 or less
        if (blnSmallBlock == true) {
            doMetricLayout();
        }
    }

    /**
     * Node coordinates are centres, so each node adds half its extent on every side. For a node at
     * (10, 20) with extent (4, 6), the box is x 8 to 12 and y 17 to 23. A block with no nodes
     * leaves the box at zero. Any pending shift is discarded.
     */
    protected void computeBoundingBox() {
        // Computes the bounding box for the nodes in this block
        double dblXmin = 0.0;
        double dblYmin = 0.0;
        double dblXmax = 0.0;
        double dblYmax = 0.0;

        // Set flag to indicate first node
        boolean blnFirstNode = true;

        // Scan through nodes updating mins and maxs as you go
        Enumeration eNodes = mNodes.elements();
        while (eNodes.hasMoreElements()) {
            // Get current node
            CNode objNode = (CNode) eNodes.nextElement();

            // Extract coords
            double dblX = objNode.getCoord(0);
            double dblY = objNode.getCoord(1);

            // Calculate half extents
            double dblW = objNode.getExtent(0) / 2.0;
            double dblH = objNode.getExtent(1) / 2.0;

            // Update min max as necessary
            if (blnFirstNode) {
                // Initialise to first node
                dblXmin = dblX - dblW;
                dblYmin = dblY - dblH;
                dblXmax = dblX + dblW;
                dblYmax = dblY + dblH;

                // Clear flag
                blnFirstNode = false;
            } else {
                // Update as appropriate
                if (dblX - dblW < dblXmin) {
                    dblXmin = dblX - dblW;
                }

                if (dblY - dblH < dblYmin) {
                    dblYmin = dblY - dblH;
                }

                if (dblX + dblW > dblXmax) {
                    dblXmax = dblX + dblW;
                }

                if (dblY + dblH > dblYmax) {
                    dblYmax = dblY + dblH;
                }
            }
        }

        // Save returned values
        mBoxMin[0] = dblXmin;
        mBoxMin[1] = dblYmin;
        mBoxMax[0] = dblXmax;
        mBoxMax[1] = dblYmax;
        mBoxShift[0] = 0.0;
        mBoxShift[1] = 0.0;
    }

    /**
     * Reports the unshifted box and clears the shift. Later calls to shiftBox therefore measure
     * from this box.
     */
    protected void initBox(dblObj dblXmin, dblObj dblYmin, dblObj dblXmax, dblObj dblYmax) {
        // Set box to values
        dblXmin.setValue(mBoxMin[0]);
        dblYmin.setValue(mBoxMin[1]);
        dblXmax.setValue(mBoxMax[0]);
        dblYmax.setValue(mBoxMax[1]);

        // Zero shift
        mBoxShift[0] = 0.0;
        mBoxShift[1] = 0.0;
    }

    /**
     * Shifts add up. Two calls of (5, 0) and (3, 2) give a pending shift of (8, 2). Nodes do not
     * move until applyBox.
     */
    protected void shiftBox(double dblXshift, double dblYshift) {
        // Accumulate shift
        mBoxShift[0] = mBoxShift[0] + dblXshift;
        mBoxShift[1] = mBoxShift[1] + dblYshift;
    }

    protected void applyBox() {
        // Scans through nodes shifting them according to current
        // value of box shift, then adjusts box boundaries 
        // accordingly and clears shift to zero      

        // Scan through nodes shifting them
        Enumeration eNodes = mNodes.elements();
        while (eNodes.hasMoreElements()) {
            CNode objNode = (CNode) eNodes.nextElement();

            // Every node moves by the same vector, so the layout inside the block is unchanged.
            objNode.translate(mBoxShift[0], mBoxShift[1]);
        }

        // Adjust bounding box accordingly
        for (int i = 0; i < 2; i++) {
            // The shift is folded into the stored box and then zeroed. getBoxMin and getBoxMax
            // return the same values before and after this call.
            mBoxMin[i] = mBoxMin[i] + mBoxShift[i];
            mBoxMax[i] = mBoxMax[i] + mBoxShift[i];

            // Zero current shift
            mBoxShift[i] = 0.0;
        }
    }

    /**
     * Rotates the block about a pivot and puts it back in place. With more than one fixed node the
     * block is left as it is, because a rotation would move some of the fixed nodes.
     */
    protected void alignToAxis() {
        // Aligns nodes to horizontal or vertical axis or leaves unchanged
        int k, k1, k2;
        double dblMinRadius, dblMaxRadius, dblRadius[], dblWidth[], dblHeight[],
                dblSmooth[], dblCentre[], dblShift[];
        double dblStdDevRadius, dblMeanRadius, dblRangeRadius;
        double dblCircleRatio, dblSquareRatio;
        double dblTheta, dblCosTheta, dblSinTheta, dblDegreesToRadians;
        boolean blnPortraitMode;

        k = 0;
        k1 = 0;
        k2 = 0;
        dblMinRadius = 0.0;
        dblMaxRadius = 0.0;
        dblRadius = new double[90];
        dblWidth = new double[90];
        dblHeight = new double[90];
        dblSmooth = new double[90];
        dblCentre = new double[2];
        dblShift = new double[2];
        dblCosTheta = 0.0;
        dblSinTheta = 0.0;
        dblDegreesToRadians = Math.PI / 180.0;
        blnPortraitMode = false;

        // Get barycentre
        computeBarycentre(dblCentre);

        // If more than one fixed node then don't rotate at all
        if (mFixedNodeCount > 1) {
            return;
        }

        // For each 90 degrees find bounding box area
        int i, j, lngAxis;
        lngAxis = 0;
        // Steps one degree at a time from 0 to 89. A 90 degree turn only swaps width and height,
        // so these 90 angles cover every box shape.
        for (i = 0; i < 90; i++) {
            dblCosTheta = Math.cos(i * dblDegreesToRadians);
            dblSinTheta = Math.sin(i * dblDegreesToRadians);

            // Detemine enclosing rectangle
            double dblMinX, dblMinY, dblMaxX, dblMaxY;
            // The bounds start at 0, which is the barycentre after the subtraction below. The
            // measured box therefore always contains the centre.
            dblMinX = 0.0;
            dblMaxX = 0.0;
            dblMinY = 0.0;
            dblMaxY = 0.0;

            // De-apply from nodes
            Enumeration eNodes = mNodes.elements();
            while (eNodes.hasMoreElements()) {
                // Get node
                CNode objNode = (CNode) eNodes.nextElement();

                double dblX, dblY, dblRotX, dblRotY;

                // Subtract centre
                dblX = objNode.getCoord(0) - dblCentre[0];
                dblY = objNode.getCoord(1) - dblCentre[1];

                // Rotate round axis
                dblRotX = +dblX * dblCosTheta + dblY * dblSinTheta;
                dblRotY = -dblX * dblSinTheta + dblY * dblCosTheta;

                // Find bounding box as node scanned
                if (dblRotX <= dblMinX) {
                    dblMinX = dblRotX;
                } else if (dblRotX >= dblMaxX) {
                    dblMaxX = dblRotX;
                }

                if (dblRotY <= dblMinY) {
                    dblMinY = dblRotY;
                } else if (dblRotY >= dblMaxY) {
                    dblMaxY = dblRotY;
                }
            }

            // Compute box width and height
            dblWidth[i] = dblMaxX - dblMinX;
            dblHeight[i] = dblMaxY - dblMinY;

            // Determine area            
            dblRadius[i] = Math.sqrt(dblWidth[i] * dblHeight[i]);

            // Update lngAxis
            if (dblRadius[i] < dblRadius[lngAxis]) {
                lngAxis = i;
            }
        }

        // Find min
        k = 0;

        // Determine the average radius
        dblMeanRadius = 0.0;
        dblStdDevRadius = 0.0;

        // Smooth and compute mean radius also find min and max radii
        // and the actual position of the minimum value in the smoothed array
        for (i = 0; i < 90; i++) {
            // Circular moving average over 7 angles, i-3 to i+3 taken mod 90. For example, i = 0
            // averages angles 87, 88, 89, 0, 1, 2 and 3. This keeps a single noisy angle from
            // winning.
            dblSmooth[i] = dblRadius[i];
            for (j = 1; j < 4; j++) {
                dblSmooth[i] = dblSmooth[i] +
                        dblRadius[(i + j) % 90] + dblRadius[(90 + i - j) % 90];
            }

            // Normalise
            dblSmooth[i] = dblSmooth[i] / 7.0;

            // Accumulate for mean
            dblMeanRadius = dblMeanRadius + dblSmooth[i];

            // Update minimum
            if (dblSmooth[i] < dblSmooth[k]) {
                k = i;
            }

            if (i == 0) {
                dblMinRadius = dblSmooth[i];
                dblMaxRadius = dblSmooth[i];
            } else if (dblSmooth[i] < dblMinRadius) {
                dblMinRadius = dblSmooth[i];
            } else if (dblSmooth[i] > dblMaxRadius) {
                dblMaxRadius = dblSmooth[i];
            }
        }

        // Normalise to determine mean
        dblMeanRadius = dblMeanRadius / 90.0;
        dblRangeRadius = dblMaxRadius - dblMinRadius;

        // Compute standard deviation
        for (i = 0; i < 90; i++) {
            double dblTemp;

            // Accumulate sqaure of deviation from mean
            dblTemp = dblSmooth[i] - dblMeanRadius;
            dblStdDevRadius = dblStdDevRadius + dblTemp * dblTemp;
        }

        // Normalise
        dblStdDevRadius = Math.sqrt(dblStdDevRadius) / 90.0;

        // Going backwards from min find interval
        for (i = 0; i < 90; i++) {
            // Walks back from the smallest smoothed value while values stay within 5% of it. k1
            // ends as the last angle inside that band, and the forward loop sets k2 the same way.
            j = (90 + k - i) % 90;
            if (dblSmooth[j] > 1.05 * dblSmooth[k]) {
                break;
            }
            k1 = j;
        }

        // Going forward from min find interval                  
        for (i = 0; i < 90; i++) {
            j = (k + i) % 90;
            if (dblSmooth[j] > 1.05 * dblSmooth[k]) {
                break;
            }
            k2 = j;
        }

        // Make sure k2 is bigger than k1
        if (k2 < k1) {
            // The band can wrap past 89. For k1 = 85 and k2 = 3, k2 becomes 93 and the midpoint is
            // (85 + 93) / 2 = 89.
            k2 = k2 + 90;
        }

        // Mid point of interval
        lngAxis = ((k1 + k2) / 2) % 90;

        // Compute the ratio of the range and mean radius
        dblCircleRatio = dblRangeRadius / (dblMeanRadius + 0.001);

        // Compute the relative width and height
        dblSquareRatio = (2 * Math.abs(dblWidth[lngAxis] - dblHeight[lngAxis])) /
                (dblWidth[lngAxis] + dblHeight[lngAxis] + 0.001);

        // If the data is 'circular' then try to get best alignment
        // of up vector with currently known up vector
        if (dblCircleRatio < 0.07) {
            // Range under 7% of the mean means the box area hardly changes with angle, so no angle
            // stands out. The minimum edge then sets the orientation instead. The 0.001 above
            // keeps a one-point block from dividing by zero.
            dblObj odblSinTheta = new dblObj(dblSinTheta);
            dblObj odblCosTheta = new dblObj(dblCosTheta);

            // Get up vector
            computeUpVector(odblSinTheta, odblCosTheta);

            // Extract values
            dblSinTheta = odblSinTheta.getValue();
            dblCosTheta = odblCosTheta.getValue();
        } else {
            // If the data is 'square' align result with an axis
            if (dblSquareRatio < 0.25) {
                // Align lngAxis with nearest (horizontal or vertical)
                if (lngAxis < 90 - lngAxis) {
                    // lngAxis below 45 turns back by lngAxis. Otherwise it turns forward by 90 -
                    // lngAxis, whichever is nearer an axis.
                    dblTheta = lngAxis * dblDegreesToRadians;
                } else {
                    dblTheta = (lngAxis - 90) * dblDegreesToRadians;
                }

            } else {
                // Align longest axis with landscape or portrait
                // window format
                if (blnPortraitMode == true) {
                    // Align with portrait aspect
                    if (dblHeight[lngAxis] > dblWidth[lngAxis]) {
                        dblTheta = lngAxis * dblDegreesToRadians;
                    } else {
                        dblTheta = (lngAxis - 90) * dblDegreesToRadians;
                    }
                } else {
                    // Align with landscape aspect
                    if (dblHeight[lngAxis] < dblWidth[lngAxis]) {
                        // blnPortraitMode is set false at the start and never changed, so this
                        // landscape test is the branch that runs. It puts the longer side along x.
                        dblTheta = lngAxis * dblDegreesToRadians;
                    } else {
                        dblTheta = (lngAxis - 90) * dblDegreesToRadians;
                    }
                }
            }

            // Compute new transformation coefficients
            dblCosTheta = Math.cos(dblTheta);
            dblSinTheta = Math.sin(dblTheta);
        }

        // Determine origin and shift of points
        if (mFixedNodeCount == 0) {
            // With no fixed node, the block turns about its current barycentre and is placed at
            // the barycentre recorded when it was built.
            dblCentre[0] = dblCentre[0];
            dblCentre[1] = dblCentre[1];
            dblShift[0] = mBarycentre[0];
            dblShift[1] = mBarycentre[1];
        } else {
            // The single fixed node is both pivot and destination, so it keeps its exact
            // coordinates.
            dblCentre[0] = mFixedNode.getCoord(0);
            dblCentre[1] = mFixedNode.getCoord(1);
            dblShift[0] = mFixedNode.getCoord(0);
            dblShift[1] = mFixedNode.getCoord(1);
        }

        // Update node's positions
        Enumeration eNodes = mNodes.elements();
        while (eNodes.hasMoreElements()) {
            // Get node
            CNode objNode = (CNode) eNodes.nextElement();

            double dblX, dblY;

            // Subtract centre
            dblX = objNode.getCoord(0) - dblCentre[0];
            dblY = objNode.getCoord(1) - dblCentre[1];

            // Rotate and shift
            objNode.setCoord(0, +dblX * dblCosTheta + dblY * dblSinTheta + dblShift[0]);
            objNode.setCoord(1, -dblX * dblSinTheta + dblY * dblCosTheta + dblShift[1]);
        }
    }

    // Private method implementations
    private void orderFanConfigs() {
        // Order fan configurations
        CNode objNode, objRoot;
        CEdge objEdge;
        CFan objFan;
        Enumeration eNodes, eEdges;

        // Reset visit counters for this partition
        eNodes = mNodes.elements();
        // The dfs index is reused as a visited mark and must be cleared first. Its values from the
        // constructor are not 0.
        while (eNodes.hasMoreElements()) {
            // Get the node
            objNode = (CNode) eNodes.nextElement();

            // Reset top level dfs index
            objNode.setDfsIndex(0);
        }

        // Order fan configurations
        eNodes = mNodes.elements();
        while (eNodes.hasMoreElements()) {
            // Get node
            objNode = (CNode) eNodes.nextElement();

            // Detect if visited at top level
            if (objNode.getDfsIndex() == 0) {
                // Index as top level visited         
                objNode.setDfsIndex(1);

                // Check for unfixed degree 1 node attached to a fan root
                if ((objNode.getFixed() == false) &&
                        (objNode.getEdges().size() == 1)) {
                    // Get the edge
                    eEdges = objNode.getEdges().elements();
                    // A node of degree 1 has exactly one edge. Its other end is taken as the fan
                    // root.
                    objEdge = (CEdge) eEdges.nextElement();

                    // Transfer from edge to other node and make that the root
                    objRoot = objEdge.getOtherNode(objNode);

                    // Order the fan nodes around objRoot
                    objFan = new CFan();
                    objFan.orderNodes(objRoot, mGraph);

                    objFan = null;
                }
            }
        }
    }

    private void orderDiamondConfigs() {
        // Order Diamond configurations
        CNode objNode;
        CDiamond objDiamond;
        Enumeration eNodes;

        // Reset visit counters for this partition
        eNodes = mNodes.elements();
        while (eNodes.hasMoreElements()) {
            // Get the node
            objNode = (CNode) eNodes.nextElement();

            // Reset top level dfs index
            objNode.setDfsIndex(0);
        }

        // Order diamond configurations
        eNodes = mNodes.elements();
        // The same reset and visit pass as for fans. Here unfixed nodes with exactly two edges are
        // the candidates.
        while (eNodes.hasMoreElements()) {
            // Get node
            objNode = (CNode) eNodes.nextElement();

            // Detect if visited at top level
            if (objNode.getDfsIndex() == 0) {
                // Index as top level visited         
                objNode.setDfsIndex(1);

                // Check for diamond cross centre node
                if ((objNode.getFixed() == false) &&
                        (objNode.getEdges().size() == 2)) {
                    // Order the diamond nodes
                    objDiamond = new CDiamond();
                    objDiamond.orderNodes(objNode, mGraph);

                    objDiamond = null;
                }
            }
        }
    }

    private void doPeacockLayout(boolean blnSmallBlock) {
        // Force directed layout using a clump tree for repulsion
        int lngMinIterations, lngMaxIterations, lngIterationCount;
        double dblMinTemperature, dblMaxTemperature, dblInitialTemperature;
        double dblTemperature;
        boolean blnConverged;
        double dblSaveTargetLength;

        // Save to dummy
        dblSaveTargetLength = mTargetLength;

        // Set number of iterations
        if (blnSmallBlock == true) {
            lngMaxIterations = 100;
        } else {
            lngMaxIterations = 175;
            // Large blocks run with 0.75 of the target length during this pass. The full value is
            // restored at the end for the metric pass and later callers.
            mTargetLength = 0.75 * mTargetLength;
        }

        lngMinIterations = 10;

        // Set repulsion radius squared
        mTargetLengthSquared = mTargetLength * mTargetLength;

        // Compute temperature bounds
        dblMinTemperature = 0.02 * mTargetLength;
        // Temperature bounds scale with target length. For example, a length of 100 gives a
        // minimum of 2, a starting maximum of 300 and an initial temperature of 10.
        dblMaxTemperature = 3 * mTargetLength;
        dblInitialTemperature = 0.1 * mTargetLength;
        dblTemperature = 0.0;

        // Set clumping radius and square radii
        double mdblDelta = 0.3;
        mDeltaSquared = mdblDelta * mdblDelta;

        // Set repulsion function cycling via every 4 iterations
        mRepulsionFrequency = 4;
        // Starting at 1 makes the first iteration build the repulsion. After that it is rebuilt
        // every 4th iteration.
        mRepulsionCount = 1;

        // Initialize nodes
        Enumeration eNodes = mNodes.elements();
        while (eNodes.hasMoreElements()) {
            // Get each node
            CNode objNode = (CNode) eNodes.nextElement();

            objNode.onPrepare(dblMinTemperature, dblMaxTemperature,
                    dblInitialTemperature);
        }

        // Compute initial temperature
        dblTemperature = computeTemperature();

        // Create tree of Clumps
        createClumpTree();

        // Repeat until converged or iteration limit reached
        dblObj odblMaxTemperature = new dblObj();
        lngIterationCount = 0;
        // Runs at least 10 iterations. It stops once the hottest node is at or below the minimum
        // temperature, or when the count passes the limit, so at most 101 or 176 iterations.
        do {
            // Increment count
            lngIterationCount++;

            // Accumulate forces at the nodes
            computeForces();

            // Move in accumulated force direction
            odblMaxTemperature.setValue(dblMaxTemperature);
            updateNodePositions(odblMaxTemperature);

            // Extract result
            dblMaxTemperature = odblMaxTemperature.getValue();

            // Compute temperature at the nodes
            dblTemperature = computeTemperature();

            // Test for convergence
            if (lngIterationCount < lngMinIterations) {
                blnConverged = false;
            } else {
                blnConverged = (dblTemperature <= dblMinTemperature);
            }
        } while (!(blnConverged == true || lngIterationCount > lngMaxIterations));

        // Free clump tree
        destroyClumpTree();

        // Restore target length to output value
        mTargetLength = dblSaveTargetLength;
    }

    private void createClumpTree() {
        CNode objNode;

        // Build an array of singleton clumps
        int lngNodeCount = mNodes.size();
        // Holds one leaf clump per node. It is sorted and split in place by buildClumpTree.
        CClump vntClumpArray[] = new CClump[lngNodeCount];
        int lngClumpCount = 0;
        Enumeration eNodes = mNodes.elements();
        while (eNodes.hasMoreElements()) {
            // Get node from Hashtable
            objNode = (CNode) eNodes.nextElement();

            // Create and load single clump
            CClump objClump = new CClump();
            objClump.initialiseLeaf(objNode);

            // Add to array ready for sorting
            vntClumpArray[lngClumpCount] = objClump;
            lngClumpCount++;
        }

        // Create sort helper used in sorting below
        CClumpSortHelper objSortHelper = new CClumpSortHelper();

        // Recursively build tree
        mTopClump = buildClumpTree(vntClumpArray, 0, lngNodeCount - 1, 0, objSortHelper);

        // Free the clump array - it is no longer needed (the Objects
        // themselves are still referenced by the clump tree)
        for (int i = 0; i < lngNodeCount; i++) {
            vntClumpArray[i] = null;
        }

        vntClumpArray = null;
        objSortHelper = null;
    }

    /**
     * Builds a balanced binary tree. Each range is sorted on the current direction and split at
     * its midpoint; for 0 to 4 that gives 0 to 2 and 3 to 4. The direction is advanced before the
     * children and stepped back afterwards, so both children sort on the same direction. The range
     * must hold at least one clump.
     */
    private CClump buildClumpTree(CClump vntClumpArray[], int lngFirstIndex,
                                  int lngLastIndex, int lngClumpLevel, CClumpSortHelper objSortHelper) {
        // Called recursively to build tree structure, all the info it needs should be passed in
        // parameters however a bit of comparison of clumps still needs to take place
        int lngClumpCount, lngSplitIndex;

        // Create a sorter
        MSort objSorter = new MSort();

        // Pick up clump count
        lngClumpCount = (lngLastIndex - lngFirstIndex + 1);

        // Sort the range on currently preselected direction
        objSorter.sortArray(vntClumpArray, lngFirstIndex, lngLastIndex, objSortHelper);

        // If there are more than two nodes left in the clump range partition them
        CClump objNewClump;
        // Sizes 1 and 2 end the recursion. Only ranges of 3 or more are split.
        if (lngClumpCount == 1) {
            // Singleton - this is a leaf in the tree - just return it
            objNewClump = vntClumpArray[lngFirstIndex];
        } else {
            if (lngClumpCount == 2) {
                // New clump
                objNewClump = new CClump();

                // Left and Right
                CClump objLeftClump, objRightClump;
                objLeftClump = vntClumpArray[lngFirstIndex];
                objRightClump = vntClumpArray[lngLastIndex];

                // Range size is 2, can't bisect - just join singletons together in array order
                objNewClump.initialiseNonLeaf(objLeftClump, objRightClump);
            } else {
                // Range size exceeds 2, go up a level to partition
                objSortHelper.nextSortDir();

                // Split range in two
                lngSplitIndex = (lngFirstIndex + lngLastIndex) / 2;

                // Left and Right
                CClump objLeftClump, objRightClump;

                // First half of range
                objLeftClump = buildClumpTree(vntClumpArray, lngFirstIndex, lngSplitIndex,
                        lngClumpLevel + 1, objSortHelper);

                // Second half of range
                objRightClump = buildClumpTree(vntClumpArray, lngSplitIndex + 1, lngLastIndex,
                        lngClumpLevel + 1, objSortHelper);

                // Join together
                objNewClump = new CClump();
                objNewClump.initialiseNonLeaf(objLeftClump, objRightClump);

                // Come back down
                objSortHelper.PrevSortDir();
            }
        }

        return objNewClump;
    }

    private void destroyClumpTree() {
        // Disconnect tree and free it
        mTopClump.destroy();
        mTopClump = null;
    }

    private double computeTemperature() {
        // Computes the current temperature at the nodes
        double dblMaxTemp = 0.0;

        Enumeration eNodes = mNodes.elements();
        while (eNodes.hasMoreElements()) {
            CNode objNode = (CNode) eNodes.nextElement();

            if (objNode.getTemperature() > dblMaxTemp) {
                dblMaxTemp = objNode.getTemperature();
            }
        }

        return dblMaxTemp;
    }

    /**
     * Order matters. The repulsive step overwrites each node's force, and the spring step then
     * adds to it.
     */
    private void computeForces() {
        // Accumulate the forces from the repulsive and spring components
        // leaving the total in force instance variable

        // Compute repulsive component accumulating to the force
        computeRepulsiveForces();

        // Compute spring components accumulating to the force
        computeSpringForces();
    }

    private void computeRepulsiveForces() {
        // Accumulate repulsive forces at nodes
        int i;

        // Enumerate nodes
        Enumeration eNodes = mNodes.elements();

        // Recompute the repulsion forces every so often
        mRepulsionCount--;

        // Between rebuilds, the node repulsion values from the last tree pass are reused
        // unchanged.
        if (mRepulsionCount == 0) {
            // Compute forces acting on each node in the clump tree
            mTopClump.computeRepulsiveForces(mDeltaSquared, mTargetLengthSquared);

            // Reset repulsion force count
            mRepulsionCount = mRepulsionFrequency;
        }

        // Set the force at the nodes to the repulsive forces
        while (eNodes.hasMoreElements()) {
            CNode objNode = (CNode) eNodes.nextElement();

            // Copy the repulsive force components of the node into total force
            for (i = 0; i < 2; i++) {
                // Assigns rather than adds, which clears the force left from the previous
                // iteration.
                objNode.setForce(i, objNode.getRepulsion(i));
            }
        }
    }

    private void computeSpringForces() {
        // Accumulate spring force at nodes
        double dblDeltaSquared, dblScaleFactor;
        double dblAttractiveFactor, dblRepulsiveFactor, dblEdgeWeight, dblEdgeWeightSquared;
        double dblTemp;
        int i;
        double[] dblDelta = new double[2];

        // Scan through edges
        Enumeration eEdges = mEdges.elements();
        while (eEdges.hasMoreElements()) {
            // Get edge and its nodes
            CEdge objEdge = (CEdge) eEdges.nextElement();
            CNode objNodeA = objEdge.getNodeA();
            CNode objNodeB = objEdge.getNodeB();

            // Compute separation vector
            for (i = 0; i < 2; i++) {
                dblDelta[i] = objNodeB.getCoord(i) - objNodeA.getCoord(i);
            }

            // Compute square modulus
            dblDeltaSquared = mVector.vecNorm(dblDelta);

            // If nodes coincide then use a random direction
            if (dblDeltaSquared == 0.0) {
                // Coincident endpoints get a random direction so they can separate. Its squared
                // length is taken as 1.
                mVector.vecRandom(dblDelta);
                dblDeltaSquared = 1.0;
            }

            // Compute desired separation of node
            dblEdgeWeight = objEdge.getWeight();
            dblEdgeWeightSquared = dblEdgeWeight * dblEdgeWeight;
            // Attraction grows with distance over the desired length L times w. With w = 1 the
            // repulsive term is zero; for L = 100 and |d| = 200 the scale is 2, so A is pulled by
            // 2 times the vector to B.
            dblAttractiveFactor = Math.sqrt(dblDeltaSquared) / (mTargetLength * dblEdgeWeight);
            // Weights above 1 add a push that falls with the squared distance. This favours a
            // longer separation for heavier edges.
            dblRepulsiveFactor = (mTargetLengthSquared / dblDeltaSquared) * (dblEdgeWeightSquared - 1.0);
            dblScaleFactor = dblAttractiveFactor - dblRepulsiveFactor;

            // Accumulate each component into overall spring force
            // nodeA force is moved towards nodeB and vice versa
            for (i = 0; i < 2; i++) {
                dblTemp = dblScaleFactor * dblDelta[i];

                // Equal and opposite: A moves toward B and B toward A by the same amount.
                objNodeA.setForce(i, objNodeA.getForce(i) + dblTemp);
                objNodeB.setForce(i, objNodeB.getForce(i) - dblTemp);
            }
        }
    }

    /**
     * Moves every node using the current cap, then sets the cap for the next iteration from the
     * new spread.
     */
    private void updateNodePositions(dblObj odblMaxTemperature) {
        double dblExtent;

        // Set flag to indicate first node
        boolean blnFirstNode = true;

        // Max and Min for accumulation
        double[] dblMinima = new double[2];
        double[] dblMaxima = new double[2];

        // Spread out nodes by following accumulated force
        Enumeration eNodes = mNodes.elements();
        while (eNodes.hasMoreElements()) {
            // Get node
            CNode objNode = (CNode) eNodes.nextElement();

            // Update position using current maximum temperature
            objNode.updatePosition(odblMaxTemperature.getValue());

            // Analyse the node's new position and update
            // the running min and max positions
            if (blnFirstNode) {
                for (int i = 0; i < 2; i++) {
                    dblMinima[i] = objNode.getCoord(i);
                    dblMaxima[i] = dblMinima[i];
                }

                // Clear flag
                blnFirstNode = false;
            } else {
                for (int i = 0; i < 2; i++) {
                    double dblTemp = objNode.getCoord(i);

                    if (dblTemp < dblMinima[i]) {
                        dblMinima[i] = dblTemp;
                    } else if (dblTemp > dblMaxima[i]) {
                        dblMaxima[i] = dblTemp;
                    }
                }
            }
        }

        // Compute extent (L-2 norm)
        dblExtent = 0.0;
        for (int i = 0; i < 2; i++) {
            double dblTemp = dblMaxima[i] - dblMinima[i];
            dblExtent = dblExtent + dblTemp * dblTemp;
        }

        // Compute the Euclidean length
        dblExtent = Math.sqrt(dblExtent);

        // Adjust max temperature as function of extent and target length
        // Establish which constraint is the greatest
        double dblTLConst, dblEXConst;
        dblTLConst = 3.0 * mTargetLength;
        dblEXConst = 0.02 * dblExtent;

        // The cap is the larger of 3L and 2% of the diagonal of the node positions. For L = 100
        // and a diagonal of 20000, that is 400.
        if (dblTLConst > dblEXConst) {
            odblMaxTemperature.setValue(dblTLConst);
        } else {
            odblMaxTemperature.setValue(dblEXConst);
        }
    }

    private void doMetricLayout() {
        // Layout ten or less using the matrix of
        // graph theoretic distances
        int lngMaxIterations, lngIterationCount;
        boolean blnConverged;

        // Configure algorithm
        lngMaxIterations = 200;

        // Create internal node array
        allocateNodeArray();

        // Create distance matrix as graph theoretic distances 
        // computed by the Floyd-Warshall all pairs shortest
        // path algorithm
        computeDistanceMatrix();

        // Compute matrix of preferred separation
        computeLengthMatrix();

        // Compute spring stiffness matrix
        computeSpringMatrix();

        // Minimize
        lngIterationCount = 0;
        // Each sweep visits every node once in random order. The loop ends when a full sweep moves
        // every unfixed node a short, unclipped step, or after 201 sweeps.
        do {
            // Visit all nodes, randomly (essentially random descent)
            lngIterationCount++;
            blnConverged = true;

            for (int i = 0; i < mNodes.size(); i++) {
                // Randomly pick a node by picking random position then
                // swapping with current
                CNode objNode = randomNode(i);

                // Move node to position that locally minimizes energy
                if (objNode.getFixed() == false) {
                    // The non-short-circuit & makes sure moveNode still runs for every node after
                    // one node has reported no convergence.
                    blnConverged = blnConverged & moveNode(objNode);
                }
            }
            // Test for convergence
        } while (!(blnConverged == true || lngIterationCount > lngMaxIterations));

        // Clean up by freeing internal node Object array
        for (int i = 0; i < mNodes.size(); i++) {
            mNodeArray[i] = null;
        }
        // The matrices and the seq numbers are valid only inside this pass.
        mNodeArray = null;

        // Free arrays
        mDistanceMatrix = null;
        mLengthMatrix = null;
        mSpringMatrix = null;
    }

    private void allocateNodeArray() {
        int lngSeqNum = 0;

        // Seq numbers 0 to n-1 are the row and column indices of all three matrices, so this must
        // run before they are built.
        mNodeArray = new CNode[mNodes.size()];

        Enumeration eNodes = mNodes.elements();
        while (eNodes.hasMoreElements()) {
            // Get node
            CNode objNode = (CNode) eNodes.nextElement();

            mNodeArray[lngSeqNum] = objNode;
            objNode.setSeqNum(lngSeqNum++);
        }
    }

    private void computeDistanceMatrix() {
        int NodeCount = getNodeCount();
        mDistanceMatrix = new float[NodeCount][NodeCount];

        // Initialise matrix as unreachable except for self
        for (int i = 0; i < NodeCount; i++) {
            for (int j = 0; j < NodeCount; j++) {
                // 100000 stands for unreachable. The loops below skip such entries so they never
                // add into a path.
                mDistanceMatrix[i][j] = 100000.0f;
            }
            mDistanceMatrix[i][i] = 0.0f;
        }

        // Put edge distance in as initial connection
        Enumeration eNodes = mNodes.elements();
        while (eNodes.hasMoreElements()) {
            // Get node
            CNode objNode = (CNode) eNodes.nextElement();

            int i = objNode.getSeqNum();

            Enumeration eEdges = objNode.getEdges().elements();
            while (eEdges.hasMoreElements()) {
                // Get edge
                CEdge objEdge = (CEdge) eEdges.nextElement();

                // Edge distance as elementary connection
                int j = objEdge.getOtherNode(objNode).getSeqNum();
                // A direct edge starts as the edge weight. Shorter routes through other nodes may
                // replace it.
                mDistanceMatrix[i][j] = (float) objEdge.getWeight();
            }
        }

        // Now to find all pairs shortest connection lengths
        double dblDist;

        for (int k = 0; k < NodeCount; k++) {
            for (int i = 0; i < NodeCount; i++) {
                // All-pairs shortest paths, allowing each k in turn as an intermediate node. The
                // sum is taken in double and stored as float.
                if (mDistanceMatrix[i][k] < 100000.0) {
                    for (int j = 0; j < NodeCount; j++) {
                        if (mDistanceMatrix[k][j] < 100000.0) {
                            dblDist = mDistanceMatrix[i][k] + mDistanceMatrix[k][j];
                            if (dblDist < mDistanceMatrix[i][j]) {
                                mDistanceMatrix[i][j] = (float) dblDist;
                            }
                        }
                    }
                }
            }
        }
    }

    private void computeLengthMatrix() {
        // Compute symmetric matrix of preferred lengths
        int NodeCount = getNodeCount();
        mLengthMatrix = new float[NodeCount][NodeCount];

        for (int i = 0; i < NodeCount; i++) {
            for (int j = 0; j < i; j++) {
                // Preferred separation is L times the graph distance; a distance of 2 with L = 100
                // gives 200. The diagonal stays 0.
                mLengthMatrix[i][j] = (float) mTargetLength * mDistanceMatrix[i][j];
                mLengthMatrix[j][i] = mLengthMatrix[i][j];
            }
        }
    }

    private void computeSpringMatrix() {
        // Compute symmetric spring stiffness matrix
        int NodeCount = getNodeCount();
        mSpringMatrix = new float[NodeCount][NodeCount];

        for (int i = 0; i < NodeCount; i++) {
            for (int j = 0; j < i; j++) {
                double dblDij = mDistanceMatrix[i][j];
                // Stiffness is 1 over distance squared, so far pairs pull weakly. A distance of 2
                // gives 0.25.
                double dblWij = 1.0 / (dblDij * dblDij);

                mSpringMatrix[i][j] = (float) dblWij;
                mSpringMatrix[j][i] = mSpringMatrix[i][j];
            }
            // A node has no spring to itself.
            mSpringMatrix[i][i] = 0.0f;
        }
    }

    private boolean moveNode(CNode objNode) {
        // Move a node by a vector that takes it towards the
        // place that minimizes the total attractive spring force
        double dblEx, dblEy, dblExx, dblExy, dblEyy, dblDx, dblDy, dblDet;
        dblObj odblEx = new dblObj();
        dblObj odblEy = new dblObj();
        dblObj odblExx = new dblObj();
        dblObj odblExy = new dblObj();
        dblObj odblEyy = new dblObj();

        computeDerivatives(objNode, odblEx, odblEy, odblExx, odblExy, odblEyy);

        dblEx = odblEx.getValue();
        dblEy = odblEy.getValue();
        dblExx = odblExx.getValue();
        dblExy = odblExy.getValue();
        dblEyy = odblEyy.getValue();

        dblDet = dblExx * dblEyy - dblExy * dblExy;

        // Unstick deadlock by shifting position
        if (Math.abs(dblDet) < 0.00000001) {
            dblObj odblDx = new dblObj();
            dblObj odblDy = new dblObj();

            randomDisplacement(0.25, odblDx, odblDy);

            dblDx = odblDx.getValue();
            dblDy = odblDy.getValue();
        } else {
            // Solve linear system
            dblDx = (dblEy * dblExy - dblEx * dblEyy) / dblDet;
            dblDy = (dblExy * dblEx - dblExx * dblEy) / dblDet;
        }

        // Trust region clipping - limit distance moved
        double dblDist = Math.sqrt(dblDx * dblDx + dblDy * dblDy);
        // No step may exceed a third of the target length; with L = 100 the limit is 33.
        double dblMaxStep = 0.33 * mTargetLength;

        // Indicate convergence
        boolean blnConverged;
        if (dblDist > dblMaxStep) {
            double dblAlpha = dblMaxStep / dblDist;

            dblDx = dblAlpha * dblDx;
            dblDy = dblAlpha * dblDy;

            blnConverged = false;
        } else {
            // Converged only for an unclipped step of at most 0.5 in absolute coordinate units.
            blnConverged = (dblDist <= 0.5);
        }

        // Move node by computed amount
        objNode.setCoord(0, objNode.getCoord(0) + dblDx);
        objNode.setCoord(1, objNode.getCoord(1) + dblDy);

        return blnConverged;
    }

    /**
     * One step of a Fisher-Yates shuffle. Slot i receives a node picked from positions i onward,
     * so calling this with i = 0 to n-1 visits each node exactly once.
     */
    private CNode randomNode(int i) {
        // Randomly select a node starting with i'th
        // by swapping with at i'th

        // Choose NodeIndex subject to i <= NodeIndex < (mNodes.Count)
        int k = mRandom.random(i, mNodes.size() - 1);

        // Swap nodes [i] and [k]
        CNode objTempNode = mNodeArray[k];
        mNodeArray[k] = mNodeArray[i];
        mNodeArray[i] = objTempNode;

        // Return node
        return objTempNode;
    }

    private void randomDisplacement(double dblRange, dblObj odblDx, dblObj odblDy) {
        // Generate a random displacement vector with components
        // in the range -dblRange to +dblRange
        odblDx.setValue(dblRange * (2.0 * mRandom.randomReal() - 1.0));
        odblDy.setValue(dblRange * (2.0 * mRandom.randomReal() - 1.0));
    }

    /**
     * Scales stiffness by L over distance. For k = 0.25, L = 100 and distance 200 this gives
     * 0.125.
     */
    private double springStiffness(double dblKij, double dblDist) {
        // Mapping function for altering edge stiffness as
        // function of node separation
        double dblDelta = dblDist / mTargetLength;

        // Choose to represent  1 / Dij Metric        
        return dblKij / dblDelta;
    }

    /**
     * Gradient and Hessian of the summed spring energy k times (|d| - l) squared, taken with
     * respect to the selected node. The adjusted stiffness is treated as a constant.
     */
    private void computeDerivatives(CNode objSelNode, dblObj odblEx, dblObj odblEy,
                                    dblObj odblExx, dblObj odblExy, dblObj odblEyy) {
        // Compute derivatives of total attractive energy function

        double dblEx = 0.0;
        double dblEy = 0.0;
        double dblExx = 0.0;
        double dblExy = 0.0;
        double dblEyy = 0.0;

        int i = objSelNode.getSeqNum();

        // Scan through all other nodes
        Enumeration eNodes = mNodes.elements();
        while (eNodes.hasMoreElements()) {
            // Get node
            CNode objNode = (CNode) eNodes.nextElement();
            if (objNode != objSelNode) {
                int j = objNode.getSeqNum();

                double dblKij = mSpringMatrix[i][j];
                double dblLij = mLengthMatrix[i][j];

                // Compute difference between selected node and current
                // neighbour
                double dblDelta;
                double dblDx = (objSelNode.getCoord(0) - objNode.getCoord(0));
                double dblDy = (objSelNode.getCoord(1) - objNode.getCoord(1));

                dblDelta = Math.sqrt(dblDx * dblDx + dblDy * dblDy);

                // Pairs closer than 0.1 use a random offset of up to 1 per axis. This avoids
                // dividing by a near-zero length; the node itself is not moved here.
                if (dblDelta < 0.1) {
                    // Detect coincidence
                    dblObj odblDx = new dblObj(dblDx);
                    dblObj odblDy = new dblObj(dblDy);

                    randomDisplacement(1.0, odblDx, odblDy);

                    dblDx = odblDx.getValue();
                    dblDy = odblDy.getValue();
                    dblDelta = Math.sqrt(dblDx * dblDx + dblDy * dblDy);
                }

                double dblDelta3 = dblDelta * dblDelta * dblDelta;

                // Compute derivatives
                dblKij = springStiffness(dblKij, dblDelta);

                // The gradient term is zero when |d| equals the preferred length l.
                dblEx = dblEx + dblKij * (dblDx - dblLij * dblDx / dblDelta);
                dblEy = dblEy + dblKij * (dblDy - dblLij * dblDy / dblDelta);
                dblExx = dblExx + dblKij * (1 - dblLij * dblDy * dblDy / dblDelta3);
                dblExy = dblExy + dblKij * (dblLij * dblDx * dblDy / dblDelta3);
                dblEyy = dblEyy + dblKij * (1 - dblLij * dblDx * dblDx / dblDelta3);
            }
        }

        // Stuff results into out params
        odblEx.setValue(dblEx);
        odblEy.setValue(dblEy);
        odblExx.setValue(dblExx);
        odblExy.setValue(dblExy);
        odblEyy.setValue(dblEyy);
    }

    /**
     * Each node is weighted by 1 plus its degree, so a degree 3 node counts 4 times as much as an
     * isolated one. The block must hold at least one node.
     */
    private void computeBarycentre(double[] dblCentre) {
        // Compute barycentre of this block
        double dblTotalWeight = 0.0;

        dblCentre[0] = 0.0;
        dblCentre[1] = 0.0;

        Enumeration eNodes = mNodes.elements();
        while (eNodes.hasMoreElements()) {
            // Get node
            CNode objNode = (CNode) eNodes.nextElement();

            // Compute weight
            double dblNodeWeight = 1 + objNode.getDegree();
            dblTotalWeight = dblTotalWeight + dblNodeWeight;

            dblCentre[0] = dblCentre[0] + dblNodeWeight * objNode.getCoord(0);
            dblCentre[1] = dblCentre[1] + dblNodeWeight * objNode.getCoord(1);
        }

        // Normalise by total weight
        dblCentre[0] /= dblTotalWeight;
        dblCentre[1] /= dblTotalWeight;
    }

    /**
     * Gives a rotation that turns the minimum edge onto the nearest axis direction. A block with
     * no edges keeps its orientation.
     */
    private void computeUpVector(dblObj odblSinTheta, dblObj odblCosTheta) {
        // Determines a cos/sin pair from the direction of the
        // minimum edge of the block
        CNode objNode1, objNode2;
        double dblCritVal;
        double[] dblDir = new double[2];

        // If there are no edges assume default orientation
        if (mMinEdge == null) {
            // Set to default orientation
            odblCosTheta.setValue(1.0);
            odblSinTheta.setValue(0.0);
            return;
        }

        // Direction runs from the node with the lower key to the other node
        objNode1 = mMinEdge.getNodeA();
        objNode2 = mMinEdge.getNodeB();
        // The direction is fixed by the key order of the two nodes, so the same block always
        // yields the same angle.
        if ((objNode1.getKey().compareTo(objNode2.getKey())) < 0) {
            dblDir[0] = (objNode2.getCoord(0) - objNode1.getCoord(0));
            dblDir[1] = (objNode2.getCoord(1) - objNode1.getCoord(1));
        } else {
            dblDir[0] = (objNode1.getCoord(0) - objNode2.getCoord(0));
            dblDir[1] = (objNode1.getCoord(1) - objNode2.getCoord(1));
        }

        // Make into unit vector      
        mVector.vecUnit(dblDir, dblDir);

        // Pick quadrant using 45 degree boundaries
        dblCritVal = 0.707106781186548;
        // 0.7071 is cos 45 degrees, so this splits directions into four quadrants. Each branch
        // rotates the edge to +x, -x, +y or -y respectively.
        if (dblDir[0] >= dblCritVal) {
            // Set to no rotation
            odblCosTheta.setValue(dblDir[0]);
            odblSinTheta.setValue(dblDir[1]);
        } else if (dblDir[0] <= -dblCritVal) {
            // Set to 180 rotation        
            odblCosTheta.setValue(-dblDir[0]);
            odblSinTheta.setValue(-dblDir[1]);
        } else if (dblDir[1] > dblCritVal) {
            // Set to 90 rotation        
            odblCosTheta.setValue(+dblDir[1]);
            odblSinTheta.setValue(-dblDir[0]);
        } else {
            // Set to 270 rotation
            odblCosTheta.setValue(-dblDir[1]);
            odblSinTheta.setValue(+dblDir[0]);
        }
    }

    /**
     * Picks the smallest key by String.compareTo, so the result does not depend on Hashtable
     * order. The block must hold at least one node. mMinEdge stays null when no edge was stored.
     */
    private void selectMinNodeAndEdge() {
        String strMinEdgeKey;
        CNode objNode;
        CEdge objEdge;
        String strCurEdgeKey;
        Enumeration eNodes, eEdges;

        eNodes = mNodes.elements();

        // Get the first node and copy reference
        mMinNode = (CNode) eNodes.nextElement();

        // Scan through remaining nodes for minimum
        while (eNodes.hasMoreElements()) {
            objNode = (CNode) eNodes.nextElement();

            // Update minimum
            if ((objNode.getKey()).compareTo(mMinNode.getKey()) < 0) {
                mMinNode = objNode;
            }
        }

        // Start with null edge
        mMinEdge = null;

        eEdges = mEdges.elements();

        // If there are no edges the forget it
        if (eEdges.hasMoreElements()) {
            // Get first edge
            mMinEdge = (CEdge) eEdges.nextElement();
            strMinEdgeKey = mMinEdge.getKey();

            while (eEdges.hasMoreElements()) {
                // Get each edge via collection enumeration
                objEdge = (CEdge) eEdges.nextElement();

                // Get key
                strCurEdgeKey = objEdge.getKey();

                // Test for new minimum
                if (strCurEdgeKey.compareTo(strMinEdgeKey) < 0) {
                    strMinEdgeKey = strCurEdgeKey;
                    mMinEdge = objEdge;
                }
            }
        }
    }
}
