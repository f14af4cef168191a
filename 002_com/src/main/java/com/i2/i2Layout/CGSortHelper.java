/*
 * Sorts CList contents in place with one iterative quicksort whose comparison depends on the
 * current mode: nodes by their sort keys, a node's links by the node at their far end, or groups
 * around an articulation point. Each public entry point sets the mode and any pivot field before
 * sorting and resets them afterwards. The shared fields make a single instance unsuitable for
 * overlapping sorts. SortList writes the ascending result back in reverse order, so every sorted
 * list ends in descending order.
 */
package com.i2.i2Layout;

import java.util.Stack;

class CGSortHelper
{
  
  

  private static final int SM_SortNone   = 0;
  private static final int SM_SortNodes  = 1;
  private static final int SM_SortLinks  = 2;
  private static final int SM_SortGroups = 3;
  
  /**
   * Chooses which comparison Compare applies; with SM_SortNone, Compare returns 0 for every pair.
   */
  private       int       mSortMode    = SM_SortNone;
  private       CGArtic   mPivotArtic  = null;  
  private       CGNode    mPivotNode   = null;
  
  
  
//====================================================
// Methods
//====================================================

  protected void SortNodesAndLinks(CList objTheNodes, CList objTheLinks)
  {
    CList objNodes;
    
    // Nodes are sorted first, then each node's links are sorted using that node as mPivotNode.
    mSortMode = SM_SortNodes;
    SortList(objTheNodes);

    mSortMode = SM_SortLinks;
    // The loop pops from this clone rather than from objTheNodes.
    objNodes = (CList)objTheNodes.clone();

    while (!objNodes.isEmpty()) {
      mPivotNode = (CGNode)objNodes.pop();
      SortList(mPivotNode.getLinks());
    }

    mPivotNode = null;
    mSortMode = SM_SortNone;
  }

  protected void SortNodeList(CList objNodes)
  {
    mSortMode = SM_SortNodes;
    SortList(objNodes);
    mSortMode = SM_SortNone;
  }

  protected void SortGroupList(CList objGroups, CGArtic objArtic)
  {
    mSortMode = SM_SortGroups;
    mPivotArtic = objArtic;
    SortList(objGroups);
    mPivotArtic = null;
    mSortMode = SM_SortNone;
  }

  private int Compare(Object objObject1, Object objObject2)
  {
    //  objObject1 < objObject2 : -1
    //  objObject1 = objObject2 :  0
    //  objObject1 > objObject2 :  1

    int lngResult = 0;
    
    switch (mSortMode) {
      case SM_SortNodes  : lngResult = CompareNodes((CGNode)objObject1, (CGNode)objObject2);
                           break;
      case SM_SortLinks  : lngResult = CompareLinks((CGLink)objObject1, (CGLink)objObject2);
                           break;
      case SM_SortGroups : lngResult = CompareGroups((CGroup)objObject1, (CGroup)objObject2);
                           break;
    }
    
    return lngResult;
  }

  private int CompareNodes(CGNode objNodeA, CGNode objNodeB)
  {
    // Ties fall through from SortKey1 to SortKey2 and then to the chart end's ID.
    int iResult = CompareKeys(objNodeA.getSortKey1(), objNodeB.getSortKey1());

    if (iResult == 0) {
      iResult = CompareKeys(objNodeA.getSortKey2(), objNodeB.getSortKey2());

      if (iResult == 0) {
        iResult = CompareKeys(objNodeA.UniqueKey(), objNodeB.UniqueKey());
      }
    }

    return iResult;
  }

  private int CompareLinks(CGLink objLinkA, CGLink objLinkB)
  {
    // Ranks each link by its far end as seen from mPivotNode, which only SortNodesAndLinks sets.
    CGNode objNodeA = objLinkA.OtherNode(mPivotNode);
    CGNode objNodeB = objLinkB.OtherNode(mPivotNode);

    return CompareNodes(objNodeA, objNodeB);
  }

  private int CompareGroups(CGroup objGroupA, CGroup objGroupB)
  {
    CGNode objNodeA;
    CGNode objNodeB;

    // Smaller groups rank first; only groups of equal size are compared through a node.
    if (objGroupA.getNodes().size() < objGroupB.getNodes().size()) {
      return -1;
    }
    else if (objGroupA.getNodes().size() > objGroupB.getNodes().size()) {
      return 1;
    }

    objNodeA = CanonicalGroupNode(objGroupA.getNodes(), mPivotArtic.getNode());  

    objNodeB = CanonicalGroupNode(objGroupB.getNodes(), mPivotArtic.getNode());  

    return CompareNodes(objNodeA, objNodeB);
  }

  private CGNode CanonicalGroupNode(CList objGroupNodes, CGNode objArticNode)
  {
    // Returns the first node popped from a clone that is not the articulation node, and null if
    // none is found.
    CList objNodes = (CList)objGroupNodes.clone();
    while (!objNodes.isEmpty()) {
      CGNode objNode  = (CGNode)objNodes.pop();

      if (objNode != objArticNode) {
        return objNode;
      }
    }
    
    return null;
  }

  private int CompareKeys(String strKeyA, String strKeyB)
  {
    // An empty key sorts after any non-empty key: comparing "" with "b" gives 1, so "b" comes
    // first. Non-empty keys use String.compareTo.
    if ("".equals(strKeyA)) {
      if ("".equals(strKeyB)) {
        return 0;
      }
      else {
        return 1;
      }
    }
    else if ("".equals(strKeyB)) {
      return -1;
    }
    else {
      return strKeyA.compareTo(strKeyB); 
    }
  }

  private void SortList(CList objList)
  {
    Object[] objArray;
    int lngCount = objList.size();

    objArray = new Object[lngCount];
    objList.copyInto(objArray);
    SortObjectArray(objArray);

    //  Convert array entries into a list
    for (int i = 0; i < lngCount; i++) {
      // Writes entry i to position lngCount - i - 1, reversing the order: a sorted [a, b, c]
      // becomes [c, b, a].
      objList.setElementAt(objArray[i], lngCount - i - 1);
    }
  }
  

  //  Own Quicksort
  private void SortObjectArray(Object[] objArray)
  {
    //    objArray        : the array to sort
    //    lngLeft         : the starting index
    //    lngRight        : the ending index
    //    lngIndex        : index value pushed to / popped from the stack of pending ranges

    Stack objStack = new Stack();
    int lngIndex = 0;
    int lngLeft = 0;
    int lngRight = objArray.length - 1;

    while (true) {
      if (lngLeft < lngRight) {
        // A range of two elements is ordered with one comparison instead of a partition.
        if (lngRight - lngLeft == 1) {
          if (Compare(objArray[lngLeft], objArray[lngRight]) > 0) {
            Swap(objArray, lngLeft, lngRight);
          }
        }
        else {
          // A random pivot is moved to lngRight, where it stays during partitioning until it is
          // swapped into position i.
          Swap(objArray, lngRight, Random(lngLeft, lngRight));

          int i = lngLeft;
          int j = lngRight;

          while (true) {
            while ((i < j) && (Compare(objArray[i], objArray[lngRight]) <= 0)) {
              i = i + 1;
            }

            while ((j > i) && (Compare(objArray[j], objArray[lngRight]) >= 0)) {
              j = j - 1;
            }

            if (i < j) {
              Swap(objArray, i, j);
            }

            if (i >= j) {
              break;
            }
          }

          Swap(objArray, i, lngRight);

          // The larger side is pushed as a left/right pair and the loop continues with the smaller
          // side, which keeps the stack shallow.
          if (i - lngLeft < lngRight - i) {
            lngIndex = i + 1;
            objStack.push(new Integer(lngIndex));
            lngIndex = lngRight;
            objStack.push(new Integer(lngIndex));
            lngRight = i - 1;
            continue;
          }
          else {
            lngIndex = lngLeft;
            objStack.push(new Integer(lngIndex));
            lngIndex = i - 1;
            objStack.push(new Integer(lngIndex));
            lngLeft = i + 1;
            continue;
          }
        }
      }

      if (objStack.isEmpty()) {
        break;
      }

      // Pairs come off in reverse push order, right bound first, then left.
      lngIndex = ((Integer)objStack.pop()).intValue();
      lngRight = lngIndex;
      lngIndex = ((Integer)objStack.pop()).intValue();
      lngLeft = lngIndex;
    }
  }

  private void Swap(Object[] objArray, int iPos1, int iPos2)
  {
    //    objArray        : the array to sort
    //    iPos1           : the position of the first item to swap
    //    iPos2           : the position of the second item to swap
    Object objTemp = objArray[iPos2];
    objArray[iPos2] = objArray[iPos1];
    objArray[iPos1] = objTemp;
  }

  private int Random(int lngMin, int lngMax)
  {
    //    lngMin          : the Min of possible values to return
    //    lngMax          : the Max of possible values to return
    return (int)((lngMax - lngMin + 1) * Math.random() + lngMin);
  }
}
