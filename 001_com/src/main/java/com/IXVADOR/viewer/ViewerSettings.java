/*
 * Declares the accessors and operations of the viewer's settings, returning plain values,
 * ChartConstants enum constants, a Color, XmlNode models, a ChartItemRef and a MergeStrategy. Many
 * members declare the checked ImportException, so callers must catch it or declare it. The rest,
 * such as getZoomFactor, getCaption and the flags near the top, throw no checked exception. The
 * interface holds no state and fixes no behaviour or defaults.
 */
package com.IXVADOR.viewer;

import com.IXVADOR.viewer.chart.ChartConstants.Alignment;
import com.IXVADOR.viewer.chart.ChartConstants.ElementKind;
import com.IXVADOR.viewer.chart.ChartConstants.Padding;
import com.IXVADOR.viewer.chart.ChartConstants.Placement;
import com.IXVADOR.viewer.chart.ChartItemRef;
import com.IXVADOR.viewer.chart.MergeStrategy;
import xml.XmlNode;

import java.awt.Color;

/**
 * Accessors for the viewer settings.
 */

interface ViewerSettings
{
    /** Returns whether the chart scrolls automatically. */

    boolean isAutoScroll() throws ImportException;

    /** Returns the current zoom percentage. */

    double getZoomFactor();

    /**
     * Like getZoomFactor, it declares no checked exception, and the interface fixes no range for
     * the returned double.
     */
    double getOpacity();

    /** Returns the chart caption. */

    String getCaption();

    /** Returns a value indicating whether the legend is minimized. */

    boolean isCompact();

    /** Returns the name of the current font. */

    String getFontName();

    /**
     * This run of flags and text getters, through isEnabled, declares no checked exception, so
     * callers need no try block for them.
     */
    boolean isShowLegend();

    boolean isAntialias();

    boolean isShowGrid();

    boolean isLocked();

    int getLineWidth();

    String getTitle();

    String getLabel();

    boolean isVisible();

    boolean isEnabled();

    /**
     * resetToolbar and applyChanges are the first members that return nothing; a failed reset or
     * apply reaches the caller as ImportException.
     */
    void resetToolbar() throws ImportException;

    void applyChanges() throws ImportException;

    String getFormat() throws ImportException;

    String getPath() throws ImportException;

    String getSource() throws ImportException;

    String getStyleName() throws ImportException;

    int getDepth() throws ImportException;

    int getColumnCount() throws ImportException;

    Color getBackground() throws ImportException;

    /**
     * getDocument is one of six members returning an XmlNode; only getDocument, getStyleModel and
     * getQueryModel among them declare ImportException.
     */
    XmlNode getDocument() throws ImportException;

    String getKeyName() throws ImportException;

    boolean isSorted() throws ImportException;

    /**
     * getKind and getElementKind both return an ElementKind and may throw ImportException.
     */
    ElementKind getKind() throws ImportException;

    String getDescription() throws ImportException;

    String getLayoutName() throws ImportException;

    boolean isSelectable() throws ImportException;

    boolean isVisibleInLegend() throws ImportException;

    XmlNode getStyleModel() throws ImportException;

    String getPrimaryName() throws ImportException;

    /**
     * Unlike their neighbours, isReadOnlyFlag and reload declare no checked exception.
     */
    boolean isReadOnlyFlag();

    void reload();

    String getFilterText() throws ImportException;

    String getText() throws ImportException;

    int getIndex() throws ImportException;

    Placement getPlacement() throws ImportException;

    Alignment getAlignment() throws ImportException;

    int getRotation() throws ImportException;

    boolean isAnimated() throws ImportException;

    void clearSelection() throws ImportException;

    int getCount() throws ImportException;

    int getHeightValue() throws ImportException;

    boolean isDirty() throws ImportException;

    ElementKind getElementKind() throws ImportException;

    /**
     * setName takes a String and throws no checked exception, whereas setMode may throw
     * ImportException.
     */
    void setName(String inValue);

    boolean isFixed();

    void normalize();

    /**
     * getFormat2, getTitle2 and getKeyName2 return the same types as getFormat, getTitle and
     * getKeyName; getTitle2 declares ImportException although getTitle does not.
     */
    String getFormat2() throws ImportException;

    String getSeparator() throws ImportException;

    String getTitle2() throws ImportException;

    String getZoomText() throws ImportException;

    boolean hasGrid() throws ImportException;

    boolean isCurved() throws ImportException;

    boolean isUpdated() throws ImportException;

    boolean isGrouped() throws ImportException;

    boolean isBold() throws ImportException;

    String getTooltip() throws ImportException;

    String getRangeText() throws ImportException;

    boolean isTooltipEnabled() throws ImportException;

    boolean isVerbose() throws ImportException;

    String getDateFormat() throws ImportException;

    boolean isActive() throws ImportException;

    boolean isSelected() throws ImportException;

    String getKeyName2() throws ImportException;

    int getUpdateCount() throws ImportException;

    int getMaxDepth() throws ImportException;

    Padding getPadding() throws ImportException;

    boolean isWrapping() throws ImportException;

    boolean isEditable() throws ImportException;

    String getWidthText() throws ImportException;

    String getJsonText() throws ImportException;

    /**
     * flushCache through refreshView declare no checked exception.
     */
    void flushCache();

    boolean hasStyle();

    void close();

    XmlNode getNodeModel();

    XmlNode getFontModel();

    boolean isQuiet();

    void refreshView();

    void setMode(String inValue) throws ImportException;

    String getHeaderText() throws ImportException;

    String getNote() throws ImportException;

    int getSize() throws ImportException;

    boolean isIndexed() throws ImportException;

    MergeStrategy getMergeStrategy() throws ImportException;

    /**
     * isOpen through isDisplayed are boolean flags that declare no checked exception.
     */
    boolean isOpen();

    boolean isActiveFlag();

    boolean isGridEnabled();

    boolean isSuppressed();

    boolean isDisplayed();

    void prepare() throws ImportException;

    String getMessage() throws ImportException;

    String getNamespace() throws ImportException;

    XmlNode getViewModel();

    boolean isOverlay();

    void updateView();

    String getAlias();

    /**
     * Returns the ChartItemRef type that ImageLoader.setItem accepts, and may throw
     * ImportException.
     */
    ChartItemRef getItem() throws ImportException;

    boolean isTransparent();

    void load() throws ImportException;

    XmlNode getQueryModel() throws ImportException;
}
