package com.IXVADOR.viewer.api;

/**
 * Defines a group of Chart methods that can be called from a script.
 */
public interface ChartApi {
	/**
	 * Set the chart background image
	 * 
	 * @param ImageName
	 *		Image name on Classpath e.g "/images/image.gif" 
	 * @param blnStretch
	 *		true to stretch to fit the chart otherwise tile 
	 */
	void setBackgroundImage(String ImageName, boolean blnStretch);


	/**
	 * Set the chart background color
	 * 
	 * @param Color
	 *		String of three comma separated values 
	 */
	void setBackgroundColor(String Color);


	/**
	 * Defer the merging of VLX's. After pending VLX merges you must
	 * call runVLXMerges()to start the merging process. 
	 */
	void pendVLXMerges();


	/**
	 * Run pending VLX Merges started with pendVLXMerges. 
	 */
	void runVLXMerges();


	/**
	 * Merge a vlx file from the server with the chart 
	 * 
	 * @param file
	 *		The path to the file 
	 */
	void mergeVLX(String file);


	/**
	 * Merges the specified VLX string with the chart
	 * 
	 * @param VLX_Document_string
	 *		A string which contains Document (VLX) XML.
	 *		This should be the complete XML up to and including the closing
	 *		Document tag,
	 *		e.g. &lt;?xml version=&quot;1.0&quot; encoding=&quot;UTF-8&quot;?&gt;
	 *		&lt;Document&gt;&lt;ItemType&gt;...etc.&lt;/Document&gt;	 */
	void mergeVLXString(String VLX_Document_string);


	/**
	 * Merges VLX file with the chart
	 * 
	 * @param strURL
	 *		The path of the vlx file 
	 * @param strLayoutType
	 *		the type of layout you would like to use options are: default,
	 *		physics, grid, satellite
	 * @param strViewportMode
	 *		keeps the size of the viewport or zooms to fit by default
	 * @param blnIncorporateItems
	 *		incorporates existing data 
	 * @param blnZoomToAdded
	 *		zooms to incorporated items 
	 */
	void mergeVLXEx(String strURL, String strLayoutType, String strViewportMode, boolean blnIncorporateItems, boolean blnZoomToAdded);


	/**
	 * Returns the file format of the file that has been opened
	 */
	String getFileFormat();


	/**
	 * Returns the event firing the event 
	 */
	String getEvent();


	/**
	 * Start raising an event 
	 * 
	 * @param Event
	 *		The event to raise. 
	 */
	void enableEvent(int Event);


	/**
	 * Stop reaising an event 
	 * 
	 * @param Event
	 *		The event to stop raising.	 */
	void disableEvent(int Event);


	/**
	 * Set to true to enable scripte events to be raised 
	 */
	void setRaiseEvents(boolean raiseEvents);


	/**
	 * Return true if the chart is currently raising script events 
	 */
	boolean getRaiseEvents();


	/**
	 * loads a vlx file
	 * 
	 * @param strURL
	 *		path to the vlx file
	 * 
	 * 
	 */
	void setFile(String strURL);


	/**
	 * Clears a chart 
	 * 
	 * @param blnAutoRender
	 *		renders part way through the clearing of the chart 
	 */
	void clearChart(boolean blnAutoRender);


	/**
	 * gets the VLX buffered with fetchVLXToBuffer
	 */
	String getBufferedVLX();


	/**
	 * clears the buffered VLX to save memory
	 */
	void clearBufferedVLX();


	/**
	 * imports a vlx string
	 * 
	 * @param sVLX_TO_PUT
	 *		vlx string to import
	 */
	boolean putVLX(String sVLX_TO_PUT);


	/**
	 * gets the path of the current file
	 */
	String getFile();


	/**
	 * reloads a chart
	 */
	void reloadFile();


	/**
	 * loads a vlx and buffer it
	 * 
	 * @param strURL
	 *		path to the vlx file 
	 * @param BufferName
	 *		name of the buffer 
	 * @param ClearFirst
	 *		clear the chart first 
	 */
	void fetchVLXToBuffer(String strURL, String BufferName, boolean ClearFirst);


	/**
	 * gets the VLX content of the chart 
	 * 
	 * @param blnIncludeLayout
	 *		includes layout information in the output vlx 
	 */
	String getVLX(boolean blnIncludeLayout);


	/**
	 * Returns the xml of a vlx representing the currently displayed graph
	 * (which may be bigger than what is displayed)
	 * 
	 * @param iWidth
	 *		total number of columns for the vlx entity grid 
	 * @param iSeparation
	 *		distance between columns in pixels 
	 * @param blnIncludeXY
	 *		include x y position attributes to vlx tag 
	 */
	String getVLXEx(int iWidth, int iSeparation, boolean blnIncludeXY);


	/**
	 * Enables Disables the Auto Layout Animation 
	 * 
	 * @param blnNewAnimLayout
	 *		true to enable animation 
	 */
	void setAnimateLayout(boolean blnNewAnimLayout);


	/**
	 * Enables or disables the Zoom Animation
	 * 
	 * @param blnAnimZoom
	 *		Animates the Zoom values 
	 */
	void setAnimateZoom(boolean blnAnimZoom);


	/**
	 * Returns true if Auto Layout Animation is on 
	 */
	boolean getAnimateLayout();


	/**
	 * Sets the current layout manager.
	 * 
	 * @param strLaygoutManagerName
	 *		Case-insensitive string indicating the name of the layout manager. 
	 * 
	 * @return 
	 *		Returns True if the required layout is found &amp; set successfully, False otherwise. 
	 *		
	 */
	boolean setLayoutManager(String strLaygoutManagerName);


	/**
	 * Gets the current layout manager
	 * 
	 * @return 
	 *		String name of the current layout manager.	 */
	String getLayoutManager();


	/**
	 * Layout tuning value. Like every method in this interface it takes only primitives and
	 * strings, so a script can call it without chart object types.
	 */
	void setTargetSeparation(double aValue);


	/**
	 * Option for the circle layout. Use setLayoutManager to choose which layout is active.
	 */
	void setCircleLayoutUseDoubleRing(boolean aValue);


	void setCircleLayoutUseBlocks(boolean aValue);


	/**
	 * Re-orangises the layout
	 */
	boolean reorganize();


	/**
	 * reorganize to a particular layout type
	 * 
	 * @param strShape
	 *		the type of layout you would like to use options are: default,
	 *		physics, grid, satellite	 */
	boolean reorganizeEx(String strShape);


	/**
	 * Scrolls to the center of the layout
	 */
	void scrollCenter();


	/**
	 * Zooms to fit the chart viewport
	 */
	void zoomToFit();


	/**
	 * Zooms to fit the chart viewport
	 * 
	 * @param blnMaxZoom
	 *		At most, zoom in so that it is 100 percent i.e. original size 
	 * @param fltBorderPercent
	 *		Percentage space allowed around each edge 
	 * @param blnAnimate
	 *		Animate the zoom 
	 */
	void zoomToFitEx(boolean blnMaxZoom, float fltBorderPercent, boolean blnAnimate);


	/**
	 * Set the chart zoom.
	 * 
	 * @param Zoom
	 *		Range 0 to 1 where 0 is fully zoomed out and 1 is fully zoomed in.	 */
	void setZoom(float Zoom);


	/**
	 * Get the chart zoom 
	 */
	float getZoom();


	/**
	 * zooms to incorporated items
	 * 
	 * @param fltBorderPercent
	 *		Border percentage allowed around each edge 
	 */
	void zoomToFitAddedEx(float fltBorderPercent, boolean blnAnimate);


	/**
	 * zooms to incorporated items
	 */
	void zoomToFitAdded();


	/**
	 * shows wait message
	 */
	void showWaitingMessage(String msg);


	/**
	 * clear wait message
	 */
	void clearWaitingMessage();


	/**
	 * find entities
	 * 
	 * @param strText
	 *		search string 
	 * @param exactMatch
	 *		Must exactly match search 
	 */
	boolean findEntities(String strText, boolean exactMatch, boolean currentViewOnly, boolean searchMatchCaseAndAccents);


	/**
	 * The version is returned as a plain string so a script can show or compare it.
	 */
	String getAppletVersion();


	/**
	 * The viewport, layout and overall modified flags each have their own setter and getter.
	 * Setting one flag here does not touch the other two.
	 */
	void setViewportModified(boolean State);


	boolean getViewportModified();


	void setLayoutModified(boolean LayoutModified);


	boolean getLayoutModified();


	void setModified(boolean Modified);


	boolean getModified();


	/**
	 * The int is a cursor code chosen by the caller. This interface declares no named constants
	 * for it.
	 */
	void setCursor(int iCursor);


	/**
	 * Takes only a flag. showWaitingMessage and clearWaitingMessage are the forms that carry text.
	 */
	void showWaiting(boolean bWait);


	/**
	 * adds a menu item
	 */
	void addMenuItem(String CmdName, String Caption);


	/**
	 * adds a menu separator
	 */
	void addSeparator(String CmdName);


	/**
	 * adds a menu separator
	 */
	void addMenuSeparator();


	/**
	 * set state of menu item
	 */
	boolean setMenuItemState(String CmdName, boolean Enabled);


	/**
	 * clears the menu items
	 */
	void clearMenuItems();


	/**
	 * adds a sub menu item
	 */
	void addSubMenuItem(String ParentCmdName, String CmdName, String Caption);


	/**
	 * Shows the Context Menu
	 */
	void showMenu();


	/**
	 * Clear the Added Ends Array
	 */
	void clearAddedEnds();


	/**
	 * Add the end with this ID to the current AddedEnd Array 
	 * 
	 * @param EndID
	 *		ID of the end to add	 */
	boolean addEndToAddedEnds(String EndID);


	/**
	 * Add all visible ends to the AddedEnds Array
	 */
	void addVisibleToAddedEnds();


	/**
	 * Clear the Added IDs
	 */
	void clearAddedIDs();


	/**
	 * Returns a | delimited of IDs of ends and links that have been addedEnd
	 */
	String getAddedEndIDs();


	/**
	 * Returns a | delimited ID of ends and links that have been addedLink
	 */
	String getAddedLinkIDs();


	/**
	 * Returns a | delimited of IDs of ends and links that have been addedEnd
	 * that are currently visible as VLX
	 */
	String getAddedEnds();


	/**
	 * Sets the Fixed Flag on all Ends 
	 * 
	 * @param Fixed
	 *		new State of the Flag	 */
	void setAllEndsFixed(boolean Fixed);


	/**
	 * Returns a &quot;|&quot; delimited string of IDs of all ends
	 */
	String getAllEndIDs();


	/**
	 * Returns a &quot;|&quot; delimited string of IDs of all visible ends
	 */
	String getVisibleEndIDs();


	/**
	 * Returns a &quot;|&quot; delimited string of IDs of all links
	 */
	String getAllLinkIDs();


	/**
	 * Returns a &quot;|&quot; delimited string of IDs of all visible links
	 */
	String getVisibleLinkIDs();


	/**
	 * Returns a &quot;|&quot; delimited string of IDs representing the IDs of
	 * the currently selected items
	 */
	String getSelectedElements();


	/**
	 * Returns a &quot;|&quot; delimited string of IDs representing the IDs of
	 * the currently selected items
	 */
	String getSelectedElementsEx(boolean Ends, boolean Links);


	/**
	 * sort key for the layout
	 */
	void setSortKey1(String strSortKey, boolean blnKeyIsFromLink);


	/**
	 * sort key for thelayout
	 */
	void setSortKey2(String strSortKey, boolean blnKeyIsFromLink);


	/**
	 * Acts on the selection of the whole chart. To select one item, use setElementSelected.
	 */
	void invertSelection();


	void clearSelection();


	/**
	 * Indicates whether or not a specified Property is defined on the
	 * specified ItemType 
	 * 
	 * @param ItemTypeID
	 *		ItemType of Property to examine 
	 * @param PropertyTypeID
	 *		Property being sought	 */
	boolean hasProperty(String ItemTypeID, String PropertyTypeID);


	/**
	 * String form of an item's representation. The object model counterpart is
	 * Item.getRepresentation.
	 */
	String getItemRepresentation(String ID);


	/**
	 * Returns the type of the specified Item 
	 * 
	 * @param ID
	 *		ID of the Item to examine	 */
	String getItemType(String ID);


	/**
	 * Returns the display name of the specified ItemType 
	 * 
	 * @param ID
	 *		ID of the ItemType to lookup	 */
	String getItemTypeDisplayName(String ID);


	String getItemDateTime(String ID, String PropertyID);


	/**
	 * Type IDs come back as one string rather than an array, to suit script callers.
	 */
	String getEndTypesInUse();


	String getLinkTypesInUse();


	/**
	 * Returns the image of the specified ItemType.
	 * 
	 * @param ID
	 *		ID of the ItemType which is being looked up	 */
	String getItemTypeImage(String ID);


	/**
	 * Returns properties for given ID. Returns an empty Array if the ID has
	 * not been found. Hidden properties are ignored.
	 * 
	 * @param ItemTypeID
	 *		ID of Item to examine for its Properties	 */
	String getItemsPropertyIDs(String ItemTypeID);


	/**
	 * Returns properties for given ID. Returns an empty Array if the ID has
	 * not been found.
	 * 
	 * @param ItemTypeID
	 *		ID of Item to examine for its Properties 
	 * @param IncludeHidden
	 *		Include hidden (close up properties)	 */
	String getItemsPropertyIDsEx(String ItemTypeID, boolean IncludeHidden);


	/**
	 * The first argument here is an end type ID. hasProperty takes an ItemTypeID in the same
	 * position.
	 */
	boolean isPropertyHidden(String EndTypeID, String PropertyTypeID);


	String getPropertyDisplayName(String EndTypeID, String PropertyTypeID);


	/**
	 * In this interface a filter is named by a string key. In the object model that key is
	 * Filter.getID.
	 */
	String createPropertyFilter(String ItemTypeID, String PropertyTypeID, String ComparisonType, String CompareCondition, String Filter);


	String createTypeFilter(String strItems);


	String createConnectedByFilter(String LinkTypeID, String EndTypeID);


	boolean isFiltered(String FilterKey);


	boolean isFilterOn(String FilterKey);


	void updatePropertyFilterValue(String FilterKey, String Value);


	String getFilterChangeItems(String FilterKey, boolean blnWillFilter);


	/**
	 * FilterOn switches the filter named by FilterKey on or off.
	 */
	void filter(String FilterKey, boolean FilterOn);


	void filterType(String ItemTypeID, boolean FilterOn);


	void clearFilters();


	String getProperty(String ItemID, String PropertyID);


	String getPropertyValue(String ItemID, String PropertyID);


	String getMultiplePropertyValues(String ItemID, String PropertyID, String Seperator);


	/**
	 * Takes the item ID first and the property ID second, as setProperty below does.
	 */
	boolean setPropertyValue(String ItemID, String PropertyID, String Value, boolean Tooltip);


	/**
	 * setEndPos takes separate X and Y ints, but getEndPos returns a String. The object model
	 * End.getPos returns a Point.
	 */
	boolean setEndPos(String ItemID, int X, int Y);


	String getEndPos(String ItemID);


	/**
	 * Each of these queries takes a single item ID. Their object model forms are on Item and End.
	 */
	boolean focusChartOnEnd(String ItemID);


	boolean isEndInViewport(String ItemID);


	boolean isElementShown(String ItemID);


	boolean isElementDeleted(String ItemID);


	boolean isElementFaded(String ItemID);


	void reorganizeSelection();


	boolean isElementSelected(String ItemID);


	/**
	 * Single-item form. setElementsSelected is the plural form, and its array counterpart is
	 * Chart.setItemIDsSelected.
	 */
	boolean setElementSelected(String ItemID, boolean Selected);


	boolean setElementsSelected(String ItemID, boolean Selected);


	/**
	 * Grouping by ID string. The array counterparts are Chart.groupEndIDs and Chart.ungroupEndIDs.
	 */
	boolean groupEnds(String ItemIDs);


	boolean ungroupEnds(String ItemIDs);


	/**
	 * The object model form is End.setAsGroupPrimary.
	 */
	boolean setGroupPrimaryEnd(String ItemID);


	String getGroupMembers(String ItemID);


	boolean isEndGrouped(String ItemID);


	/**
	 * Layout decides whether layout information is included, as blnIncludeLayout does in getVLX
	 * for the whole chart. Item.getVLX passes its flag through to this step.
	 */
	String getItemVLX(String ItemID, boolean Layout);


	/**
	 * Hidden true hides the item. Item.setShown inverts its own flag before calling the chart.
	 */
	boolean setElementHidden(String ItemID, boolean Hidden, boolean IncludeLinks);


	/**
	 * Plural forms. Their array counterparts are Chart.setItemIDsHidden and
	 * Chart.setItemIDsDeleted.
	 */
	boolean setElementsHidden(String ItemIDs, boolean Hidden, boolean IncludeLinks);


	boolean setElementDeleted(String ItemID, boolean Deleted, boolean IncludeLinks);


	boolean setElementsDeleted(String ItemIDs, boolean Deleted, boolean IncludeLinks);


	/**
	 * indicates whether an end has connected ends
	 */
	boolean hasConnectedEnds(String EndID, boolean VisibleEndsOnly, boolean LeadEndsOnly, String EndTypeIDs, String LinkTypeIDs);


	/**
	 * expands connected ends of a specified end
	 */
	boolean expandEnds(String EndIDs, String EndTypeIDs, String LinkTypeIDs, boolean Animate);


	/**
	 * expands connected ends of a specified end
	 */
	boolean expandEnd(String EndID);


	/**
	 * contracts connected ends for a specified end
	 */
	boolean contractEnds(String EndIDs, boolean LeadEndsOnly, String EndTypeIDs, String LinkTypeIDs, boolean Animate);


	/**
	 * The object model form is End.setFixed. setAllEndsFixed applies the flag to every end.
	 */
	boolean setEndFixed(String ItemID, boolean Fixed);


	String getEndLinks(String ItemID);


	/**
	 * A link is read one end at a time, through getLinkEnd1 and getLinkEnd2.
	 */
	String getLinkEnd1(String ItemID);


	String getLinkEnd2(String ItemID);


	/**
	 * Marked deprecated, so new callers should not depend on it.
	 */
	@Deprecated
	String getLicenseInfo();


	String getAppletInfo();


	/**
	 * Timebar methods *
	 */
	void setTimebarShown(boolean blnShown);


	/**
	 * Gets Timebar visible state
	 */
	boolean getTimebarShown();


	/**
	 * MaxThemes is passed in by the caller as an int.
	 */
	void autoGenerateThemes(String Property, int MaxThemes);


	/**
	 * Short form of setTimelineModeOnEx, which also takes the recording type and a period limit.
	 */
	void setTimelineModeOn(boolean blnModeOn);


	/**
	 * Turns on timeline recording. 
	 * 
	 * @param blnModeOn
	 *		True to turn on timeline recording mode, false to turn it off. 
	 * @param Type
	 *		The date recording type or a property ID.
	 *		If passing a property ID, this must be a property of type DateTime. 
	 * @param MaxPeriods
	 *		The maximum number subdivisions the user is able to apply when
	 *		recording by subdivision. 
	 * 
	 */
	void setTimelineModeOnEx(boolean blnModeOn, String Type, int MaxPeriods);


	/**
	 * The parameter is named as a percentage. No range is checked in this interface.
	 */
	void setFadingLevel(float PercentFading);


	void setThemelinesShown(boolean Show);


	boolean getThemelinesShown();


	/**
	 * The emphasis state set here can be read back with getEmphasisOn.
	 */
	void setEmphasisOn(boolean EmphasisOn);


	boolean getEmphasisOn();


	void setConnectivityEmphasis(String LinkTypeID);


	/**
	 * Takes the item ID first and the property ID second, as setPropertyValue does; the value is
	 * never a tooltip.
	 */
	boolean setProperty(String ItemID, String PropertyID, String Value, boolean Tooltip);


	void setPropertyEmphasis(String PropertyTypeID, String PropertyValue, boolean Highlight);


	void setMaxEmphasised(int MaxItems);


	/**
	 * Takes a single end ID.
	 */
	boolean isEndEmphasised(String ID);


	/**
	 * sends current viewport to notes*
	 */
	void sendToNotebook();


	/**
	 * Also declared in ChartUI. IChart extends both interfaces, so one implementation serves both.
	 */
	void pageSetup();


	void print(boolean bDialog);


	/**
	 * Panning mode is switched by a single flag.
	 */
	void setPanningMode(boolean blnPanning);


}
