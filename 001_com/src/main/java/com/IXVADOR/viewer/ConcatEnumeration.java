/*
 * Yields every element of the panel's node enumeration and then every element of its edge
 * enumeration; both enumerations are fetched once, at construction.
 */
package com.IXVADOR.viewer;

import java.util.Enumeration;

/**
 * Concatenates two enumerations. 
 */
public class ConcatEnumeration implements Enumeration
{

	private final Enumeration first;
	private final Enumeration second;



	/**
	 * Constructor. 
	 */
	protected ConcatEnumeration(final ChartPanel2 panel) {
		
		this.first = panel.getNodes();
		this.second = panel.getEdges();
	}



	/**
	 * @see java.util.Enumeration#hasMoreElements()
	 */
	public boolean hasMoreElements() {
		
		return first.hasMoreElements() 
			|| second.hasMoreElements();
	}

	/**
	 * @return Will return either nodes or edges
	 * @see java.util.Enumeration#nextElement()
	 */
	public Object nextElement() {

		if (first.hasMoreElements()) {
			return first.nextElement(); 
		}
		if (second.hasMoreElements()) {
			return second.nextElement();
		}
		// With both enumerations exhausted this returns null rather than throwing, so callers must
		// check hasMoreElements first.
		return null;
	}
}
