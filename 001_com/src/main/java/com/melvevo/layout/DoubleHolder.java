package com.melvevo.layout;

/**
 * This class is used for passing simple doubles by reference, so that a
   subroutine can modify them.
 */
public class DoubleHolder
{
    /**
     * Mutable with no synchronization. The callee sets the value and the caller reads it back.
     */
    private double value;

    public
    DoubleHolder()
    {
        value = 0;
    }

    public
    DoubleHolder(double initValue)
    {
        value = initValue;
    }

    public void
    setValue(double newValue)
    {
        value = newValue;
    }

    public double
    getValue()
    {
        return value;
    }
}
