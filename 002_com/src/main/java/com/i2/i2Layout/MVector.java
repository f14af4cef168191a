package com.i2.i2Layout;

/**
 * Modules for manipulating vectors. 
 * 
 */

class MVector {

	private MRandom mRandom = new MRandom();			// Random number generator.
	/** 
	 Calculate the vector absolute value.
	 @param  v    Input vector (x,y). 
	 */
	protected double vecAbs(double[] v)	{
		return (Math.sqrt(v[0]*v[0] + v[1]*v[1]));
	}

	/** 
	 Calculate the vector norm. 
	 @param  v    Input vector (x,y). 
	 */
	protected double vecNorm(double[] v) {
		// Squared length, no square root: (3, 4) gives 25, where vecAbs gives 5.
		return (v[0]*v[0] + v[1]*v[1]); 
	}

	/** 
	 Calculate the dot product of two vectors. 
	 @param  v1    Input vector (x,y). 
	 @param  v2    Input vector (x,y). 
	 */
	protected double vecDot(double[] v1, double[] v2) {
		return (v1[0]*v2[0] + v1[1]*v2[1]);
	}

	/** 
	 Copy the contents of vector 1 into vector 2. 
	 @param  v1    Input vector (x,y). 
	 @param  v2    Output vector (x,y). 
	 */
	protected void vecCopy(double[] v1, double[] v2) {
		v2[0] = v1[0];
		v2[1] = v1[1];
	}

	/** 
	 Calculate unit vector of input value. 
	 @param  v1    Input vector (x,y). 
	 @param  v2    Output vector (x,y). 
	 @return length. 
	 */
	protected double vecUnit(double[] v1, double[] v2) {
		double dblLength;
		// The 1.0E-16 keeps a zero vector from dividing by zero, so it gives (0, 0). (3, 4) gives
		// about (0.6, 0.8) and returns about 5.
		dblLength = Math.sqrt(v1[0]*v1[0] + v1[1]*v1[1]) + 1.0E-16;
		v2[0] = v1[0] / dblLength;
		v2[1] = v1[1] / dblLength;
		return dblLength;
	}

	/** 
	 Increment dblScale*x onto y. 
	 @param  y          y vector.
	 @param  dblScale   Constant.
	 @param  x          x vector (x,y).
	 */
	protected void vecIncr(double[] y, double dblScale, double[] x) {
		y[0] = y[0] + dblScale * x[0];
		y[1] = y[1] + dblScale * x[1];
	}

	/** 
	 Generate a random vector on the unit circle. 
	 @param  v   Random vector (x,y).  
	 */
	protected void vecRandom(double[] v) {
		// Components are drawn in [-1, 1) and then scaled to a length of about 1.
		v[0] = 2.0 * mRandom.randomReal() - 1.0;
		v[1] = 2.0 * mRandom.randomReal() - 1.0;
		double dblLength = Math.sqrt(v[0]*v[0] + v[1]*v[1]) + 1.0E-16;
		v[0] = v[0] / dblLength;
		v[1] = v[1] / dblLength;
	}
}
