package com.i2.i2Layout;

/**
 * Maintains properties used in spring forces for force directed simulation.
 *
 */
class CEdge
{
  private CNode from;
  private CNode to;
  private double length;

  /**
   * Endpoints and length for the virtual spring.
   *
   *
   * @param firstD CNode endpoint object.
   * @param secondD CNode end.
   * @param magnitudeD double natural length of the spring.
   */
  protected CEdge( final CNode firstD,
                   final CNode secondD,
                   final double magnitudeD )
  {
    from = firstD;
    to = secondD;
    length = magnitudeD;
  }

  /**
   * Retrieves the first endpoint vertex.
   *
   * @return First vertex handle.
   */
  protected CNode getNodeA()
  {
    return from;
  }

  /**
   * retrieves the second endpoint handle.
   *
   * @return The second vertex handle.
   */
  protected CNode getNodeB()
  {
    return to;
  }

  /**
   * Return the endpoint vertex for the opposite end of this link.
   *
   *
   * @param nodeD CNode, one vertex end.
   *
   * @return CNode, opposite end.
   */
  protected CNode getOtherNode ( final CNode nodeD )
  {
    // Any vertex other than to, including one not on this spring, yields to. A self-loop returns
    // its only vertex.
    return ( nodeD == to ) ? from: to;
  }


  /**
   * returns the length of the spring.
   *
   * @return double, natural length of the spring.
   */
  protected double getWeight()
  {
    return length;
  }

  /**
   * Builds a key from both endpoint names, the smaller name first.
   *
   * @return String, the joined endpoint names.
   */
  protected String getKey()
  {
    // The key is the same whichever way round the endpoints were given. Equal names take the
    // second branch.
    return ( from.getKey().compareTo( to.getKey() ) < 0 )
        ? from.getKey() + to.getKey()
        : to.getKey() + from.getKey();
  }

  /**
   * Releases both endpoint vertices.
   */
  protected void clear()
  {
    // After this, getKey throws NullPointerException and getOtherNode always returns null.
    from = null;
    to = null;
  }
}
