/*
 * Turns a chart viewer into an applet. All public chart calls except getLicenseInfo are passed to
 * one ChartCore held in mDelegate, which is also the only child component the applet shows.
 * Callers reach the chart three ways: the string-based ChartApi methods, the array-based ID
 * variants and the object-model accessors such as getEnds, getLinks and getSelection. Each
 * forwarding method passes its arguments and its result through unchanged. The applet lifecycle
 * drives setup: init gathers a fixed set of applet parameters into a map, hands them to the core
 * with the code base and applet context, mounts the core in the center of a BorderLayout, calls
 * the core's init and then repaints on the AWT event thread. start and destroy forward to the
 * core, and start also validates the layout.
 */
package com.IXVADOR.viewer;

import com.IXVADOR.viewer.api.ChartApi;
import com.IXVADOR.viewer.api.oom.AddedItems;
import com.IXVADOR.viewer.api.oom.Ends;
import com.IXVADOR.viewer.api.oom.Filters;
import com.IXVADOR.viewer.api.oom.Links;
import com.IXVADOR.viewer.api.oom.Schema;
import com.IXVADOR.viewer.api.oom.Selection;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

public class Chart extends Applet implements ChartApi, com.IXVADOR.viewer.api.oom.Chart {
    /**
     * The single core that holds the chart state and also draws it. It is created with the applet,
     * added as the applet's center component in init, and receives every forwarded call, so state
     * changed through the API is the state of the component on screen. Because the field is final,
     * the displayed component and the target of API calls cannot drift apart into different
     * objects.
     */
    private final ChartCore mDelegate = new ChartCore();

    /**
     * Forwards to the core and returns its boolean as is. Like every forwarding method here it
     * checks nothing itself, so a null, empty or unknown reference reaches the core exactly as the
     * caller gave it.
     */
    @Override
    public boolean addEndToAddedEnds(String strEndRef) {
        return mDelegate.addEndToAddedEnds(strEndRef);
    }

    /**
     * Menu changes made by addMenuItem, addMenuSeparator, addSeparator, addSubMenuItem and
     * clearMenuItems all go to the same core. No menu state lives in the applet, so the order of
     * calls is the only order the core sees.
     */
    @Override
    public void addMenuItem(String strMenuID, String strMenuText) {
        mDelegate.addMenuItem(strMenuID, strMenuText);
    }

    @Override
    public void addMenuSeparator() {
        mDelegate.addMenuSeparator();
    }

    @Override
    public void addSeparator(String menuItemId) {
        mDelegate.addSeparator(menuItemId);
    }

    @Override
    public void addSubMenuItem(String subMenuId, String itemId, String itemCaption) {
        mDelegate.addSubMenuItem(subMenuId, itemId, itemCaption);
    }

    @Override
    public void addVisibleToAddedEnds() {
        mDelegate.addVisibleToAddedEnds();
    }

    /**
     * maxThemes is passed on without any range check, so zero or negative counts are left for the
     * core to handle. setTimelineModeOnEx below forwards a maxThemes value in the same way.
     */
    @Override
    public void autoGenerateThemes(String typesList, int maxThemes) {
        mDelegate.autoGenerateThemes(typesList, maxThemes);
    }

    @Override
    public void clearAddedEnds() {
        mDelegate.clearAddedEnds();
    }

    @Override
    public void clearAddedIDs() {
        mDelegate.clearAddedIDs();
    }

    @Override
    public void clearBufferedVLX() {
        mDelegate.clearBufferedVLX();
    }

    /**
     * The flag is handed straight to the core. How much is cleared beyond the chart itself, and
     * whether the type catalogue goes too, is decided there rather than in the applet.
     */
    @Override
    public void clearChart(boolean incTypeCatalogue) {
        mDelegate.clearChart(incTypeCatalogue);
    }

    @Override
    public void clearFilters() {
        mDelegate.clearFilters();
    }

    @Override
    public void clearMenuItems() {
        mDelegate.clearMenuItems();
    }

    @Override
    public void clearSelection() {
        mDelegate.clearSelection();
    }

    @Override
    public void clearWaitingMessage() {
        mDelegate.clearWaitingMessage();
    }

    /**
     * contractEnds takes the end references and the type lists as single strings. contractEndIDs
     * below takes arrays. Neither shape is split, trimmed or checked here, so any parsing of the
     * string form happens only in the core.
     */
    @Override
    public boolean contractEnds(String strEndRefList, boolean leafNodesOnly, String endTypes, String linkTypes, boolean animate) {
        return mDelegate.contractEnds(strEndRefList, leafNodesOnly, endTypes, linkTypes, animate);
    }

    @Override
    public boolean contractEndIDs(String[] strEndRefList, boolean leafNodesOnly, String[] endTypes, String[] linkTypes,
            boolean animate) {
        return mDelegate.contractEndIDs(strEndRefList, leafNodesOnly, endTypes, linkTypes, animate);
    }

    /**
     * No filter state is kept in the applet. Filters made by the create*Filter methods, and later
     * switched with filter, tested with isFilterOn or changed with updatePropertyFilterValue,
     * exist only in the core.
     */
    @Override
    public String createConnectedByFilter(String linkTypeNames, String endTypeNames) {
        return mDelegate.createConnectedByFilter(linkTypeNames, endTypeNames);
    }

    @Override
    public String createPropertyFilter(String typeName, String propTypeName, String comparison, String multiplexCondition,
            String values) {
        return mDelegate.createPropertyFilter(typeName, propTypeName, comparison, multiplexCondition, values);
    }

    @Override
    public String createTypeFilter(String typeName) {
        return mDelegate.createTypeFilter(typeName);
    }

    /**
     * The numeric event id is forwarded without validation. enableEvent, setRaiseEvents and
     * getEvent also act only on the core, so the applet itself never filters or queues events.
     */
    @Override
    public void disableEvent(int eventId) {
        mDelegate.disableEvent(eventId);
    }

    @Override
    public void enableEvent(int eventId) {
        mDelegate.enableEvent(eventId);
    }

    /**
     * expandEnds and expandEndIDs are the string-list and array forms of one request. expandEnd
     * takes only a reference string and leaves the type and animation choices to the core.
     */
    @Override
    public boolean expandEnds(String strEndRefList, String endTypes, String linkTypes, boolean animate) {
        return mDelegate.expandEnds(strEndRefList, endTypes, linkTypes, animate);
    }

    @Override
    public boolean expandEndIDs(String[] strEndRefList, String[] endTypes, String[] linkTypes, boolean animate) {
        return mDelegate.expandEndIDs(strEndRefList, endTypes, linkTypes, animate);
    }

    @Override
    public boolean expandEnd(String strEndRefList) {
        return mDelegate.expandEnd(strEndRefList);
    }

    /**
     * The fetchVLXToBuffer, getBufferedVLX and clearBufferedVLX methods share a buffer that lives
     * in the core. The applet imposes no order between a fetch and a later read, so a read
     * straight after a fetch returns whatever the core holds at that moment.
     */
    @Override
    public void fetchVLXToBuffer(String strURL, String strCommand, boolean blnIncludeVLX) {
        mDelegate.fetchVLXToBuffer(strURL, strCommand, blnIncludeVLX);
    }

    @Override
    public void filter(String filterID, boolean turnOn) {
        mDelegate.filter(filterID, turnOn);
    }

    @Override
    public void filterType(String typeName, boolean turnOn) {
        mDelegate.filterType(typeName, turnOn);
    }

    /**
     * All four arguments go to the core unchanged. Whether a match also changes the selection is
     * not decided here.
     */
    @Override
    public boolean findEntities(String strText, boolean findEnds, boolean findLinks, boolean exactMatch) {
        return mDelegate.findEntities(strText, findEnds, findLinks, exactMatch);
    }

    @Override
    public boolean focusChartOnEnd(String strEndRef) {
        return mDelegate.focusChartOnEnd(strEndRef);
    }

    /**
     * Added-item queries such as getAddedEndIDs, getAddedEnds and getAddedLinkIDs read the core on
     * each call. With no cache in the applet, results reflect the latest changes made by
     * addEndToAddedEnds, addVisibleToAddedEnds or the clear methods.
     */
    @Override
    public String getAddedEndIDs() {
        return mDelegate.getAddedEndIDs();
    }

    @Override
    public String getAddedEnds() {
        return mDelegate.getAddedEnds();
    }

    @Override
    public String getAddedLinkIDs() {
        return mDelegate.getAddedLinkIDs();
    }

    @Override
    public String getAllEndIDs() {
        return mDelegate.getAllEndIDs();
    }

    @Override
    public String getAllLinkIDs() {
        return mDelegate.getAllLinkIDs();
    }

    /**
     * Getters read the core afresh each time instead of a value stored in the applet. A setter
     * followed by the matching getter therefore sees only the state the core kept.
     */
    @Override
    public boolean getAnimateLayout() {
        return mDelegate.getAnimateLayout();
    }

    @Override
    public String getAppletVersion() {
        return mDelegate.getAppletVersion();
    }

    @Override
    public String getBufferedVLX() {
        return mDelegate.getBufferedVLX();
    }

    @Override
    public boolean getEmphasisOn() {
        return mDelegate.getEmphasisOn();
    }

    @Override
    public String getEndLinks(String strEndRef) {
        return mDelegate.getEndLinks(strEndRef);
    }

    @Override
    public String getEndPos(String strEndRef) {
        return mDelegate.getEndPos(strEndRef);
    }

    @Override
    public String getEndTypesInUse() {
        return mDelegate.getEndTypesInUse();
    }

    @Override
    public String getEvent() {
        return mDelegate.getEvent();
    }

    @Override
    public String getFile() {
        return mDelegate.getFile();
    }

    @Override
    public String getFileFormat() {
        return mDelegate.getFileFormat();
    }

    /**
     * Returns the core's string for the given filter and on/off flag without changing it.
     */
    @Override
    public String getFilterChangeItems(String filterID, boolean turnOn) {
        return mDelegate.getFilterChangeItems(filterID, turnOn);
    }

    @Override
    public String getItemType(String elementRef) {
        return mDelegate.getItemType(elementRef);
    }

    @Override
    public String getItemTypeDisplayName(String typeLocalName) {
        return mDelegate.getItemTypeDisplayName(typeLocalName);
    }

    @Override
    public String getItemDateTime(String itemRef, String format) {
        return mDelegate.getItemDateTime(itemRef, format);
    }

    @Override
    public String getItemTypeImage(String typeLocalName) {
        return mDelegate.getItemTypeImage(typeLocalName);
    }

    /**
     * includeType is forwarded as is. The applet does not build or alter the VLX text in any way.
     */
    @Override
    public String getItemVLX(String elementRef, boolean includeType) {
        return mDelegate.getItemVLX(elementRef, includeType);
    }

    @Override
    public String getItemsPropertyIDs(String elementRef) {
        return mDelegate.getItemsPropertyIDs(elementRef);
    }

    @Override
    public String getItemsPropertyIDsEx(String elementRef, boolean blnIncludeHidden) {
        return mDelegate.getItemsPropertyIDsEx(elementRef, blnIncludeHidden);
    }

    @Override 
    public String getLayoutManager() {
        return mDelegate.getLayoutManager();
    }

    @Override
    public boolean getLayoutModified() {
        return mDelegate.getLayoutModified();
    }
    
    /**
     * Unlike its neighbours this does not ask the core. It always returns the empty string,
     * whatever chart is loaded.
     */
    @Override
    @Deprecated
    public String getLicenseInfo() {
        return "";
    }

    /**
     * Overrides the applet's inherited info method, so anything that asks this applet for its info
     * gets the core's text.
     */
    @Override
    public String getAppletInfo() {
        return mDelegate.getAppletInfo();
    }

    @Override
    public String getLinkEnd1(String strLinkRef) {
        return mDelegate.getLinkEnd1(strLinkRef);
    }

    @Override
    public String getLinkEnd2(String strLinkRef) {
        return mDelegate.getLinkEnd2(strLinkRef);
    }

    @Override
    public String getLinkTypesInUse() {
        return mDelegate.getLinkTypesInUse();
    }

    @Override
    public boolean getModified() {
        return mDelegate.getModified();
    }

    @Override
    public String getMultiplePropertyValues(String elementRef, String propertyName, String separator) {
        return mDelegate.getMultiplePropertyValues(elementRef, propertyName, separator);
    }

    @Override
    public String getPropertyDisplayName(String elementRef, String propertyName) {
        return mDelegate.getPropertyDisplayName(elementRef, propertyName);
    }

    /**
     * getProperty and getPropertyValue take the same arguments and forward to different core
     * methods. Any difference between their results comes from the core.
     */
    @Override
    public String getProperty(String elementRef, String propertyName) {
        return mDelegate.getProperty(elementRef, propertyName);
    }

    @Override
    public String getPropertyValue(String elementRef, String propertyName) {
        return mDelegate.getPropertyValue(elementRef, propertyName);
    }

    @Override
    public boolean getRaiseEvents() {
        return mDelegate.getRaiseEvents();
    }

    @Override
    public String getSelectedElements() {
        return mDelegate.getSelectedElements();
    }

    @Override
    public String getSelectedElementsEx(boolean blnEnds, boolean blnLinks) {
        return mDelegate.getSelectedElementsEx(blnEnds, blnLinks);
    }

    @Override
    public String getVLX(boolean blnWithExport) {
        return mDelegate.getVLX(blnWithExport);
    }

    /**
     * The include and exclude masks are plain ints passed through untouched. No combination of
     * bits is rejected or adjusted here.
     */
    @Override
    public String getVLXEx(int includeOnlyMask, int excludeMask, boolean blnARDonly) {
        return mDelegate.getVLXEx(includeOnlyMask, excludeMask, blnARDonly);
    }

    @Override
    public boolean getViewportModified() {
        return mDelegate.getViewportModified();
    }

    @Override
    public String getVisibleEndIDs() {
        return mDelegate.getVisibleEndIDs();
    }

    @Override
    public String getVisibleLinkIDs() {
        return mDelegate.getVisibleLinkIDs();
    }

    @Override
    public float getZoom() {
        return mDelegate.getZoom();
    }

    /**
     * hasConnectedEnds and hasConnectedEndIDs again pair a single-string form with an array form
     * of the same query.
     */
    @Override
    public boolean hasConnectedEnds(String strEndRefList, boolean shown, boolean leafNodesOnly, String endTypes, String linkTypes) {
        return mDelegate.hasConnectedEnds(strEndRefList, shown, leafNodesOnly, endTypes, linkTypes);
    }

    @Override
    public boolean hasConnectedEndIDs(String[] strEndRefList, boolean shown, boolean leafNodesOnly, String[] endTypes,
            String[] linkTypes) {
        return mDelegate.hasConnectedEndIDs(strEndRefList, shown, leafNodesOnly, endTypes, linkTypes);
    }

    @Override
    public boolean hasProperty(String elementRef, String propertyName) {
        return mDelegate.hasProperty(elementRef, propertyName);
    }

    @Override
    public void invertSelection() {
        mDelegate.invertSelection();
    }

    @Override
    public boolean isElementDeleted(String elementRef) {
        return mDelegate.isElementDeleted(elementRef);
    }

    @Override
    public boolean isElementSelected(String elementRef) {
        return mDelegate.isElementSelected(elementRef);
    }

    @Override
    public boolean isElementShown(String elementRef) {
        return mDelegate.isElementShown(elementRef);
    }

    @Override
    public boolean isFiltered(String typeName) {
        return mDelegate.isFiltered(typeName);
    }

    @Override
    public boolean isFilterOn(String filterID) {
        return mDelegate.isFilterOn(filterID);
    }

    @Override
    public boolean isPropertyHidden(String itemTypeName, String propTypeName) {
        return mDelegate.isPropertyHidden(itemTypeName, propTypeName);
    }

    /**
     * The merge methods mergeVLX, mergeVLXString, mergeVLXEx, pendVLXMerges and runVLXMerges all
     * reach the same core. The applet keeps no queue of its own, so any deferral between pending
     * and running merges is core state alone.
     */
    @Override
    public void mergeVLX(String strURL) {
        mDelegate.mergeVLX(strURL);
    }

    @Override
    public void mergeVLXString(String vlxContents) {
        mDelegate.mergeVLXString(vlxContents);
    }

    @Override
    public void mergeVLXEx(String strURL, String strCommand, String offsetEndID, boolean postVLX, boolean postAllVLX) {
        mDelegate.mergeVLXEx(strURL, strCommand, offsetEndID, postVLX, postAllVLX);
    }

    @Override
    public void pendVLXMerges() {
        mDelegate.pendVLXMerges();
    }

    /**
     * Returns the core's success flag for the supplied VLX text unchanged.
     */
    @Override
    public boolean putVLX(String vlxString) {
        return mDelegate.putVLX(vlxString);
    }

    @Override
    public void reloadFile() {
        mDelegate.reloadFile();
    }

    @Override
    public boolean reorganize() {
        return mDelegate.reorganize();
    }

    @Override
    public boolean reorganizeEx(String strWithLayoutManager) {
        return mDelegate.reorganizeEx(strWithLayoutManager);
    }

    @Override
    public void reorganizeSelection() {
        mDelegate.reorganizeSelection();
    }

    @Override
    public void runVLXMerges() {
        mDelegate.runVLXMerges();
    }

    @Override
    public void scrollCenter() {
        mDelegate.scrollCenter();
    }

    @Override
    public void setAllEndsFixed(boolean blnFixed) {
        mDelegate.setAllEndsFixed(blnFixed);
    }

    @Override
    public void setAnimateLayout(boolean animate) {
        mDelegate.setAnimateLayout(animate);
    }

    @Override
    public void setAnimateZoom(boolean AnimZoom) {
        mDelegate.setAnimateZoom(AnimZoom);
    }

    @Override
    public void setBackgroundColor(String colorCode) {
        mDelegate.setBackgroundColor(colorCode);
    }

    @Override
    public void setBackgroundImage(String imageURL, boolean stretch) {
        mDelegate.setBackgroundImage(imageURL, stretch);
    }

    @Override
    public void setConnectivityEmphasis(String typesToEmphasiseList) {
        mDelegate.setConnectivityEmphasis(typesToEmphasiseList);
    }

    /**
     * An overload taking an int, separate from the inherited setCursor(Cursor). It sends the
     * number to the core and never calls the applet's own cursor setter.
     */
    @Override
    public void setCursor(int iCursor) {
        mDelegate.setCursor(iCursor);
    }

    /**
     * Each change comes in three shapes: a single reference, a list packed into one string
     * (setElementsDeleted) and an array (setItemIDsDeleted). The hidden and selected methods below
     * follow the same pattern, and each returns the core's boolean unchanged.
     */
    @Override
    public boolean setElementDeleted(String elementRef, boolean blnDeleted, boolean blnIncludeLinks) {
        return mDelegate.setElementDeleted(elementRef, blnDeleted, blnIncludeLinks);
    }

    @Override
    public boolean setElementsDeleted(String elementRefs, boolean blnDeleted, boolean blnIncludeLinks) {
        return mDelegate.setElementsDeleted(elementRefs, blnDeleted, blnIncludeLinks);
    }
    
    @Override
    public boolean setItemIDsDeleted(String[] elementRefs, boolean blnDeleted, boolean blnIncludeLinks) {
        return mDelegate.setItemIDsDeleted(elementRefs, blnDeleted, blnIncludeLinks);
    }

    @Override
    public boolean setElementHidden(String elementRef, boolean blnHidden, boolean blnIncludeLinks) {
        return mDelegate.setElementHidden(elementRef, blnHidden, blnIncludeLinks);
    }

    @Override
    public boolean setElementsHidden(String elementRefs, boolean blnHidden, boolean blnIncludeLinks) {
        return mDelegate.setElementsHidden(elementRefs, blnHidden, blnIncludeLinks);
    }
    
    @Override
    public boolean setItemIDsHidden(String[] elementRefs, boolean blnHidden, boolean blnIncludeLinks) {
        return mDelegate.setItemIDsHidden(elementRefs, blnHidden, blnIncludeLinks);
    }

    @Override
    public boolean setElementSelected(String elementRef, boolean blnSelected) {
        return mDelegate.setElementSelected(elementRef, blnSelected);
    }

    @Override
    public boolean setElementsSelected(String elementRefs, boolean blnSelected) {
        return mDelegate.setElementsSelected(elementRefs, blnSelected);
    }
    
    @Override
    public boolean setItemIDsSelected(String[] elementRefs, boolean blnSelected) {
        return mDelegate.setItemIDsSelected(elementRefs, blnSelected);
    }

    @Override
    public void setEmphasisOn(boolean state) {
        mDelegate.setEmphasisOn(state);
    }

    /**
     * setEndFixed, setEndPos and setAllEndsFixed change layout state in the core. The x and y
     * positions are forwarded as given, with no bounds check.
     */
    @Override
    public boolean setEndFixed(String strEndRef, boolean blnFixed) {
        return mDelegate.setEndFixed(strEndRef, blnFixed);
    }

    @Override
    public boolean setEndPos(String strEndRef, int xPos, int yPos) {
        return mDelegate.setEndPos(strEndRef, xPos, yPos);
    }

    /**
     * The fade level is a float passed on without clamping, so any range rule belongs to the core.
     */
    @Override
    public void setFadingLevel(float fadeLevel) {
        mDelegate.setFadingLevel(fadeLevel);
    }

    /**
     * The new file name is stored only in the core, which is also where getFile and reloadFile
     * read it.
     */
    @Override
    public void setFile(String newfile) {
        mDelegate.setFile(newfile);
    }

    @Override
    public boolean setLayoutManager(String layoutManager) {
        return mDelegate.setLayoutManager(layoutManager);
    }

    @Override
    public void setLayoutModified(boolean blnModified) {
        mDelegate.setLayoutModified(blnModified);
    }

    @Override
    public void setMaxEmphasised(int maxNoEmphasised) {
        mDelegate.setMaxEmphasised(maxNoEmphasised);
    }

    @Override
    public boolean setMenuItemState(String strMenuID, boolean blnEnabled) {
        return mDelegate.setMenuItemState(strMenuID, blnEnabled);
    }

    @Override
    public void setModified(boolean blnModified) {
        mDelegate.setModified(blnModified);
    }

    /**
     * setProperty and setPropertyValue take identical arguments, including the tooltip flag, and
     * forward to separate core methods.
     */
    @Override
    public boolean setProperty(String elementRef, String propertyName, String propertyValue, boolean blnTooltip) {
        return mDelegate.setProperty(elementRef, propertyName, propertyValue, blnTooltip);
    }

    @Override
    public void setPropertyEmphasis(String typeToEmphasise, String propToEmphasise, boolean highest) {
        mDelegate.setPropertyEmphasis(typeToEmphasise, propToEmphasise, highest);
    }

    @Override
    public boolean setPropertyValue(String elementRef, String propertyName, String propertyValue, boolean blnTooltip) {
        return mDelegate.setPropertyValue(elementRef, propertyName, propertyValue, blnTooltip);
    }

    @Override
    public void setRaiseEvents(boolean blnRaise) {
        mDelegate.setRaiseEvents(blnRaise);
    }

    @Override
    public void setSortKey1(String propertyName, boolean onLink) {
        mDelegate.setSortKey1(propertyName, onLink);
    }

    @Override
    public void setSortKey2(String propertyName, boolean onLink) {
        mDelegate.setSortKey2(propertyName, onLink);
    }

    /**
     * The separation is forwarded as a double with no range check. Its effect shows once the core
     * next reorganizes the layout.
     */
    @Override
    public void setTargetSeparation(double dblNewTargetSeparation) {
        mDelegate.setTargetSeparation(dblNewTargetSeparation);
    }

    @Override
    public void setCircleLayoutUseDoubleRing(boolean useDoubleRing) {
        mDelegate.setCircleLayoutUseDoubleRing(useDoubleRing);
    }

    @Override
    public void setCircleLayoutUseBlocks(boolean useBlocks) {
        mDelegate.setCircleLayoutUseBlocks(useBlocks);
    }

    @Override
    public void setThemelinesShown(boolean switchOn) {
        mDelegate.setThemelinesShown(switchOn);
    }

    @Override
    public void setTimebarShown(boolean newState) {
        mDelegate.setTimebarShown(newState);
    }

    @Override
    public void setTimelineModeOn(boolean switchOn) {
        mDelegate.setTimelineModeOn(switchOn);
    }

    @Override
    public void setTimelineModeOnEx(boolean switchOn, String themesTypesList, int maxThemes) {
        mDelegate.setTimelineModeOnEx(switchOn, themesTypesList, maxThemes);
    }

    @Override
    public void setViewportModified(boolean blnModified) {
        mDelegate.setViewportModified(blnModified);
    }

    /**
     * Zoom is forwarded as a float without limits. getZoom reads the value back from the core
     * rather than from anything kept in the applet.
     */
    @Override
    public void setZoom(float fNewZoom) {
        mDelegate.setZoom(fNewZoom);
    }

    @Override
    public void showMenu() {
        mDelegate.showMenu();
    }

    @Override
    public void showWaiting(boolean blnWait) {
        mDelegate.showWaiting(blnWait);
    }

    @Override
    public void showWaitingMessage(String strMsg) {
        mDelegate.showWaitingMessage(strMsg);
    }

    @Override
    public void updatePropertyFilterValue(String filterID, String newValues) {
        mDelegate.updatePropertyFilterValue(filterID, newValues);
    }

    @Override
    public void zoomToFit() {
        mDelegate.zoomToFit();
    }

    @Override
    public void zoomToFitAdded() {
        mDelegate.zoomToFitAdded();
    }

    /**
     * zoomToFitAddedEx and zoomToFitEx pass the maximum zoom and the minimum-scroll flag through
     * unchanged.
     */
    @Override
    public void zoomToFitAddedEx(float MaxZoom, boolean blnMinScroll) {
        mDelegate.zoomToFitAddedEx(MaxZoom, blnMinScroll);
    }

    @Override
    public void zoomToFitEx(boolean SelectionOnly, float MaxZoom, boolean blnMinScroll) {
        mDelegate.zoomToFitEx(SelectionOnly, MaxZoom, blnMinScroll);
    }

    @Override
    public void sendToNotebook() {
        mDelegate.sendToNotebook();
    }

    /**
     * An overload taking a boolean, separate from the inherited print(Graphics). It only forwards
     * the single-page choice to the core.
     */
    @Override
    public void print(boolean singlePage) {
        mDelegate.print(singlePage);
    }

    @Override
    public void pageSetup() {
        mDelegate.pageSetup();
    }

    public String getItemRepresentation(String elementRef) {
        return mDelegate.getItemRepresentation(elementRef);
    }

    public boolean getThemelinesShown() {
        return mDelegate.getThemelinesShown();
    }

    public boolean getTimebarShown() {
        return mDelegate.getTimebarShown();
    }

    public boolean isElementFaded(String elementRef) {
        return mDelegate.isElementFaded(elementRef);
    }

    public boolean isEndEmphasised(String strEndRef) {
        return mDelegate.isEndEmphasised(strEndRef);
    }

    public boolean isEndInViewport(String strEndRef) {
        return mDelegate.isEndInViewport(strEndRef);
    }

    public String getGroupMembers(String endRef) {
        return mDelegate.getGroupMembers(endRef);
    }

    /**
     * groupEnds and groupEndIDs are the string and array forms. ungroupEnds and ungroupEndIDs
     * below mirror them for undoing a group.
     */
    @Override
    public boolean groupEnds(String endRefs) {
        return mDelegate.groupEnds(endRefs);
    }

    public boolean groupEndIDs(String[] endRefs) {
        return mDelegate.groupEndIDs(endRefs);
    }

    @Override
    public boolean isEndGrouped(String endRef) {
        return mDelegate.isEndGrouped(endRef);
    }

    @Override
    public boolean setGroupPrimaryEnd(String endRef) {
        return mDelegate.setGroupPrimaryEnd(endRef);
    }

    @Override
    public boolean ungroupEnds(String endRefs) {
        return mDelegate.ungroupEnds(endRefs);
    }

    public boolean ungroupEndIDs(String[] endRefs) {
    	return mDelegate.ungroupEndIDs(endRefs);
    }

    @Override
    public void setPanningMode(boolean value) {
        mDelegate.setPanningMode(value);
    }
    
    /**
     * The object-model accessors return the objects the core provides, with no wrapping done in
     * the applet.
     */
    @Override
    public Ends getEnds() {
        return mDelegate.getEnds();
    }    
    
    @Override
    public Links getLinks() {
        return mDelegate.getLinks();
    }    
    
    @Override
    public Selection getSelection() {
        return mDelegate.getSelection();
    }

    @Override
    public AddedItems getAddedItems() {
        return mDelegate.getAddedItems();
    }

    @Override
    public Schema getSchema() {
        return mDelegate.getSchema();
    }
    
    @Override
    public Filters getFilters() {
        return mDelegate.getFilters();
    }
    
    /**
     * Returns whatever Object the core maps the enum type and value to. Callers must cast the
     * result themselves.
     */
    @Override
    public Object getEnumValue(String enumType, String value) {
        return mDelegate.getEnumValue(enumType, value);
    }
    
    /**
     * Called by the applet runtime before start. It must finish configuring the core before the
     * core's own init runs.
     */
    @Override
    public void init() {
        // Only names in this list are read from the page. A parameter supplied under any other
        // name never reaches the core, so a new setting must be added here. Some settings appear
        // in two spellings, such as default-tooltip and defaultTooltip or user-info and userInfo.
        // Each spelling is read separately and handed on as its own entry.
        String[] parameterNames = new String[] { "animate-layout", "animate-zoom", "background-color",
                "background-image", "background-image-stretch", "border-color", "button-print-single",
                "button-print-multi", "button-page-setup", "button-delete", "button-find", "button-help",
                "button-key-entity-emphasis", "button-panning", "button-reorganize", "button-select-all",
                "button-timebar", "button-undelete", "button-zoom-actual", "button-zoom-area", "button-zoom-fit",
                "button-zoom-in", "button-zoom-out", "button-zoom-selection", "button-send-to-notebook",
                "button-i2-logo", "button-custom-1", "button-custom-2", "button-custom-3", "button-custom-4",
                "button-custom-5", "button-print-single-text", "button-print-multi-text", "button-page-setup-text",
                "button-delete-text", "button-find-text", "button-help-text", "button-key-entity-emphasis-text",
                "button-panning-text", "button-reorganize-text", "button-select-all-text", "button-timebar-text",
                "button-undelete-text", "button-zoom-actual-text", "button-zoom-area-text", "button-zoom-fit-text",
                "button-zoom-in-text", "button-zoom-out-text", "button-zoom-selection-text",
                "button-send-to-notebook-text", "button-custom-1-text", "button-custom-2-text", "button-custom-3-text",
                "button-custom-4-text", "button-custom-5-text", "button-print-single-image", "button-print-multi-image",
                "button-page-setup-image", "button-delete-image", "button-find-image", "button-help-image",
                "button-key-entity-emphasis-image", "button-panning-image", "button-reorganize-image",
                "button-select-all-image", "button-timebar-image", "button-undelete-image", "button-zoom-actual-image",
                "button-zoom-area-image", "button-zoom-fit-image", "button-zoom-in-image", "button-zoom-out-image",
                "button-zoom-selection-image", "button-send-to-notebook-image", "button-custom-1-image",
                "button-custom-2-image", "button-custom-3-image", "button-custom-4-image", "button-custom-5-image",
                "default-tooltip", "defaultTooltip", "double-click-centering", "encode-output", "filter-mode",
                "initial-waiting-message", "key-delete", "label-truncate-length", "layout-manager", "override-clicks",
                "override-keypress", "page-background-color", "raise-events", "rounded-corners", "select-on-expand",
                "select-on-merge", "service-identifier", "serviceIdentifier", "show-labels-dragging",
                "single-right-click", "tag-line-text", "tagLineText", "target-separation", "timebar-timezone",
                "toolbar-border-color", "toolbar-color", "tooltip-delay", "toolbarButtonSettings",
                "undelete-on-import", "user-info", "userInfo", "vlx-file", "zoom-slider" };

        // getParameter returns null for a parameter the page does not set, and HashMap accepts
        // null values. Every listed name therefore becomes a key, and null marks an absent one.
        // For example, a page setting only zoom-slider yields one non-null value and nulls for all
        // other keys.
        Map<String, String> chartParameters = new HashMap<String, String>();

        for (int i = 0; i < parameterNames.length; i++) {
            String name = parameterNames[i];
            chartParameters.put(name, getParameter(name));
        }
        // Parameters, code base and applet context are all given to the core before its init call.
        // Moving them after that call would leave them unset while the core initialises.
        mDelegate.setParameters(chartParameters);
        mDelegate.setCodeBase(getCodeBase());
        mDelegate.setAppletContext(getAppletContext());
        // With BorderLayout and the CENTER constraint, the core fills the whole applet area, since
        // no other component is added.
        setLayout(new BorderLayout());
        add(mDelegate, BorderLayout.CENTER);
        // Runs after the core is configured and mounted, so it already has its parameters and a
        // parent container.
        mDelegate.init();
        // Runnable declares no repaint, so the call inside resolves to the applet's own repaint.
        Runnable task = new Runnable() {
            @Override
            public void run() {
                repaint();
            }
        };
        // invokeAndWait blocks init until the repaint request has run on the AWT event dispatch
        // thread.
        try {
            EventQueue.invokeAndWait(task);
        } catch (InterruptedException e) {
            // Both failure cases are reported as ERROR events through the core's event manager
            // instead of being rethrown, so init still returns normally. For example, a cause with
            // no message produces the text "Error running 'init': null".
            String errorMessage = "Error running 'init': " + e.getLocalizedMessage();
            mDelegate.getEventManager().raiseEvent(EventManager.Event.ERROR, errorMessage);
        } catch (InvocationTargetException e) {
            String errorMessage = "Error running 'init': " + e.getLocalizedMessage();
            mDelegate.getEventManager().raiseEvent(EventManager.Event.ERROR, errorMessage);
        }
    }

    /**
     * The core was added in init. validate then lays out the container so BorderLayout gives the
     * core its size once the core has started.
     */
    @Override
    public void start() {
        mDelegate.start();
        validate();
    }

    /**
     * Only forwards to the core. The applet removes nothing itself, so the core stays attached as
     * its child.
     */
    @Override
    public void destroy() {
        mDelegate.destroy();
    }
}
