package com.melvevo.layout;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.Hashtable;

class RadialLayouter {

    /**
     * Distance unit between neighbouring nodes and between rings, 100 unless setSpacing changes
     * it; layoutTree copies it into spacingUnit at its start, so a later change only affects the
     * next run.
     */
    private int spacing;
    private static final double TWO_PI = 6.283185307179586;
    private static final double HALF_PI = 1.5707963267948966;
    /**
     * Set by readBounds on every load; when true, placeBlocks starts from minX and minY and
     * centres the finished layout inside the rectangle.
     */
    private boolean feasibleRegion;
    private int minX;
    private int maxX;
    private int minY;
    private int maxY;
    /**
     * Every unfixed graph node as a LayoutNode, rebuilt by loadGraph; later passes walk clones of
     * it, so this list stays intact across repeated calls.
     */
    private ReversedStack nodes;
    private ReversedStack edges;
    /**
     * One NodeState per connected component, kept by insertBlockSorted so that depths never
     * increase along the list.
     */
    private ReversedStack blocks;
    /**
     * Node named by rootName, or null; when set, sizeBlock centres its component on the block that
     * holds it instead of searching for a balanced centre.
     */
    private LayoutNode rootNode;
    private boolean restrictToBounds;
    private boolean outputEdges;
    private boolean useRootNode;
    private String rootName;
    /**
     * Radius grain: ring radii are rounded up to multiples of this value and grown in steps of it.
     */
    private int halfStep;
    private int spacingUnit;
    /**
     * Recycled circles: resolveCircle puts finished circles here, and takeCircle resets and hands
     * them out again.
     */
    private ReversedStack circlePool;
    /**
     * Work list of circles still to process; each arrange method keeps dequeuing from it until
     * dequeueCircle returns null.
     */
    private ReversedStack circleQueue;

    protected RadialLayouter() {
        spacing = 100;
        feasibleRegion = false;
        restrictToBounds = false;
        outputEdges = false;
        useRootNode = false;
        rootName = "";
        nodes = new ReversedStack();
        edges = new ReversedStack();
        blocks = new ReversedStack();
        rootNode = null;
        circlePool = new ReversedStack();
        circleQueue = new ReversedStack();
    }


    protected void performLayout(LayoutGraph2 layoutgraph2) {
        loadGraph(layoutgraph2);
    }


    protected void layoutTree() {
        spacingUnit = spacing;
        // halfStep is half the spacing rounded up, e.g. 100 gives 50 and 101 gives 51; a spacing
        // of 0 gives 1 so the loops that add halfStep still make progress.
        halfStep = (spacingUnit == 0) ? 1 : (spacingUnit + 1) / 2;
        // Order matters: buildBlocks fills the block list and the joint depths, collectAllEdges
        // walks those blocks, and only placeBlocks computes coordinates, so collectAllEdges sees
        // block membership but no positions yet.
        buildBlocks();
        collectAllEdges();
        placeBlocks();
    }

    protected void applyInterpolation(LayoutGraph2 layoutgraph2, int i) {
        // Works on a clone so popping does not empty the stored node list; the call can therefore
        // be repeated with other percentages after one layoutTree run.
        ReversedStack reversedstack = (ReversedStack) nodes.clone();
        for (; !reversedstack.isEmpty(); interpolateNode((LayoutNode) reversedstack.pop(), i));
        layoutgraph2.refresh();
    }

    protected void setSpacing(int i) {
        spacing = i;
    }

    protected void setBoundsRestricted(boolean flag) {
        restrictToBounds = flag;
    }

    protected void setOutputEdges(boolean flag) {
        outputEdges = flag;
    }

    protected void setUseRootNode(boolean flag) {
        useRootNode = flag;
    }

    protected void setRootName(String s) {
        rootName = s;
    }


    /**
     * Reuses a pooled circle after reset, or allocates a new one when the pool is empty.
     */
    private TreeNode takeCircle() {
        if (circlePool.isEmpty()) {
            return new TreeNode();
        }
        TreeNode treenode = (TreeNode) circlePool.pop();
        treenode.reset();
        return treenode;
    }

    /**
     * Only resolveCircle returns circles here, after that circle's children have taken its place
     * in the sibling ring.
     */
    private void releaseCircle(TreeNode treenode) {
        circlePool.push(treenode);
    }


    // Pops nodes off the path stack into a new block until the given node is reached.
    private VectorPair groupChain(LayoutNode layoutnode, ReversedStack reversedstack) {
        // Each node taken into the new block is pushed onto the block's node list and the block
        // onto that node's member list; if the node already owns a NodeGroup, the group and the
        // block are linked both ways.
        VectorPair vectorpair = new VectorPair();
        // The first pop discards the top entry of the path; buildBlock always leaves the node
        // being closed on top, either by pushing it on resume or through the push-back at the end
        // of a previous call.
        LayoutNode layoutnode1 = (LayoutNode) reversedstack.pop();
        // When that pop leaves the path empty, the block holds just the popped node, and the
        // target is pushed back so it stays on the path.
        if (reversedstack.isEmpty()) {
            reversedstack.push(layoutnode);
            VectorPair vectorpair1 = null;
            if (!layoutnode1.getMembers().isEmpty()) {
                vectorpair1 = (VectorPair) layoutnode1.getMembers().peek();
            }
            if (vectorpair1 == vectorpair) {
                return vectorpair;
            }
            layoutnode1.getMembers().push(vectorpair);
            vectorpair.getCurrent().push(layoutnode1);
            if (layoutnode1.getParentGroup() != null) {
                NodeGroup nodegroup = layoutnode1.getParentGroup();
                vectorpair.getSpare().push(nodegroup);
                nodegroup.getMembers().push(vectorpair);
            }
            return vectorpair;
        }
        LayoutNode layoutnode2;
        do {
            if (reversedstack.isEmpty()) {
                break;
            }
            layoutnode2 = (LayoutNode) reversedstack.pop();
            VectorPair vectorpair2 = null;
            if (!layoutnode2.getMembers().isEmpty()) {
                vectorpair2 = (VectorPair) layoutnode2.getMembers().peek();
            }
            // The path can hold one node several times because buildBlock pushes a node every time
            // it resumes it; a node whose newest membership is already this block is skipped, so
            // each node enters the block once.
            if (vectorpair2 != vectorpair) {
                layoutnode2.getMembers().push(vectorpair);
                vectorpair.getCurrent().push(layoutnode2);
                if (layoutnode2.getParentGroup() != null) {
                    NodeGroup nodegroup1 = layoutnode2.getParentGroup();
                    vectorpair.getSpare().push(nodegroup1);
                    nodegroup1.getMembers().push(vectorpair);
                }
                // Stops at the first added copy of the target, the node at which the block closes;
                // entries below it stay on the path for outer blocks.
                if (layoutnode2 == layoutnode) {
                    break;
                }
            }
        } while (true);
        // The target is pushed back because it is shared with the block that will close around it
        // later.
        reversedstack.push(layoutnode);
        return vectorpair;
    }


    private NodeGroup getOrCreateBus(LayoutNode layoutnode, VectorPair vectorpair) {
        // A node gets at most one NodeGroup; blocks built later that contain it are linked to that
        // group by groupChain, so an existing group is returned unchanged here.
        if (layoutnode.getParentGroup() != null) {
            return layoutnode.getParentGroup();
        }
        // The new group is linked only to the block just built: groupChain ran before this call,
        // found no group on the node and so linked nothing.
        NodeGroup nodegroup = new NodeGroup();
        layoutnode.setParentGroup(nodegroup);
        nodegroup.setRoot(layoutnode);
        nodegroup.getMembers().push(vectorpair);
        vectorpair.getSpare().push(nodegroup);
        return nodegroup;
    }

    // Depth-first search over the component of the start node, splitting it into blocks.
    private NodeState buildBlock(LayoutNode layoutnode) {
        // reversedstack is the current frame, the node's neighbours with the node itself pushed
        // after them, and the first pop of a frame is taken as its owner; reversedstack1 holds the
        // suspended frames.
        ReversedStack reversedstack = new ReversedStack();
        ReversedStack reversedstack1 = new ReversedStack();
        // i is the visit counter stamped with setIndex on each newly reached node; k counts the
        // nodes reached directly from the start node.
        int i = 0;
        int l = -1;
        int k = 0;
        NodeState nodestate = new NodeState();
        LayoutNode layoutnode1;
        ReversedStack reversedstack2;
        layoutnode1 = layoutnode;
        // setFixed marks a node as visited; buildBlocks skips fixed nodes, so a component is
        // searched only once.
        layoutnode1.setFixed(true);
        layoutnode1.setIndex(i);
        layoutnode1.setLowLink(layoutnode1.getHeight());
        i++;
        ReversedStack reversedstack3 = (ReversedStack) layoutnode1.getOutgoing().clone();
        do {
            if (reversedstack3.isEmpty()) {
                break;
            }
            reversedstack.push(((EdgeEnds) reversedstack3.pop()).getOpposite(layoutnode1));
        } while (true);
        reversedstack.push(layoutnode1);
        reversedstack1.push(reversedstack);
        reversedstack = null;
        // j carries the value of the node whose frame has just run out, or -1 when the popped
        // frame was just created rather than resumed after a child.
        int j = -1;
        // reversedstack4 is the path of visited nodes; a node is pushed each time its frame is
        // popped, so it may appear several times.
        ReversedStack reversedstack4 = new ReversedStack();
        do {
            if (reversedstack1.isEmpty()) {
                break;
            }
            reversedstack = (ReversedStack) reversedstack1.pop();
            layoutnode1 = (LayoutNode) reversedstack.pop();
            reversedstack4.push(layoutnode1);
            // On resuming a parent after a child: if the parent is the start node or its getOrder
            // exceeds the child's value, that value is written with setIndex when it is below the
            // parent's getHeight; otherwise the child's part of the path closes a block at the
            // parent, which becomes a joint with a NodeGroup.
            if (j != -1) {
                if (layoutnode1 == layoutnode || layoutnode1.getOrder() > j) {
                    if (j < layoutnode1.getHeight()) {
                        layoutnode1.setIndex(j);
                    }
                } else {
                    getOrCreateBus(layoutnode1, groupChain(layoutnode1, reversedstack4));
                }
            }
            // From here j is this node's getHeight value, lowered by every visited neighbour with
            // a smaller getOrder, each lowering also written with setIndex.
            j = layoutnode1.getHeight();
            boolean flag = false;
            do {
                if (reversedstack.isEmpty()) {
                    break;
                }
                LayoutNode two = (LayoutNode) reversedstack.pop();
                // An already visited neighbour never opens a frame; it can only lower j.
                if (two.isFixed()) {
                    if (two.getOrder() < j) {
                        j = two.getOrder();
                        layoutnode1.setIndex(j);
                    }
                } else {
                    // An unvisited neighbour suspends this frame, with the current node pushed
                    // back so it is taken again as the owner on resume, and opens a new frame;
                    // flag leaves the inner loop so the child is handled next.
                    two.setFixed(true);
                    two.setIndex(i);
                    two.setLowLink(two.getHeight());
                    i++;
                    // Counting the start node's direct children shows whether the start is itself
                    // a joint: with two or more, it lies in more than one block.
                    if (layoutnode1 == layoutnode) {
                        k++;
                    }
                    reversedstack.push(layoutnode1);
                    reversedstack1.push(reversedstack);
                    reversedstack = new ReversedStack();
                    reversedstack2 = (ReversedStack) two.getOutgoing().clone();
                    do {
                        if (reversedstack2.isEmpty()) {
                            break;
                        }
                        reversedstack.push(((EdgeEnds) reversedstack2.pop()).getOpposite(two));
                    } while (true);
                    reversedstack.push(two);
                    reversedstack1.push(reversedstack);
                    flag = true;
                    new ReversedStack();
                    j = -1;
                }
            } while (!flag);
        } while (true);
        // After the search, layoutnode1 is the start node, because its frame is the last to be
        // popped; what is left on the path forms one more block.
        VectorPair vectorpair = groupChain(layoutnode1, reversedstack4);
        // With k children the start node belongs to k blocks: one has just been built, a NodeGroup
        // is created for the start, and k-1 further groupChain calls build one block each; e.g. k
        // = 3 gives two more calls.
        if (k > 1) {
            getOrCreateBus(layoutnode1, vectorpair);
            for (; k > 1; groupChain(layoutnode1, reversedstack4)) {
                k--;
            }

        }
        // The owner is the last block built; sizeBlock later replaces it with the chosen centre
        // block.
        nodestate.setOwner(vectorpair);
        return nodestate;
    }

    /**
     * Counts the node's edges whose other end has this block among its memberships; parallel edges
     * to the same neighbour each count.
     */
    private int countOccurrences(LayoutNode layoutnode, VectorPair vectorpair) {
        int i = 0;
        ReversedStack reversedstack = (ReversedStack) layoutnode.getOutgoing().clone();
        do {
            if (reversedstack.isEmpty()) {
                break;
            }
            LayoutNode layoutnode1 = ((EdgeEnds) reversedstack.pop()).getOpposite(layoutnode);
            ReversedStack reversedstack1 = (ReversedStack) layoutnode1.getMembers().clone();
            do {
                if (reversedstack1.isEmpty()) {
                    break;
                }
                if ((VectorPair) reversedstack1.pop() == vectorpair) {
                    i++;
                    break;
                }
            } while (true);
        } while (true);
        return i;
    }


    /**
     * Walks the tree of blocks and joints outward from the given block, never going back through
     * the group it came from, looking for rootNode; returns null when the root is not in this part
     * of the component.
     */
    private VectorPair findSpineNode(VectorPair vectorpair, NodeGroup nodegroup) {
        int i = 0;
        VectorPair vectorpair1 = null;
        ReversedStack reversedstack = (ReversedStack) vectorpair.getCurrent().clone();
        do {
            if (reversedstack.isEmpty()) {
                break;
            }
            LayoutNode layoutnode = (LayoutNode) reversedstack.pop();
            NodeGroup nodegroup1 = layoutnode.getParentGroup();
            // If the root is a joint, its largest block by node count becomes the centre; the
            // comparison is strict, so ties keep the first block found.
            if (layoutnode == rootNode) {
                // A root without a group belongs to this block only, so this block is the centre.
                if (nodegroup1 == null) {
                    return vectorpair;
                }
                ReversedStack reversedstack1 = (ReversedStack) nodegroup1.getMembers().clone();
                do {
                    if (reversedstack1.isEmpty()) {
                        break;
                    }
                    VectorPair vectorpair2 = (VectorPair) reversedstack1.pop();
                    if (vectorpair2.getCurrent().size() > i) {
                        i = vectorpair2.getCurrent().size();
                        vectorpair1 = vectorpair2;
                    }
                } while (true);
                return vectorpair1;
            }
            if (nodegroup1 == null || nodegroup1 == nodegroup) {
                continue;
            }
            ReversedStack reversedstack2 = (ReversedStack) nodegroup1.getMembers().clone();
            do {
                if (reversedstack2.isEmpty()) {
                    break;
                }
                VectorPair vectorpair3 = (VectorPair) reversedstack2.pop();
                if (vectorpair3 != vectorpair) {
                    // Recurses into every other block of each joint found here; the first non-null
                    // answer ends the whole search.
                    vectorpair1 = findSpineNode(vectorpair3, nodegroup1);
                    if (vectorpair1 != null) {
                        return vectorpair1;
                    }
                }
            } while (true);
        } while (true);
        return vectorpair1;
    }

    /**
     * Returns the number of nodes on the side of this block away from the group it was entered
     * through, and stores in each joint beyond it the count of nodes hanging off it. Each child
     * block adds its weight minus one because the joint node is already counted in this block;
     * e.g. block {a,b,c} with a joint at c whose other block is {c,d,e} sets that depth to 3 - 1 =
     * 2 and returns 3 + 2 = 5.
     */
    private int countSubtreeWeight(VectorPair vectorpair, NodeGroup nodegroup) {
        int i = 0;
        ReversedStack reversedstack = (ReversedStack) vectorpair.getSpare().clone();
        do {
            if (reversedstack.isEmpty()) {
                break;
            }
            NodeGroup nodegroup1 = (NodeGroup) reversedstack.pop();
            if (nodegroup1 != nodegroup) {
                int j = 0;
                ReversedStack reversedstack1 = (ReversedStack) nodegroup1.getMembers().clone();
                do {
                    if (reversedstack1.isEmpty()) {
                        break;
                    }
                    VectorPair vectorpair1 = (VectorPair) reversedstack1.pop();
                    if (vectorpair1 != vectorpair) {
                        j += countSubtreeWeight(vectorpair1, nodegroup1) - 1;
                    }
                } while (true);
                nodegroup1.setDepth(j);
                i += j;
            }
        } while (true);
        i += vectorpair.getCurrent().size();
        return i;
    }

    /**
     * Rebuilds the block's node list around the given node: the entries popped up to and including
     * it keep their pop order, and each entry found below it is inserted at the same index right
     * after that run, so later ones land before earlier ones. It consumes the block's own list, so
     * the closing setCurrent is required.
     */
    private void reorderPath(VectorPair vectorpair, LayoutNode layoutnode) {
        ReversedStack reversedstack = new ReversedStack();
        ReversedStack reversedstack1 = vectorpair.getCurrent();
        do {
            if (reversedstack1.isEmpty()) {
                break;
            }
            LayoutNode layoutnode1 = (LayoutNode) reversedstack1.pop();
            reversedstack.push(layoutnode1);
            if (layoutnode1 == layoutnode) {
                break;
            }
        } while (true);
        int i = reversedstack.size();
        do {
            if (reversedstack1.isEmpty()) {
                break;
            }
            reversedstack.insertElementAt((LayoutNode) reversedstack1.pop(), i);
        } while (true);
        vectorpair.setCurrent(reversedstack);
    }

    // Moves the centre block towards its heaviest neighbour while the spread of the group depths shrinks.
    private VectorPair optimizeCluster(VectorPair vectorpair) {
        // vectorpair1 is the current centre and vectorpair2 the previous one; nodegroup and
        // savedDepth remember the joint crossed last and its depth before the move so the move can
        // be undone, and k1 holds the spread before the move.
        VectorPair vectorpair1 = vectorpair;
        VectorPair vectorpair2 = null;
        NodeGroup nodegroup = null;
        int savedDepth = 0;
        int k1 = 0;
        do {
            // k sums the depths of the centre's joints and nodegroup1 is the deepest; the
            // comparison is strict, so ties keep the first found.
            int i = 0;
            int k = 0;
            int i1 = 0;
            NodeGroup nodegroup1 = null;
            VectorPair vectorpair3 = null;
            ReversedStack reversedstack = (ReversedStack) vectorpair1.getSpare().clone();
            do {
                if (reversedstack.isEmpty()) {
                    break;
                }
                NodeGroup nodegroup2 = (NodeGroup) reversedstack.pop();
                k += nodegroup2.getDepth();
                if (nodegroup2.getDepth() > i) {
                    nodegroup1 = nodegroup2;
                    i = nodegroup2.getDepth();
                }
            } while (true);
            // The spread i1 is the mean absolute deviation of the joint depths with integer
            // division; e.g. depths 6, 2 and 1 give mean 3 and spread (3 + 1 + 2) / 3 = 2. With a
            // single joint the spread is simply its depth.
            if (vectorpair1.getSpare().size() > 1) {
                int j = k / vectorpair1.getSpare().size();
                int l = 0;
                ReversedStack reversedstack1 = (ReversedStack) vectorpair1.getSpare().clone();
                do {
                    if (reversedstack1.isEmpty()) {
                        break;
                    }
                    NodeGroup nodegroup3 = (NodeGroup) reversedstack1.pop();
                    if (nodegroup3.getDepth() >= j) {
                        l += nodegroup3.getDepth() - j;
                    } else {
                        l += j - nodegroup3.getDepth();
                    }
                } while (true);
                i1 = l / vectorpair1.getSpare().size();
            } else {
                i1 = k;
                int l = 0;
            }
            // After a move, a spread that is no smaller undoes it: the crossed joint gets its
            // saved depth back, the block moved to is reordered around that joint's node, and the
            // previous centre is returned.
            if (vectorpair2 != null && i1 >= k1) {
                nodegroup.setDepth(savedDepth);
                reorderPath(vectorpair1, nodegroup.getRoot());
                return vectorpair2;
            }
            // Among the other blocks of the deepest joint, picks the one with most nodes beyond
            // it: its size minus the shared node plus the depths of its own further joints.
            int j1 = 0;
            ReversedStack reversedstack2 = (ReversedStack) nodegroup1.getMembers().clone();
            do {
                if (reversedstack2.isEmpty()) {
                    break;
                }
                VectorPair vectorpair4 = (VectorPair) reversedstack2.pop();
                if (vectorpair4 != vectorpair1) {
                    int i2 = vectorpair4.getCurrent().size() - 1;
                    ReversedStack reversedstack3 = (ReversedStack) vectorpair4.getSpare().clone();
                    do {
                        if (reversedstack3.isEmpty()) {
                            break;
                        }
                        NodeGroup nodegroup4 = (NodeGroup) reversedstack3.pop();
                        if (nodegroup4 != nodegroup1) {
                            i2 += nodegroup4.getDepth();
                        }
                    } while (true);
                    if (i2 > j1) {
                        vectorpair3 = vectorpair4;
                        j1 = i2;
                    }
                }
            } while (true);
            // Stops when the best candidate is the block just left, or when there is none on the
            // first pass since both are null then, so the walk never steps straight back.
            if (vectorpair3 == vectorpair2) {
                break;
            }
            // Saves the joint, its depth and the current spread so the next pass can undo this
            // move.
            nodegroup = nodegroup1;
            savedDepth = nodegroup1.getDepth();
            k1 = i1;
            // The crossed joint now counts the side being left, k - j1 + size - 1; e.g. a centre
            // of 3 nodes with joint depths 5 and 1 and a candidate worth 5 gives 6 - 5 + 3 - 1 =
            // 3.
            i1 = k - j1 + vectorpair1.getCurrent().size() - 1;
            nodegroup1.setDepth(i1);
            vectorpair2 = vectorpair1;
            // The block being left is reordered around the joint node it shares with the
            // candidate.
            reorderPath(vectorpair1, nodegroup1.getRoot());
            vectorpair1 = vectorpair3;
        } while (true);
        return vectorpair1;
    }

    private void sizeBlock(NodeState nodestate) {
        int i = 0;
        VectorPair vectorpair = nodestate.getOwner();
        // A component without joints is a single block, so its depth is just its node count and no
        // centre search is needed.
        if (vectorpair.getSpare().size() == 0) {
            nodestate.setDepth(vectorpair.getCurrent().size());
            return;
        }
        VectorPair vectorpair2 = null;
        // With a root node the centre is the block holding it; when no root is set or the root
        // lies in another component, depths are computed from the search's block and
        // optimizeCluster shifts the centre towards balance.
        if (rootNode != null) {
            vectorpair2 = findSpineNode(vectorpair, null);
        }
        if (vectorpair2 == null) {
            countSubtreeWeight(vectorpair, null);
            vectorpair2 = optimizeCluster(vectorpair);
        } else {
            countSubtreeWeight(vectorpair2, null);
        }
        nodestate.setOwner(vectorpair2);
        // insertBlockSorted orders the components by this value: the centre's node count plus the
        // depths of its joints.
        i = vectorpair2.getCurrent().size();
        ReversedStack reversedstack = (ReversedStack) vectorpair2.getSpare().clone();
        do {
            if (reversedstack.isEmpty()) {
                break;
            }
            NodeGroup nodegroup = (NodeGroup) reversedstack.pop();
            i += nodegroup.getDepth();
        } while (true);
        nodestate.setDepth(i);
    }


    /**
     * Gap going forward from angle d to angle d1, in [0, 2π); e.g. from 5.0 to 1.0 gives 1.0 - 5.0
     * + 2π ≈ 2.28.
     */
    private double angleDifference(double d, double d1) {
        double d2 = d1 - d;
        if (d2 < 0.0D) {
            d2 += 6.283185307179586D;
        }
        return d2;
    }

    /**
     * Subtracts whole turns while the sum exceeds 2π; a result of exactly 2π is kept as is.
     */
    private double addAngle(double d, double d1) {
        d += d1;
        for (; d > 6.283185307179586D; d -= 6.283185307179586D) ;
        return d;
    }

    /**
     * Adds whole turns until the result is no longer negative.
     */
    private double subtractAngle(double d, double d1) {
        d -= d1;
        for (; d < 0.0D; d += 6.283185307179586D) ;
        return d;
    }

    /**
     * Puts the circle before the first queued one with a larger index, or, when the new circle is
     * visited, before the first unvisited one with an equal index; if neither is found it goes to
     * position 0. This placement decides the order in which dequeueCircle hands circles out.
     */
    private void enqueueCircle(TreeNode treenode) {
        if (circleQueue.isEmpty()) {
            circleQueue.push(treenode);
            return;
        }
        for (int i = 0; i < circleQueue.size(); i++) {
            TreeNode treenode1 = (TreeNode) circleQueue.elementAt(i);
            if (treenode1.getIndex() > treenode.getIndex()) {
                circleQueue.insertElementAt(treenode, i);
                return;
            }
            if (treenode1.getIndex() == treenode.getIndex() && treenode.isVisited() && !treenode1.isVisited()) {
                circleQueue.insertElementAt(treenode, i);
                return;
            }
        }

        circleQueue.insertElementAt(treenode, 0);
    }

    /**
     * Places the nodes of the blocks hanging off a joint circle on the next ring outward, inside a
     * wedge around the circle's angle, then marks the circle visited, stores the new radius as its
     * index and queues it again so resolveCircle later replaces it with its child circles.
     */
    private void arrangeCircleChildren(TreeNode treenode, IntHolder intholder, IntHolder intholder1, IntHolder intholder2, IntHolder intholder3) {
        double d = 0.0D;
        double d1 = 0.0D;
        int i = 0;
        VectorPair vectorpair = treenode.getBuffers();
        NodeGroup nodegroup = treenode.getProps();
        // i counts the nodes to place: each child block's size minus the shared joint node,
        // skipping the block the circle belongs to.
        ReversedStack reversedstack = (ReversedStack) nodegroup.getMembers().clone();
        do {
            if (reversedstack.isEmpty()) {
                break;
            }
            VectorPair vectorpair1 = (VectorPair) reversedstack.pop();
            if (vectorpair1 != vectorpair) {
                i += vectorpair1.getCurrent().size() - 1;
            }
        } while (true);
        int j;
        // j becomes the smallest multiple of halfStep not below spacingUnit, e.g. 100 for spacing
        // 100 and 102 for spacing 101, and then has the circle's ring radius added.
        for (j = halfStep; j < spacingUnit; j += halfStep) {
        }
        j += treenode.getIndex();
        // d2 = acos(inner radius / outer radius) caps how far the wedge may reach to either side;
        // e.g. 100 over 200 gives acos(0.5) ≈ 1.047 rad.
        double d2 = Math.acos((double) treenode.getIndex() / (double) j);
        // With more than one node, the wedge runs from the circle's angle minus its backward room
        // to its angle plus its forward room, each capped at d2, and j grows by halfStep until the
        // arc j × width reaches i × spacingUnit; the wedge is not recomputed while j grows.
        if (i > 1) {
            int k = i * spacingUnit;
            do {
                d = subtractAngle(treenode.getEstimate(), (treenode.getDistance() < d2) ? treenode.getDistance() : d2);
                d1 = addAngle(treenode.getEstimate(), (treenode.getRemaining() < d2) ? treenode.getRemaining() : d2);
                if ((int) ((double) j * angleDifference(d, d1)) < k) {
                    j += halfStep;
                } else {
                    break;
                }
            } while (true);
        }
        // The stored room is clipped to d2 too, and that clipped room is what spreadCircles and
        // resolveCircle later share with neighbours.
        if (treenode.getDistance() > d2) {
            treenode.setDistance(d2);
        }
        if (treenode.getRemaining() > d2) {
            treenode.setRemaining(d2);
        }
        LayoutNode layoutnode = nodegroup.getRoot();
        double d3 = 0.0D;
        double d4;
        // Each node gets an equal slice of the wedge and sits in its middle; e.g. a 1.2 rad wedge
        // for 4 nodes gives slices of 0.3, the first node 0.15 past the start. A single node sits
        // at the circle's own angle.
        if (i > 1) {
            d3 = angleDifference(d, d1) / (double) i;
            d4 = addAngle(d, d3 / 2D);
        } else {
            d4 = treenode.getEstimate();
        }
        TreeNode treenode1 = null;
        TreeNode treenode2 = null;
        TreeNode treenode3 = null;
        ReversedStack reversedstack1 = (ReversedStack) nodegroup.getMembers().clone();
        do {
            if (reversedstack1.isEmpty()) {
                break;
            }
            VectorPair vectorpair2 = (VectorPair) reversedstack1.pop();
            if (vectorpair2 != vectorpair) {
                ReversedStack reversedstack2 = (ReversedStack) vectorpair2.getCurrent().clone();
                do {
                    if (reversedstack2.isEmpty()) {
                        break;
                    }
                    LayoutNode layoutnode1 = (LayoutNode) reversedstack2.pop();
                    if (layoutnode1 != layoutnode) {
                        // Coordinates are polar about (0,0) with x = j·sin and y = j·cos, so all
                        // rings share one centre; e.g. j = 200 at angle π/2 gives (200, 0) after
                        // the int cast truncates the tiny cosine.
                        int l = (int) ((double) j * Math.sin(d4));
                        int i1 = (int) ((double) j * Math.cos(d4));
                        layoutnode1.setX(l);
                        layoutnode1.setY(i1);
                        if (l < intholder.getValue()) {
                            intholder.setValue(l);
                        }
                        if (i1 < intholder1.getValue()) {
                            intholder1.setValue(i1);
                        }
                        if (l > intholder2.getValue()) {
                            intholder2.setValue(l);
                        }
                        if (i1 > intholder3.getValue()) {
                            intholder3.setValue(i1);
                        }
                        // A placed node that is itself a joint gets a new circle at this radius
                        // and angle, chained after the previous one with half the angle between
                        // them as room on each side; the first becomes this circle's link.
                        if (layoutnode1.getParentGroup() != null) {
                            TreeNode treenode4 = takeCircle();
                            if (treenode1 == null) {
                                treenode1 = treenode4;
                            }
                            treenode4.setProps(layoutnode1.getParentGroup());
                            treenode4.setBuffers(vectorpair2);
                            treenode4.setIndex(j);
                            treenode4.setEstimate(d4);
                            if (treenode2 != null) {
                                treenode4.setDistance(angleDifference(treenode2.getEstimate(), d4) / 2D);
                                treenode2.setRemaining(treenode4.getDistance());
                                treenode2.setNext(treenode4);
                                treenode4.setParent(treenode2);
                            }
                            treenode2 = treenode4;
                        }
                        // The angle advances for every placed node, joint or not, so the slices
                        // stay evenly spaced.
                        d4 = addAngle(d4, d3);
                    }
                } while (true);
            }
        } while (true);
        // The circle is queued again as visited, with its index now the radius of the ring just
        // filled.
        treenode.setVisited(true);
        treenode.setIndex(j);
        treenode.setLink(treenode1);
        enqueueCircle(treenode);
    }

    /**
     * Shares the angular gap between consecutive circles as the first one's forward room and the
     * second one's backward room. If both are zero, or one is zero and the other fits in half the
     * gap, each gets half; if only one is zero it gets the gap minus the other's room; otherwise
     * both shift equally so they sum to the gap, e.g. gap 1.0 with 0.2 and 0.4 shifts each by 0.5
     * - 0.3 = 0.2, giving 0.4 and 0.6.
     */
    private void spreadCircles(TreeNode treenode, TreeNode treenode1) {
        double d = treenode.getEstimate();
        double d1 = treenode.getRemaining();
        double d2 = treenode1.getEstimate();
        double d3 = treenode1.getDistance();
        double d4 = angleDifference(d, d2) / 2D;
        if (d1 == 0.0D && d3 == 0.0D || d1 == 0.0D && d3 <= d4 || d1 <= d4 && d3 == 0.0D) {
            treenode1.setDistance(d4);
            treenode.setRemaining(d4);
        } else
        if (d1 == 0.0D) {
            treenode.setRemaining(2D * d4 - d3);
        } else
        if (d3 == 0.0D) {
            treenode1.setDistance(2D * d4 - d1);
        } else {
            double d5 = d4;
            d5 -= (treenode.getRemaining() + treenode1.getDistance()) / 2D;
            treenode.setRemaining(treenode.getRemaining() + d5);
            treenode1.setDistance(treenode1.getDistance() + d5);
        }
    }

    /**
     * Makes the second circle follow the first in the sibling ring and rebalances the room between
     * them.
     */
    private void linkCircles(TreeNode treenode, TreeNode treenode1) {
        treenode.setNext(treenode1);
        treenode1.setParent(treenode);
        spreadCircles(treenode, treenode1);
    }

    /**
     * Links one of the four circles arrangeFourChildren places a quarter turn apart at 3π/2, 0,
     * π/2 and π; the other three are passed in forward order. The forward neighbour is the first
     * one present and the backward neighbour the last one present, with half the gap as room: π/4
     * across one quarter turn, π/2 across two, 3π/4 across three, and π with itself as neighbour
     * when alone.
     */
    private void setCircleAngles(TreeNode treenode, TreeNode treenode1, TreeNode treenode2, TreeNode treenode3) {
        // A null circle means that position holds no joint and takes no part in the ring.
        if (treenode == null) {
            return;
        }
        if (treenode1 != null) {
            treenode.setRemaining(0.78539816339744828D);
            treenode.setNext(treenode1);
        } else
        if (treenode2 != null) {
            treenode.setRemaining(1.5707963267948966D);
            treenode.setNext(treenode2);
        } else
        if (treenode3 != null) {
            treenode.setRemaining(2.3561944901923448D);
            treenode.setNext(treenode3);
        } else {
            treenode.setRemaining(3.1415926535897931D);
            treenode.setNext(treenode);
        }
        if (treenode3 != null) {
            treenode.setDistance(0.78539816339744828D);
            treenode.setParent(treenode3);
        } else
        if (treenode2 != null) {
            treenode.setDistance(1.5707963267948966D);
            treenode.setParent(treenode2);
        } else
        if (treenode1 != null) {
            treenode.setDistance(2.3561944901923448D);
            treenode.setParent(treenode1);
        } else {
            treenode.setDistance(3.1415926535897931D);
            treenode.setParent(treenode);
        }
    }

    /**
     * Handles a circle that has already placed its children: takes it out of its sibling ring,
     * splices its child circles into its place, queues those children and returns the circle to
     * the pool. Returns the first child, the following sibling when there are no children, or null
     * when it was alone without children.
     */
    private TreeNode resolveCircle(TreeNode treenode) {
        TreeNode treenode2 = null;
        TreeNode treenode1 = treenode.getLink();
        TreeNode treenode3 = treenode.getParent();
        TreeNode treenode4 = treenode.getNext();
        // flag is true when the circle is the only one in its ring, since it is its own backward
        // neighbour.
        boolean flag = treenode == treenode.getParent();
        // Without children the neighbours are joined directly; if they turn out to be the same
        // circle, it is alone again and gets π on both sides.
        if (treenode1 == null) {
            if (flag) {
                treenode2 = null;
            } else {
                treenode3.setNext(treenode4);
                treenode4.setParent(treenode3);
                if (treenode4 != treenode3) {
                    spreadCircles(treenode3, treenode4);
                } else {
                    treenode4.setDistance(3.1415926535897931D);
                    treenode3.setRemaining(3.1415926535897931D);
                }
                treenode2 = treenode4;
            }
        } else {
            // Every child along the next links is queued, up to the first null link.
            enqueueCircle(treenode1);
            TreeNode treenode5;
            for (treenode5 = treenode1; treenode5.getNext() != null; enqueueCircle(treenode5)) {
                treenode5 = treenode5.getNext();
            }

            // A single child takes over the place: when alone it links to itself with π on each
            // side, otherwise it is spliced between the old neighbours with rebalanced room.
            if (treenode5 == treenode1) {
                if (flag) {
                    treenode1.setParent(treenode1);
                    treenode1.setNext(treenode1.getParent());
                    treenode1.setDistance(3.1415926535897931D);
                    treenode1.setRemaining(treenode1.getDistance());
                } else {
                    linkCircles(treenode3, treenode1);
                    linkCircles(treenode5, treenode4);
                }
            } else {
                // Several children that are alone close into a ring of their own, the last joined
                // back to the first with half their gap as room; otherwise the chain is spliced
                // between the old neighbours.
                if (flag) {
                    treenode5.setNext(treenode1);
                    treenode1.setParent(treenode5);
                    treenode1.setDistance(angleDifference(treenode5.getEstimate(), treenode1.getEstimate()) / 2D);
                    treenode5.setRemaining(treenode1.getDistance());
                } else {
                    linkCircles(treenode3, treenode1);
                    linkCircles(treenode5, treenode4);
                }
            }
            treenode2 = treenode1;
        }
        releaseCircle(treenode);
        return treenode2;
    }

    /**
     * Returns null when the queue is empty, which ends each arrange method's processing loop.
     */
    private TreeNode dequeueCircle() {
        TreeNode treenode = null;
        if (circleQueue.isEmpty()) {
            treenode = null;
        } else {
            treenode = (TreeNode) circleQueue.pop();
        }
        return treenode;
    }

    /**
     * Translates every node of the block and, through each joint, every block beyond it. A node
     * whose group is the one the call came through is skipped because the calling block already
     * moved it, so each node moves once; the centre block is entered with a null group.
     */
    private void shiftSubtree(VectorPair vectorpair, NodeGroup nodegroup, int i, int j) {
        ReversedStack reversedstack = (ReversedStack) vectorpair.getCurrent().clone();
        do {
            if (reversedstack.isEmpty()) {
                break;
            }
            LayoutNode layoutnode = (LayoutNode) reversedstack.pop();
            NodeGroup nodegroup1 = layoutnode.getParentGroup();
            if (nodegroup1 == null || nodegroup1 != nodegroup) {
                layoutnode.setX(layoutnode.getX() + i);
                layoutnode.setY(layoutnode.getY() + j);
                if (nodegroup1 != null) {
                    ReversedStack reversedstack1 = (ReversedStack) nodegroup1.getMembers().clone();
                    do {
                        if (reversedstack1.isEmpty()) {
                            break;
                        }
                        VectorPair vectorpair1 = (VectorPair) reversedstack1.pop();
                        if (vectorpair1 != vectorpair) {
                            shiftSubtree(vectorpair1, nodegroup1, i, j);
                        }
                    } while (true);
                }
            }
        } while (true);
    }

    /**
     * Returns null for a node that is not a joint; otherwise queues a circle for it with the given
     * radius and angle, owned by the given block.
     */
    private TreeNode createCircleFor(LayoutNode layoutnode, VectorPair vectorpair, int i, double d) {
        TreeNode treenode = null;
        NodeGroup nodegroup = layoutnode.getParentGroup();
        if (nodegroup == null) {
            return treenode;
        }
        TreeNode treenode1 = takeCircle();
        if (treenode1 == null) {
            return treenode1;
        }
        treenode1.setProps(nodegroup);
        treenode1.setBuffers(vectorpair);
        treenode1.setIndex(i);
        treenode1.setEstimate(d);
        enqueueCircle(treenode1);
        return treenode1;
    }


    /**
     * Lays out a centre block on one ring around (0,0), then grows rings outward by draining the
     * circle queue: an unvisited circle places its children, a visited one is replaced in its
     * sibling ring by its child circles. Blocks that fit arrangeFourChildren use that layout
     * instead.
     */
    private void arrangeRing(VectorPair vectorpair, IntHolder intholder, IntHolder intholder1, IntHolder intholder2, IntHolder intholder3) {
        if (arrangeFourChildren(vectorpair, intholder, intholder1, intholder2, intholder3)) {
            return;
        }
        // The radius is the circumference n × spacing over 2π, rounded up to a multiple of
        // halfStep and at least spacingUnit / 2; e.g. 6 nodes at spacing 100 give 600 / 2π ≈ 95,
        // rounded to 100, and 2 nodes give 31, rounded to 50.
        int i = vectorpair.getCurrent().size();
        int j = (int) (((double) (i * spacingUnit)) / 6.2831853071795862D);
        int k = j / halfStep * halfStep;
        if (k < j) {
            k += halfStep;
        }
        for (; k < spacingUnit / 2; k += halfStep) {
        }
        // Nodes are spaced evenly from angle 0, which lies on the positive y axis.
        double d = 6.2831853071795862D / (double) i;
        double d1 = 0.0D;
        TreeNode treenode = null;
        TreeNode treenode1 = null;
        ReversedStack reversedstack = (ReversedStack) vectorpair.getCurrent().clone();
        do {
            if (reversedstack.isEmpty()) {
                break;
            }
            LayoutNode layoutnode = (LayoutNode) reversedstack.pop();
            setNodePosition(layoutnode, (int) ((double) k * Math.sin(d1)), (int) ((double) k * Math.cos(d1)), intholder, intholder1, intholder2, intholder3);
            // Joint nodes get circles queued at this radius and chained to the previous joint with
            // half the gap as room on each side.
            if (layoutnode.getParentGroup() != null) {
                TreeNode treenode3 = takeCircle();
                if (treenode == null) {
                    treenode = treenode3;
                }
                treenode3.setProps(layoutnode.getParentGroup());
                treenode3.setBuffers(vectorpair);
                treenode3.setIndex(k);
                treenode3.setEstimate(d1);
                enqueueCircle(treenode3);
                if (treenode1 != null) {
                    treenode3.setDistance(angleDifference(treenode1.getEstimate(), d1) / 2D);
                    treenode1.setRemaining(treenode3.getDistance());
                    treenode1.setNext(treenode3);
                    treenode3.setParent(treenode1);
                }
                treenode1 = treenode3;
            }
            d1 = addAngle(d1, d);
        } while (true);
        // Closes the chain into a ring: a lone circle gets π on each side, otherwise the first and
        // last share half the gap from last to first.
        if (treenode != null) {
            if (treenode1 == treenode) {
                treenode1.setRemaining(3.1415926535897931D);
                treenode1.setDistance(3.1415926535897931D);
            } else {
                treenode.setDistance(angleDifference(treenode1.getEstimate(), treenode.getEstimate()) / 2D);
                treenode1.setRemaining(treenode.getDistance());
            }
            treenode1.setNext(treenode);
            treenode.setParent(treenode1);
        }
        TreeNode treenode4;
        // arrangeCircleChildren queues each circle once more as visited, and resolveCircle queues
        // the children it splices in, so rings keep growing until no circle is left.
        for (treenode4 = dequeueCircle(); treenode4 != null; treenode4 = dequeueCircle()) {
            if (treenode4.isVisited()) {
                resolveCircle(treenode4);
            } else {
                arrangeCircleChildren(treenode4, intholder, intholder1, intholder2, intholder3);
            }
        }

    }

    /**
     * Used for a two-node block with one joint: the joint node goes to (0,0) and every other node
     * of all blocks at that joint, this one included, goes on a single ring around it.
     */
    private void arrangeSingleSpine(VectorPair vectorpair, IntHolder intholder, IntHolder intholder1, IntHolder intholder2, IntHolder intholder3) {
        NodeGroup nodegroup = (NodeGroup) vectorpair.getSpare().peek();
        // i counts the nodes around the joint: each block's size minus the shared joint node.
        int i = 0;
        ReversedStack reversedstack = (ReversedStack) nodegroup.getMembers().clone();
        do {
            if (reversedstack.isEmpty()) {
                break;
            }
            VectorPair vectorpair1 = (VectorPair) reversedstack.pop();
            i += vectorpair1.getCurrent().size() - 1;
        } while (true);
        // Same radius rule as arrangeRing but at least a full spacingUnit; e.g. 3 nodes at spacing
        // 100 give 300 / 2π ≈ 47, raised to 100.
        int j = (int) (((double) (i * spacingUnit)) / 6.2831853071795862D);
        int k = j / halfStep * halfStep;
        if (k < j) {
            k += halfStep;
        }
        for (; k < spacingUnit; k += halfStep) {
        }
        double d = 6.2831853071795862D / (double) i;
        double d1 = 0.0D;
        TreeNode treenode = null;
        TreeNode treenode1 = null;
        LayoutNode layoutnode = nodegroup.getRoot();
        layoutnode.setX(0);
        layoutnode.setY(0);
        ReversedStack reversedstack1 = (ReversedStack) nodegroup.getMembers().clone();
        do {
            if (reversedstack1.isEmpty()) {
                break;
            }
            VectorPair vectorpair2 = (VectorPair) reversedstack1.pop();
            ReversedStack reversedstack2 = (ReversedStack) vectorpair2.getCurrent().clone();
            do {
                if (reversedstack2.isEmpty()) {
                    break;
                }
                LayoutNode layoutnode1 = (LayoutNode) reversedstack2.pop();
                if (layoutnode1 != nodegroup.getRoot()) {
                    setNodePosition(layoutnode1, (int) ((double) k * Math.sin(d1)), (int) ((double) k * Math.cos(d1)), intholder, intholder1, intholder2, intholder3);
                    if (layoutnode1.getParentGroup() != null) {
                        TreeNode treenode3 = takeCircle();
                        if (treenode == null) {
                            treenode = treenode3;
                        }
                        treenode3.setProps(layoutnode1.getParentGroup());
                        treenode3.setBuffers(vectorpair2);
                        treenode3.setIndex(k);
                        treenode3.setEstimate(d1);
                        enqueueCircle(treenode3);
                        if (treenode1 != null) {
                            treenode3.setDistance(angleDifference(treenode1.getEstimate(), d1) / 2D);
                            treenode1.setRemaining(treenode3.getDistance());
                            treenode1.setNext(treenode3);
                            treenode3.setParent(treenode1);
                        }
                        treenode1 = treenode3;
                    }
                    d1 = addAngle(d1, d);
                }
            } while (true);
        } while (true);
        if (treenode != null) {
            if (treenode1 == treenode) {
                treenode.setRemaining(treenode1.setDistance(3.1415926535897931D));
            } else {
                treenode.setDistance(angleDifference(treenode1.getEstimate(), treenode.getEstimate()) / 2D);
                treenode1.setRemaining(treenode.getDistance());
            }
            treenode1.setNext(treenode);
            treenode.setParent(treenode1);
        }
        TreeNode treenode4;
        for (treenode4 = dequeueCircle(); treenode4 != null; treenode4 = dequeueCircle()) {
            if (treenode4.isVisited()) {
                resolveCircle(treenode4);
            } else {
                arrangeCircleChildren(treenode4, intholder, intholder1, intholder2, intholder3);
            }
        }

    }

    // Special layout for a block with exactly two strongly connected nodes; returns false when it does not apply.
    private boolean arrangeFourChildren(VectorPair vectorpair, IntHolder intholder, IntHolder intholder1, IntHolder intholder2, IntHolder intholder3) {
        // Requires more than 4 nodes and exactly two hubs with more than two in-block edges, each
        // (with single edges) joined to all or all but one of the other nodes, since n minus its
        // edge count may be at most 2; beyond the hubs at most two nodes may be joints. Every
        // other shape returns false before anything is placed.
        int i = vectorpair.getCurrent().size();
        if (i <= 4) {
            return false;
        }
        LayoutNode layoutnode = null;
        LayoutNode layoutnode1 = null;
        LayoutNode layoutnode2 = null;
        LayoutNode layoutnode3 = null;
        boolean flag = false;
        ReversedStack reversedstack = (ReversedStack) vectorpair.getCurrent().clone();
        do {
            if (reversedstack.isEmpty()) {
                break;
            }
            LayoutNode layoutnode4 = (LayoutNode) reversedstack.pop();
            int j = countOccurrences(layoutnode4, vectorpair);
            if (j > 2) {
                if (layoutnode == null) {
                    layoutnode = layoutnode4;
                } else {
                    if (layoutnode1 == null) {
                        layoutnode1 = layoutnode4;
                    } else {
                        return false;
                    }
                }
                int k = i - j;
                if (k > 2) {
                    return false;
                }
                // flag is set when a hub has an edge to every other node, so n minus its edge
                // count is 1.
                if (k == 1) {
                    flag = true;
                }
            }
        } while (true);
        if (layoutnode == null || layoutnode1 == null) {
            return false;
        }
        ReversedStack reversedstack1 = new ReversedStack();
        ReversedStack reversedstack2 = (ReversedStack) vectorpair.getCurrent().clone();
        do {
            if (reversedstack2.isEmpty()) {
                break;
            }
            LayoutNode layoutnode5 = (LayoutNode) reversedstack2.pop();
            // Joint nodes other than the hubs take the places at (0, r) and (0, -r); plain nodes
            // are kept in reversedstack1 to fill empty places and the vertical column.
            if (layoutnode5 != layoutnode && layoutnode5 != layoutnode1) {
                if (layoutnode5.getParentGroup() != null) {
                    if (layoutnode2 == null) {
                        layoutnode2 = layoutnode5;
                    } else {
                        if (layoutnode3 == null) {
                            layoutnode3 = layoutnode5;
                        } else {
                            reversedstack1.removeAllElements();
                            return false;
                        }
                    }
                } else {
                    reversedstack1.push(layoutnode5);
                }
            }
        } while (true);
        // Empty places are filled from the plain nodes, one taken from each end of the list
        // because it is reversed in between.
        if (layoutnode3 == null) {
            layoutnode3 = (LayoutNode) reversedstack1.pop();
        }
        reversedstack1.reverse();
        if (layoutnode2 == null) {
            layoutnode2 = (LayoutNode) reversedstack1.pop();
        }
        // The radius counts half-spacings: n - 2 when a hub touches every node and n is even, n -
        // 1 when n is odd, n - 3 otherwise, and at least 2; e.g. n = 6 with no such hub gives 3, a
        // radius of 150 at spacing 100.
        boolean flag1 = i % 2 == 0;
        int l;
        if (flag) {
            if (flag1) {
                l = i - 2;
            } else {
                l = i - 1;
            }
        } else {
            l = i - 3;
        }
        if (l < 2) {
            l = 2;
        }
        int i1 = l * (spacingUnit / 2);
        // Hubs sit at angles 3π/2 and π/2, the other two at 0 and π; only those that are joints
        // get circles, which setCircleAngles links around the four angles.
        TreeNode treenode = createCircleFor(layoutnode, vectorpair, i1, 4.7123889803846897D);
        TreeNode treenode1 = createCircleFor(layoutnode2, vectorpair, i1, 0.0D);
        TreeNode treenode2 = createCircleFor(layoutnode1, vectorpair, i1, 1.5707963267948966D);
        TreeNode treenode3 = createCircleFor(layoutnode3, vectorpair, i1, 3.1415926535897931D);
        setCircleAngles(treenode, treenode1, treenode2, treenode3);
        setCircleAngles(treenode1, treenode2, treenode3, treenode);
        setCircleAngles(treenode2, treenode3, treenode, treenode1);
        setCircleAngles(treenode3, treenode, treenode1, treenode2);
        setNodePosition(layoutnode, -i1, 0, intholder, intholder1, intholder2, intholder3);
        setNodePosition(layoutnode2, 0, i1, intholder, intholder1, intholder2, intholder3);
        setNodePosition(layoutnode1, i1, 0, intholder, intholder1, intholder2, intholder3);
        setNodePosition(layoutnode3, 0, flag1 || !flag ? -i1 : spacingUnit - i1, intholder, intholder1, intholder2, intholder3);
        // The remaining plain nodes fill the y axis between the top and bottom places: (n - 3) / 2
        // step down from r - spacing, the rest from -spacing, or -spacing / 2 when no hub touches
        // all and n is even. E.g. n = 6, no such hub, r = 150: one node at y = 50 and one at y =
        // -50, giving 150, 50, -50, -150 down the column.
        int j1 = (i - 3) / 2;
        int k1 = i1 - spacingUnit;
        for (; j1 > 0; j1--) {
            setNodePosition((LayoutNode) reversedstack1.pop(), 0, k1, intholder, intholder1, intholder2, intholder3);
            k1 -= spacingUnit;
        }

        int l1 = flag || !flag1 ? -spacingUnit : -(spacingUnit / 2);
        for (; !reversedstack1.isEmpty(); l1 -= spacingUnit) {
            setNodePosition((LayoutNode) reversedstack1.pop(), 0, l1, intholder, intholder1, intholder2, intholder3);
        }

        TreeNode treenode4;
        // Drains the queue as arrangeRing does, growing rings outward from the four circles.
        for (treenode4 = dequeueCircle(); treenode4 != null; treenode4 = dequeueCircle()) {
            if (treenode4.isVisited()) {
                resolveCircle(treenode4);
            } else {
                arrangeCircleChildren(treenode4, intholder, intholder1, intholder2, intholder3);
            }
        }

        return true;
    }


    /**
     * Lays out the component's centre block around (0,0) and records the bounding box gathered in
     * the four holders: min x as count, max x as order, min y as weight and max y as mark;
     * placeBlocks and shiftBlock read them back with that meaning.
     */
    private void computeBlockExtents(NodeState nodestate) {
        VectorPair vectorpair = nodestate.getOwner();
        IntHolder intholder = new IntHolder();
        IntHolder intholder1 = new IntHolder();
        IntHolder intholder2 = new IntHolder();
        IntHolder intholder3 = new IntHolder();
        // A lone node sits at the origin and leaves the holders at their starting values.
        if (vectorpair.getCurrent().size() == 1) {
            LayoutNode layoutnode = (LayoutNode) vectorpair.getCurrent().peek();
            layoutnode.setX(0);
            layoutnode.setY(0);
        } else
        if (vectorpair.getCurrent().size() == 2 && vectorpair.getSpare().size() == 1) {
            arrangeSingleSpine(vectorpair, intholder, intholder1, intholder2, intholder3);
        } else {
            arrangeRing(vectorpair, intholder, intholder1, intholder2, intholder3);
        }
        nodestate.setCount(intholder.getValue());
        nodestate.setOrder(intholder2.getValue());
        nodestate.setWeight(intholder1.getValue());
        nodestate.setMark(intholder3.getValue());
    }

    /**
     * Places a node and widens the running bounding box held as min x, min y, max x, max y.
     */
    private void setNodePosition(LayoutNode layoutnode, int i, int j, IntHolder intholder, IntHolder intholder1, IntHolder intholder2, IntHolder intholder3) {
        layoutnode.setX(i);
        layoutnode.setY(j);
        if (i < intholder.getValue()) {
            intholder.setValue(i);
        }
        if (j < intholder1.getValue()) {
            intholder1.setValue(j);
        }
        if (i > intholder2.getValue()) {
            intholder2.setValue(i);
        }
        if (j > intholder3.getValue()) {
            intholder3.setValue(j);
        }
    }

    /**
     * Inserts before the first entry with a smaller depth, so depths never increase along the list
     * and an equal depth goes after those already present.
     */
    private void insertBlockSorted(NodeState nodestate, ReversedStack reversedstack) {
        int i = nodestate.getDepth();
        for (int j = 0; j < reversedstack.size(); j++) {
            if (((NodeState) reversedstack.elementAt(j)).getDepth() < i) {
                reversedstack.insertElementAt(nodestate, j);
                return;
            }
        }

        reversedstack.addElement(nodestate);
    }

    /**
     * Each node not reached by an earlier search starts a new component; the search marks every
     * node it reaches fixed, so each component yields one NodeState.
     */
    private void buildBlocks() {
        blocks = new ReversedStack();
        ReversedStack reversedstack = (ReversedStack) nodes.clone();
        do {
            if (reversedstack.isEmpty()) {
                break;
            }
            LayoutNode layoutnode = (LayoutNode) reversedstack.pop();
            if (!layoutnode.isFixed()) {
                NodeState nodestate = buildBlock(layoutnode);
                sizeBlock(nodestate);
                insertBlockSorted(nodestate, blocks);
            }
        } while (true);
    }

    /**
     * Moves every node of the component by (i, j) and keeps its stored bounding box in step.
     */
    private void shiftBlock(NodeState nodestate, int i, int j) {
        VectorPair vectorpair = nodestate.getOwner();
        shiftSubtree(vectorpair, null, i, j);
        nodestate.setCount(nodestate.getCount() + i);
        nodestate.setOrder(nodestate.getOrder() + i);
        nodestate.setWeight(nodestate.getWeight() + j);
        nodestate.setMark(nodestate.getMark() + j);
    }

    /**
     * Hands the block's nodes to the NodeOrderer, then recurses into each joint's other blocks
     * before handing over that joint's block list, so a joint is ordered after all blocks beyond
     * it.
     */
    private void collectSubtree(VectorPair vectorpair, NodeGroup nodegroup, NodeOrderer nodeorderer) {
        nodeorderer.orderNodes(vectorpair.getCurrent());
        ReversedStack reversedstack = (ReversedStack) vectorpair.getSpare().clone();
        do {
            if (reversedstack.isEmpty()) {
                break;
            }
            NodeGroup nodegroup1 = (NodeGroup) reversedstack.pop();
            if (nodegroup1 != nodegroup) {
                ReversedStack reversedstack1 = (ReversedStack) nodegroup1.getMembers().clone();
                do {
                    if (reversedstack1.isEmpty()) {
                        break;
                    }
                    VectorPair vectorpair1 = (VectorPair) reversedstack1.pop();
                    if (vectorpair1 != vectorpair) {
                        collectSubtree(vectorpair1, nodegroup1, nodeorderer);
                    }
                } while (true);
                nodeorderer.orderGroup(nodegroup1.getMembers(), nodegroup1);
            }
        } while (true);
    }

    /**
     * Starts from the centre block with no group to skip.
     */
    private void collectBlock(NodeState nodestate, NodeOrderer nodeorderer) {
        collectSubtree(nodestate.getOwner(), null, nodeorderer);
    }

    // Places the blocks side by side, wrapping to a new row when restricted to the bounds, then centres them.
    private void placeBlocks() {
        // i is the left margin and j the cursor for the next block's left edge, starting half a
        // spacing in; k tracks the furthest cursor, k1 is the current row's smallest y and i1 the
        // largest y reached so far.
        int i = feasibleRegion ? minX : 0;
        int k = i;
        int j = i + spacingUnit / 2;
        int l = feasibleRegion ? minY : 0;
        int i1 = l;
        int k1 = l;
        ReversedStack reversedstack = (ReversedStack) blocks.clone();
        do {
            if (reversedstack.isEmpty()) {
                break;
            }
            NodeState nodestate = (NodeState) reversedstack.pop();
            // Each block is first laid out around the origin, then shifted so its min x lands on
            // the cursor and its min y on the row start.
            computeBlockExtents(nodestate);
            int l1 = nodestate.getCount();
            int j1 = nodestate.getOrder();
            int i2 = nodestate.getWeight();
            int j2 = nodestate.getMark();
            shiftBlock(nodestate, j - l1, k1 - i2);
            // The cursor moves past the block's width plus one spacing.
            j += (j1 - l1) + spacingUnit;
            if (j > k) {
                k = j;
            }
            if (k1 + (j2 - i2) > i1) {
                i1 = k1 + (j2 - i2);
            }
            // The row wraps only after a block has passed maxX, so that block stays and may reach
            // beyond the bounds; e.g. with bounds 0 to 500 and spacing 100, blocks 300 and 100
            // wide end at x = 350 and 550, and the next row starts one spacing below the largest
            // y.
            if (feasibleRegion && restrictToBounds && j > maxX) {
                j = i + spacingUnit / 2;
                k1 = i1 + spacingUnit;
            }
        } while (true);
        // Centres everything by adding half the unused width and height, never negative, to every
        // block; the used width includes the leading half spacing and the trailing spacing, e.g.
        // bounds 1000 wide and k - i = 650 shift right by 175.
        if (feasibleRegion) {
            int k2 = (maxX - minX - (k - i)) / 2;
            if (k2 < 0) {
                k2 = 0;
            }
            int l2 = (maxY - minY - (i1 - l)) / 2;
            if (l2 < 0) {
                l2 = 0;
            }
            ReversedStack reversedstack1 = (ReversedStack) blocks.clone();
            do {
                if (reversedstack1.isEmpty()) {
                    break;
                }
                NodeState nodestate1 = (NodeState) reversedstack1.pop();
                shiftBlock(nodestate1, k2, l2);
            } while (true);
        }
    }

    private void collectAllEdges() {
        // Runs only when edge output is enabled; each component is walked from its centre block.
        if (!outputEdges) {
            return;
        }
        NodeOrderer nodeorderer = new NodeOrderer();
        ReversedStack reversedstack = (ReversedStack) blocks.clone();
        do {
            if (reversedstack.isEmpty()) {
                break;
            }
            NodeState nodestate = (NodeState) reversedstack.pop();
            collectBlock(nodestate, nodeorderer);
        } while (true);
    }

    private void loadGraph(LayoutGraph2 layoutgraph2) {
        Hashtable hashtable = new Hashtable();
        Hashtable hashtable1 = new Hashtable();
        nodes = new ReversedStack();
        // Only unfixed graph nodes are copied; hashtable maps each node name to its LayoutNode, so
        // a later node with the same name replaces an earlier one for edge lookup.
        for (Enumeration enumeration = layoutgraph2.getNodes(); enumeration.hasMoreElements(); ) {
            LayoutNode3 layoutnode3 = (LayoutNode3) enumeration.nextElement();
            if (!layoutnode3.isFixed()) {
                LayoutNode layoutnode = createNode(layoutnode3, hashtable);
                nodes.push(layoutnode);
            }
        }

        edges = new ReversedStack();
        // hashtable1 keys edges by name, so an edge whose name was already recorded is skipped.
        for (Enumeration enumeration1 = layoutgraph2.getEdges(); enumeration1.hasMoreElements(); ) {
            GraphElement element = (GraphElement) enumeration1.nextElement();
            if (!hasEdge(element, hashtable1)) {
                EdgeEnds edgeends = createEdge(element, hashtable, hashtable1);
                if (edgeends != null) {
                    edges.push(edgeends);
                }
            }
        }

        hashtable = null;
        hashtable1 = null;
        // The root lookup reads useRootNode and rootName here, so those setters must be called
        // before performLayout.
        rootNode = findRootNode();
        readBounds(layoutgraph2);
        NodeOrderer nodeorderer = new NodeOrderer();
        // NodeOrderer.orderLayers sees the copied nodes and edges before any layout step runs.
        nodeorderer.orderLayers(nodes, edges);
        nodeorderer = null;
    }

    private LayoutNode createNode(LayoutNode3 layoutnode3, Hashtable hashtable) {
        String s = layoutnode3.getName();
        Point point = layoutnode3.getOrigin();
        String s1 = layoutnode3.getPrimaryKey();
        String s2 = layoutnode3.getSecondaryKey();
        // Built from the shape's origin point, its two keys and the shape itself, which
        // interpolateNode later moves.
        LayoutNode layoutnode = new LayoutNode(point.x, point.y, s1, s2, layoutnode3);
        hashtable.put(s, layoutnode);
        return layoutnode;
    }

    private boolean hasEdge(GraphElement element, Hashtable hashtable) {
        return hashtable.containsKey(element.getName());
    }

    private EdgeEnds createEdge(GraphElement element, Hashtable hashtable, Hashtable hashtable1) {
        // Ends are looked up by shape name; an end without a copied node, such as a fixed one,
        // yields null and the edge name is not recorded.
        LayoutNode layoutnode = (LayoutNode) hashtable.get(element.getFirstShape().getName());
        LayoutNode layoutnode1 = (LayoutNode) hashtable.get(element.getSecondShape().getName());
        if (layoutnode == null || layoutnode1 == null) {
            return null;
        }
        EdgeEnds edgeends = new EdgeEnds(layoutnode, layoutnode1);
        hashtable1.put(element.getName(), edgeends);
        return edgeends;
    }

    private LayoutNode findRootNode() {
        LayoutNode layoutnode = null;
        // Searches only when useRootNode is on and rootName is set; returns the first node in pop
        // order whose shape name matches, or null.
        if (useRootNode && !"".equals(rootName)) {
            ReversedStack reversedstack = (ReversedStack) nodes.clone();
            do {
                if (reversedstack.isEmpty()) {
                    break;
                }
                LayoutNode layoutnode1 = (LayoutNode) reversedstack.pop();
                if (layoutnode1.getShape().getName().equals(rootName)) {
                    layoutnode = layoutnode1;
                    break;
                }
            } while (true);
        }
        return layoutnode;
    }

    private void readBounds(LayoutGraph2 layoutgraph2) {
        Rectangle rectangle = layoutgraph2.getBounds2();
        // Every load enables the bounded region; the rectangle is turned into min and max corners
        // from its position and size.
        feasibleRegion = true;
        minX = rectangle.x;
        minY = rectangle.y;
        maxX = minX + rectangle.width;
        maxY = minY + rectangle.height;
    }

    private void interpolateNode(LayoutNode layoutnode, int i) {
        // i is a percentage: 0 gives the getOriginalX/Y position and 100 the computed X/Y; e.g. i
        // = 25 with computed x 200 and original x 0 gives 0.25 × 200 + 0.75 × 0 = 50, and the int
        // cast truncates toward zero.
        double d = (double) i / 100D;
        double d1 = (100D - (double) i) / 100D;
        int j = (int) (d * (double) layoutnode.getX() + d1 * (double) layoutnode.getOriginalX());
        int k = (int) (d * (double) layoutnode.getY() + d1 * (double) layoutnode.getOriginalY());
        layoutnode.getShape().setPosition(new Point(j, k));
    }

}
