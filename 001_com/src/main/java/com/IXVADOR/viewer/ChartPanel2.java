/*
 * Declares the contract of the chart panel that the viewer's helpers work against: selection and
 * highlighting, zoom, coordinate conversion, filtering and options, series lookup, caching, data
 * access and painting. It adds these to GraphSource, whose members it inherits. ConcatEnumeration
 * relies on that inheritance when it calls getNodes and getEdges on a ChartPanel2, since neither
 * is declared here. Being an interface, it leaves all behaviour, including what its many boolean
 * flags mean, to the implementing class.
 */
package com.IXVADOR.viewer;

import com.IXVADOR.data.DatedValue;
import com.IXVADOR.sort.SortController;
import com.IXVADOR.viewer.api.ChartComponent;
import com.IXVADOR.viewer.chart.ChartItemRef;
import com.IXVADOR.viewer.chart.drawing.ChartDrawingEnd;
import com.IXVADOR.viewer.chart.drawing.ChartDrawingLink;
import com.IXVADOR.viewer.chart.drawing.Drawable;
import com.IXVADOR.viewer.chart.drawing.DrawingItem;
import com.IXVADOR.viewer.chart.drawing.FontSpec;
import com.common.graph.GraphSource;
import xml.Style;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.PopupMenu;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.KeyListener;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Interface for the chart viewer panel. 
 * 
 */
public interface ChartPanel2 extends GraphSource {

	Enumeration getKeyEnumeration();
	
	/**
	 * @return true if the chart is ready 
	 */
	boolean isReady();

	void setLocked(boolean b);


	/**
	 * @param node The node.
	 * @return True if selectable.
	 */
	boolean isSelectable(DrawingItem node);


	void resetView();


	Rectangle getVisibleBounds();
		

	Rectangle getClipBounds(boolean c);


	Rectangle getDataBounds();


	void refresh2();
	

	boolean isEditable();

	
	/**
	 * setZoom, both zoomTo overloads and zoomAnimated all take the target zoom as a float. They
	 * differ only in the boolean flags they add, and the implementation fixes what those flags
	 * mean.
	 */
	void setZoom(float atb);


	void zoomTo(float zoom);


	void zoomTo(float atb, boolean animations);


	void zoomAnimated(float atb, boolean b, boolean animations);


	float getZoom();
	

	void appendInfo(DrawingItem di, Drawable c, StringBuffer sb);

	
	void clearSelection();


	void clearHighlights();
	
	void addLabel(FontSpec ff, String name);

	
	void setCaption(ChartDrawingEnd selectedNode, String name);
	
	void selectSeries(ChartDrawingEnd l);
	
	ChartDrawingLink getSeries(String name);


	void describeSeries(ChartDrawingLink lastSeries, String dlg, String columnname, StringBuffer sb);
	

	void makeLinkAdded(ChartDrawingLink selectedNode);
	
	/**
	 * @param status The status text 
	 */
	void setStatus2(String status);
	
	boolean hasData();

	void hideSeries(ChartDrawingEnd selectedNode);

	/**
	 * Check if the modified flag needs to be set. 
	 * @return True if the viewer view was modified. 
	 */
	boolean isDirty();

	/**
	 * @return The formatted value
	 */
	String formatValue(int i, int j, boolean useTimeLabel, Style style);
	
	
	Hashtable getProperties(String name);


	boolean applyFilter(String[] strArray, boolean scopeChange, String[] oldValue,
			String[] newValue, boolean b1);


	boolean applyFilterLists(String[] strArray, String[] newValue, String[] settings, boolean b);

	
	void reset();
	

	void updateLayout();

	
	/**
	 * setSize(int, int) and getSize() match the signatures on java.awt.Component, so a Component
	 * subclass that implements this interface satisfies them by inheritance.
	 */
	void setSize(int w, int h);
	

	Rectangle transformRect(Rectangle bounds);
	

	Rectangle scaleRect(Rectangle rectangle, float f);
	

	int toPixel(int i);
	
	Point toChartPoint(Point p);
	

	float getScale();

	
	void setGridVisible(boolean b);
	

	Rectangle toScreenRect(Rectangle r);


	Enumeration enumerateItems();
	

	boolean applyOptions(String label, boolean b1, boolean b2, boolean b3, boolean b4);

	void setShowLegend(boolean style);


	void invalidateCache();


	void setSmooth(boolean isSmooth);


	boolean isInteractive();


	void rebuild();


	void addItem(DrawingItem spon);


	boolean drawBackground(Image dai, boolean b);


	void clearData();


	void setAutoScale(boolean lockToTimeConstraint);


	void resetZoom();


	void setFitToWindow(boolean fit);


	void setShowGrid(boolean b);


	ImageLoader getRenderer(ChartItemRef lastSeries);
	
	void selectByName(String name);


	void notifyViewportListeners();


	void flush();


	ChartDrawingLink getSelectedSeries();


	/**
	 * @return the data model
	 */
	ChangeNotifierBase getDataModel();


	DatedValue getStyle();


	SortController getPalette();


	ChartComponent getViewerContext();


	void setEditMode(boolean editMode);


	Dimension getChartSize();


	void setGridLines(boolean b);


	Point getOrigin();


	void setReadOnly(boolean b);


	Hashtable getSettings();


	void commit();


	Iterable getAnnotations();


	Iterable getSeriesList();
	

	ChartDrawingEnd getStyleInfo();
	

	void setTooltipsEnabled(boolean b);


	Hashtable getSeriesMap();


	void setAutoRepaint(boolean b);


	/**
	 * Both paint methods take the Graphics to draw into and return a boolean. paintZoomed takes a
	 * size, an explicit zoom and an offset where paintRegion takes source and destination
	 * rectangles.
	 */
	boolean paintRegion(Graphics g, Rectangle src, Rectangle dest, boolean keepOffset);

	boolean paintZoomed(Graphics g, int w, int h, float atb, Point offset);

	void clearCache();

	/**
	 * The declarations from here to the end copy java.awt.Component signatures. Code holding only
	 * a ChartPanel2 can therefore add popup menus and key listeners, lay out, repaint, recolour,
	 * set the cursor and validate the panel without casting it. An implementing Component subclass
	 * inherits all of them.
	 */
	void add(PopupMenu tooltipMenu);
	
	void addKeyListener(KeyListener keyListener);
	
	void doLayout();
	
	Color getBackground();
	
	Graphics getGraphics();

	Dimension getSize();
	
	Toolkit getToolkit();
	
	void repaint();
	
	void setBackground(Color color);
	
	void setCursor(Cursor defaultCursor);
	
	void validate();

}
