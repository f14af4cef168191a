/*
 * Adds in-place reversal to Stack.
 */
package com.melvevo.layout;

import java.util.Stack;

// stack with reverse method
class ReversedStack extends Stack {
    /**
     * Pushes the copied elements back from the top down, so the old top ends at the bottom.
     */
    protected void reverse () {
        final Object[] sources = new Object[size()]; int i2;
        copyInto(sources);
        removeAllElements();
        for (i2 = sources.length - 1 ; i2 >= 0 ; i2--) push(sources[i2]);
    }
}
