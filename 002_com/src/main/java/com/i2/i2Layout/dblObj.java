package com.i2.i2Layout;

/**
 *****************************************************************************************************************************
 *
 * The dblObj class is used to contain a value which can be passed by reference.
 * 
 *****************************************************************************************************************************
 */
public class dblObj {
	/**
	 * A mutable holder, so a method can hand back a double through an argument.
	 */
	private double mValue;
	
	public dblObj()
	{
		mValue = 0;
	}
	
	public dblObj(double value)
	{
		mValue = value;
	}

 
	/**
	 * @remarks
	 * This sets the object's numeric value
	 * <p>
	 * @param value is the number to take
	 * <p>
	 */
	public void setValue(double value)
	{
		mValue = value;
	}
	
	/**
	 * @remarks
	 * This gets the object's numeric value
	 * <p>
	 * @return this object's numeric value
	 * <p>
	 */
	public double getValue()
	{
		return mValue;
	}
	
} // class dblObj
