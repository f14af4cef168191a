package com.i2.i2Layout;

/**  
 The sort helper interface class.
 */  

interface ISortHelper { 
	
	/** Compare method. 
	  @param   o1    Object to compare. 
	  @param   o2    Object to compare. 
	  @return       Negative value if first arguments comes before the second argument. 
	  Positive value if first argument comes after the second argument. 
      Zero if the two arguments have the same position in the sort order. 
	*/

	int compare(Object o1, Object o2); 

	/** Collection swap method. 
	  @param   aTarget1    Collection 1. 
	  @param   aTarget2    Collection 2. 
	  @param   iIndex1     Collection 1 index value. 
	  @param   iIndex2     Collection 2 index value. 
	*/

	void collectionSwap(Object[] aTarget1, Object[] aTarget2, int iIndex1, int iIndex2); 

}
