package com.melvevo.layout;

/**
 * Provides a set of methods for two dimensional vector operations.
 *
 */
class VectorMath
{
  private  RandomGenerator random;

  // ----------------------------------------------------------------
  //
  //
  protected VectorMath()
  {
    // Each instance has its own generator starting from the fixed seed, so two instances give the
    // same directions in the same order.
    random = new RandomGenerator();
  }

  // ----------------------------------------------------------------
  /**
   * Euclidean length of a vector.
   *
   * @param vectorD the vector.
   *
   * @return its length.
   */
  protected double length( final double[] vectorD )
  {
    return Math.sqrt( (vectorD[0] * vectorD[0] ) + ( vectorD[1] * vectorD[1] ) );
  }

  /**
   * Squared length of a vector.
   *
   * @param vectorD the vector.
   *
   * @return its squared length.
   */
  protected double lengthSquared( final double[] vectorD )
  {
    return ( vectorD[0] * vectorD[0] ) + ( vectorD[1] * vectorD[1] );
  }


  /**
   * Dot product of two vectors.
   *
   * @param vectorA first vector.
   * @param vectorB second vector.
   *
   * @return the dot product.
   */
  protected double dot( final double[] vectorA,
                                 final double[] vectorB )
  {
    return ( vectorA[0] * vectorB[0] ) + ( vectorA[1] * vectorB[1] );
  }

  /**
   * Copies a vector.
   *
   * @param vectorD source.
   * @param tangentD destination.
   */
  protected void copy( final double[] vectorD,
                                 final double[] tangentD )
  {
    // Source is the first argument and destination the second.
    tangentD[0] = vectorD[0];
    tangentD[1] = vectorD[1];
  }

  /**
   * Stores the unit vector of a vector.
   *
   * @param vectorD source.
   * @param tangentD receives the unit vector.
   *
   * @return the length of the source plus a tiny offset.
   */
  protected double normalize( final double[] vectorD,
                              final double[] tangentD )
  {
    double length;

    // The offset keeps the division defined. A zero vector gives a zero result and a returned
    // length of 1e-16, never 0.
    length = Math.sqrt( ( vectorD[0] * vectorD[0] )
                        + ( vectorD[1] * vectorD[1] ) )
             + 1.0e-16;

    tangentD[0] = vectorD[0] / length;
    tangentD[1] = vectorD[1] / length;

    return length;
  }

  /**
   * Adds a scaled vector to a vector.
   *
   * @param vectorD vector to change.
   * @param distanceD scale factor.
   * @param tangentD vector to add.
   */
  protected void addScaled( final double[] vectorD,
                            final double distanceD,
                            final double[] tangentD )
  {
    // vectorD is changed in place; tangentD need not be of unit length.
    vectorD[0] += distanceD * tangentD[0];
    vectorD[1] += distanceD * tangentD[1];
  }

  /**
   * Fills a random unit vector.
   *
   * @param directionD receives the direction.
   */
  protected void randomDirection( final double[] directionD )
  {
    double length;

    // Components come from the square -1..1 and are then scaled to unit length, so diagonal
    // directions come up more often than axis directions.
    directionD[0] = ( 2.0 * random.nextFloat() ) - 1.0;
    directionD[1] = ( 2.0 * random.nextFloat() ) - 1.0;

    // Turn to a unit vector, the offset avoids a division by zero.
    length = Math.sqrt( ( directionD[0] * directionD[0] )
                        + ( directionD[1] * directionD[1] ) )
             + 1.0e-16;

    directionD[0] /= length;
    directionD[1] /= length;
  }

}
