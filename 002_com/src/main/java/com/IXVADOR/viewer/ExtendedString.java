package com.IXVADOR.viewer;

import java.util.Hashtable;
import java.util.Vector;

public class ExtendedString{  
	/**
	 * May be null. Only splitToHash checks for that, so split and replace throw a
	 * NullPointerException on a null string.
	 */
	private final String mStr;
		
	public ExtendedString(String str){
		mStr = str;
	}
	
    /**
     * Breaks a delimited string into separate strings.
     *
     * @param delim The delimiter used to distinguish the string's separate
     *          entities
     * @return Vector
     */
	public Vector split( String delim )
	{
	    // Empty pieces are kept. "a,,b" split on "," gives ["a", "", "b"], a trailing delimiter
	    // adds a final "", and an empty string gives [""].
	    Vector returnVector = new Vector();
	    int stringLength = mStr.length();
	    if ( (delim == null) || ((delim.length() == 0)) ) {
	        // any string split by an empty delimiter results in itself
	        returnVector.addElement(mStr);
	    }
	    else {
	        int delimLen = delim.length();
	        int start = 0;
	        int end = 0;
	        while (((end = mStr.indexOf(delim, start)) != -1)) {
	            returnVector.addElement(mStr.substring(start, end));
	            start = end + delimLen;
	        }
	        end = stringLength;
	        returnVector.addElement(mStr.substring(start, end));
	    }
	    
	    return returnVector;
	}
	
    /**
     * Breaks a delimited string into separate strings and returns them in a hash table.
     *
     * @param delim The delimiter used to distinguish the string's separate
     *          entities
     * @return Hashtable
     */
	public Hashtable splitToHash( String delim )
	{
	    // Each piece is both key and value, so duplicates collapse into one entry and order is
	    // lost.
	    Hashtable returnHash = new Hashtable();
	    if (mStr == null){
	    	return new Hashtable();
	    }
	    int stringLength = mStr.length();
	    if ( (delim == null) || ((delim.length() == 0)) ) {
	        // any string split by an empty delimiter results in itself
	        returnHash.put(mStr, mStr);
	    }
	    else {
	        int delimLen = delim.length();
	        int start = 0;
	        int end = 0;
	        while (((end = mStr.indexOf(delim, start)) != -1)) {
	        	String tmp = mStr.substring(start, end);
	            returnHash.put(tmp, tmp);
	            start = end + delimLen;
	        }
	        end = stringLength;
	        String tmp = mStr.substring(start, end);
            returnHash.put(tmp, tmp);
	    }
	    
	    // For example "" or "," both give only the empty key, and both end up as an empty table.
	    if(returnHash.size() == 1 && returnHash.containsKey("")){//a single empty entry means nothing was given
	    	returnHash.clear();//empty
	    }
	    
	    return returnHash;
	}
	
    /**
     * Replaces an occurence of a string with another string.
     * 
     * @param aOldPattern -
     *            ocurrence of string to replace.
     * @param aNewPattern -
     *            new string.
     * @throws IllegalArgumentException -
     *             If aOldPattern is empty.
     */
	public String replace(final String aOldPattern, final String aNewPattern)
    {
      // An empty pattern is rejected because indexOf("") matches at every index, so startIdx would
      // never advance and the loop would not end.
      if ( aOldPattern.equals("") )
      {
        throw new IllegalArgumentException("Old pattern must have content.");
      }

      final StringBuffer result = new StringBuffer();
      //startIdx and idxOld delimit various chunks of the string; these
      //chunks always end where aOldPattern begins
      int startIdx = 0;
      int idxOld = 0;
      // Matches are replaced left to right without overlap: "aaa" with "aa" replaced by "b" gives
      // "ba".
      while ( (idxOld = mStr.indexOf(aOldPattern, startIdx)) >= 0 )
      {
        //grab a part of the string which does not include aOldPattern
        result.append( mStr.substring(startIdx, idxOld) );
        //add aNewPattern to take place of aOldPattern
        result.append( aNewPattern );

        //reset the startIdx to just after the current match, to see
        //if there are any further matches
        startIdx = idxOld + aOldPattern.length();
      }
      //the final chunk will go to the end of the string
      result.append( mStr.substring(startIdx) );
      return result.toString();
    }
    
}
