package com.IXVADOR.viewer;

import com.IXVADOR.KeyEntityEmphasis.EmphasisController;
import com.IXVADOR.timebar.TimeInitializer;
import com.IXVADOR.viewer.api.IChart;
import com.IXVADOR.viewer.vlx.ImageDefinition;
import com.IXVADOR.viewer.vlx.ui.ChartDrawingEnd;
import com.IXVADOR.viewer.vlx.ui.ChartDrawingItem;
import com.IXVADOR.viewer.vlx.ui.ChartDrawingLink;
import com.IXVADOR.viewer.vlx.ui.ChartDrawingPrimitive;
import com.IXVADOR.viewer.vlx.ui.ChartFont;
import com.i2.i2Layout.i2NL_NetworkLayout;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.PopupMenu;
import java.awt.Rectangle;
import java.awt.event.KeyListener;
import java.util.Enumeration;
import java.util.Hashtable;

import nanoxml.XMLElement;

/**
 * Chart panel as seen by toolbar, listener and layout code. It holds ends, links and drawing
 * items, and is also an i2NL_NetworkLayout.
 */
public interface IChartPanel extends i2NL_NetworkLayout {

	/**
	 * Enumerate through the list of drawing items
	 * @return the enumeration
	 */
	public Enumeration getDrawingItems();

	/**
	 * Test if the linked end and any linked objects should be undeleted
	 * @return true if objects should be undeleted, false otherwise
	 */
	public boolean getUndeleteOnImport();


	/**
	 * Set whether the linked end and any linked objects should be undeleted
	 * @param undeleteOnImport true for objects to be undeleted, false otherwise
	 */
	public void setUndeleteOnImport(boolean undeleteOnImport);

	/**
	 * Tests if the specified ChartDrawingItem was the last one clicked on
	 * @param item the item to test
	 * @return true if this was the last one clicked on, false otherwise
	 */
	public boolean isLastPressed(ChartDrawingItem item);

	/**
	 * Adds all ends whose lines are within the visible area of the panel.
	 */
	public void AddVisibleEnds();

	/**
	 * Calculate the extent of the added ends and hubs
	 * @return the enclosing rectangle of the added ends and hubs
	 */
	public Rectangle getAddedEndsExtent();


	/**
	 * Calculate the extent of the view
	 * @param selectedOnly true to measure the selected items only, otherwise false
	 * @return rectangle with the bounds of the view
	 */
	public Rectangle getExtent(boolean selectedOnly);


	/**
	 * Overload of getExtent(boolean) without the added-ends option.
	 */
	public Rectangle getExtent();

	public void zoomArea();

	public boolean cancelZoomArea();

	public void zoom(float factor);

	public void setZoom(float zoom);


	/**
	 * setZoom comes in three overloads taking one, two and three arguments. Callers pick by how
	 * many flags they pass.
	 */
	public void setZoom(float zoom, boolean redraw);


	public void setZoom(float zoom, boolean autoRedraw, boolean updateSlider);

	public float getZoom();


	/**
	 * The drawing XML is passed as a StringBuffer, unlike the String customization passed to
	 * AddEnd.
	 */
	public void AddPrimitive(ChartDrawingItem item, ChartDrawingPrimitive chartDrawingPrimitive, java.lang.StringBuffer drawingXML);


	/**
	 * Clears all drawing items from the panel.
	 */
	public void clearAll();

	/**
	 * Clears all ends in the added end hash map.
	 */
	public void clearAddedEnds();

	public void AddFont(ChartFont chartFont, String s);


	/**
	 * Adds a ChartDrawingEnd to the panel.
	 * @param dd the ChartDrawingEnd to add
	 * @param customizationXML the XML customization for this end
	 */
	public void AddEnd(final ChartDrawingEnd dd, final String customizationXML);

	/**
	 * Transfer identity of ChartDrawingEnd to the MemoEnd counterpart
	 * @param dd
	 */
	public void MakeEndAdded(ChartDrawingEnd dd);

	public ChartDrawingLink getLink(String id);


	/**
	 * Adds a ChartDrawingLink to the panel.
	 * @param dl the link to add
	 * @param fromEnd the end where the link emanates
	 * @param toEnd the end where the link points to
	 * @param customizationXML the XML for the link customization
	 */
	public void AddLink(final ChartDrawingLink dl, final String fromEnd, final String toEnd, final java.lang.StringBuffer customizationXML);

	/**
	 * Transfer identity of ChartDrawingLink to the MemoLink counterpart
	 * @param dl
	 */
	public void MakeLinkAdded(ChartDrawingLink dl);


	public void UndeleteElement(String elementRef);

	/**
	 * Steps through all the elements and clears them of any selection
	 * that is currently flagged for them
	 * @return true if the selection was modified
	 */
	public boolean ClearSelection();

	/**
	 * Ensure that the specified end is on top of any overlapping ends
	 * @param nextDD
	 */
	public void bringToTop(ChartDrawingEnd nextDD);


	public boolean IsDraggingSelection();


	public String getVLX(int includeOnlyMask, int excludeMask, boolean blnARDonly, XMLElement vlxIn);

	public Hashtable listToHash(String commaList);


	public boolean contractLinkedItems(String[] endIDs, boolean leafNodesOnly, String[] endTypes, String[] linkTypes, boolean animate);

	public boolean expandLinkedItems(String[] endIDs, String[] endTypes, String[] linkTypes, boolean animate);

	public void deleteSelected();


	public void undelete();


	public void scroll(int scrlDir, int scrlBy);


	/**
	 * ZoomConvert and UnZoomConvert convert rectangles in opposite directions between the two
	 * coordinate systems.
	 */
	public Rectangle ZoomConvert(Rectangle rIn);


	public Rectangle ZoomConvert(Rectangle rIn, float pZoom);

	public int ZoomConvertX(int xCoord);


	public Point ZoomConvert(Point aPoint);


	public float getExpansionFactor();


	public void ignoreExpansionFactor(boolean value);


	public Rectangle UnZoomConvert(Rectangle drawRect);

	public Enumeration getItems();


	public boolean findEntities(String strText, boolean findEnds, boolean findLinks, boolean exactMatch, boolean silent);

	public void setDblClickCentering(boolean dblClickCentering);

	/**
	 * Toggles the panning mode of the <code>ChartPanel</code>. If the panning mode is on, sets
	 * it to off. If the panning mode is off, sets it to on.
	 *
	 */
	public void togglePanningMode();


	public void setPanningMode(boolean panningMode);


	/**
	 * HandButtonListener reads this right after togglePanningMode to set the hand button's pressed
	 * look.
	 */
	public boolean isPanning();

	public void importComplete();


	public void updateTimedWorld(ChartDrawingItem current);


	public void setBackgroundImage(Image image, boolean stretch);

	public void clearBackgroundImage();


	public void setShowWatermark(boolean showWatermark);


	/**
	 * Remove all listeners on the panel.
	 *
	 */
	public void removeAllListeners();

	public void setOverrideClicks(boolean toggle);

	public void setSelectOnExpand(boolean selectOnExpand);

	public CachedImage getCachedImage(ImageDefinition definition);

	public void removeCachedImage(String name);


	public void notifyViewportListeners();


	public void setViewportChanged();

	/**
	 * Obtains the first link in the hash of added links.
	 *
	 * @return the first link
	 */
	public ChartDrawingLink getFirstLink();

	/**
	 * Obtains the ViewportUpdateNotifier associated with the chart panel.
	 *
	 * @return
	 */
	public ViewportUpdateNotifier getViewportChangeNotifier();

	public TimeInitializer getInitialControlPoint();

	public EmphasisController getEmphasisController();


	/**
	 * Hand uses this to load its cursor images, so it must be non-null before the cursor is set.
	 */
	public IChart getChart();

	public void setInSelectionReorg(boolean inSelectionReorg);


	/**
	 * Obtains the mouse dragging offset; this is an approximate difference (in pixels) between
	 * a previous mouse location and a current mouse location.
	 *
	 * @return
	 */
	public Dimension getMouseDragOffset();


	/**
	 * Call back for already layed out.
	 *
	 */
	public void setInOrderedLayout(boolean inOrderedLayout);

	/**
	 * Location in the panel coordinate system where the popup menu opened.
	 * @return the location of the popup menu
	 */
	public Point getMenuLocation();

	public void setEncodeOutput(boolean encodeOutput);


	/**
	 * Get a hash of end ID keys of all added ends
	 * @return the hash
	 */
	public Hashtable getAddedEnds();

	/**
	 * Clears the hash of end IDs
	 */
	public void clearAddedIDs();


	/**
	 * Returns an Iterable, unlike the Hashtable from getAddedEnds. Callers of one cannot assume
	 * the type of the other.
	 */
	public Iterable<ChartDrawingEnd> getAddedEndIDs();


	public Iterable<ChartDrawingLink> getAddedLinkIDs();

	/**
	 * Obtains the first end in the hash of ends.
	 *
	 * @return the first end; or <code>null</code> if not found
	 */
	public ChartDrawingEnd getFirstEnd();


	public void setNoDisplay(boolean blnNoDisplay);

	public Hashtable getElementsHash();


	public void setSingleRightClick(boolean blnSingleRightClick);

	/**
	 * Renders chart data (ends, links, background image, and watermark)
	 * to the given graphics context. This method can be used to render chart data
	 * to an offscreen buffer (client-side print and export function) and is also
	 * to render chart data to the display (paint method.)
	 *
	 * @param g The graphics context to which the chart data should be drawn
	 */
	public boolean renderChart(java.awt.Graphics g, java.awt.Rectangle source, java.awt.Rectangle destination, boolean showEmphasis);


	public boolean renderTimebar(Graphics g, int sourceLeft, int sourceRight, float sourceZoom, Point destination);


	public void resetCursor();

	/**
	 * This method and the ones that follow have java.awt.Component signatures, so a panel that is
	 * a Component already provides them. They let callers reach those Component methods through
	 * this interface.
	 */
	public void add(PopupMenu popup);


	public void addKeyListener(KeyListener theApp);


	public void doLayout();


	public Color getBackground();


	public java.awt.Graphics getGraphics();


	public java.awt.Dimension getSize();

	/**
	 * Hand creates its custom cursor with this toolkit.
	 */
	public java.awt.Toolkit getToolkit();

	public void repaint();


	public void setBackground(Color backColour);


	/**
	 * Hand sets the panning cursor through this. resetCursor is the separate way back.
	 */
	public void setCursor(Cursor cursor);


	public void validate();

}
