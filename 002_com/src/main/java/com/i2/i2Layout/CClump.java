package com.i2.i2Layout;

/**
 * A CClump is used while constructing an ultrametric tree. Each
   CClump is a node of a binary tree, either a leaf that wraps a
   CNode or an inner node that merges two child clusters.
 */
class CClump
{
    /**
     * Used only through vecAbs and vecNorm on two-element difference vectors.
     */
    private final MVector     metric = new MVector();
    private final double[]     position  = new double[2];     // The node's position.
    private final double[]     force  = new double[2];        // The node's force vector.
    /**
     * Number of leaves below this node. A leaf counts 1, so totalSize in initialiseNonLeaf is never
     * zero.
     */
    private       int          size;                          // Number of CNodes in cluster.
    /**
     * Zero for a leaf. For an inner node it is half of (distance between the children plus both
     * children's energies). Children 5 apart with energies 1 and 2 give (5 + 1 + 2) / 2 = 4.
     */
    private       double       energy;
    /**
     * Cached so relax can compare energy with squared distances and never take a square root.
     */
    private       double       energySquared;
    /**
     * Squared distance to nearest, because relax stores vecNorm values. recomputePosition sets it
     * to 1e80, which means no neighbour has been seen yet. After initialiseLeaf or
     * initialiseNonLeaf it is 0.0, so no nearest can be recorded until recomputePosition runs.
     */
    private       double       minDistance;
    private       CClump       nearest;
    private       CClump       parent;
    private       CClump       left;
    private       CClump       right;
    private       CNode        source;
    /**
     * True while optimize is inside this node, and left true on nodes that rotate has moved.
     * recomputePosition clears it.
     */
    private       boolean      visited;

    /**
     * Get the Position of one dimension of this node.
     * 
     * @param dim  which dimension [0,DIMENSION).
     * 
     * @return the position.
     */
    protected double
    getCoord(int dim)
    {
        return position[dim];
    }

    /**
     * Initialize a leaf node.
     * 
     * @param source  a CNode.
     */
    protected void
    initialiseLeaf(CNode source)
    {
        for (int dim = 0; dim < 2; dim++) {
            position[dim] = source.getCoord(dim);
            force[dim] = 0.0;
        }
        size = 1;
        energy = 0.0;
        energySquared = 0.0;
        minDistance  = 0.0;
        nearest  = null;
        parent   = null;
        left     = null;
        right    = null;
        this.source = source;
        visited   = false;
    }

    /**
     * Merge left and right children into a single inner node, placed at
       their size-weighted average position.
     * 
     * @param left the left node to be merged.
     * @param right the right node to be merged.
     */
    protected void
    initialiseNonLeaf(CClump left, CClump right)
    {
        double[] leftPosition = new double[2];
        double[] rightPosition = new double[2];
        double[] difference = new double[2];
        int leftSize = left.size;
        int rightSize = right.size;
        int totalSize = leftSize + rightSize;
        double leftEnergy = left.energy;
        double rightEnergy = right.energy;

        for (int dim = 0; dim < 2; dim++) {
            leftPosition[dim] = left.position[dim];
            rightPosition[dim] = right.position[dim];
            difference[dim] = leftPosition[dim] - rightPosition[dim];
        }

        for (int dim = 0; dim < 2; dim++) {
            // Size-weighted mean. Left size 3 at x = 0 and right size 1 at x = 4 give x = (0 + 4)
            // / 4 = 1.
            position[dim] = (leftSize  * leftPosition[dim] + rightSize * rightPosition[dim]) / totalSize;
            force[dim] = 0.0;
        }

        size = totalSize;
        energy = (metric.vecAbs(difference) + leftEnergy + rightEnergy) / 2.0;
        energySquared = energy * energy;
        minDistance  = 0.0;
        nearest  = null;
        parent   = null;
        this.left      = left;
        // Children must point back here, because rotate walks upward through parent links.
        left.parent = this;
        this.right     = right;
        right.parent = this;
        visited   = false;
    }

    /**
     * Release all resources.
     */
    protected void
    destroy()
    {
        // Leaves have no children, so only inner nodes recurse.
        if (isMerged()) {
            left.destroy();
            right.destroy();
        }
        nearest = null;
        parent   = null;
        left      = null;
        right     = null;
        source    = null;
    }

    /**
     * Update the information in every node in the tree and apply the resulting forces.
     * 
     * @param piSquaredOnBeta  scale that decides whether a cluster is split for comparison.
     * @param raTimesW  strength of the force between clusters.
     */
    protected void
    computeRepulsiveForces(double piSquaredOnBeta, double raTimesW)
    {       
        // The order matters. relax needs fresh positions and minDistance reset to 1e80.
        // applyForces must walk the tree before optimize rewires it.
        recomputePosition();
        refreshPairs(piSquaredOnBeta, raTimesW);
        applyForces();
        optimize();
    }

    /**
     * A node is a leaf exactly when it wraps a source, and isMerged is the opposite test.
     */
    private boolean
    isLeaf()
    {
        return source != null;
    }

    private boolean
    isMerged()
    {
        return source == null;
    }

    /**
     * Redo the center, energy and size of every cluster, given that
       our CNodes might have moved since the last time you did this.
       Clear all forces and nearest neighbours, reset minDistance, and set
       visited to false.
     */
    private void
    recomputePosition()
    {
        double[] leftPosition = new double[2];
        double[] rightPosition = new double[2];
        double[] difference = new double[2];
        if (isLeaf()) {
            for (int dim = 0; dim < 2; dim++) {
                position[dim] = source.getCoord(dim);
            }
            energy = 0.0;
            energySquared = 0.0;
        }
        else {
            // Children are refreshed first because this node's size, position and energy are built
            // from theirs.
            left.recomputePosition();
            right.recomputePosition();
            int leftSize = left.size;
            int rightSize = right.size;
            int totalSize = leftSize + rightSize;
            double leftEnergy = left.energy;
            double rightEnergy = right.energy;

            for (int dim = 0; dim < 2; dim++) {
                leftPosition[dim] = left.position[dim];
                rightPosition[dim] = right.position[dim];
                difference[dim] = leftPosition[dim] - rightPosition[dim];
            }

            for (int dim = 0; dim < 2; dim++) {
                position[dim] = (leftSize  * leftPosition[dim] + rightSize * rightPosition[dim]) / totalSize;
            }

            size = totalSize;
            energy = (metric.vecAbs(difference) + leftEnergy + rightEnergy) / 2.0;
            energySquared = energy * energy;
        }
        for (int dim = 0; dim < 2; dim++) {
            force[dim] = 0.0;
        }
        // Sentinel larger than any real squared distance, so the first relax always records a
        // nearest neighbour.
        minDistance  = 1e80;
        nearest  = null;
        visited   = false;
    }

    /**
     * For every inner node, relax its two children against each other.
     * 
     * @param piSquaredOnBeta  scale that decides whether a cluster is split for comparison.
     * @param raTimesW  strength of the force between clusters.
     */
    private void
    refreshPairs(double piSquaredOnBeta, double raTimesW)
    {
        if (isMerged()) {
            left.refreshPairs(piSquaredOnBeta, raTimesW);
            right.refreshPairs(piSquaredOnBeta, raTimesW);
            // Each inner node pits its two subtrees against each other. Every pair of leaves is
            // therefore handled once, at its lowest common ancestor.
            left.relax(right, piSquaredOnBeta, raTimesW);
        }
    }

    /**
     * Relax the constraints between the two clusters represented by this
       node and otherNode.  Add the results to force.

       Also, keep track of the nearest neighbour of each of the two nodes.
       A cluster whose energy is too large for the distance between the two
       is split, and its children are compared instead.
     * 
     * @param otherNode  the cluster to compare with.
     * @param piSquaredOnBeta  scale that decides whether a cluster is split for comparison.
     * @param raTimesW  strength of the force between clusters.
     */
    private void
    relax(CClump otherNode, double piSquaredOnBeta, double raTimesW)
    {   
        CClump thisNode = this;
        double[] thisPosition = new double[2];
        double[] otherPosition = new double[2];
        double[] difference = new double[2];
        for (int dim = 0; dim < 2; dim++) {
            thisPosition[dim] = thisNode.position[dim];
            otherPosition[dim] = otherNode.position[dim];
            difference[dim] = thisPosition[dim] - otherPosition[dim];
        }
        // Squared distance. Every threshold below is compared in squared units.
        double magnitude = metric.vecNorm(difference);

        // Incase otherNode and thisNode are in the SAME POSITION, forcefully shove them apart.
        if (magnitude < 1e-20) {
            for (int dim = 0; dim < 2; dim++) {
                difference[dim] = 1.0;
            }
            magnitude = metric.vecNorm(difference);
        }

        // Remember the nearest neighbour of each node.
        if (magnitude < thisNode.minDistance) {
            thisNode.nearest = otherNode;
            thisNode.minDistance  = magnitude;
        }
        if (magnitude < otherNode.minDistance) {
            otherNode.nearest = thisNode;
            otherNode.minDistance  = magnitude;
        }

        // energySquared is compared against squared distance times piSquaredOnBeta. A leaf has
        // energySquared 0, so with a non-negative piSquaredOnBeta a leaf is never split and left
        // and right are never read on a leaf.
        double energy = magnitude * piSquaredOnBeta;
        // Split the cluster whose energy is too large and compare its children instead.
        if (thisNode.energySquared > energy && thisNode.energySquared > otherNode.energySquared) {
            thisNode.left.relax(otherNode, piSquaredOnBeta, raTimesW);
            thisNode.right.relax(otherNode, piSquaredOnBeta, raTimesW);
        }
        else if (otherNode.energySquared > energy) {
            thisNode.relax(otherNode.left, piSquaredOnBeta, raTimesW);
            thisNode.relax(otherNode.right, piSquaredOnBeta, raTimesW);
        }
        // Otherwise push the two clusters apart, weighted by their sizes.
        else {
            // The force is raTimesW times difference over squared distance, so its strength falls
            // off as 1/distance. Each side is scaled by the other cluster's size.
            double fScale = raTimesW / magnitude;
            double thisPull = fScale * thisNode.size;
            double otherPull = fScale * otherNode.size;
            for (int dim = 0; dim < 2; dim++) {
                // This node is pushed along difference, away from otherNode, and otherNode is
                // pushed the opposite way.
                thisNode.force[dim] = thisNode.force[dim] + otherPull * difference[dim];
                otherNode.force[dim] = otherNode.force[dim] - thisPull * difference[dim];
            }
        }
    }

    /**
     * Apply the computed spring forces to the CNodes at the leaves.
       Recursion is used to push the force from a parent to both of her
       children.
     */
    private void
    applyForces()
    {
        if (isLeaf()) {
            for (int dim = 0; dim < 2; dim++) {
                source.setRepulsion(dim, force[dim]);
            }
        }
        else {
            for (int dim = 0; dim < 2; dim++) {
                // A parent's force is added to each child before recursing. Each leaf therefore
                // receives the sum of the forces on all its ancestors.
                left.force[dim] = left.force[dim] + force[dim];
            }
            left.applyForces();
            for (int dim = 0; dim < 2; dim++) {
                right.force[dim] = right.force[dim] + force[dim];
            }
            right.applyForces();
        }
    }

    /**
     * optimize() tries to bring the cluster closer to the ultra-metric property.
     */
    private void
    optimize()
    {
        // Marks the current node so that rotate, running in a descendant, will not choose it as
        // the neighbour to move next to.
        visited = true;
        // Apply the rotation
        rotate();
        
        if (isMerged()) {
            left.optimize();
            right.optimize();
        }
        visited = false;
    }

    /**
     * Try to move this node next to its nearest neighbour: the neighbour's
       parent takes this node's place, this node replaces the neighbour's
       sibling, and that sibling takes the old place of the neighbour's parent.
     * 
     * @return true if a rotation was performed.
     */
    private boolean
    rotate()
    {
        CClump thisNode = this;
        CClump upwards = thisNode.parent;
        CClump around = thisNode.nearest;
        double[] difference = new double[2];

        // The root has no parent, and a node that found no neighbour has no nearest. Neither can
        // rotate.
        if (upwards == null || around == null) {
            return false;
        }
        // The rotation is NOT performed if the cluster was previously visited
        if (around.visited) {
            return false;
        }
        
        // Rotate only if the nearest neighbour is closer than the parent.
        for (int dim = 0; dim < 2; dim++) {
            difference[dim] = thisNode.position[dim] - upwards.position[dim];
        }
        double fromUp = metric.vecNorm(difference);

        // Both values are squared distances. Sizes, positions and energies of the rewired nodes
        // stay stale until the next recomputePosition.
        if (thisNode.minDistance < fromUp) {
            CClump aroundDown = around.parent;

            if (aroundDown == null) {
                return false;
            }
            CClump aroundUp = aroundDown.parent;

            // The rotation needs the neighbour's grandparent to take the place of the neighbour's
            // parent.
            if (aroundUp == null) {
                return false;
            }
            CClump aroundOther;
            if (around == aroundDown.right) {
                aroundOther = aroundDown.left;
            }
            else {
                aroundOther = aroundDown.right;
            }
            // Nothing to do if the two nodes are already siblings.
            if (thisNode.parent == around.parent) {
                return false;
            }
            // Perform the actual rotation (by pointer twiddling).
            if (thisNode == upwards.left) {
                upwards.left = aroundDown;
            }
            else {
                upwards.right = aroundDown;
            }
            aroundDown.parent = upwards;
            if (around == aroundDown.right) {
                // This node takes the slot in aroundDown that around does not use, replacing
                // aroundOther.
                aroundDown.left  = thisNode;
            }
            else {
                aroundDown.right = thisNode;
            }
            thisNode.parent = aroundDown;
            // aroundOther moves up into aroundDown's old slot under aroundUp.
            if (aroundDown == aroundUp.right) {
                aroundUp.right = aroundOther;
            }
            else {
                aroundUp.left = aroundOther;
            }
            aroundOther.parent = aroundUp;

            // Clean up
            aroundDown.visited = true;
            // Clearing nearest on every node touched keeps later rotate calls in this pass from
            // acting on pointers that are now stale.
            thisNode.nearest      = null;
            around.nearest        = null;
            upwards.nearest       = null;
            aroundDown.nearest    = null;
            aroundUp.nearest      = null;
            aroundOther.nearest   = null;
        }
        else {
            return false;
        }
        return true;
    }
}
