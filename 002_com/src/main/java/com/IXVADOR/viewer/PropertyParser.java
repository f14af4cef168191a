package com.IXVADOR.viewer;

/**
 * An interface for a class which parses a string 
 * according to the property format directives.
 */
public interface PropertyParser
{
       
       /**
        * Parses the value string using the formatString directives
        * and returns the parsed value in an object.
        * 
        * @param formatString The format directives.
        * @param value The string to parse.
        * @return the new object retrieved.
        */
       public Object parse(String formatString, String value);
}
