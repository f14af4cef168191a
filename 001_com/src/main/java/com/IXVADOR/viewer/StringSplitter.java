package com.IXVADOR.viewer;

import java.util.Hashtable;
import java.util.Vector;

public class StringSplitter
{
    private final String text;
 
    public StringSplitter(final String tex)
    {
        text = tex;
    }

    public Vector split(final String delim)
    {
        final Vector<String> v = new Vector<String>();
        int st = 0;
        int nullpos = 0;
        // A null text throws here, whatever the delimiter. splitToTable checks for null first.
        final int l = text.length();
        // is delim null or ""
        if ((delim == null) || (delim.length() == 0))
        {
            // no delim vector has one element - string
            v.addElement(text);
        }
        else
        {
            final int dl = delim.length();
            // find each delimiter and extract the element before it
            while ((nullpos = text.indexOf(delim, st)) != -1)
            {
                // Matches do not overlap, and adjacent or trailing delimiters give empty elements.
                // Example: "a,,b," split on "," gives "a", "", "b", "".
                v.addElement(text.substring(st, nullpos)); st = nullpos + dl;
            }
            // copy the last delimited element
            v.addElement(text.substring(st, l));
        }
        return (v);
    }

    public Hashtable splitToTable(final String delim)
    {
        final Hashtable v = new Hashtable();
        int st = 0;
        int nullpos = 0;
        String newStr = null;
        if (text == null)
        {
            return new Hashtable();
        }
        final int l = text.length();
        // is delim null or ""
        if ((delim == null) || (delim.length() == 0))
        {
            // no delim vector has one element - string
            v.put(text, text);
        }
        else
        {
            final int dl = delim.length();
            // find each delimiter and extract the element before it
            while ((nullpos = text.indexOf(delim, st)) != -1)
            {
                newStr = (text.substring(st, nullpos));
                // Keys map to themselves, so duplicates collapse. Example: "a,b,a" gives {a, b}.
                v.put(newStr, newStr);
                st = nullpos + dl;
            }
            // copy the last delimited element
            newStr = text.substring(st, l);
            v.put(newStr, newStr);
        }
        // An empty text, or one made only of delimiters, yields an empty table rather than one
        // holding "".
        if (v.size() == 1 && v.containsKey("")) //$NON-NLS-1$
        {
            v.clear();
        }
        return (v);
    }
    
    public String replaceAll(final String oldPattern, final String newPattern)
    {
        // An empty pattern would match at i without advancing it, so the loop would never end.
        if (oldPattern.equals(""))
        {
            throw new IllegalArgumentException("Old pattern must have content.");
        }

        final StringBuffer result = new StringBuffer();
        // Replace all occurrences of oldPattern with newPattern
        int i = 0;
        int index = -1;
        // Replacement runs left to right without overlap. Example: "aaa" with "aa" replaced by "X"
        // gives "Xa".
        while ((index = this.text.indexOf(oldPattern, i)) >= 0)
        {
            // Grab from i to the newTextIndex
            result.append(this.text.substring(i, index));
            result.append(newPattern);
            // Make i point after oldPattern in text
            i = index + oldPattern.length();
        }
        // Grab the remainder
        result.append(this.text.substring(i));

        return result.toString();
    }
}
