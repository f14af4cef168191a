/*
 * Gives other viewer parts access to the view's internals. These include corner images and colours
 * used for drawing, the chart, toolbar, tooltip, scroll and time panels, the current layout
 * controller, sort keys, and commands that zoom, hide, delete or render elements.
 * chartElementFromRef and chartEndFromRef are the only methods here declared with checked
 * exceptions.
 */
package com.IXVADOR.viewer.api;

import com.IXVADOR.timeline.TimePanel;
import com.IXVADOR.viewer.ChartPanel2;
import com.IXVADOR.viewer.ChartException;
import com.IXVADOR.viewer.DefaultBase;
import com.IXVADOR.viewer.LinkRevealer;
import com.IXVADOR.viewer.PopupPanel;
import com.IXVADOR.viewer.ToolbarPanel;
import com.IXVADOR.viewer.ToolTipPanel;
import com.IXVADOR.viewer.ViewerEventSink;
import com.IXVADOR.viewer.ViewerException2;
import com.IXVADOR.viewer.ViewerOptions;
import com.IXVADOR.viewer.chart.ChartCommands;
import com.IXVADOR.viewer.chart.ChartSettings;
import com.IXVADOR.viewer.chart.drawing.ChartDrawingEnd;
import com.IXVADOR.viewer.chart.drawing.DrawingItem;
import com.IXVADOR.viewer.scroll.ScrollPanel;
import com.melvevo.layout.Controller;

import java.awt.Color;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Rectangle;

public interface ChartViewApi {

	boolean isMRoundCorners();

	Image getMBottomRightCorner();

	Image getMBottomLeftCorner();

	String getTagLineText();

	Image getMTopRightCorner();

	Image getMTopLeftCorner();

	ChartPanel2 getChartPanel();

	Panel getChartHolder();

	ToolbarPanel getToolbar();

	PopupPanel getToolbarOverflow();

	ToolTipPanel getToolTip();

	Color getBorderColour();

	Color getToolbarColour();

	Color getToolbarBorderColour();

	boolean isShowLabelsDragging();

	TimePanel getTimePanel();

	Color getToolbarButtonBorderColour();

	ScrollPanel getHScroll();

	ScrollPanel getVScroll();

	void calcScrollbars();

	void setShowingFind(boolean bShowingFind);

	LinkRevealer getFilterHandler();

	ViewerEventSink getRenderer();

	boolean isMblnWaiting();

	DefaultBase getVizChangeNotifier();

	DrawingItem chartElementFromRef(String typeNode) throws ChartException;

	/**
	 * VlxLoader.isUrlAllowed calls this to show license refusals before returning false.
	 */
	void alert(String msg);

	ChartDrawingEnd chartEndFromRef(String endNode) throws ViewerException2;

	Image getImageResource(String resPath);

	/**
	 * Takes a layout manager name together with a target distance.
	 */
	boolean reorganizeTrgEx(String sLayoutManager, double trgDist);

	void SelectAll();

	void showFind();

	boolean isAnimateLayout();

	boolean isAnimZoom();

	void zoomToFitRect(Rectangle expandedBnds, float lPercToFit, boolean lInstantly);

	/**
	 * One call covers both hiding and deleting; asDelete selects which, and the remaining flags
	 * control direction, undo and animation.
	 */
	void elementsHideOrDelete(DrawingItem[] elements, boolean asDelete, boolean bHideOrDelete, boolean undoable,
			boolean lInstantly);

	void ChartCmdRender();
	
	void ChartCmdZoomToPercent(int nPercent);

	void ChartCmdUndelete(String eID);

	void ChartCmdErrMsg(String sID);

	Controller getCurrentLayout();

	int getTruncateLength();

	ViewerOptions getTemporalController();

	String getServiceIdentifier();

	boolean isSortKeyLink1();

	boolean isSortKeyLink2();

	String getSortKey1();

	String getSortKey2();

	void setChartCommands(ChartCommands lChartCommands);

	void setChartSettings(ChartSettings mChartSettings);

	void sendToNotebook();

	void pageSetup();

	void print(boolean bClipped);
}
