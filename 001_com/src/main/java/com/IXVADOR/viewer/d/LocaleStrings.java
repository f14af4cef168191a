/*
 * Keeps one static table for the whole program: load adds or replaces entries from a reader, and
 * translate falls back to the key itself when there is no entry, so untranslated text still shows.
 */
package com.IXVADOR.viewer.d;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.Hashtable;

/**
 * Looks up translated UI strings loaded from tab-separated lines. A line "UPDOWN" switches on
 * alternating letter case in the results, for testing localization.
 */
public class LocaleStrings
{
    private static boolean upperLowerAlternating = false;
    private static Hashtable translations = new Hashtable();
    
    public static void load(final BufferedReader br) throws IOException
    {
        String strLine = null;
        
        while ((strLine = br.readLine()) != null)
        {
            final String line = strLine.trim();
            // Lines are trimmed first. Blank lines and lines starting with # are skipped, and a
            // line whose tab split gives anything other than two parts is ignored.
            if (line.length() > 0 && !line.startsWith("#"))
            {
                if (line.equals("UPDOWN"))
                {
                    upperLowerAlternating = true;
                    continue;
                }
                
                final String[] parts = line.split("\t");
                if (parts.length == 2)
                    translations.put(unescape(parts[0]), unescape(parts[1]));
            }
        }
    }
    
    private static String unescape(final String in)
    {
        // The two characters backslash and n become a newline unless another backslash comes
        // before them; then double backslashes become one. So a\n in the file yields a newline,
        // while a\\n yields a backslash followed by n.
        return in.replaceAll("(?<!\\\\)\\\\n", "\n").replace("\\\\", "\\");
    }
    
    public static String translate(String i)
    {
        return translateWithCase(i, false);
    }
    
    public static String translateWithCase(final String i, final boolean plainCase)
    {
        if (i == null) return null;
        
        String o = (String)translations.get(i);
        if (o == null) o = i;
        
        if (!plainCase && upperLowerAlternating) // For testing.
        {
            // Even positions become lower case and odd ones upper case, so Cancel becomes cAnCeL;
            // plainCase true skips this.
            final char [] testString = new char[o.length()];
            for (int j  = 0; j < o.length(); j++)
            {
                String ch = o.substring(j, j + 1);
                
                if (j % 2 == 0)
                {
                    testString[j] = ch.toLowerCase().charAt(0);
                }
                else
                {
                    testString[j] = ch.toUpperCase().charAt(0);
                }
            }
            
            return new String(testString);
        }
        else
        {
            return o;
        }
    }
}
