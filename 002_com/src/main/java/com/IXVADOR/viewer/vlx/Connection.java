package com.IXVADOR.viewer.vlx;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * A class that maintains and enumerates a collection of Link instances
 * based on having IDs for the ends that connect those links together.
 *
 */
public class Connection implements Updateable {

	/**
	 * Links are keyed by id, so a connection holds at most one link per id. Hashtable enumeration
	 * order is unspecified.
	 */
	private final Hashtable mLinks = new Hashtable();
	private final End mEnd1, mEnd2;
	/**
	 * A new connection starts dirty, so the first update after it is created picks it up.
	 */
	private boolean mDirty = true;


	/**
	 * Construct a new Connection object for a pair of End objects.
	 *
	 * @param end1
	 * @param end2
	 */
	public Connection(End end1, End end2) {
		mEnd1 = end1;
		mEnd2 = end2;
	}


	// --- Implementation of the Updateable interface
	public void setDirty() {
		mDirty = true;
	}


	public void clearDirty() {
		mDirty = false;
	}


	public boolean isDirty() {
		return mDirty;
	}


	public End getEnd1() {
		return mEnd1;
	}


	public End getEnd2() {
		return mEnd2;
	}


	public int getLinkCount() {
		return mLinks.size();
	}


	/**
	 * Add a Link instance to the connections collection.
	 *
	 * @param link
	 */
	protected boolean addLink(Link link) {
		// The connection is marked dirty and set on the link even when a link with that id is
		// already held. In that case the stored link is kept, not replaced, and false is returned.
		setDirty();
		link.setConnection(this);
		if (!mLinks.containsKey(link.getId())) {
			mLinks.put(link.getId(), link);
			return true;
		} else {
			return false;
		}
	}


	/**
	 * Get a Link based on it's ID.
	 *
	 * @param id
	 * @return
	 */
	protected Link getLink(String id) {
		return (Link)mLinks.get(id);
	}


	/**
	 * Returns an Enumeration object of all the links stored in this
	 * connection.
	 *
	 * @return
	 */
	public Enumeration getLinksEnumeration() {
		return mLinks.elements();
	}


	/**
	 * Whether this connection contains a specific link.
	 *
	 * @param link
	 * @return
	 */
	protected boolean containsLink(Link link) {
		return mLinks.containsKey(link.getId());
	}
}
