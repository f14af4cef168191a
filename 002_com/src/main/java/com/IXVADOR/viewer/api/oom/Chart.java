package com.IXVADOR.viewer.api.oom;

/**
 * Represents Chart object
 * <br>
 * This is base chart interfaces exposed by OOM Api. All
 * chart implementation returned from ChartApi should be of this type.
 */
public interface Chart
{
	Ends getEnds();

	Links getLinks();

	Selection getSelection();

	AddedItems getAddedItems();

	Schema getSchema();

	Filters getFilters();

	Object getEnumValue(String aEnumName, String aValueName);

	/**
	 * Array forms of the ChartApi methods that take ID strings. End calls several of them with a
	 * one-element array holding its own ID.
	 */
	boolean setItemIDsDeleted(String[] aItemIDs, boolean aIsDeleted, boolean aToggleLinks);

	boolean setItemIDsHidden(String[] aItemIDs, boolean aIsShown, boolean aToggleLinks);

	boolean setItemIDsSelected(String[] aItemIDs, boolean aIsSelected);

	boolean groupEndIDs(String[] aEndIDs);

	boolean ungroupEndIDs(String[] aEndIDs);

	boolean hasConnectedEndIDs(String[] aStartEndIDs, boolean aVisibleEndsOnly, boolean aLeafEndsOnly, String[] aEndTypeIDs, String[] aLinkTypeIDs);

	boolean expandEndIDs(String[] aEndIDs, String[] aEndTypeIDs, String[] aLinkTypeIDs, boolean aAnimate);

	boolean contractEndIDs(String[] aEndIDs, boolean aLeafEndsOnly, String[] aEndTypeIDs, String[] aLinkTypeIDs, boolean aAnimate);
}
