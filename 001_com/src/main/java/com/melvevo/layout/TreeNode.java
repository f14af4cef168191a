/*
 * Holds per-node bookkeeping for tree and priority-ordered searches: a parent link and distance,
 * an estimate and remaining value, a next link for chaining, a visited flag, a second link, a
 * NodeGroup and a VectorPair of stacks. Every field is plain storage with a getter and setter.
 * reset returns each field to zero, null or false, so one instance can be reused between searches
 * without carrying stale links.
 */
package com.melvevo.layout;

/**
 * Node of a tree with priority and traversal properties.
 */
class TreeNode
{
  private int index;

  // Graph properties.
  private TreeNode parent;
  private double distance;

  // Priority properties.
  private double estimate;
  private double remaining;
  /**
   * Set through setNext, whose parameter names it a sibling, so nodes can be chained into a list.
   */
  private TreeNode next;

  private NodeGroup props;
    private boolean visited;
    private TreeNode link;
    private VectorPair buffers;

  // ----------------------------------------------------------------
  //
  //
  //
  protected TreeNode()
  {
    // Field start values come only from reset, so the constructor and reuse produce the same
    // state.
    reset();
  }

  // ----------------------------------------------------------------
  // Restores every property to its initial value.
  //
  protected void reset()
  {
    setIndex( 0 );
    parent = null;
    distance = 0;

    estimate = 0;
    remaining = 0;
    next = null;

    props = null;
      buffers = null;
      visited = false;
      link = null;


  }

  //------------------------------------------------------------------
  protected void setIndex(final int indexD)
  {
    index = indexD;
  }

  protected int getIndex()
  {
    return index;
  }

  protected void setParent(final TreeNode parentD)
  {
    parent = parentD;
  }

  //------------------------------------------------------------------
  protected TreeNode getParent()
  {
    return parent;
  }

  //------------------------------------------------------------------
  protected double setDistance(final double distanceD)
  {
    distance = distanceD;

    // Returns the stored value so a caller can assign and use the distance in one expression.
    return distance;
  }

  //------------------------------------------------------------------
  protected double getDistance()
  {
    return distance;
  }

  protected void setEstimate(final double estimateD)
  {
    estimate = estimateD;
  }

  protected double getEstimate()
  {
    return estimate;
  }

  //------------------------------------------------------------------
  protected void setRemaining(final double remainingD)
  {
    remaining = remainingD;
  }

  //------------------------------------------------------------------
  protected double getRemaining()
  {
    return remaining;
  }

  //------------------------------------------------------------------
  protected void setNext(final TreeNode sibblingD)
  {
    next = sibblingD;
  }

  //------------------------------------------------------------------
  protected TreeNode getNext()
  {
    return next;
  }

  //------------------------------------------------------------------
  protected void setProps(final NodeGroup propsD)
  {
    props = propsD;
  }

  //------------------------------------------------------------------
  protected NodeGroup getProps()
  {
    return props;
  }

//------------------------------------------------------------------
  protected void setBuffers(final VectorPair buffersD)
  {
    buffers = buffersD;
  }

  //------------------------------------------------------------------
  protected VectorPair getBuffers()
  {
    return buffers;
  }

  protected void setVisited( final boolean visitedD )
  {
      visited = visitedD;
  }

  protected boolean isVisited()
  {
    return visited;
  }

  protected void setLink( final TreeNode linkD )
  {
      link = linkD;
  }

  protected TreeNode getLink()
  {
    return link;
  }
};
