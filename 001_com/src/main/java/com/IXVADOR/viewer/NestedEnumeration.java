package com.IXVADOR.viewer;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Enumerates all elements in a hash table of hash tables 
 * (implemented as itemsets). 
 */
public class NestedEnumeration implements Enumeration
{

	private Enumeration outerEnumeration = null;
	private Enumeration innerEnumeration = null;



	/**
	 * Constructor. 
	 */
	public NestedEnumeration(final Hashtable table) {
		
		outerEnumeration = table.elements();
		// Only the first item set is opened here. Later sets are opened by hasMoreElements or nextElement as each one
		// runs out. An empty table leaves innerEnumeration null.
		if(outerEnumeration.hasMoreElements()) {
			com.IXVADOR.viewer.chart.ItemSet itemSet = (com.IXVADOR.viewer.chart.ItemSet)outerEnumeration.nextElement();
			if(itemSet != null) {
				innerEnumeration = itemSet.elements();
			}
		}
	}

	
	/**
	 * @see java.util.Enumeration#hasMoreElements()
	 */
	public boolean hasMoreElements() {

		// A null inner enumeration means the table had no set to open at construction.
		if(innerEnumeration == null || outerEnumeration == null) {
			return false;
		}
		
		while(!innerEnumeration.hasMoreElements() && outerEnumeration.hasMoreElements()) {
			innerEnumeration = ((com.IXVADOR.viewer.chart.ItemSet)outerEnumeration.nextElement()).elements();
		}
		return innerEnumeration.hasMoreElements();
	}

	
	/**
	 * @see java.util.Enumeration#nextElement()
	 */
	public Object nextElement() {
		
		while(!innerEnumeration.hasMoreElements()) {
			if(!outerEnumeration.hasMoreElements()) {
				// When every set is used up, this returns null instead of throwing.
				return null;
			}
			// Every value in the table must be an ItemSet, or this cast fails.
			innerEnumeration = ((com.IXVADOR.viewer.chart.ItemSet)outerEnumeration.nextElement()).elements();
		}
		return innerEnumeration.nextElement();
	}
}
