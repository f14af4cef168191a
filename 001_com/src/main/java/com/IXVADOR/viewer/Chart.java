/*
 * Exposes the chart viewer as a browser applet by forwarding every method of ChartApi and the oom
 * Chart interface, with its arguments unchanged, to one ChartCore, which does the work and
 * supplies each return value. init has to run before the chart is usable. It copies the applet's
 * named page parameters, code base and applet context into the core, places the core in the centre
 * of a BorderLayout and then calls the core's own init. start and destroy pass the rest of the
 * applet lifecycle on to that same core. Any method called before init reaches a core whose
 * parameters have not been set yet.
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
     * The single engine behind every method here. It is created with the applet, so it already
     * exists before init. It is also the AWT component that init adds to the layout, so one object
     * both draws the chart and answers every call.
     */
    private final ChartCore core = new ChartCore();

    /**
     * Each method in this class passes its arguments to the core as given and returns the core's
     * result untouched. Nothing is checked, converted or defaulted here, so null, empty or unknown
     * IDs are handled entirely by ChartCore.
     */
    public boolean addEndToAddedEnds(String endID) {
        return core.addEndToAddedEnds(endID);
    }

    public void addMenuItem(String menuName, String parameters) {
        core.addMenuItem(menuName, parameters);
    }

    public void addMenuSeparator() {
        core.addMenuSeparator();
    }

    public void addSeparator(String toolbarName) {
        core.addSeparator(toolbarName);
    }

    public void addSubMenuItem(String menuName, String param1, String param2) {
        core.addSubMenuItem(menuName, param1, param2);
    }

    public void addVisibleToAddedEnds() {
        core.addVisibleToAddedEnds();
    }

    public void autoGenerateThemes(String entityType, int maxThemes) {
        core.autoGenerateThemes(entityType, maxThemes);
    }

    public void clearAddedEnds() {
        core.clearAddedEnds();
    }

    public void clearAddedIDs() {
        core.clearAddedIDs();
    }

    public void clearBufferedVLX() {
        core.clearBufferedVLX();
    }

    public void clearChart(boolean mergeVLX) {
        core.clearChart(mergeVLX);
    }

    public void clearFilters() {
        core.clearFilters();
    }

    public void clearMenuItems() {
        core.clearMenuItems();
    }

    public void clearSelection() {
        core.clearSelection();
    }

    public void clearWaitingMessage() {
        core.clearWaitingMessage();
    }

    /**
     * contractEnds takes single type names, while contractEndIDs takes arrays of IDs and types.
     * The two reach separate core methods and are not converted into each other here. The expand
     * and hasConnected pairs below follow the same split.
     */
    public boolean contractEnds(String entityType, boolean visibleOnly, String linkType,
            String endType, boolean selectedResults) {
        return core.contractEnds(entityType, visibleOnly, linkType, endType, selectedResults);
    }

    public boolean contractEndIDs(String[] arrEntityID, boolean visibleOnly, String[] arrLinkType,
            String[] arrEndType, boolean selectedResults) {
        return core.contractEndIDs(arrEntityID, visibleOnly, arrLinkType, arrEndType, selectedResults);
    }

    /**
     * The three create*Filter methods return the core's String result directly, and this wrapper
     * keeps no record of the filters it has created.
     */
    public String createConnectedByFilter(String endType, String linkType) {
        return core.createConnectedByFilter(endType, linkType);
    }

    public String createPropertyFilter(String entityType, String property, String predicate, String value, String name) {
        return core.createPropertyFilter(entityType, property, predicate, value, name);
    }

    public String createTypeFilter(String entityType) {
        return core.createTypeFilter(entityType);
    }

    public void disableEvent(int eventID) {
        core.disableEvent(eventID);
    }

    public void enableEvent(int eventID) {
        core.enableEvent(eventID);
    }

    /**
     * The oneHop flag and the type names go to the core unchanged. expandEnd further down takes
     * only an entity ID, with no type or hop arguments.
     */
    public boolean expandEnds(String entityType, String linkType, String endType, boolean oneHop) {
        return core.expandEnds(entityType, linkType, endType, oneHop);
    }

    public boolean expandEndIDs(String[] arrEntityID, String[] arrLinkType, String[] arrEndType, boolean oneHop) {
        return core.expandEndIDs(arrEntityID, arrLinkType, arrEndType, oneHop);
    }

    public boolean expandEnd(String entityID) {
        return core.expandEnd(entityID);
    }

    /**
     * This method, getBufferedVLX, clearBufferedVLX and the bufferedVLX argument of mergeVLXEx all
     * go to the same ChartCore instance, so whatever buffer the core keeps is shared by these
     * calls within this applet only.
     */
    public void fetchVLXToBuffer(String url, String id, boolean overwrite) {
        core.fetchVLXToBuffer(url, id, overwrite);
    }

    public void filter(String cmdString, boolean menu) {
        core.filter(cmdString, menu);
    }

    public void filterType(String cmdString, boolean menu) {
        core.filterType(cmdString, menu);
    }

    public boolean findEntities(String id, boolean searchLinks, boolean fullEntity, boolean includeProperties) {
        return core.findEntities(id, searchLinks, fullEntity, includeProperties);
    }

    public boolean focusChartOnEnd(String entityID) {
        return core.focusChartOnEnd(entityID);
    }

    /**
     * The ID getters here each return a single String produced by the core rather than an array.
     * In contrast, several setters further down accept String arrays.
     */
    public String getAddedEndIDs() {
        return core.getAddedEndIDs();
    }

    public String getAddedEnds() {
        return core.getAddedEnds();
    }

    public String getAddedLinkIDs() {
        return core.getAddedLinkIDs();
    }

    public String getAllEndIDs() {
        return core.getAllEndIDs();
    }

    public String getAllLinkIDs() {
        return core.getAllLinkIDs();
    }

    /**
     * Paired getters and setters such as get/setAnimateLayout, get/setModified and
     * get/setLayoutModified only talk to the core. The flag state therefore lives there, and the
     * applet holds none of its own.
     */
    public boolean getAnimateLayout() {
        return core.getAnimateLayout();
    }

    public String getAppletVersion() {
        return core.getAppletVersion();
    }

    public String getBufferedVLX() {
        return core.getBufferedVLX();
    }

    public boolean getEmphasisOn() {
        return core.getEmphasisOn();
    }

    public String getEndLinks(String entityID) {
        return core.getEndLinks(entityID);
    }

    public String getEndPos(String entityID) {
        return core.getEndPos(entityID);
    }

    public String getEndTypesInUse() {
        return core.getEndTypesInUse();
    }

    public String getEvent() {
        return core.getEvent();
    }

    public String getFile() {
        return core.getFile();
    }

    public String getFileFormat() {
        return core.getFileFormat();
    }

    public String getFilterChangeItems(String name, boolean elementTest) {
        return core.getFilterChangeItems(name, elementTest);
    }

    public String getItemType(String entityID) {
        return core.getItemType(entityID);
    }

    public String getItemTypeDisplayName(String entityType) {
        return core.getItemTypeDisplayName(entityType);
    }

    public String getItemDateTime(String entityID, String propertyID) {
        return core.getItemDateTime(entityID, propertyID);
    }

    public String getItemTypeImage(String entityType) {
        return core.getItemTypeImage(entityType);
    }

    public String getItemVLX(String itemID, boolean includeProperties) {
        return core.getItemVLX(itemID, includeProperties);
    }

    public String getItemsPropertyIDs(String type) {
        return core.getItemsPropertyIDs(type);
    }

    public String getItemsPropertyIDsEx(String type, boolean includeHidden) {
        return core.getItemsPropertyIDsEx(type, includeHidden);
    }

    public String getLayoutManager() {
        return core.getLayoutManager();
    }

    public boolean getLayoutModified() {
        return core.getLayoutModified();
    }

    public String getLicenseInfo() {
        return core.getLicenseInfo();
    }

    /**
     * Overrides Applet.getAppletInfo, which returns null by default, so the information the
     * browser shows for the applet comes from the core instead.
     */
    @Override
    public String getAppletInfo() {
        return core.getAppletInfo();
    }

    public String getLinkEnd1(String linkID) {
        return core.getLinkEnd1(linkID);
    }

    public String getLinkEnd2(String linkID) {
        return core.getLinkEnd2(linkID);
    }

    public String getLinkTypesInUse() {
        return core.getLinkTypesInUse();
    }

    public boolean getModified() {
        return core.getModified();
    }

    public String getMultiplePropertyValues(String entityID, String separator, String propertyID) {
        return core.getMultiplePropertyValues(entityID, separator, propertyID);
    }

    public String getPropertyDisplayName(String itemType, String propertyID) {
        return core.getPropertyDisplayName(itemType, propertyID);
    }

    public String getProperty(String propType, String propName) {
        return core.getProperty(propType, propName);
    }

    public String getPropertyValue(String entityID, String propertyID) {
        return core.getPropertyValue(entityID, propertyID);
    }

    /**
     * The raise-events page parameter read in init is handed to the same core that this getter,
     * setRaiseEvents and enable/disableEvent talk to.
     */
    public boolean getRaiseEvents() {
        return core.getRaiseEvents();
    }

    public String getSelectedElements() {
        return core.getSelectedElements();
    }

    public String getSelectedElementsEx(boolean includeEnds, boolean includeLinks) {
        return core.getSelectedElementsEx(includeEnds, includeLinks);
    }

    public String getVLX(boolean selectionLinksOnly) {
        return core.getVLX(selectionLinksOnly);
    }

    public String getVLXEx(int maxLinks, int minLinks, boolean selectionLinksOnly) {
        return core.getVLXEx(maxLinks, minLinks, selectionLinksOnly);
    }

    public boolean getViewportModified() {
        return core.getViewportModified();
    }

    public String getVisibleEndIDs() {
        return core.getVisibleEndIDs();
    }

    public String getVisibleLinkIDs() {
        return core.getVisibleLinkIDs();
    }

    public float getZoom() {
        return core.getZoom();
    }

    /**
     * Same split as contractEnds and expandEnds: a single ID with single type names here, and
     * arrays in hasConnectedEndIDs, each sent to its own core method.
     */
    public boolean hasConnectedEnds(String entityID, boolean visibleOnly, boolean linksOnly,
            String linkType, String endType) {
        return core.hasConnectedEnds(entityID, visibleOnly, linksOnly, linkType, endType);
    }

    public boolean hasConnectedEndIDs(String[] arrEntityID, boolean visibleOnly, boolean linksOnly,
            String[] arrLinkType, String[] arrEndType) {
        return core.hasConnectedEndIDs(arrEntityID, visibleOnly, linksOnly, arrLinkType, arrEndType);
    }

    public boolean hasProperty(String entityID, String propertyID) {
        return core.hasProperty(entityID, propertyID);
    }

    public void invertSelection() {
        core.invertSelection();
    }

    public boolean isElementDeleted(String entityID) {
        return core.isElementDeleted(entityID);
    }

    public boolean isElementSelected(String entityID) {
        return core.isElementSelected(entityID);
    }

    public boolean isElementShown(String entityID) {
        return core.isElementShown(entityID);
    }

    public boolean isFiltered(String name) {
        return core.isFiltered(name);
    }

    public boolean isFilterOn(String filterName) {
        return core.isFilterOn(filterName);
    }

    public boolean isPropertyHidden(String entityType, String propertyID) {
        return core.isPropertyHidden(entityType, propertyID);
    }

    public void mergeVLX(String fileName) {
        core.mergeVLX(fileName);
    }

    public void mergeVLXString(String vlxString) {
        core.mergeVLXString(vlxString);
    }

    public void mergeVLXEx(String fileName, String bufferedVLX, String layoutType,
            boolean autoContract, boolean showControl) {
        core.mergeVLXEx(fileName, bufferedVLX, layoutType, autoContract, showControl);
    }

    /**
     * pendVLXMerges and runVLXMerges share no state inside this class. Any pairing or ordering
     * between them, and with the merge methods above, is kept by the core.
     */
    public void pendVLXMerges() {
        core.pendVLXMerges();
    }

    public boolean putVLX(String vlx) {
        return core.putVLX(vlx);
    }

    public void reloadFile() {
        core.reloadFile();
    }

    public boolean reorganize() {
        return core.reorganize();
    }

    public boolean reorganizeEx(String layoutName) {
        return core.reorganizeEx(layoutName);
    }

    public void reorganizeSelection() {
        core.reorganizeSelection();
    }

    public void runVLXMerges() {
        core.runVLXMerges();
    }

    public void scrollCenter() {
        core.scrollCenter();
    }

    public void setAllEndsFixed(boolean fixed) {
        core.setAllEndsFixed(fixed);
    }

    public void setAnimateLayout(boolean animate) {
        core.setAnimateLayout(animate);
    }

    public void setAnimateZoom(boolean animate) {
        core.setAnimateZoom(animate);
    }

    /**
     * These setters reach the same core that received the background-color, background-image and
     * background-image-stretch page parameters in init.
     */
    public void setBackgroundColor(String backgroundColor) {
        core.setBackgroundColor(backgroundColor);
    }

    public void setBackgroundImage(String imageURL, boolean stretch) {
        core.setBackgroundImage(imageURL, stretch);
    }

    public void setConnectivityEmphasis(String value) {
        core.setConnectivityEmphasis(value);
    }

    /**
     * Overloads Component.setCursor(Cursor) with an int form rather than overriding it. AWT code
     * that calls setCursor(Cursor) on this applet therefore still gets the inherited behaviour.
     */
    public void setCursor(int cursorType) {
        core.setCursor(cursorType);
    }

    /**
     * The deleted, hidden and selected setters each come in three forms: one ID, one String
     * holding a list of IDs, and a String array. Each form is routed to its own core method, and
     * how the list string is split is decided by the core.
     */
    public boolean setElementDeleted(String entityID, boolean deleted, boolean includeLinks) {
        return core.setElementDeleted(entityID, deleted, includeLinks);
    }

    public boolean setElementsDeleted(String entityIDList, boolean deleted, boolean includeLinks) {
        return core.setElementsDeleted(entityIDList, deleted, includeLinks);
    }

    public boolean setItemIDsDeleted(String[] arrEntityID, boolean deleted, boolean includeLinks) {
        return core.setItemIDsDeleted(arrEntityID, deleted, includeLinks);
    }

    public boolean setElementHidden(String entityID, boolean hidden, boolean includeLinks) {
        return core.setElementHidden(entityID, hidden, includeLinks);
    }

    public boolean setElementsHidden(String entityIDList, boolean hidden, boolean allLinks) {
        return core.setElementsHidden(entityIDList, hidden, allLinks);
    }

    public boolean setItemIDsHidden(String[] arrEntityID, boolean hidden, boolean allLinks) {
        return core.setItemIDsHidden(arrEntityID, hidden, allLinks);
    }

    public boolean setElementSelected(String entityID, boolean selected) {
        return core.setElementSelected(entityID, selected);
    }

    public boolean setElementsSelected(String entityIDList, boolean selected) {
        return core.setElementsSelected(entityIDList, selected);
    }

    public boolean setItemIDsSelected(String[] arrEntityID, boolean selected) {
        return core.setItemIDsSelected(arrEntityID, selected);
    }

    public void setEmphasisOn(boolean emphasised) {
        core.setEmphasisOn(emphasised);
    }

    public boolean setEndFixed(String entityID, boolean fixed) {
        return core.setEndFixed(entityID, fixed);
    }

    public boolean setEndPos(String entityID, int x, int y) {
        return core.setEndPos(entityID, x, y);
    }

    public void setFadingLevel(float value) {
        core.setFadingLevel(value);
    }

    public void setFile(String filename) {
        core.setFile(filename);
    }

    /**
     * Runtime counterpart of the layout-manager page parameter read in init. The boolean result is
     * whatever the core reports.
     */
    public boolean setLayoutManager(String layoutManager) {
        return core.setLayoutManager(layoutManager);
    }

    public void setLayoutModified(boolean isModified) {
        core.setLayoutModified(isModified);
    }

    public void setMaxEmphasised(int value) {
        core.setMaxEmphasised(value);
    }

    public boolean setMenuItemState(String param, boolean disable) {
        return core.setMenuItemState(param, disable);
    }

    public void setModified(boolean isModified) {
        core.setModified(isModified);
    }

    public boolean setProperty(String name, String id, String value, boolean fromVLX) {
        return core.setProperty(name, id, value, fromVLX);
    }

    public void setPropertyEmphasis(String entityType, String propertyID, boolean emphasised) {
        core.setPropertyEmphasis(entityType, propertyID, emphasised);
    }

    public boolean setPropertyValue(String entityID, String propertyID, String textString, boolean fromVLX) {
        return core.setPropertyValue(entityID, propertyID, textString, fromVLX);
    }

    public void setRaiseEvents(boolean raiseEvents) {
        core.setRaiseEvents(raiseEvents);
    }

    public void setSortKey1(String propertyID, boolean preferArtifactName) {
        core.setSortKey1(propertyID, preferArtifactName);
    }

    public void setSortKey2(String propertyID, boolean preferArtifactName) {
        core.setSortKey2(propertyID, preferArtifactName);
    }

    public void setTargetSeparation(double value) {
        core.setTargetSeparation(value);
    }

    public void setCircleLayoutUseDoubleRing(boolean value) {
        core.setCircleLayoutUseDoubleRing(value);
    }

    public void setCircleLayoutUseBlocks(boolean value) {
        core.setCircleLayoutUseBlocks(value);
    }

    public void setThemelinesShown(boolean displayed) {
        core.setThemelinesShown(displayed);
    }

    public void setTimebarShown(boolean displayed) {
        core.setTimebarShown(displayed);
    }

    public void setTimelineModeOn(boolean value) {
        core.setTimelineModeOn(value);
    }

    public void setTimelineModeOnEx(boolean value, String key, int snap) {
        core.setTimelineModeOnEx(value, key, snap);
    }

    public void setViewportModified(boolean isModified) {
        core.setViewportModified(isModified);
    }

    public void setZoom(float level) {
        core.setZoom(level);
    }

    public void showMenu() {
        core.showMenu();
    }

    public void showWaiting(boolean displayed) {
        core.showWaiting(displayed);
    }

    public void showWaitingMessage(String message) {
        core.showWaitingMessage(message);
    }

    public void updatePropertyFilterValue(String filterName, String value) {
        core.updatePropertyFilterValue(filterName, value);
    }

    public void zoomToFit() {
        core.zoomToFit();
    }

    public void zoomToFitAdded() {
        core.zoomToFitAdded();
    }

    public void zoomToFitAddedEx(float maximumZoom, boolean includeLinks) {
        core.zoomToFitAddedEx(maximumZoom, includeLinks);
    }

    public void zoomToFitEx(boolean includeSelection, float maximumZoom, boolean includeLinks) {
        core.zoomToFitEx(includeSelection, maximumZoom, includeLinks);
    }

    public void sendToNotebook() {
        core.sendToNotebook();
    }

    /**
     * Overloads Component.print(Graphics) rather than replacing it, so AWT printing of this
     * component still uses the inherited method.
     */
    public void print(boolean showDialog) {
        core.print(showDialog);
    }

    public void pageSetup() {
        core.pageSetup();
    }

    public String getItemRepresentation(String entityID) {
        return core.getItemRepresentation(entityID);
    }

    public boolean getThemelinesShown() {
        return core.getThemelinesShown();
    }

    public boolean getTimebarShown() {
        return core.getTimebarShown();
    }

    public boolean isElementFaded(String entityID) {
        return core.isElementFaded(entityID);
    }

    public boolean isEndEmphasised(String entityID) {
        return core.isEndEmphasised(entityID);
    }

    public boolean isEndInViewport(String entityID) {
        return core.isEndInViewport(entityID);
    }

    public String getGroupMembers(String entityID) {
        return core.getGroupMembers(entityID);
    }

    /**
     * groupEnds and ungroupEnds take the IDs as one String, while groupEndIDs and ungroupEndIDs
     * take them as an array. All four go straight to the core.
     */
    public boolean groupEnds(String entityIDs) {
        return core.groupEnds(entityIDs);
    }

    public boolean groupEndIDs(String[] arrEntityID) {
        return core.groupEndIDs(arrEntityID);
    }

    public boolean isEndGrouped(String entityID) {
        return core.isEndGrouped(entityID);
    }

    public boolean setGroupPrimaryEnd(String entityID) {
        return core.setGroupPrimaryEnd(entityID);
    }

    public boolean ungroupEnds(String entityIDs) {
        return core.ungroupEnds(entityIDs);
    }

    public boolean ungroupEndIDs(String[] arrEntityID) {
        return core.ungroupEndIDs(arrEntityID);
    }

    public void setPanningMode(boolean value) {
        core.setPanningMode(value);
    }

    /**
     * The object-model accessors return whatever objects the core supplies. This wrapper keeps no
     * reference to them, so whether repeated calls give the same instance depends on the core.
     */
    public Ends getEnds() {
        return core.getEnds();
    }

    public Links getLinks() {
        return core.getLinks();
    }

    public Selection getSelection() {
        return core.getSelection();
    }

    public AddedItems getAddedItems() {
        return core.getAddedItems();
    }

    public Schema getSchema() {
        return core.getSchema();
    }

    public Filters getFilters() {
        return core.getFilters();
    }

    /**
     * Returns Object because the kind of value depends on the enum named, so callers must cast the
     * result themselves.
     */
    public Object getEnumValue(String enumName, String valueName) {
        return core.getEnumValue(enumName, valueName);
    }

    @Override
    public void init() {
        // Only the names listed here are read from the page, so a parameter missing from this
        // array never reaches the core. Some settings are listed under two spellings, such as
        // default-tooltip and defaultTooltip, and both are copied, each under its own key.
        String[] parameterNames = {
            "animate-layout", "animate-zoom", "background-color", "background-image",
            "background-image-stretch", "border-color", "button-print-single",
            "button-print-multi", "button-page-setup", "button-delete", "button-find",
            "button-help", "button-key-entity-emphasis", "button-panning", "button-reorganize",
            "button-select-all", "button-timebar", "button-undelete", "button-zoom-actual",
            "button-zoom-area", "button-zoom-fit", "button-zoom-in", "button-zoom-out",
            "button-zoom-selection", "button-send-to-notebook", "button-i2-logo",
            "button-custom-1", "button-custom-2", "button-custom-3", "button-custom-4",
            "button-custom-5", "button-print-single-text", "button-print-multi-text",
            "button-page-setup-text", "button-delete-text", "button-find-text", "button-help-text",
            "button-key-entity-emphasis-text", "button-panning-text", "button-reorganize-text",
            "button-select-all-text", "button-timebar-text", "button-undelete-text",
            "button-zoom-actual-text", "button-zoom-area-text", "button-zoom-fit-text",
            "button-zoom-in-text", "button-zoom-out-text", "button-zoom-selection-text",
            "button-send-to-notebook-text", "button-custom-1-text", "button-custom-2-text",
            "button-custom-3-text", "button-custom-4-text", "button-custom-5-text",
            "button-print-single-image", "button-print-multi-image", "button-page-setup-image",
            "button-delete-image", "button-find-image", "button-help-image",
            "button-key-entity-emphasis-image", "button-panning-image",
            "button-reorganize-image", "button-select-all-image",
            "button-timebar-image", "button-undelete-image", "button-zoom-actual-image",
            "button-zoom-area-image", "button-zoom-fit-image", "button-zoom-in-image",
            "button-zoom-out-image", "button-zoom-selection-image",
            "button-send-to-notebook-image", "button-custom-1-image", "button-custom-2-image",
            "button-custom-3-image", "button-custom-4-image", "button-custom-5-image",
            "default-tooltip", "defaultTooltip", "double-click-centering", "encode-output",
            "filter-mode", "initial-waiting-message", "key-delete", "label-truncate-length",
            "layout-manager", "override-clicks", "override-keypress", "page-background-color",
            "raise-events", "rounded-corners", "select-on-expand", "select-on-merge",
            "service-identifier", "serviceIdentifier", "show-labels-dragging",
            "single-right-click", "tag-line-text", "tagLineText", "target-separation",
            "timebar-timezone", "toolbar-border-color", "toolbar-color", "tooltip-delay",
            "toolbarButtonSettings", "undelete-on-import", "user-info", "userInfo", "vlx-file",
            "zoom-slider"
        };

        // Gets one entry per name. getParameter returns null for a parameter the page does not
        // set, and HashMap stores that null, so an absent parameter shows up as a key with a null
        // value rather than as a missing key.
        Map parameters = new HashMap();

        for (int i = 0; i < parameterNames.length; i++) {
            String name = parameterNames[i];

            parameters.put(name, getParameter(name));
        }

        // Parameters, code base and applet context are all handed over before core.init is called,
        // so they are already in place when the core initialises.
        this.core.setParameters(parameters);
        this.core.setCodeBase(getCodeBase());
        this.core.setAppletContext(getAppletContext());

        // Placing the core in the centre of a BorderLayout makes it fill the whole applet area. It
        // is added to the applet before its own init runs.
        setLayout(new BorderLayout());
        add(this.core, "Center");
        this.core.init();

        // The repaint is requested through the AWT event queue after core.init. invokeAndWait
        // blocks this thread until the runnable has finished on the event dispatch thread, and it
        // throws an Error if init is itself running on that thread.
        Runnable r = new Runnable()  {
            public void run() {
                Chart.this.repaint();
            }
        };
        // Either failure is only logged as an ERROR through the core's event manager, as "Error
        // running 'init': " followed by the exception's message. init then returns normally, so
        // the applet still goes on to start.
        try {
            EventQueue.invokeAndWait(r);
        } catch (InterruptedException e) {
            String message = "Error running 'init': " + e.getLocalizedMessage();

            this.core.getEventManager().log(EventManager.EventType.ERROR, message);
        } catch (InvocationTargetException e) {
            String message = "Error running 'init': " + e.getLocalizedMessage();

            this.core.getEventManager().log(EventManager.EventType.ERROR, message);
        }
    }

    @Override
    public void start() {
        // The core is started first and validate follows, so the container lays out the core
        // component only after it has been started.
        this.core.start();

        validate();
    }

    @Override
    public void destroy() {
        // Shutdown is left entirely to the core, and the applet releases nothing of its own.
        this.core.destroy();
    }

}
