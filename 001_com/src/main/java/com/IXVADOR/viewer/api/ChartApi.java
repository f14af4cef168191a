/*
 * Declares the chart's scriptable operations as one flat interface. These cover loading and
 * merging VLX text, layout and zoom, search, selection, filters, properties, grouping, hiding,
 * deleting and expanding elements, timeline and emphasis settings, context menus, and printing.
 * Elements are passed in and returned as String identifiers or VLX text rather than typed objects.
 * Many mutators return a boolean result.
 */
package com.IXVADOR.viewer.api;

public interface ChartApi {

	void setBackgroundImage(String sLocation, boolean bTile);

	void setBackgroundColor(String sColour);

	void pendVLXMerges();

	void runVLXMerges();

	void mergeVLX(String vlx);

	void mergeVLXString(String vxl);

	/**
	 * Takes the same VLX argument as mergeVLX plus a symbol scale and angle passed as Strings and
	 * two flags. Each *Ex method in this interface likewise extends the plain method of the same
	 * name with extra parameters.
	 */
	void mergeVLXEx(String vlx, String xSymScale, String xSymAngle, boolean bKeepSize, boolean bDistOnly);

	String getFileFormat();

	String getEvent();

	/**
	 * Events are enabled and disabled by int codes, while getEvent returns a String.
	 */
	void enableEvent(int aEvent);

	void disableEvent(int aEvent);

	void setRaiseEvents(boolean bRaise);

	boolean getRaiseEvents();

	void setFile(String file);

	void clearChart(boolean bCompletely);

	String getBufferedVLX();

	void clearBufferedVLX();

	boolean putVLX(String elements);

	String getFile();

	void reloadFile();

	void fetchVLXToBuffer(String sFetchType, String connString, boolean bSelectionOnly);

	String getVLX(boolean bSelectionOnly);

	/**
	 * Adds chunk index and chunks-per-page parameters to getVLX's selection flag, so output can be
	 * requested a page at a time.
	 */
	String getVLXEx(int nChunk, int nChunksPerPage, boolean bSelectionOnly);

	void setAnimateLayout(boolean bAnim);

	void setAnimateZoom(boolean bAnim);

	boolean getAnimateLayout();

	boolean setLayoutManager(String layout);

	String getLayoutManager();

	void setTargetSeparation(double target);

	void setCircleLayoutUseDoubleRing(boolean bDoubleRing);

	void setCircleLayoutUseBlocks(boolean bBlocks);

	boolean reorganize();

	boolean reorganizeEx(String layout);

	void scrollCenter();

	void zoomToFit();

	/**
	 * percToFit is paired with a flag telling whether a percentage was actually given.
	 */
	void zoomToFitEx(boolean bNoScaleUp, float percToFit, boolean bPercWasSpecified);
	
	void setZoom(float fZoom);

	float getZoom();

	void zoomToFitAddedEx(float percToFit, boolean tighten);

	void zoomToFitAdded();

	void showWaitingMessage(String msg);

	void clearWaitingMessage();

	/**
	 * One call carries the case, whole-word and link-label options together.
	 */
	boolean findEntities(String sPhrase, boolean matchCase, boolean bMatchWholeWord, boolean bCheckLinkLabels);

	String getAppletVersion();

	void setViewportModified(boolean val);

	boolean getViewportModified();

	void setLayoutModified(boolean val);

	boolean getLayoutModified();

	void setModified(boolean val);

	boolean getModified();

	void setCursor(int aCursor);

	void showWaiting(boolean bInUse);

	void addMenuItem(String sDispName, String sTestName);

	void addSeparator(String sDispName);

	void addMenuSeparator();

	boolean setMenuItemState(String btName, boolean bEnabled);

	void clearMenuItems();

	void addSubMenuItem(String sMenuName, String sDispName, String sTestName);

	void showMenu();

	void clearAddedEnds();

	boolean addEndToAddedEnds(String elements);

	void addVisibleToAddedEnds();

	void clearAddedIDs();

	String getAddedEndIDs();

	String getAddedLinkIDs();

	String getAddedEnds();

	void setAllEndsFixed(boolean bFixed);

	String getAllEndIDs();

	String getVisibleEndIDs();

	String getAllLinkIDs();

	String getVisibleLinkIDs();

	String getSelectedElements();

	String getSelectedElementsEx(boolean ends, boolean links);

	void setSortKey1(String sortlink, boolean toEnd);

	void setSortKey2(String sortlink, boolean toEnd);

	void invertSelection();

	void clearSelection();

	boolean hasProperty(String element, String property);

	String getItemRepresentation(String element);

	String getItemType(String element);

	String getItemTypeDisplayName(String eleName);

	String getItemDateTime(String element, String sPropName);

	String getEndTypesInUse();

	String getLinkTypesInUse();

	String getItemTypeImage(String iType);

	String getItemsPropertyIDs(String element);

	String getItemsPropertyIDsEx(String element, boolean bInternal);

	boolean isPropertyHidden(String type, String prop);

	String getPropertyDisplayName(String type, String prop);

	/**
	 * Returns a String, and the other filter methods below take a filter name String.
	 */
	String createPropertyFilter(String element, String propertyID, String matchVal, String operator, String filterName);

	String createTypeFilter(String type);

	String createConnectedByFilter(String element, String thisGoesToThat);

	boolean isFiltered(String filtername);

	boolean isFilterOn(String filtername);

	void updatePropertyFilterValue(String filter, String sValue);

	String getFilterChangeItems(String filter, boolean isOn);

	void filter(String element, boolean show);

	void filterType(String attrib, boolean show);

	void clearFilters();

	String getProperty(String element, String propertyID);

	String getPropertyValue(String element, String propertyID);

	String getMultiplePropertyValues(String element, String propertyID, String separator);

	boolean setPropertyValue(String element, String sPropName, String newValue, boolean bIndexCall);

	/**
	 * Takes integer coordinates, while getEndPos returns the position as a String.
	 */
	boolean setEndPos(String element, int nXPos, int nYPos);

	String getEndPos(String element);

	boolean focusChartOnEnd(String element);

	boolean isEndInViewport(String element);

	boolean isElementShown(String element);

	boolean isElementDeleted(String element);

	boolean isElementFaded(String element);

	void reorganizeSelection();

	boolean isElementSelected(String element);

	boolean setElementSelected(String element, boolean val);

	/**
	 * Same parameters as setElementSelected. The singular and plural hide and delete methods below
	 * also share identical signatures.
	 */
	boolean setElementsSelected(String element, boolean val);

	boolean groupEnds(String groupElements);

	boolean ungroupEnds(String element);

	boolean setGroupPrimaryEnd(String element);

	String getGroupMembers(String element);

	boolean isEndGrouped(String element);

	String getItemVLX(String element, boolean allLinks);

	boolean setElementHidden(String elements, boolean hide, boolean fadeAway);

	boolean setElementsHidden(String elements, boolean hide, boolean fadeAway);

	boolean setElementDeleted(String elements, boolean del, boolean fadeAway);

	boolean setElementsDeleted(String elements, boolean del, boolean fadeAway);

	boolean hasConnectedEnds(String element, boolean outgoing, boolean incoming, String linkType, String endType);

	boolean expandEnds(String elements, String linktype, String endType, boolean fromSelectionOnly);

	boolean expandEnd(String element);

	/**
	 * Mirrors expandEnds with an added directOnly flag.
	 */
	boolean contractEnds(String elements, boolean directOnly, String linktype, String endType, boolean fromSelectionOnly);

	boolean setEndFixed(String element, boolean bFixed);

	String getEndLinks(String element);

	String getLinkEnd1(String element);

	String getLinkEnd2(String element);

	String getLicenseInfo();

	String getAppletInfo();

	void setTimebarShown(boolean bShown);

	boolean getTimebarShown();

	void autoGenerateThemes(String property, int numMonths);

    void setTimelineModeOn(boolean visible);

	void setTimelineModeOnEx(boolean visible, String property, int numMonths);

    void setFadingLevel(float level);

	void setThemelinesShown(boolean bVis);

	boolean getThemelinesShown();

	void setEmphasisOn(boolean visible);

	boolean getEmphasisOn();

	void setConnectivityEmphasis(String connectType);

	boolean setProperty(String element, String sAttribName, String sAttribVal, boolean bAdding);

	void setPropertyEmphasis(String propertyID, String regexp, boolean enabled);

	void setMaxEmphasised(int maxEmphasisedIds);

	boolean isEndEmphasised(String element);

	/**
	 * These three are also declared with identical signatures in ChartViewApi, so one
	 * implementation in ChartComponent satisfies both interfaces.
	 */
	void sendToNotebook();

	void pageSetup();

	void print(boolean bClipped);

	void setPanningMode(boolean enable);
}
