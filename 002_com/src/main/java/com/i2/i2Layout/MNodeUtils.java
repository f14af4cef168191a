package com.i2.i2Layout;

/**
 Module for sorting nodes.
 */


class MNodeUtils {

	/** 
	 Sort a node array based on the node keys. 
	 @param  lngNumNodes    Number of entities in node array. 
	 @param  objNodeArray   Node array. 
	 */
	protected void sortNodeArrayOnKeys(int lngNumNodes, CNode[] objNodeArray) {
		// Bubble sort by compareNodes. Nodes move but coordinates stay with their array slot, so
		// the i-th position ends up on the i-th node in key order.
		int lngN;
		lngN = lngNumNodes;
		boolean blnSorted;
		blnSorted = false;
		while (!blnSorted) {
			blnSorted = true;
			for (int i = 0; i < (lngN - 1); i++) {
				CNode objNodeA;
				CNode objNodeB;
				objNodeA = objNodeArray[i];
				objNodeB = objNodeArray[i + 1];
				if (compareNodes(objNodeA, objNodeB) == 1) {
					objNodeArray[i] = objNodeB;
					objNodeArray[i + 1] = objNodeA;
					double dblTemp;
					dblTemp = objNodeA.getCoord(0);
					objNodeA.setCoord(0, objNodeB.getCoord(0));
					objNodeB.setCoord(0, dblTemp);
					dblTemp = objNodeA.getCoord(1);
					objNodeA.setCoord(1, objNodeB.getCoord(1));
					objNodeB.setCoord(1, dblTemp);
					blnSorted = false;
				}
			}
			// The largest remaining node is now at the end, so the next pass stops one slot
			// earlier.
			lngN = lngN - 1;
		}
	}

	/** 
	 Compare node keys.
	 @param  objNodeA   First node. 
	 @param  objNodeB   Second node. 
	 @return            0 match, 1 nodeA after nodeB,  -1 nodeA before nodeB. 
	 */

	protected int compareNodes(CNode objNodeA, CNode objNodeB) {
		int ret;
		// Ties fall through to sortKey2, then to the node key.
		ret = compareKeys(objNodeA.getSortKey1(), objNodeB.getSortKey1());
		if (ret == 0)
			ret = compareKeys(objNodeA.getSortKey2(), objNodeB.getSortKey2());
		if (ret == 0)
			ret = compareKeys(objNodeA.getKey(), objNodeB.getKey());
		return ret;
	}

	/** 
	 Compare the two keys. 
	 @param  strKeyA    First key. 
	 @param  strKeyB    Second key. 
	 @return   0 match, 1 keyA after keyB, -1 keyA before keyB.
	 */

	private int compareKeys(String strKeyA, String strKeyB) {
		int ret;
		ret = strKeyA.compareTo(strKeyB);
		// compareTo may return any magnitude. It is reduced to -1 or 1 because callers test for
		// exactly 1.
		if (ret == 0)
			return(0); 
		else	
		return ret / Math.abs(ret);
	}

}
