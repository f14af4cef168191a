/*
 * Sorts the range iFirst..iLast of an array in place with an iterative quicksort, ordering
 * elements through the helper's compare. Pivots are picked at random with MRandom, and pending
 * subranges wait on a CStack as pairs of intObj bounds instead of recursion.
 */
package com.i2.i2Layout;

/**
 Module to sort collections of data using the Quick sort method. 
 *
 */


class MSort {

	private MRandom mRandom = new MRandom(); 

	/** 
	 Sort the target array.  
	 @param  aTarget    Array to sort. 
	 @param  iFirst     First index. 
	 @param  iLast      Last index. 
	 @param  helper     Interface to helper object.  
	 */
	protected void sortArray(Object[] aTarget, int iFirst, int iLast, ISortHelper helper) { 

		// Bounds are pushed first then last, so they are popped last then first.
		CStack stack = new CStack(); 
		Object oTemp; 

		while (true) { 
			if (iFirst < iLast) { 
				// A two-element range needs only one compare-and-swap.
				if ((iLast - iFirst) == 1) { 
					if (helper.compare(aTarget[iFirst], aTarget[iLast]) > 0) { 
						oTemp = aTarget[iFirst]; 
						aTarget[iFirst] = aTarget[iLast]; 
						aTarget[iLast] = oTemp; 
					}
				} else { 
					int iRand, iLo, iHi;  
					// The random pivot is moved to iLast, which holds it throughout partitioning.
					iRand = mRandom.random (iFirst, iLast);  
					oTemp = aTarget[iLast];   
					aTarget[iLast] = aTarget[iRand];   
					aTarget[iRand] = oTemp;  
					iLo = iFirst; iHi = iLast;   
					while(true) { 
						while (!((iLo >= iHi) || (helper.compare(aTarget[iLo], aTarget[iLast]) > 0))) { 
							iLo = iLo + 1; 
						}	
						while (!((iHi <= iLo) || (helper.compare(aTarget[iHi], aTarget[iLast]) < 0))) { 
							iHi = iHi - 1; 
						}	
						if (iLo < iHi) { 
							oTemp = aTarget[iLo];   
							aTarget[iLo] = aTarget[iHi];    
							aTarget[iHi] = oTemp; 
						}
						// When the scans meet, the pivot moves to iLo, its final place. The
						// smaller side is sorted next and the larger is pushed, keeping the stack
						// shallow; for 0..9 with iLo 3, the pair 4,9 is pushed and 0..2 continues.
						if (iLo >= iHi) { 
							oTemp = aTarget[iLo]; 
							aTarget[iLo] = aTarget[iLast]; 
							aTarget[iLast] = oTemp;   
							if ((iLo-iFirst) < (iLast-iLo)) { 
								stack.Push(new intObj(iLo + 1));      
								stack.Push(new intObj(iLast)); 
								iLast = iLo - 1; 
							} else { 	
								stack.Push(new intObj(iFirst)); 
								stack.Push(new intObj(iLo - 1)); 
								iFirst = iLo + 1;       
							}         
							break; 
						} 
					} 
					continue; 
				} 
			} 
			// Ranges of zero or one element fall through here; an empty stack ends the sort.
			if (stack.getCount() == 0) { 
				break; 
			}
			iLast = ((intObj)stack.Pop()).getValue();  
			iFirst =((intObj)stack.Pop()).getValue(); 
		} 
	} 
}
