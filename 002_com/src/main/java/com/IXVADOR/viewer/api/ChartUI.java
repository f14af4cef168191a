/*
 * Declares the user-interface side of the chart: getters for its visual parts (corner images,
 * toolbar, tooltip, scroll panels, time panel, renderer, colours), lookups that turn reference
 * strings into drawing items, and commands for layout, zoom, rendering, hiding and printing.
 * IChart extends this interface together with ChartApi, ChartVLX and Chart, so one implementing
 * object provides all of them. Most members are bare accessors, and the lookups report an
 * unresolved reference by throwing a checked exception.
 */
package com.IXVADOR.viewer.api;

import com.IXVADOR.timebar.TimePanel;
import com.IXVADOR.viewer.ElementNotFoundException;
import com.IXVADOR.viewer.EndNotFoundException;
import com.IXVADOR.viewer.FilterHandler;
import com.IXVADOR.viewer.IChartPanel;
import com.IXVADOR.viewer.IChartRenderer;
import com.IXVADOR.viewer.ITemporalController;
import com.IXVADOR.viewer.ToolTip;
import com.IXVADOR.viewer.Toolbar;
import com.IXVADOR.viewer.ToolbarOverflow;
import com.IXVADOR.viewer.VisibilityChangeNotifier;
import com.IXVADOR.viewer.ui.ScrollPanel;
import com.IXVADOR.viewer.vlx.ChartCommands;
import com.IXVADOR.viewer.vlx.ChartSettings;
import com.IXVADOR.viewer.vlx.ui.ChartDrawingEnd;
import com.IXVADOR.viewer.vlx.ui.ChartDrawingItem;
import com.i2.i2Layout.i2Layout;

import java.awt.Color;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Rectangle;

public interface ChartUI {
	boolean isMRoundCorners();


	Image getMBottomRightCorner();


	Image getMBottomLeftCorner();


	String getTagLineText();


	Image getMTopRightCorner();


	Image getMTopLeftCorner();


	IChartPanel getChartPanel();


	Panel getChartHolder();


	Toolbar getToolbar();


	ToolbarOverflow getToolbarOverflow();


	ToolTip getToolTip();


	Color getBorderColour();


	Color getToolbarColour();


	Color getToolbarBorderColour();


	boolean isShowLabelsDragging();


	TimePanel getTimePanel();


	Color getToolbarButtonBorderColour();


	ScrollPanel getHScroll();


	ScrollPanel getVScroll();


	/**
	 * Sets the Scroll Bars to Sync
	 */
	void calcScrollbars();


	/**
	 * Sets the FindPanel attributes on the chart. Allows changing of
	 * visibility etc.
	 */
	void setShowingFind(boolean blnShowing);


	FilterHandler getFilterHandler();


	IChartRenderer getRenderer();


	boolean isMblnWaiting();


	VisibilityChangeNotifier getVizChangeNotifier();


	/**
	 * Declares ElementNotFoundException, so callers must catch or propagate it when resolving an
	 * element reference.
	 */
	ChartDrawingItem chartElementFromRef(String iRef) throws ElementNotFoundException;


	void alert(String strMessage);


	/**
	 * Like chartElementFromRef but typed to ends, with its own checked EndNotFoundException.
	 */
	ChartDrawingEnd chartEndFromRef(String iChartRef) throws EndNotFoundException;


	Image getImageResource(String strPath);


	boolean reorganizeTrgEx(String strShape, double dStartAngle);


	void SelectAll();


	void showFind();


	boolean isAnimateLayout();


	boolean isAnimZoom();


	/**
	 * Unlike ChartApi's zoomToFit variants, the target is an explicit Rectangle rather than the
	 * whole chart or the added items.
	 */
	void zoomToFitRect(Rectangle r, float fltBorderPercent, boolean doZoomToOriginal);


	/**
	 * Takes drawing items directly instead of ID strings. blnDeleteOp picks deleting over hiding,
	 * and blnState true hides or deletes while false restores.
	 */
	void elementsHideOrDelete(ChartDrawingItem[] items, boolean blnDeleteOp, boolean blnState, boolean blnIncludeLinks, boolean blnSelect);


	void ChartCmdRender();


	void ChartCmdZoomToPercent(int percent);


	void ChartCmdUndelete(String id);


	void ChartCmdErrMsg(String msg);


	i2Layout getCurrentLayout();


	int getTruncateLength();


	ITemporalController getTemporalController();


	String getServiceIdentifier();


	boolean isSortKeyLink1();


	boolean isSortKeyLink2();


	String getSortKey1();


	String getSortKey2();


	/**
	 * Injects the ChartCommands object the implementation works with.
	 */
	void setChartCommands(ChartCommands chartCommands);


	/**
	 * Injects the ChartSettings object the implementation works with.
	 */
	void setChartSettings(ChartSettings chartSettings);


	/**
	 * sends current viewport to notes*
	 */
	void sendToNotebook();


	/**
	 * Same signature as in ChartApi, so the single implementation behind IChart satisfies both
	 * declarations with one method.
	 */
	void pageSetup();


	/**
	 * Also declared identically in ChartApi, and it resolves to the same single method in an
	 * IChart implementation.
	 */
	void print(boolean bDialog);


}
