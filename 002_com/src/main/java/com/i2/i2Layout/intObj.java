package com.melvevo.layout;

/**
 * This class is used for passing simple ints by reference, so that a
   subroutine can modify them.
 */
public class IntHolder
{
    /**
     * Mutable with no synchronization. The callee sets the value and the caller reads it back.
     */
    private int value;

    public
    IntHolder()
    {
        value = 0;
    }

    public
    IntHolder(int initValue)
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
