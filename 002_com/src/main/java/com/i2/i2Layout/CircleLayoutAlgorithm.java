/*
 * Builds a working graph from the network, with a node per non-fixed end and a link only where
 * both ends are such nodes. It splits that graph into connected blocks, or one block when blocking
 * is off, lays each block on its own circle, then sets the blocks side by side in a row. Targets
 * stay in the CircleLayoutNode objects until updateNodePositions writes them to the ends.
 * CompareNodes orders nodes, links and block contents, so placement follows sort keys and IDs.
 */
package com.i2.i2Layout;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

class CircleLayoutAlgorithm {

    private ArrayList mNodes = new ArrayList();
    /**
     * Horizontal gap between neighbouring blocks; it is added to an int x, so the sum is
     * truncated, e.g. x 40 plus width 200 plus 2.54 gives 242.
     */
    private double mBlockSeparation = 2.54d;
    private double mMinimumSeparation;
    private boolean mBlockFlag = true;
    private boolean mOuterRing = false;
    /**
     * Passed to every block; with the outer ring on, the outer radius is 1.1 times the inner one
     * but at least one minimum separation wider.
     */
    private double mRadiusRatio = 1.1d;

    protected CircleLayoutAlgorithm() {

    }

    protected void setMinimumSeparation(int value) {
        mMinimumSeparation = value;
    }

    protected void setBlockFlag(boolean value) {
        mBlockFlag = value;
    }

    protected void setOuterRing(boolean value) {
        mOuterRing = value;
    }

    protected void readNetwork(i2NL_NetworkLayout network) {
        mNodes.clear();
        Hashtable nodesLookup = new Hashtable();
        CircleLayoutNode node;
        i2NL_End nlEnd;

        Enumeration eEnds = network.getEnds();

        while (eEnds.hasMoreElements()) {
            nlEnd = (i2NL_End) eEnds.nextElement();
            if (!nlEnd.getFixed()) {
                node = new CircleLayoutNode(nlEnd);
                mNodes.add(node);
                // Maps end ID to node so links can be resolved; if two ends share an ID, links
                // attach to the later one.
                nodesLookup.put(nlEnd.getID(), node);
            }
        }


        CircleLayoutNode end1;
        CircleLayoutNode end2;
        CircleLayoutLink link;
        i2NL_Link nlLink;

        Enumeration eLinks = network.getLinks();

        while (eLinks.hasMoreElements()) {
            nlLink = (i2NL_Link) eLinks.nextElement();
            end1 = (CircleLayoutNode) nodesLookup.get(nlLink.getEnd1().getID());
            end2 = (CircleLayoutNode) nodesLookup.get(nlLink.getEnd2().getID());
            // Links touching a fixed end find no node and are left out, so fixed ends neither move
            // nor join blocks together.
            if ((end1 != null) && (end2 != null)) {
                link = new CircleLayoutLink(end1, end2);
                end1.getLinks().add(link);
                end2.getLinks().add(link);
            }
        }


    }

    /**
     * Each block is prepared (radius, centre, sort) and placed before the row arrangement, which
     * needs every block's final extent.
     */
    protected void doLayout() {
        List blocks = getBlocks();
        Iterator it = blocks.iterator();
        CircleLayoutBlock block;
        while (it.hasNext()) {
            block = (CircleLayoutBlock) it.next();
            block.onPrepare();
            block.onPerformStep();
        }

        arrangeBlocksLinear(blocks);

    }

    protected List getBlocks() {
        // Sorting first makes the depth-first search visit nodes and neighbours in sort order.
        orderNodesAndLinks();
        ArrayList blocks = new ArrayList();

        if (mBlockFlag) {

            Iterator it = mNodes.iterator();
            CircleLayoutNode node;

            while (it.hasNext()) {
                node = (CircleLayoutNode) it.next();
                node.setDfsTag(false);
            }

            Iterator it2 = mNodes.iterator();

            while (it2.hasNext()) {
                node = (CircleLayoutNode) it2.next();
                // Each search tags every node it reaches, so each untagged node here starts a new
                // connected block and every node lands in exactly one block.
                if (!node.getDfsTag()) blocks.add(findBlock(node));
            }

        } else {
            // With blocking off, the single block uses the mNodes list itself, so its sort in
            // onPrepare also reorders mNodes.
            blocks.add(createBlock(mNodes));

        }

        // Largest block first, so arrangeBlocksLinear puts it leftmost.
        Collections.sort(blocks, new CompareBlocks());

        return blocks;

    }

    private void orderNodesAndLinks() {
        Collections.sort(mNodes, new CompareNodes());

        Iterator it = mNodes.iterator();
        CircleLayoutNode node;
        while (it.hasNext()) {
            node = (CircleLayoutNode) it.next();
            Collections.sort(node.getLinks(), new CompareLinks(node));
        }

    }

    private CircleLayoutBlock findBlock(CircleLayoutNode node) {

        // An explicit stack rather than recursion; a node may be pushed more than once, and the
        // tag check on pop skips repeats.
        Stack nodeStack = new Stack();
        ArrayList blockNodes = new ArrayList();
        CircleLayoutBlock block;
        CircleLayoutNode node2;
        CircleLayoutLink link;

        nodeStack.push(node);

        while (!nodeStack.isEmpty()) {
            node = (CircleLayoutNode) nodeStack.pop();
            if (!node.getDfsTag()) {
                node.setDfsTag(true);
                blockNodes.add(node);

                Iterator it = node.getLinks().iterator();

                while (it.hasNext()) {
                    link = (CircleLayoutLink) it.next();
                    node2 = link.getOtherEnd(node);
                    if (!node2.getDfsTag()) nodeStack.push(node2);
                }

            }
        }

        // After the reverse, getFirstNode returns the last node the search reached; CompareBlocks
        // uses it during the sort in getBlocks, before onPrepare re-sorts the list.
        Collections.reverse(blockNodes);
        block = createBlock(blockNodes);
        return block;
    }

    private CircleLayoutBlock createBlock(List blockNodes) {
        CircleLayoutBlock block = new CircleLayoutBlock(blockNodes);
        block.setOuterRing(mOuterRing);
        block.setRadiusRatio(mRadiusRatio);
        block.setMinSeparation(mMinimumSeparation);

        return block;
    }

    protected void arrangeBlocksLinear(List blocks) {
        Point pos = null;
        CircleLayoutBlock block;
        Rectangle blockBox;
        Iterator it = blocks.iterator();
        while (it.hasNext()) {
            block = (CircleLayoutBlock) it.next();
            blockBox = block.getFullExtent();
            // The first block keeps its place; each later block's extent is moved so its top-left
            // meets pos, keeping every block on the first block's top edge.
            if (pos == null) {
                pos = blockBox.getLocation();
            } else {
                block.translate((pos.x - blockBox.x), (pos.y - blockBox.y));
                
            }
            pos.x += blockBox.width + mBlockSeparation;
        }
    }

    /**
     * fAnim interpolates from each end's current position: 0 keeps it, 1 reaches the target, 0.5
     * lands halfway.
     */
    protected void updateNodePositions(float fAnim) {
        Iterator it = mNodes.iterator();
        CircleLayoutNode node;
        while (it.hasNext()) {
            node = (CircleLayoutNode) it.next();
            node.updatePosition(fAnim);
        }

    }


}
