/*
 * Holds per-block data as plain get/set pairs: a node count, a CGroup reference and four integer
 * bounds. The setters store values as given without checking them, and nothing here ties the count
 * or the bounds to the group's actual nodes.
 */
package com.i2.i2Layout;

class CGBlock {
  
  
  
//====================================================
// Private Variables
//====================================================
  
  /**
   * No of nodes in the group.
   */
  private int    mNodeCount = 0;
  
  /**
   * Group container.
   */
  private CGroup mGroup     = null;
  
  /**
   * The four bounds start at zero and are set independently, so nothing here keeps a minimum at or
   * below its maximum.
   */
  private int mMinX = 0;
  private int mMaxX = 0;
  private int mMinY = 0;
  private int mMaxY = 0;
  
  
  
//====================================================
// Methods
//====================================================

  protected void setNodeCount(int nodeCount)
  {
    mNodeCount = nodeCount;
  }

  protected int getNodeCount()
  {
    return mNodeCount;
  }

  protected void setGroup(CGroup group)
  {
    mGroup = group;
  }

  protected CGroup getGroup()
  {
    return mGroup;
  }

  protected void setMinX(int minX)
  {
    mMinX = minX;
  }

  protected int getMinX()
  {
    return mMinX;
  }

  protected void setMaxX(int maxX)
  {
    mMaxX = maxX;
  }

  protected int getMaxX()
  {
    return mMaxX;
  }

  protected void setMinY(int minY)
  {
    mMinY = minY;
  }

  protected int getMinY()
  {
    return mMinY;
  }

  protected void setMaxY(int maxY)
  {
    mMaxY = maxY;
  }

  protected int getMaxY()
  {
    return mMaxY;
  }

}
