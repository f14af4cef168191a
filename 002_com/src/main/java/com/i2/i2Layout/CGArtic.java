package com.i2.i2Layout;

/**
 * Describes one articulation point: the pivot node whose removal separates the groups in mGroups,
 * plus the highest DFS count reached beyond it.
 */
class CGArtic {
  
  
  
//====================================================
// Private Variables
//====================================================

  /**
   * Articulated group of nodes.
   */
  private final CList  mGroups        = new CList();
  
  /**
   * This is the node that is the pivot for the groups at this articulation point.
   * (They all have been separated from each other by the removal of this node.)
   */
  private CGNode mNode          = null;
  /**
   * This is the count of the highest DFS count in sub-groups that are beyond this articulation point.
   */
  private int    mBeyondCount   = 0;
  
  
  
//====================================================
// Methods
//====================================================

  
  /**
   * Set Node
   * 
   * @param node pivot node of this articulation point
   */
  protected void setNode(CGNode node)
  {
    mNode = node;
  }

  /**
   * Get Node
   * 
   * @return pivot node of this articulation point
   */
  protected CGNode getNode()
  {
    return mNode;
  }

  /**
   * Returns a reference to the Groups List. Supports adding and removing.
   */
  protected CList getGroups()
  {
    // Callers change this list directly. No copy is made.
    return mGroups;
  }

  protected void setBeyondCount(int beyondCount)
  {
    mBeyondCount = beyondCount;
  }

  protected int getBeyondCount()
  {
    return mBeyondCount;
  }

}
