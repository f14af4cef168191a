/*
 * Holds imported chart items. Ends are keyed by id. Links are grouped into Connection objects
 * keyed by an end-pair string, and a second map takes each link id to its connection key. Adding
 * an item whose id already exists merges the new copy into the stored one and returns the stored
 * one, so callers must use the return value. getXML rebuilds a content element from the current
 * collections, and a dirty flag records changes until clearDirty.
 */
package com.IXVADOR.viewer.vlx;

import com.IXVADOR.viewer.ImportException;
import com.IXVADOR.viewer.LinkEnumeration;
import com.IXVADOR.viewer.XMLElementExporter;
import com.IXVADOR.viewer.api.IChart;
import com.IXVADOR.viewer.vlx.parser.IParser;
import com.IXVADOR.viewer.vlx.parser.VLXParserFactory;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import nanoxml.XMLElement;

/**
 * A class that wraps up all the configurable objects
 * used by the VLXViewer class into a nicely manageable
 * bundle.
 *
 */
public class DataSet implements XMLElementExporter {

	private static final String ELEMENT_NAME = "content";

	private Hashtable mEndsCollection = new Hashtable();
	/**
	 * Maps link id to the key chosen by getConnectionHash, so getLink reaches a link with two
	 * lookups instead of scanning every connection.
	 */
	private Hashtable mConnectionLinkIDMap = new Hashtable();
	private Hashtable mConnections = new Hashtable();
	/**
	 * Links queued through addPendingLink, kept apart from the connections; clear leaves this list
	 * untouched.
	 */
	private List mPendingLinksNoEnds = new ArrayList();

	/**
	 * Starts false; content-changing additions and clear set it, and Document reads and resets it
	 * after an update.
	 */
	private boolean mDirty = false;


	public DataSet() {

	}


	// implement XMLElementExporter
	public XMLElement getXML() {
		// Builds a fresh element on each call, with ends exported before links, each through its
		// own getXML, in hashtable order.
		XMLElement newContent = new XMLElement();
		newContent.setName(ELEMENT_NAME);

		XMLElement newEnds = new XMLElement();
		newEnds.setName("ends");
		newContent.addChild(newEnds);

		XMLElement newLinks = new XMLElement();
		newLinks.setName("links");
		newContent.addChild(newLinks);

		Enumeration e = getEndsEnumeration();
		while (e.hasMoreElements()) {
			End end = (End)e.nextElement();
			XMLElement propXML = end.getXML();
			newEnds.addChild(propXML);
		}

		e = getLinksEnumeration();
		while (e.hasMoreElements()) {
			Link link = (Link)e.nextElement();
			XMLElement propXML = link.getXML();
			newLinks.addChild(propXML);
		}

		return newContent;
	}


    public Link getLink(String id) {
        // An unknown link id returns null. A mapped id always has its connection, because
        // addItem(Link) creates the connection before it records the id.
        String connectionID = (String)mConnectionLinkIDMap.get(id);
        if (connectionID == null) {
            return null;
        }
        Connection conn = (Connection)mConnections.get(connectionID);
        return conn.getLink(id);
    }


    /**
     * Get a specific End object from the data set
     *
     * @param id
     *            The id of the End to retrieve
     * @return The End
     */
    public End getEnd(String id) {
        return (End) mEndsCollection.get(id);
    }


    /**
     * Ends are checked first, so if an end and a link share an id, the end is returned.
     */
    public Item getItem(String id) {
        Item item = getEnd(id);
        if (item == null) {
            item = getLink(id);
        }
        return item;
    }


	/**
	 * Returns an Enumeration object of all the connections stored in
	 * this data set.
	 *
	 * @return The Enumeration
	 */
	public Enumeration getConnectionsEnumerations() {
		return mConnections.elements();
	}


	/**
	 * Returns an Enumeration object of all the ends stored in this
	 * set of data.
	 *
	 * @return
	 */
	public Enumeration getEndsEnumeration() {
		return mEndsCollection.elements();
	}


	/**
	 * Add an End instance into the collection of end objects.
	 *
	 * @param endToAdd
	 * @return
	 */
	public End addItem(End endToAdd) {
		return addItem(mEndsCollection, endToAdd);
	}


	/**
	 * Returns an Enumeration object of all the links stored in
	 * this data set.
	 *
	 * @return
	 */
	public Enumeration getLinksEnumeration() {
		return new LinkEnumeration(mConnections);
	}


	public Link addItem(Link linkToAdd) {
		// Finds or creates the connection for this end pair and sets the link's direction flag
		// relative to it before anything else.
		String connsHashkey = getConnectionHash(linkToAdd);
		mConnectionLinkIDMap.put(linkToAdd.getId(), connsHashkey);
		Connection conn = (Connection)mConnections.get(connsHashkey);
		Link returnItem = linkToAdd;
		// A link id already in the connection counts as an update: its properties merge into the
		// stored link, and the stored link is returned.
		if (conn.containsLink(linkToAdd)) {
			returnItem = conn.getLink(linkToAdd.getId());
			mergeProperties(linkToAdd, returnItem);

			// Directions merge only when the incoming one is not NONE, the stored one is not BOTH,
			// and they differ. Stored NONE with incoming FORWARD becomes FORWARD, and stored
			// FORWARD with incoming REVERSE becomes BOTH. Incoming NONE leaves the stored link
			// unchanged.
			if (!(linkToAdd.getDirection().equals(CustomTypes.Direction.NONE)
					|| returnItem.getDirection().equals(CustomTypes.Direction.BOTH))
					&& !linkToAdd.getDirection().equals(returnItem.getDirection())) {
				if (returnItem.getDirection().equals(CustomTypes.Direction.NONE)) {
					returnItem.setDirection(linkToAdd.getDirection());
				} else {
					returnItem.setDirection(CustomTypes.Direction.BOTH);
				}
				this.setDirty();
			}
		} else {
			conn.addLink(linkToAdd);
			this.setDirty(); // True - not checking for real changes yet
			linkToAdd.setContainer(this);
		}
		// Both the new path and the merge path mark the returned link as just imported.
		returnItem.setJustImported();
		return returnItem;
	}


	public void addPendingLink(Link pendingLink) {
		mPendingLinksNoEnds.add(pendingLink);
	}


	public Iterator getPendingLinks() {
		return mPendingLinksNoEnds.iterator();
	}


	public void clearPendingLinks() {
		// Replaces the list instead of emptying it, so an iterator taken earlier from
		// getPendingLinks still walks the old list.
		mPendingLinksNoEnds = new ArrayList();
	}


	/**
	 * Empties ends, connections and the id map but not the pending links. It marks the set dirty,
	 * so the next update completion notifies listeners.
	 */
	public void clear() {
		mEndsCollection = new Hashtable();
		mConnections = new Hashtable();
		mConnectionLinkIDMap = new Hashtable();
		mDirty = true;
	}


	public void parse(XMLElement vlxElement, IChart chart, Schema newSchema,
			Schema existingSchema, StringBuffer warningMessage, StringBuffer errorMessage) throws ImportException {
		IParser parser = VLXParserFactory.createDataSetParser(newSchema, existingSchema, warningMessage, errorMessage);
		parser.parse(this, vlxElement, chart);
	}


	public String getElementName() {
		return ELEMENT_NAME;
	}


	protected void setDirty() {
		mDirty = true;
	}


	protected boolean isDirty() {
		return mDirty;
	}


	protected void clearDirty() {
		mDirty = false;
	}


	/**
	 * Copies each incoming property into the stored item through addOrUpdateProperty with false;
	 * the incoming item itself is not kept.
	 */
	private void mergeProperties(Item endToAdd, Item startEnd) {
		Enumeration newProps = endToAdd.getPropertiesEnumeration();
		while (newProps.hasMoreElements()) {
			Property newProp = (Property)newProps.nextElement();
			startEnd.addOrUpdateProperty(newProp, false);
		}
	}


	private End addItem(Hashtable endsCollection, End endToAdd) {
		End returnItem = endToAdd;
		// For an existing id, the stored end stays and takes on the newer custom image and
		// properties.
		if (endsCollection.containsKey(endToAdd.getId())) {
			returnItem = (End)endsCollection.get(endToAdd.getId());

			// Take over the new custom image if there was none or it differs.
			if (returnItem.getCustomImage() == null && endToAdd.getCustomImage() != null) {
				returnItem.setCustomImage(endToAdd.getCustomImage());
				returnItem.setDirty();
			} else if (returnItem.getCustomImage() != null && endToAdd.getCustomImage() != null) {
				// Images are compared by cache key, and an equal key leaves the stored image and
				// dirty state alone. A null incoming image never clears an existing one.
				if (!returnItem.getCustomImage().getCacheKey().equals(endToAdd.getCustomImage().getCacheKey())) {
					returnItem.setCustomImage(endToAdd.getCustomImage());
					returnItem.setDirty();
				}
			}
			mergeProperties(endToAdd, returnItem);
		} else {
			endsCollection.put(endToAdd.getId(), endToAdd);
			// Only newly stored ends get this data set as their container.
			endToAdd.setContainer(this);
		}
		returnItem.setJustImported();
		return returnItem;
	}


	private String getConnectionHash(Link linkToAdd) {
		// Both id orders are tried, so links a-to-b and b-to-a share one connection. Ends "a" and
		// "b" first give key "a-connection-b". A later link from b to a then matches hashKey2 and
		// gets setDirAsConnection(false).
		String hashKey1 = linkToAdd.getEnd1Id() + "-connection-" + linkToAdd.getEnd2Id();
		String hashKey2 = linkToAdd.getEnd2Id() + "-connection-" + linkToAdd.getEnd1Id();
		String usedKey = "";
		if (mConnections.containsKey(hashKey1)) {
			linkToAdd.setDirAsConnection(true);
			usedKey = hashKey1;
		} else if (mConnections.containsKey(hashKey2)) {
			usedKey = hashKey2;
			linkToAdd.setDirAsConnection(false);
		} else {
			linkToAdd.setDirAsConnection(true);
			usedKey = hashKey1;
			// A new connection is keyed by the first link's end order and holds that link's end
			// objects.
			mConnections.put(usedKey, new Connection(linkToAdd.getEnd1(), linkToAdd.getEnd2()));
		}
		return usedKey;
	}
}
