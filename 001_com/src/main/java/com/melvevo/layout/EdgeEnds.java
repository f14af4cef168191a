package com.melvevo.layout;

/**
 * Maintains the vertices for an undirected graph's edge.
 *
 */
class EdgeEnds
{
  // Endpoints for the link object in an undirected graph.
  private final LayoutNode first;
  private final LayoutNode second;

  // ----------------------------------------------------------------
  /**
   * Contstructs an edge connecting its two vertices.
   *
   *
   * @param firstD   vertex, first endpoint for this connection.
   * @param secondD  vertex, second endpoint for this connection.
   */
  protected EdgeEnds( final LayoutNode firstD,
                      final LayoutNode secondD )
  {
    first = firstD;
    second = secondD;
    // Registering here means every constructed edge is already attached to its ends. A self-loop
    // registers twice with the same vertex.
    first.addEdgeEnd(this);
    second.addEdgeEnd(this);
  }

  /**
   * Retrieve the vertex for the opposite end of this edge.
   *
   *
   * @param nodeD a vertex.
   * @return the other endpoint vertex.
   */
  protected LayoutNode getOpposite( final LayoutNode nodeD )
  {
    // Any vertex other than second, including one not on this edge, yields second.
    return ( nodeD==second ) ? first : second;
  }

}
