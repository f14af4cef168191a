/*
 * Fixed set of modes; the private constructor means only NONE, CONNECTIVITY and PROPERTY exist, so
 * callers compare them by identity with ==.
 */
package com.IXVADOR.KeyEntityEmphasis;

public class EmphasisMode
{
    protected static final EmphasisMode NONE = new EmphasisMode(0);
    protected static final EmphasisMode CONNECTIVITY = new EmphasisMode(1);
    protected static final EmphasisMode PROPERTY = new EmphasisMode(3);

    private int                         mMode;

    private EmphasisMode(int modeInt)
    {
        mMode = modeInt;
    }

    public boolean equals(EmphasisMode mode)
    {
        return (mMode == mode.mMode);
    }
}
