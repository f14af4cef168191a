/*
 * Orders Booleans with null first, then FALSE, then TRUE, returning -1, 0 or 1; two nulls compare
 * as 0.
 */
package com.IXVADOR.viewer;

public class BooleanUtils
{
    public static int compare(final Boolean thisBool, final Boolean otherBool)
    {
    	 if ( thisBool == null && otherBool != null) 
    		 return -1;
         else if ( thisBool != null && otherBool == null)  
        	 return 1;
         else if ( thisBool == Boolean.TRUE && otherBool == Boolean.FALSE)  
        	 return 1;
         else if ( thisBool == Boolean.FALSE && otherBool == Boolean.TRUE)
        	 return -1;
         else
        	 return 0;
    }
}
