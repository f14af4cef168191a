package com.i2.i2Layout;

/**
 * This class is used for passing simple ints by reference, so that a
   subroutine can modify them.
 */
public class intObj
{
    /**
     * Mutable with no synchronization. The callee sets the value and the caller reads it back.
     */
    private int value;

    public
    intObj()
    {
        value = 0;
    }

    public
    intObj(int initValue)
    {
        value = initValue;
    }

    public void
    setValue(int newValue)
    {
        value = newValue;
    }

    public int
    getValue()
    {
        return value;
    }
}
