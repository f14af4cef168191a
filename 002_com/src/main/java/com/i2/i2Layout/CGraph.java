package com.i2.i2Layout;

import java.awt.Point;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Holds the nodes and edges, splits them into blocks, lays out each block, then places the blocks
 * in one row or packs them. All fixed nodes share one block, and that block's offset is added back
 * at the end so fixed nodes end where the block layout left them.
 */
class CGraph {
    private final int[] mTLC = new int[2]; // top-left corner (viewport)
    private final int[] mBRC = new int[2]; // bottom-right corner (viewport)
    private double mBlockSeparation; // distance between blocks (cartesian)
    private double mTargetSeparation; // ideal unit separation (cartesian)
    private boolean mBlockPackingFlag; // pack blocks together
    private boolean mTLCFlag; // shift bounding box to viewport
    private boolean mFixedBlock; // layout has fixed nodes
    private Hashtable mNodes; // key => CNode
    private Hashtable mEdges; // CEdge
    private CBlock[] mBlocks; // for later block processing
    private MRandom mRandom;

    protected CGraph() {

        this.mRandom = new MRandom();

        // create object references
        this.mNodes = new Hashtable();
        this.mEdges = new Hashtable();

        // set defaults
        this.mBlockSeparation = 100.0;
        this.mTargetSeparation = 100.0;
        this.mBlockPackingFlag = true;
        this.mTLCFlag = false;
        this.mTLC[0] = 0;
        this.mTLC[1] = 0;
        this.mBRC[0] = 100;
        this.mBRC[1] = 100;
        this.mFixedBlock = false;

    }

    protected double getTargetSeparation() {
        // reply with requested value
        return mTargetSeparation;
    }

    protected void setTargetSeparation(double dblNewValue) {
        // set requested value
        mTargetSeparation = dblNewValue;
    }

    protected void setTLCFlag(boolean blnNewValue) {
        // set requested value
        mTLCFlag = blnNewValue;
    }

    protected void setTLC(int index, int lngNewValue) {
        // set requested value
        mTLC[index] = lngNewValue;
    }

    protected void setBRC(int index, int lngNewValue) {
        // set requested value
        mBRC[index] = lngNewValue;
    }

    /**
     * Blends the start position with the laid-out position: 0 percent gives the start, 100 gives
     * the layout. Example: start x 0, layout x 200, 25 percent gives 50. The int cast truncates
     * toward zero, and an unknown key leaves ptPos unchanged.
     */
    protected void getNodePosition(String strKey, Point ptPos, int lngPathPercent) {
        // determine position for a single node

        CNode objNode;

        objNode = ((CNode) this.mNodes.get(strKey));
        if (objNode != null) {
        	// get interpolated position
        	double dblAlpha = lngPathPercent / 100.0;
        	double dblBeta = 1.0 - dblAlpha;
            ptPos.x = (int) (dblAlpha * objNode.getCoord(0) + dblBeta * objNode.getStartCoord(0));
            ptPos.y = (int) (dblAlpha * objNode.getCoord(1) + dblBeta * objNode.getStartCoord(1));
        }

    }

    /**
     * A key already present is replaced in the node table.
     */
    protected void addNode(String strKey, int lngPosX, int lngPosY, int lngWidth, int lngHeight, boolean blnFixed,
            String strSortKey1, String strSortKey2) {
        // add node to layout
        CNode objNode;

        objNode = new CNode(strKey, lngPosX, lngPosY, lngWidth, lngHeight, blnFixed, strSortKey1, strSortKey2);

        // displace new free node slightly to prevent overlap; a fixed node keeps its place
        if (!blnFixed) {
            objNode.translate(2.0f * this.mRandom.randomReal() - 1.0, 2.0f * this.mRandom.randomReal() - 1.0);
        }

        mNodes.put(strKey, objNode);
        objNode = null;

    }

    /**
     * The edge is dropped without notice when either key is unknown, so both nodes must be added
     * before the edge.
     */
    protected void addEdge(String strNodeKey1, String strNodeKey2, double dblWeight) {
        // add edge to layout
        CNode objNode1;
        CNode objNode2;
        CEdge objEdge;

        // get referenced nodes
        objNode1 = ((CNode) mNodes.get(strNodeKey1));
        objNode2 = ((CNode) mNodes.get(strNodeKey2));
        if (objNode1 != null && objNode2 != null) {

            // link nodes
            objEdge = new CEdge(objNode1, objNode2, dblWeight);
            objNode1.addEdge(objEdge);
            objNode2.addEdge(objEdge);

            // add edge
            mEdges.put(objEdge, objEdge);

            objEdge = null;

        }


    }

    /**
     * Order matters: blocks must exist before they are laid out, and arranging reads the boxes
     * that layout produced.
     */
    protected void doLayout(boolean blnSingleStep) {
        // lay out all blocks

        buildBlocks();
        layoutBlocks();
        arrangeBlocks();

    }

    /**
     * Resets every dfs index to 0, puts all fixed nodes into one block whatever their
     * connectivity, then seeds a new block from each node still at index 0.
     */
    private void buildBlocks() {
        // split graph into blocks

        MSort sort = new MSort();

        Enumeration eNodes;
        CStack objStack;
        CNode objNode;
        CBlock objBlock;
        CBlockSortHelper objSortHelper;
        Hashtable objBlocks;
        Enumeration eBlocks;
        int i;

        objStack = new CStack();
        objSortHelper = new CBlockSortHelper();
        objBlocks = new Hashtable();

        // assign zero to all dfs-index nodes
        eNodes = mNodes.elements();
        while (eNodes.hasMoreElements()) {
            objNode = (CNode) eNodes.nextElement();
            objNode.setDfsIndex(0);
            if (objNode.getFixed()) {
                // fixed nodes goes in first block
                objStack.Push(objNode);
            }
        }
        // mFixedBlock is set afresh here on each build, and it later stops the shift to the
        // viewport.
        this.mFixedBlock = false;
        if (objStack.getCount() > 0) {
            // create block
            objBlock = new CBlock(this, objStack);
            objBlocks.put(objBlock, objBlock);
            this.mFixedBlock = true;
        }

        // for all nodes
        eNodes = mNodes.elements();
        while (eNodes.hasMoreElements()) {
            objNode = (CNode) eNodes.nextElement();

            // if no index defined
            if (objNode.getDfsIndex() == 0) {
                objStack.Push(objNode);
                // create block
                objBlock = new CBlock(this, objStack);
                objBlocks.put(objBlock, objBlock);
            }
        }

        // save blocks in array
        mBlocks = new CBlock[objBlocks.size()];
        i = 0;
        eBlocks = objBlocks.elements();
        while (eBlocks.hasMoreElements()) {
            mBlocks[i++] = (CBlock) eBlocks.nextElement();
        }

        // keep blocks in order
        sort.sortArray(mBlocks, 0, mBlocks.length - 1, objSortHelper);

    }

    private void layoutBlocks() {
        // perform layout on all blocks
        for (int i = 0; i < mBlocks.length; i++) {
            mBlocks[i].doLayout();
            mBlocks[i].orderNodes();
        }
    }

    private void arrangeBlocks() {
        // arrange blocks as row or packed array

        if (mBlocks.length == 0) return;

        // Alignment and bounding boxes must be done before arranging, because the arrangers read
        // each block's box through initBox.
        for (int i = 0; i < mBlocks.length; i++) {
        	// restore orientation to major axis
            mBlocks[i].alignToAxis();

            // find bounding rect
            mBlocks[i].computeBoundingBox();
        }

        // choose arrangement algorithm
        if (this.mBlockPackingFlag) {
             // arrange blocks as packing
            arrangeBlocksPacked();
        } else {
            // arrange blocks in a single row
            arrangeBlocksLinear();
        }

        // Centring would move fixed nodes, so it is skipped when a fixed block exists.
        if (this.mTLCFlag && !this.mFixedBlock) {
            // shift layout to viewport
            shiftLayoutToViewport();
        }

        // for all blocks
        for (int i = 0; i < mBlocks.length; i++) {
             // place block in final position
            mBlocks[i].applyBox();
        }

    }

    /**
     * Moves the centre of the combined box onto the viewport centre. Example: viewport x 0..100
     * has centre 50, and layout x 20..60 has centre 40, so every block shifts by +10. Minimums
     * come from mBlocks[0] only. This needs at least one block, which arrangeBlocks ensures.
     */
    private void shiftLayoutToViewport() {

        double[] dblXYmid = new double[2];
        double[] dblVPmid = new double[2];
        CBlock objBlock;
        double dblShiftX;
        double dblShiftY;
        double dblXmin;
        double dblXmax;
        double dblYmin;
        double dblYmax;
        int i;

        // compute viewport center
        dblVPmid[0] = (mBRC[0] + mTLC[0]) / 2.0;
        dblVPmid[1] = (mBRC[1] + mTLC[1]) / 2.0;

        // compute layout center
        objBlock = mBlocks[0];
        dblXmin = objBlock.getBoxMin(0);
        dblYmin = objBlock.getBoxMin(1);
        dblXmax = objBlock.getBoxMax(0);
        dblYmax = objBlock.getBoxMax(1);
        for (i = 0; i < mBlocks.length; i++) {
            if (mBlocks[i].getBoxMax(0) > dblXmax) {
                dblXmax = mBlocks[i].getBoxMax(0);
            }
            if (mBlocks[i].getBoxMax(1) > dblYmax) {
                dblYmax = mBlocks[i].getBoxMax(1);
            }
        }
        dblXYmid[0] = (dblXmax + dblXmin) / 2.0f;
        dblXYmid[1] = (dblYmax + dblYmin) / 2.0f;

        // compute required shift
        dblShiftX = dblVPmid[0] - dblXYmid[0];
        dblShiftY = dblVPmid[1] - dblXYmid[1];

        // shift all blocks
        for (i = 0; i < mBlocks.length; i++) {
            mBlocks[i].shiftBox(dblShiftX, dblShiftY);
        }

    }

    /**
     * Places blocks left to right with their tops at the first block's top and one block
     * separation between them. Example: first block x 0..50, separation 100, so the second block
     * starts at 150.
     */
    private void arrangeBlocksLinear() {

        // declare
        int lngBlockNum;
        CBlock objBlock;
        double dblXfix;
        double dblYfix;
        double dblXcur;
        double dblYtop;
        double dblXmin;
        double dblYmin;
        double dblXmax;
        double dblYmax;
        dblObj odblXmin;
        dblObj odblYmin;
        dblObj odblXmax;
        dblObj odblYmax;

        // initialize
        lngBlockNum = 0;
        dblXfix = 0.0f;
        dblYfix = 0.0f;
        dblXcur = 0.0f;
        dblYtop = 0.0f;
        dblXmin = 0.0f;
        dblYmin = 0.0f;
        dblXmax = 0.0f;
        dblYmax = 0.0f;
        odblXmin = new dblObj();
        odblYmin = new dblObj();
        odblXmax = new dblObj();
        odblYmax = new dblObj();

        // for all blocks
        for (int i = 0; i < mBlocks.length; i++) {
            objBlock = mBlocks[i];
            lngBlockNum = lngBlockNum + 1;

            // initialize block
            odblXmin.setValue(dblXmin);
            odblYmin.setValue(dblYmin);
            odblXmax.setValue(dblXmax);
            odblYmax.setValue(dblYmax);
            // The holders carry the block's box out. The values set just before are only the
            // previous block's box.
            objBlock.initBox(odblXmin, odblYmin, odblXmax, odblYmax);
            dblXmin = odblXmin.getValue();
            dblYmin = odblYmin.getValue();
            dblXmax = odblXmax.getValue();
            dblYmax = odblYmax.getValue();

            // if first block defined
            if (lngBlockNum == 1) {
                dblXcur = dblXmin;
                dblYtop = dblYmin;
                dblXfix = 0.0f;
                dblYfix = 0.0f;
            }

            // save offset for fixed block
            if (objBlock.getFixed()) {
                // Remembers how far the fixed block is from its slot in the row. The final loop
                // adds this to every block, so the fixed block returns to its own box and the
                // others keep their spacing relative to it.
                dblXfix = dblXmin - dblXcur;
                dblYfix = dblYmin - dblYtop;
            }

            // shift
            objBlock.shiftBox(dblXcur - dblXmin, dblYtop - dblYmin);

            // prepare new horizontal offset
            dblXcur = dblXcur + (dblXmax - dblXmin + this.mBlockSeparation);

        }

        // shift all blocks by the fixed block offset
        for (int i = 0; i < mBlocks.length; i++) {
            mBlocks[i].shiftBox(dblXfix, dblYfix);
        }


    }

    /**
     * Packs blocks into rows, each about optimalLayoutWidth wide. Rows start at the first block's
     * left and top edges.
     */
    private void arrangeBlocksPacked() {

        // declare
        int lngBlockNum;
        CBlock objBlock;
        double dblLayoutWidth;
        double dblLeftMargin;
        double dblRightMargin;
        double dblTopMargin;
        double dblBottomMargin;
        double dblCurLeft;
        double dblCurTop;
        double dblMinX;
        double dblMinY;
        double dblMaxX;
        double dblMaxY;
        double dblWidth;
        double dblHeight;
        double dblXfix;
        double dblYfix;
        dblObj odblMinX;
        dblObj odblMinY;
        dblObj odblMaxX;
        dblObj odblMaxY;

        // initialize
        lngBlockNum = 0;
        dblLayoutWidth = 0.0f;
        dblLeftMargin = 0.0f;
        dblRightMargin = 0.0f;
        dblTopMargin = 0.0f;
        dblBottomMargin = 0.0f;
        dblCurLeft = 0.0f;
        dblCurTop = 0.0f;
        dblMinX = 0.0f;
        dblMinY = 0.0f;
        dblMaxX = 0.0f;
        dblMaxY = 0.0f;
        dblWidth = 0.0f;
        dblHeight = 0.0f;
        dblXfix = 0.0f;
        dblYfix = 0.0f;
        odblMinX = new dblObj();
        odblMinY = new dblObj();
        odblMaxX = new dblObj();
        odblMaxY = new dblObj();

        // compute optimal layout width
        dblLayoutWidth = optimalLayoutWidth();

        // for all blocks
        for (int i = 0; i < mBlocks.length; i++) {
            objBlock = mBlocks[i];
            lngBlockNum = lngBlockNum + 1;

            // initialize block
            odblMinX.setValue(dblMinX);
            odblMinY.setValue(dblMinY);
            odblMaxX.setValue(dblMaxX);
            odblMaxY.setValue(dblMaxY);
            objBlock.initBox(odblMinX, odblMinY, odblMaxX, odblMaxY);
            dblMinX = odblMinX.getValue();
            dblMinY = odblMinY.getValue();
            dblMaxX = odblMaxX.getValue();
            dblMaxY = odblMaxY.getValue();

            dblWidth = dblMaxX - dblMinX;
            dblHeight = dblMaxY - dblMinY;

            // if first block defined
            if (lngBlockNum == 1) {
                dblCurLeft = dblMinX;
                dblCurTop = dblMinY;
                dblLeftMargin = dblCurLeft;
                dblRightMargin = dblLeftMargin + dblLayoutWidth;
                dblTopMargin = dblCurTop;
                dblBottomMargin = dblTopMargin;
                dblXfix = 0.0f;
                dblYfix = 0.0f;
            }

            // if disalignment exceeds half width
            if (dblCurLeft + dblWidth - dblRightMargin > 0.5f * dblWidth) {
                dblCurLeft = dblLeftMargin;
                // The new row starts one separation below the lowest bottom edge so far.
                dblCurTop = dblBottomMargin + mBlockSeparation;
                dblBottomMargin = dblCurTop;
            }

            // special handling for fixed node blocks
            if (objBlock.getFixed()) {
                // save grid offset
                dblXfix = dblMinX - dblCurLeft;
                dblYfix = dblMinY - dblCurTop;
            }

            // shift block into place
            objBlock.shiftBox(dblCurLeft - dblMinX, dblCurTop - dblMinY);

            // prepare new left offset
            dblCurLeft = dblCurLeft + dblWidth + mBlockSeparation;

            // prepare new bottom margin
            // and left side disalignment
            if (dblCurTop + dblHeight > dblBottomMargin) {
                dblBottomMargin = dblCurTop + dblHeight;
            }

        }

        // shift all blocks by the fixed block offset
        for (int i = 0; i < mBlocks.length; i++) {
            objBlock = mBlocks[i];

            objBlock.shiftBox(dblXfix, dblYfix);
        }


    }

    /**
     * Returns the viewport width when mTLCFlag is set. Otherwise it tries rows made of the first 1
     * to 10 blocks, wraps the rest against that width, and keeps the width whose overall box is
     * closest to square. Score is 2|w-h|/(w+h+0.001), and 0 means square. Example: w 400, h 200
     * scores about 0.667. On a tie the earlier trial wins.
     */
    private double optimalLayoutWidth() {

        // declare
        int lngBlockNum;
        CBlock objBlock;
        double dblQuality;
        double dblMinQuality;
        double dblOptimumWidth = 0;
        double dblLeftMargin;
        double dblRightMargin;
        double dblTopMargin;
        double dblBottomMargin;
        double dblCurLeft;
        double dblCurTop;
        double dblMinX;
        double dblMinY;
        double dblMaxX;
        double dblMaxY;
        double dblWidth;
        double dblHeight;
        dblObj odblMinX;
        dblObj odblMinY;
        dblObj odblMaxX;
        dblObj odblMaxY;
        int i;

        // if viewport fixed
        if (mTLCFlag) {
            // return viewport
            return (mBRC[0] - mTLC[0]);
        }

        // initialize
        lngBlockNum = 0;
        dblQuality = 0.0f;
        dblMinQuality = 0.0f;
        dblLeftMargin = 0.0f;
        dblRightMargin = 0.0f;
        dblTopMargin = 0.0f;
        dblBottomMargin = 0.0f;
        dblCurLeft = 0.0f;
        dblCurTop = 0.0f;
        dblMinX = 0.0f;
        dblMinY = 0.0f;
        dblMaxX = 0.0f;
        dblMaxY = 0.0f;
        dblWidth = 0.0f;
        dblHeight = 0.0f;
        odblMinX = new dblObj();
        odblMinY = new dblObj();
        odblMaxX = new dblObj();
        odblMaxY = new dblObj();

        // for a list of test layout widths
        for (i = 1; i < 11; i++) {

            lngBlockNum = 0;
        	// for all blocks
        	for (int iB = 0; iB < mBlocks.length; iB++) {
        		objBlock = mBlocks[iB];

        		lngBlockNum = lngBlockNum + 1;

        		// initialize block
        		odblMinX.setValue(dblMinX);
        		odblMinY.setValue(dblMinY);
        		odblMaxX.setValue(dblMaxX);
        		odblMaxY.setValue(dblMaxY);
        		objBlock.initBox(odblMinX, odblMinY, odblMaxX, odblMaxY);
        		dblMinX = odblMinX.getValue();
        		dblMinY = odblMinY.getValue();
        		dblMaxX = odblMaxX.getValue();
        		dblMaxY = odblMaxY.getValue();

        		dblWidth = dblMaxX - dblMinX;
        		dblHeight = dblMaxY - dblMinY;

        		// if first block
        		if (lngBlockNum == 1) {
        			// prepare
        			dblCurLeft = dblMinX;
        			dblCurTop = dblMinY;
        			dblLeftMargin = dblCurLeft;
        			// Starts one separation to the left, so after the first block adds its width
        			// plus separation the margin sits exactly at its right edge.
        			dblRightMargin = dblLeftMargin - this.mBlockSeparation;
        			dblTopMargin = dblCurTop;
        			dblBottomMargin = dblTopMargin;
        		}

        		// lay out based on row/column
        		if (lngBlockNum <= i) {
        			// block belongs in row
        			dblRightMargin = dblRightMargin + dblWidth + this.mBlockSeparation;
        		} else {
        			// block belongs below this row
        			// if disalignment exceeds half width
        			if (dblCurLeft + dblWidth - dblRightMargin > 0.5f * dblWidth) {
        				dblCurLeft = dblLeftMargin;
        				dblCurTop = dblBottomMargin + mBlockSeparation;
        				dblBottomMargin = dblCurTop;
        			}
        		}

        		// prepare new left offset
        		dblCurLeft = dblCurLeft + dblWidth + mBlockSeparation;

        		// prepare new bottom margin
        		// and left side disalignment
        		if (dblCurTop + dblHeight > dblBottomMargin) {
        			dblBottomMargin = dblCurTop + dblHeight;
        		}

        	} // next block

        	// evaluate test layout width
        	dblWidth = dblRightMargin - dblLeftMargin;
        	dblHeight = dblBottomMargin - dblTopMargin;
        	dblQuality = 2.0f * Math.abs(dblWidth - dblHeight) / (dblWidth + dblHeight + 0.001);
        	if (i == 1) {
        		// initialize
        		dblOptimumWidth = dblWidth;
        		dblMinQuality = dblQuality;
        	} else if (dblQuality < dblMinQuality) {
        		// upgrade
        		dblOptimumWidth = dblWidth;
        		dblMinQuality = dblQuality;
        	}

        } // next test layout width

        // reply with optimal value
        return dblOptimumWidth;

    }

}
