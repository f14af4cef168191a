package com.IXVADOR.viewer.api.oom;

import com.IXVADOR.viewer.ChartCore;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;

/**
 * The Schema class allows you to work with and access end types and link types in a VDK document.
 */
public class Schema {
	private final ChartCore mChart;

	public Schema(ChartCore chart) {
		mChart = chart;
	}

	/**
	 * Returns a collection of end types. This can be a collection of all end types or just end types that are in use.
	 * 
	 * @param onlyUsedTypes if <code>true</code>, only the used types are returned in the collection; otherwise, all end types are returned. 
	 * @return a collection of end types. This can be a collection of all end types or just end types that are in use.
	 */
	public Iterable<EndType> enumerateEndTypes(boolean onlyUsedTypes) {
		if (onlyUsedTypes) {
			// Scans every end, hidden ones included, and keeps each distinct type once.
			return getTypesInUse(mChart.getEnds().enumerateAll());
		}
		else {
			// Covers every type the schema defines, whether used or not.
			return getAllTypes(mChart.getDocument().getSchema().getEndTypesCollection());
		}
	}

	/**
	 * Returns a collection of link types. This can be a collection of all link types or just link types that are in use.
	 * 
	 * @param onlyUsedTypes if <code>true</code>, only the used types are returned in the collection; otherwise, all link types are returned. 
	 * @return a collection of link types. This can be a collection of all link types or just link types that are in use.
	 */
	public Iterable<LinkType> enumerateLinkTypes(boolean onlyUsedTypes) {
		if (onlyUsedTypes) {
			return getTypesInUse(mChart.getLinks().enumerateAll());
		}
		else {
			return getAllTypes(mChart.getDocument().getSchema().getLinkTypesCollection());
		}
	}

	/**
	 * Order follows the Hashtable's values, which is unspecified. ItemType.create yields null for
	 * an entry of neither kind, and that null is added to the result.
	 */
	private <T extends ItemType> Iterable<T> getAllTypes(Hashtable typesCollection) {
		ArrayList<T> result = new ArrayList<T>();
		for (Object typeObject : typesCollection.values()) {
			result.add((T)ItemType.create(typeObject));
		}
		return result;
	}

	private <T extends ItemType, U extends Item> Iterable<T> getTypesInUse(Iterable<U> items) {
		// Duplicates collapse because ItemType equality compares the wrapped internal type. The
		// iteration order of the result is unspecified.
		HashSet<T> result = new HashSet<T>();
		for (U item : items) {
			// getType() is declared as ItemType; the caller guarantees it is a T
			((HashSet)result).add(item.getType());
		}
		return result;
	}

	/**
	 * Gets an end type with the specified type name.
	 * 
	 * @param localName the end type's type name.
	 * @return the end type with the specified type name.
	 */
	public EndType getEndType(String localName) {
		// Returns null when no type has that name. The collection is keyed by local name, and an
		// entry of another kind under that key fails the cast.
		com.IXVADOR.viewer.vlx.EndType endTypeInternal = (com.IXVADOR.viewer.vlx.EndType)mChart.getDocument().getSchema().getEndTypesCollection().get(localName);
		return endTypeInternal == null ? null : new EndType(endTypeInternal);
	}

	/**
	 * Gets a link type with the specified type name.
	 * 
	 * @param localName the link type's type name.
	 * @return the link type with the specified type name.
	 */
	public LinkType getLinkType(String localName) {
		com.IXVADOR.viewer.vlx.LinkType linkTypeInternal = (com.IXVADOR.viewer.vlx.LinkType) mChart.getDocument().getSchema().getLinkTypesCollection().get(localName);
		return linkTypeInternal == null ? null : new LinkType(linkTypeInternal);
	}
}
