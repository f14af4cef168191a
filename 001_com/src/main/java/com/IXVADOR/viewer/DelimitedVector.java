package com.IXVADOR.viewer;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Joins a vector of strings with a specified delimiter.
 */

public class DelimitedVector extends Vector
{
    /** Joins vector elements into a comma delimited list. */

    protected String join()
    {
        return join(',');
    }

    /** Joins vector elements into a delimited string. */

    protected String join(char inDelimiter)
    {
        String result = "";
        for (Enumeration iter = elements(); iter.hasMoreElements();) {
            Object obj = iter.nextElement();
            // Each element contributes its toString value.
            String str = obj.toString();
            result += str + inDelimiter;
        }
        // The trailing delimiter is dropped, so ["a","b"] gives "a,b" and an empty vector gives
        // "".
        return result.substring(0, Math.max(0, result.length() - 1));
    }
}
