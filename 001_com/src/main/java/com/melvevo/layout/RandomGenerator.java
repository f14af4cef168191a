package com.melvevo.layout;

/**
 * Reproducible random numbers used by the simulation object.
 *
 */
class RandomGenerator
{
  // Multiplier and modulus of the generator, with the quotient and remainder
  // of the modulus divided by the multiplier.
  private static final int MULTIPLIER = 48271;
  private static final int MODULUS = Integer.MAX_VALUE;
  /**
   * 2147483647 = 48271 * 44488 + 3399. Splitting the modulus this way keeps each product below it.
   */
  private static final int QUOTIENT = 44488;
  private static final int REMAINDER = 3399;

  // Scales a value in [0, MODULUS] into [0, 1].
  private static final float INV_MODULUS = 1.0f / MODULUS;

  /**
   * Every instance starts from this seed, so each new generator repeats the same sequence.
   */
  private static final int DEFAULT_SEED = 1027;

  private int seed;

  // ----------------------------------------------------------------
  // Returns the next value, mapped into the given range unless the
  // whole range 0 .. Integer.MAX_VALUE is asked for.
  //
  // @param minD int least range value.
  // @param maxD int most range value.
  //
  // @return int, whole number.
  //
  protected int nextInt(final int minD, final int maxD)
  {
    // init for the chain
    if ( seed == 0 )
    {
      seed = DEFAULT_SEED;
    }

    int t = seed / QUOTIENT;

    // Prevent wrap-around on 32-bit integer.
    int u = ( seed % QUOTIENT ) * MULTIPLIER - REMAINDER * t;

    if ( u > 0 )
    {
      seed = u;
    }
    else
    {
      // A non-positive result is brought back into the positive range by adding the modulus.
      seed = u + MODULUS;
    }

    int state = seed;
    if( ( minD != 0 ) || ( maxD != Integer.MAX_VALUE ) )
    {
      // Bounds are inclusive and may come in either order, e.g. 3..7 gives 3 + seed % 5. The span
      // must fit in an int.
      if(minD<maxD)
        state = minD + ( seed  % ( maxD - minD + 1 ) );
      else
        state = maxD + ( seed  % ( minD - maxD + 1 ) );
    }

    return state;
  }

   /**
   * Returns the next value scaled into [0, 1].
   *
   * @return float random value.
   */
  protected float nextFloat()
  {
    // The full range is requested, so the raw seed comes back and is scaled.
    return nextInt(0,MODULUS) * INV_MODULUS;
  }

}
