package com.IXVADOR.viewer;

import java.util.Enumeration;
import java.util.Vector;

public class ExtendedVector extends Vector{
	
    /**
     * Returns the elements of the vector separated by commas.
     */
	protected String getCommaSeparatedList()
	{
		return mergeToString(',');
	}
	
    /**
     * Returns the vector as a string seperated by a character.
     */	
	protected String mergeToString(char delimeter)
	{
		String retStr = "";
		Enumeration elements = elements();
		while(elements.hasMoreElements())
		{
			String str = elements.nextElement().toString();
			retStr += str + delimeter;
		} 
		// Drops the trailing delimiter. The Math.max keeps an empty vector returning "".
		return retStr.substring(0, Math.max(0, retStr.length() - 1));		
	}
}
