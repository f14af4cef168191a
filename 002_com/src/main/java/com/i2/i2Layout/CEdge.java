package com.melvevo.layout;

/**
 * Maintains properties used in spring forces for force directed simulation.
 *
 */
class Spring
{
  private LayoutNode2 from;
  private LayoutNode2 to;
  private double length;

  /**
   * Endpoints and length for the virtual spring.
   *
   *
   * @param firstD LayoutNode2 endpoint object.
   * @param secondD LayoutNode2 end.
   * @param magnitudeD double natural length of the spring.
   */
  protected Spring( final LayoutNode2 firstD,
                    final LayoutNode2 secondD,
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
  protected LayoutNode2 getFrom()
  {
    return from;
  }

  /**
   * retrieves the second endpoint handle.
   *
   * @return The second vertex handle.
   */
  protected LayoutNode2 getTo()
  {
    return to;
  }

  /**
   * Return the endpoint vertex for the opposite end of this link.
   *
   *
   * @param nodeD LayoutNode2, one vertex end.
   *
   * @return LayoutNode2, opposite end.
   */
  protected LayoutNode2 getOther ( final LayoutNode2 nodeD )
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
  protected double getLength()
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
    return ( from.getName().compareTo( to.getName() ) < 0 )
        ? from.getName() + to.getName()
        : to.getName() + from.getName();
  }

  /**
   * Releases both endpoint vertices.
   */
  protected void clear()
  {
    // After this, getKey throws NullPointerException and getOther always returns null.
    from = null;
    to = null;
  }
}
