package com.i2.i2Layout;

import java.util.Enumeration;

/**
 * Helper class used to process and layout fanned nodes.<p>
 * A fan arrangement is made up by a group of nodes, that all end in a single node.
 */
class CFan {
 
  
  
//====================================================
// Private variables
//====================================================

  private      final MNodeUtils mNodeUtils               = new MNodeUtils();
  
  /** original no of nodes */
  private      int       mNumNodes;
  /** array of nodes */
  private      CNode[]   mNodes;
  /** array of angles for nodes */
  private      double[]  mAngles;
  /** array of flags, true -> node is a leaf */
  private      boolean[] mFanFlags;
  /** no. of leaf nodes */
  private      int       mNumFanNodes;
 


//====================================================
// Methods
//====================================================
  
  /**
   * Orders and prepares the root node and nodes connected to the root.
   * 
   * @param objRoot  root node of the fan process.
   * @param objGraph graph
   */
  protected void orderNodes(CNode objRoot, CGraph objGraph)
  {
    // Variable declaration.
    CNode   objNode;
    CNode   root;
    CEdge   objEdge;
    Enumeration eEdges;
    int     lngStartNode;
    int     i;
    
    root = objRoot;
    
    // Calculate bin angles for the Fans (ie angles from each Fan node to its root node) 
    mNumNodes = root.getEdges().size();
    
    // The arrays hold one slot more than the edge count. The loops below only use the first
    // mNumNodes slots.
    mNodes = new CNode[mNumNodes + 1];
    mAngles = new double[mNumNodes + 1];
    mFanFlags = new boolean[mNumNodes + 1];
    
    i = 0;
    mNumFanNodes = 0;
    
    eEdges = root.getEdges().elements();
    while (eEdges.hasMoreElements()) {
      objEdge = (CEdge)eEdges.nextElement();
      objNode = objEdge.getOtherNode(root);
      mNodes[i] = objNode;
      // The angle is measured around the root from the positive X axis, in the range 0 to 2*PI, so
      // sorting on it puts the neighbours in circular order.
      mAngles[i] = angleTo(objNode, root);
	  
      // A 'Fan' is a node that is used exactly once by the current node-root.
      // Tag all nodes that form this fan, and count them.
	  
      if (!objNode.getFixed() && objNode.getEdges().size() == 1) {
    	// A fan node is not fixed and has the root as its only neighbour. Its DFS index is set to
    	// 1 to mark it.
    	mNumFanNodes++;
    	mFanFlags[i] = true;
    	objNode.setDfsIndex(1);
      }
      else {
    	mFanFlags[i] = false; // Not in Fan order
      }
      i++;
    }
    // With fewer than two fan nodes there is nothing to order, so sorting and start selection are
    // skipped.
    if (mNumFanNodes < 2) {
      return;
    }
    
    sortNodesOnAngle();
    
    lngStartNode = selectStartNode();
    
    rearrangeFanNodes(lngStartNode);    
  }
    
  /**
   * Sort the set of nodes and angles by Angle (using a bubble sort).
   */
  private void sortNodesOnAngle()
  {
    double dblTemp;
    boolean blnTemp;
    CNode objNode;
    boolean blnSorted;
    int lngN;
    int i;
    
    blnSorted = false;

    // Each pass moves the largest remaining angle to the end, so the upper bound shrinks by one
    // per pass.
    lngN = mNumNodes - 1;
    while (!blnSorted) {
      blnSorted = true;
      for (i = 0; i < lngN; i++) {
        if (mAngles[i] > mAngles[i + 1]) {
          // Swap Node information
          objNode      = mNodes[i];
          // The three arrays are swapped together so that index i keeps describing the same node.
          mNodes[i]     = mNodes[i + 1];
          mNodes[i + 1] = objNode;
          dblTemp      = mAngles[i];
          mAngles[i]    = mAngles[i + 1];
          mAngles[i + 1]= dblTemp;
          blnTemp        = mFanFlags[i];
          mFanFlags[i]     = mFanFlags[i + 1];
          mFanFlags[i + 1] = blnTemp;
          blnSorted = false;
        }
      }
      lngN--;
    }
  }
  
  /**
   * Indices wrap around the mNumNodes sorted neighbours as a circle: prevIndex(0) is mNumNodes -
   * 1, and nextIndex(mNumNodes - 1) is 0.
   */
  private int prevIndex(int i)
  {
    int ret;
    ret = i - 1;
    if (ret < 0) {
      ret = mNumNodes - 1;
    }
    return ret;
  }
  
  private int nextIndex(int i)
  {
    int ret;
    ret = i + 1;
    if (ret >= mNumNodes) {
      ret = 0;
    }
    return ret;
  }
    
  /**
   * Find the start node of the fan.<p>
   * 
   * A run of fan nodes is a set of adjacent fan nodes (in angle order).
   * Choose a start node at the start of the largest such run.
   * If every node is a fan node, the lowest node is chosen.
   * 
   * @return start node index (of largest set of fan nodes)
   */
  private int selectStartNode()
  {
    int lngLowIndex;
    CNode objLowNode;
    int lngStartIndex;
    int lngMaxRun;
    int i;
    int lngRunLen;
    int j;
    
    lngLowIndex = 0;
    objLowNode = null;
    
	lngStartIndex = 0;
	lngMaxRun  = 0;
	
	// This finds the lowest fan node by compareNodes. It is used only when every neighbour is a
	// fan node.
	for (i = 0; i < mNumNodes; i++) {
	  if (mFanFlags[i]) {
	    if (objLowNode == null) {
	      objLowNode = mNodes[i];
	      lngLowIndex = i;
	    }
	    else if (mNodeUtils.compareNodes(mNodes[i],objLowNode) == -1) {
	      objLowNode = mNodes[i];
	      lngLowIndex = i;
	    }
	  }
	}

	if (mNumFanNodes == mNumNodes) {
	  // Every node is a fan node, return lowest priority node
	  lngStartIndex = lngLowIndex;
	}
	else {
	  // Select as start the fan node at the start of the largest run of fan nodes (in angle order).
	  // (Note: the following assumes that there is at least one non-fan node.)
	  for (i = 0; i < mNumNodes; i++) {
	    // A run starts at a fan node whose circular predecessor is not a fan node. Example: flags
	    // T,F,T,T,F give a run of 1 at index 0 and a run of 2 at index 2, so index 2 is chosen.
	    if (mFanFlags[i] && !mFanFlags[prevIndex(i)]) {
	      lngRunLen = 0;
	      j = i;
	      // The loop ends because this branch runs only when at least one flag is false.
	      do {
	     	lngRunLen++;
	        j = nextIndex(j);
	      } while (mFanFlags[j]);
	      // The strict comparison keeps the earliest run when lengths tie.
	      if (lngRunLen > lngMaxRun) {
		    lngMaxRun = lngRunLen;
		    lngStartIndex = i;
	      }
	    }
	  }
	}
	return lngStartIndex;
  }
  
  /**
   * Prepare the fan nodes for layout by sorting them.
   * 
   * @param lngStartNode start node index in nodes list.
   */
  private void rearrangeFanNodes(int lngStartNode)
  {
    int i;
    int k;
    CNode[] objFanNodes;
	
    i = lngStartNode;
	
    k = 0;
    // Fan nodes are collected in circular angle order from lngStartNode. The loop stops once all
    // mNumFanNodes are found, so it wraps at most once.
    objFanNodes = new CNode[mNumFanNodes];
    while (k < mNumFanNodes) {
      if (mFanFlags[i]) {
        objFanNodes[k++] = mNodes[i];
      }
      i = nextIndex(i);
    }
	mNodeUtils.sortNodeArrayOnKeys(mNumFanNodes, objFanNodes);
  }

  private double angleTo(CNode objCurNode, CNode objRootNode)
  {
    return angleTo(objCurNode, objRootNode, null);
  }
  
  /**
   * @param objCurNode Node to calculate angle to (from objRootNode)
   * @param objRootNode Root Node
   * @param objRefNode Reference Node (optional)
   * 
   * @return Calculate the angle that the line between
   *  objCurNode and objRootNode makes with the line between
   *  objRefNode and objRootNode.
   */
  private double angleTo(CNode objCurNode, CNode objRootNode, CNode objRefNode)
  {
    double[] dblBaseVec;
    double[] dblCurVec;
    double   dblSinTheta;
    double   dblCosTheta;
    double   dblLength;
    
    dblBaseVec = new double[2];
    dblCurVec  = new double[2];
    if (objRefNode == null) {
      // Reference line is parallel to X axis
      dblBaseVec[0] = 1;
      dblBaseVec[1] = 0;
    }
    else {
      dblBaseVec[0] = objRefNode.getCoord(0) - objRootNode.getCoord(0);
      dblBaseVec[1] = objRefNode.getCoord(1) - objRootNode.getCoord(1);
      dblLength = Math.sqrt(dblBaseVec[0] * dblBaseVec[0] + dblBaseVec[1] * dblBaseVec[1]);
      dblBaseVec[0] = dblBaseVec[0] / dblLength;
      dblBaseVec[0] = dblBaseVec[0] / dblLength;
    }
    // Both vectors are scaled to unit length, so the cross and dot products give sine and cosine
    // directly. A node at the root's position gives length 0 and NaN components.
    dblCurVec[0] = objCurNode.getCoord(0) - objRootNode.getCoord(0);
    dblCurVec[1] = objCurNode.getCoord(1) - objRootNode.getCoord(1);
    dblLength = Math.sqrt(dblCurVec[0] * dblCurVec[0] + dblCurVec[1] * dblCurVec[1]);
    dblCurVec[0] = dblCurVec[0] / dblLength;
    dblCurVec[1] = dblCurVec[1] / dblLength;
    dblSinTheta = dblBaseVec[0] * dblCurVec[1] - dblBaseVec[1] * dblCurVec[0];   // Magnitude of cross product
    dblCosTheta = dblBaseVec[0] * dblCurVec[0] + dblBaseVec[1] * dblCurVec[1];   // Dot product
    return aTan2(dblSinTheta, dblCosTheta);
  }
  
  /**
   * Compute the arc tangent of the ratio of two values
   * 
   * @param dblSinTheta Sine Theta (numerator)
   * @param dblCosTheta Cosine Theta (denominator)
   * @return arc tangent of the ratio dblSinTheta / dblCosTheta, 
   *         in the range 0 to 2 * PI.
   */
  private double aTan2(
    double dblSinTheta,
    double dblCosTheta)
  {
    try {
      // Quadrant handling maps Math.atan's (-PI/2, PI/2) result onto 0..2*PI. Example: sin -0.5
      // and cos -0.866 give atan PI/6, so the result is PI + PI/6 = 7*PI/6.
      double dblTanTheta = dblSinTheta / dblCosTheta;
      double dblTheta = Math.atan(dblTanTheta);
      if (dblSinTheta >= 0) {
        if (dblCosTheta >= 0) {
          return dblTheta;
        }
        else {
          return Math.PI + dblTheta;
        }
      }
      else {
        if (dblCosTheta >= 0) {
          return 2 * Math.PI + dblTheta;
        }
        else {
          return Math.PI + dblTheta;
        }
      }
    }
    catch(ArithmeticException ex) {
      if (dblSinTheta > 0) {
        return Math.PI / 2;
      }
      else {
        return Math.PI * 1.5000000000000000000000000000000000000000000000000000000000000000;
      }
    }
  }
}
