package com.IXVADOR.viewer;

import java.util.Enumeration;

/**
 * A simple compound enumeration for ends and links. Contains whatever is needed to search GUI selection for label.
 *
 */
public class ItemsEnumeration implements Enumeration {

	private final Enumeration mEnds;
	private final Enumeration mLinks;

	/**
	 * Constructs the class
	 *
	 */
	protected ItemsEnumeration(IChartPanel chartPanel) {
		mEnds = chartPanel.getEnds();
		mLinks = chartPanel.getLinks();
	}

	/**
	 * Returns true if this enumeration object contains more elements
	 *
	 */
	public boolean hasMoreElements() {
		// True while either source has items; all ends come before any link.
		return mEnds.hasMoreElements() || mLinks.hasMoreElements();
	}

	/**
	 * Returns the next element of this enumeration if this enumeration object has at least one more element 
	 * to provide.
	 *
	 */
	public Object nextElement() {
		// Once both sources are exhausted, this returns null rather than throwing
		// NoSuchElementException.
		if(mEnds.hasMoreElements())
			return mEnds.nextElement();
		else if(mLinks.hasMoreElements())
			return mLinks.nextElement();
		return null;
	}
}
