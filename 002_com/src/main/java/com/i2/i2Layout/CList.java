/*
 * Extends Stack with reverse, which copies the elements out, clears the stack and pushes them back
 * in opposite order.
 */
package com.i2.i2Layout;

import java.util.Stack;

class CList extends Stack {

    protected void reverse() {
        Object[] objTemp = new Object[size()];
        copyInto(objTemp);
        removeAllElements();
        for (int i = objTemp.length - 1; i >= 0; i--)
            push(objTemp[i]);
    }
}
