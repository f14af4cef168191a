package com.i2.i2Layout;

import java.util.Random;

/**
 * Random number generator.  
 * 
 */

class MRandom { 

	private Random mRandom = new Random();

	public MRandom() {

	}

	/**
	 Return a random value between the min and max value.
	 @param  min   Minimum value.
	 @param  max   Maximum value.
	 @return Random integer value.
	 */

	protected int random (int min, int max) { 
		// Both bounds are inclusive: random(3, 5) gives 3, 4 or 5. A max below min makes nextInt
		// throw.
		return (mRandom.nextInt(max - min + 1) + min);
	}

	/**
	 Return a random real number. 
	 @return Random number. 
	 */
	protected float randomReal() { 
		return mRandom.nextFloat();
	}

}
