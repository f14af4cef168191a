/*
 * Displays a chart of ends and links on an AWT canvas and turns mouse input into selection,
 * dragging, panning, zooming, hover and popup-menu events raised through the chart's event
 * manager. Ends and links live in linked lists headed by mFirstEnd and mFirstLink, with mLastEnd
 * as the tail, while mElementsHash maps references to the same items for lookup. The Add methods
 * build both structures during an import, and importComplete finishes them. Painting goes through
 * an offscreen image: item visibility is set against the un-zoomed clip, emphasis is computed, and
 * then links and ends are drawn in list order. Screen points pass through UnZoomConvert before hit
 * tests, and zoom changes go through setZoom so that the stored zoom and each item's zoom stay
 * equal.
 */
package com.IXVADOR.viewer;

import com.IXVADOR.KeyEntityEmphasis.EmphasisController;
import com.IXVADOR.timebar.TimeInitializer;
import com.IXVADOR.timebar.TimedWorld;
import com.IXVADOR.viewer.anim.AniZoomer;
import com.IXVADOR.viewer.anim.AnimationLocker;
import com.IXVADOR.viewer.api.IChart;
import com.IXVADOR.viewer.export.DragElements;
import com.IXVADOR.viewer.export.DragRect;
import com.IXVADOR.viewer.ui.Translator;
import com.IXVADOR.viewer.vlx.CustomTypes;
import com.IXVADOR.viewer.vlx.ImageDefinition;
import com.IXVADOR.viewer.vlx.ui.ChartDrawingEnd;
import com.IXVADOR.viewer.vlx.ui.ChartDrawingItem;
import com.IXVADOR.viewer.vlx.ui.ChartDrawingLink;
import com.IXVADOR.viewer.vlx.ui.ChartDrawingPrimitive;
import com.IXVADOR.viewer.vlx.ui.ChartFont;
import com.IXVADOR.viewer.vlx.ui.ChartTextPrimitive;
import com.IXVADOR.viewer.vlx.ui.i2NL_EndsEnum;
import com.IXVADOR.viewer.vlx.ui.i2NL_LinksEnum;
import com.IXVADOR.viewer.vlx.ui.i2NL_ThemesEnum;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.HeadlessException;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.MenuItem;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentListener;
import java.awt.event.FocusListener;
import java.awt.event.HierarchyBoundsListener;
import java.awt.event.HierarchyListener;
import java.awt.event.InputEvent;
import java.awt.event.InputMethodListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.beans.PropertyChangeListener;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;

import nanoxml.XMLElement;

/**
 * Implements IChartPanel for the chart and is its own mouse, wheel and menu-action listener. The
 * constructor registers the listeners, so mouse events reach the handlers below as soon as the
 * panel is built.
 */
public class ChartPanel extends Canvas implements MouseListener, MouseMotionListener, MouseWheelListener, ActionListener,
        IChartPanel {
    
    /**
     * Both zoom and setZoom clamp to this range. With 1 as actual size, 3 is a threefold
     * enlargement and 0.004 shrinks the chart 250 times.
     */
    private static final float MAXZOOM = 3.0f;
    private static final float MINZOOM = 0.004f;
    /**
     * Viewport listeners hear about scrolls, zooms, layouts and clears through this notifier.
     * Callers reach it through notifyViewportListeners, setViewportChanged and
     * getViewportChangeNotifier.
     */
    private final ViewportUpdateNotifier mViewportChangeNotifier = new ViewportUpdateNotifier();
    /**
     * Rubber-band rectangle used both for area selection and for zoom-to-area. Its coordinates are
     * un-zoomed chart units because it is only fed points that went through UnZoomConvert.
     */
    private final DragRect mDragRect = new DragRect();
    //hashtables of drawing elements and undo-able tasks
    private final Hashtable mLastDelete = new Hashtable();
    //hashtable of undo 'hide' items
    private final Hashtable mLastHide = new Hashtable();
    /**
     * Fonts registered by AddFont under their font reference, emptied by clearAll.
     */
    private final Hashtable mFontsHash = new Hashtable();
    /**
     * Timeline origin at x 0 and the construction time. Horizontal scrolls add the same dx to its
     * X as to the ends, so it moves with the chart.
     */
    private final TimeInitializer mInitialControlPoint = new TimeInitializer(0, new Date());

    //ends added by import or expansion
    private final Hashtable mAddedEnds = new Hashtable();

    //drags the selected elements
    private final DragElements mDragObject;
    /**
     * Tracks controlling items; updateTimedWorld adds and removes them as their shown state
     * changes.
     */
    private final TimedWorld mTimedWorld;
    /**
     * Receives every end from AddEnd and computes emphasis during painting. It also holds a
     * back-reference to this panel.
     */
    private final EmphasisController mEmphasisController;

    private final IChart mChart;

    //holding a hash table of cached image files
    private final Hashtable mCachedImages = new Hashtable();

    /**
     * Maps each end's reference string (as passed to AddEnd) and each link's ID to the item.
     * getLink, UndeleteElement, AddLink's end lookup and hideOrDeleteSelected all read this table.
     */
    private final Hashtable mElementsHash = new Hashtable();
    /**
     * When true, getExpansionFactor returns 1 even with emphasis on.
     */
    private boolean mIgnoreExpansionFactor = false;
    /**
     * The end or link most recently pressed. isLastPressed compares items against it, and
     * updateLastPressed flags both the old and the new value for a primitive size update.
     */
    private ChartDrawingItem mLastPressed = null;
    /**
     * Item currently under the pointer. It lets MOUSEIN and MOUSEOUT be raised only when the
     * hovered item changes.
     */
    private ChartDrawingItem mMouseOverItem = null;

    //true while the hand (panning) tool is active
    private boolean mPanningMode = false;
    /**
     * Exposed through getUndeleteOnImport for import code to read.
     */
    private boolean mUndeleteOnImport = false;
    private Image mImgBackground;
    private boolean mStretchImg;
    /**
     * When true, expandLinkedItems selects each end it shows.
     */
    private boolean mSelectOnExpand;
    /**
     * Fixed at construction. When true, a drag out of the canvas writes the drag string to the
     * system clipboard; otherwise it raises a DRAGOUT event carrying the same text.
     */
    private boolean mClipboardPrivilege = false;
    private Image mWatermark = null;
    /**
     * True between zoomArea and cancelZoomArea. While it is set, a left press starts the zoom
     * rectangle instead of selecting.
     */
    private boolean mZoomingArea;
    /**
     * Tail of the end list. Ends are drawn head to tail, so this one is painted last and appears
     * on top. The hit tests in mousePressed and mouseMoved walk backward from here, so the topmost
     * end wins.
     */
    private ChartDrawingEnd mLastEnd;
    private boolean mCenterOnDblClick = true;
    /**
     * End or link hit by the last left press. After a press without a drag, mouseReleased keeps
     * these selected while clearing the rest.
     */
    private ChartDrawingEnd mPickedEnd;
    private ChartDrawingLink mPickedLink;
    /**
     * Back buffer matching the panel size; paint recreates it whenever the size changes.
     */
    private Image mOffscreen;
    private Dimension mOffscreensize;
    /**
     * Set by AddEnd to the most recently added end that is not a theme. importComplete attaches it
     * to the end list if it is not reachable from mFirstEnd.
     */
    private ChartDrawingEnd mFirstNonThemedEnd;
    /**
     * When true, a click raises only an OVERRIDE event with screen coordinates, and press, move
     * and drag handling return at once.
     */
    private boolean mOverrideClicks;
//offscreen graphics, also handed to primitives as they are added
    private Graphics mOffgraphics;
    //set when the layout is being reorganised around the selection
    private boolean mInSelectionReorg = false;
//current offset of selected items from their origins
    private Dimension mMouseDragOffset = new Dimension();
    /**
     * While set, layoutCompleted raises LAYOUTCOMPLETED only for the "Ordered" layout manager, and
     * then clears the flag.
     */
    private boolean mInOrderedLayout = false;
//position at which a popup menu was last requested
    private Point mMenuLocation;
    /**
     * Chooses between the encoded and the plain drag string in MakeDragString.
     */
    private boolean mEncodeOutput;
    //sets of 'added' elements - ie elements resulting from expand calls.
    //sets are used here so that we don't have duplicates
    private HashSet<ChartDrawingEnd> mAddedEndIDs = new HashSet<ChartDrawingEnd>();
    /**
     * HashSets ignore repeats, so marking the same link as added twice leaves a single entry.
     */
    private HashSet<ChartDrawingLink> mAddedLinkIDs = new HashSet<ChartDrawingLink>();
    //first link in linked list of links
    private ChartDrawingLink mFirstLink;
    //first end in linked list of ends
    private ChartDrawingEnd mFirstEnd;
    /**
     * Makes sure a drag leaving the canvas hands out the selection only once. mouseReleased resets
     * it for the next drag.
     */
    private boolean mDragEventRaised = false;
    /**
     * While true, drawWatermark draws the watermark over the whole destination and skips the
     * background image.
     */
    private boolean mShowWatermark = false;

    //awt mediatracker that is used to wait on loading images
    private MediaTracker mMediaTracker = null;
    /**
     * When true, paint still clears the buffer and copies it to the screen, but draws no
     * watermark, background image or chart items.
     */
    private boolean mNoDisplay = false;
    /**
     * Current zoom factor, with 1 as actual size. setZoom keeps each item's zoom equal to it.
     */
    private float mZoom = 1;
    /**
     * When true, a popup request first clears the existing selection.
     */
    private boolean mSingleRightClick = true;

    //locks access to the chart during animated layouts, contractions and zooms
    private final AnimationLocker mAnimationLocker;

    //animation zoom
    private AniZoomer mAniZoomer;

    /**
     * The panel listens to its own mouse, motion and wheel events. The media tracker is bound to
     * this component, so paint can wait on the background and watermark images registered later.
     */
    public ChartPanel(IChart chart, boolean clipboardPrivilege, AnimationLocker locker) {
        super();
        mChart = chart;
        mDragObject = new DragElements(chart);
        mTimedWorld = new TimedWorld(chart);
        mEmphasisController = new EmphasisController(chart, this);

        addMouseListener(this);
        addMouseMotionListener(this);
        addMouseWheelListener(this);
        setBackground(Color.white);

        mMediaTracker = new MediaTracker(this);

        mClipboardPrivilege = clipboardPrivilege;
        mAnimationLocker = locker;
    }

    /**
     * Paints through the offscreen buffer so that items are composed before they are shown. Only
     * the clip region is copied to the screen, and a runtime error is reported through the event
     * manager instead of reaching AWT.
     */
    public void paint(Graphics g) {
        try {
            // don't try to paint here if we are in the middle of an import.
            if (mChart.isImporting()) {
                return;
            }
            // wait for the media tracker to finish loading images before painting
            try {
                // Blocks until every image registered with the tracker (background and watermark)
                // has loaded. An interrupt is ignored and painting goes ahead.
                mMediaTracker.waitForAll();
            } catch (InterruptedException e) {
            }

            // The buffer is compared with the current size on every paint, so resizing the panel
            // replaces it on the next repaint.
            Dimension d = getSize();
//	 		recreate our offscreen image if it isn't there or the size changed
            if (mOffscreen == null
                    || d.width != mOffscreensize.width
                    || d.height != mOffscreensize.height) {
                // The new buffer's graphics take the font of the screen graphics, so text drawn
                // offscreen matches the component font.
                mOffscreen = createImage(d.width, d.height);
                mOffscreensize = d;
                mOffgraphics = mOffscreen.getGraphics();
                mOffgraphics.setFont(g.getFont());
            }

            //clear to the background colour
            Color baseColour = getBackground();
            // The whole buffer is cleared each time, because items are redrawn from scratch rather
            // than patched.
            mOffgraphics.setColor(baseColour);
            mOffgraphics.fillRect(0, 0, d.width, d.height);

            Rectangle panelRect = new Rectangle(0, 0, d.width, d.height);

            // The clip may be only a damaged area, and copying just that area keeps repaints
            // cheap. Example: a 50x20 clip at (100,40) copies only that block from the buffer.
            Rectangle rClip = g.getClipBounds();
            // skip drawing the chart when display is switched off
            if (false == mNoDisplay) {
                //draw background image or watermark
                drawWatermark(mOffgraphics, panelRect);

                //un-zoom the clip rectangle.
                Rectangle rUnzoomedClip = UnZoomConvert(rClip);
                // Visibility uses the un-zoomed clip, so only items crossing the damaged area are
                // marked in viewport, while emphasis is computed against the whole un-zoomed
                // panel.
                Rectangle rUnzoomedPanel = UnZoomConvert(panelRect);
                setChartItemVisibilityInViewport(rUnzoomedClip);
                //calculate emphasis on the visible ends
                mEmphasisController.calcEmphasisForEnds(rUnzoomedPanel);
                //draw the chart
                drawChartItems(mOffgraphics);
                mDragRect.draw(mOffgraphics, this);
            }
            //paint offscreen image to screen
            g.drawImage(mOffscreen, rClip.x, rClip.y, rClip.x + rClip.width, rClip.y + rClip.height, rClip.x, rClip.y, rClip.x + rClip.width, rClip.y + rClip.height, null);
        } catch (RuntimeException re) {
            // Runtime errors are reported as ERROR events, so one failing item does not break the
            // AWT paint cycle; every handler below follows the same pattern.
            mChart.getEventManager().raiseException(EventManager.Event.ERROR, "Error running 'ChartPanel.paint': " + re.getLocalizedMessage(), re);
        }
    }

    /**
     * Renders the time panel at another zoom by swapping mZoom for the duration of the call only.
     * Items keep their own zoom because setZoom is bypassed, and the finally block restores mZoom
     * even if rendering throws. Returns the time panel's own success flag.
     */
    public boolean renderTimebar(Graphics g, int sourceLeft, int sourceRight, float sourceZoom, Point destination) {
        float currentZoom = mZoom;
        try {
            mZoom = sourceZoom;
            //only report success if the time panel rendered
            if (mChart.getTimePanel().render(g, sourceLeft, sourceRight, destination)) {
                return true;
            }
        } finally {
            mZoom = currentZoom;
        }
        return false;
    }

    /**
     * Draws the chart into any graphics, scaled so that the source rectangle fits the destination
     * with its aspect ratio kept and centred in the leftover space. Every item's zoom is changed
     * for the call and restored in the finally block, without repainting the screen or updating
     * the slider.
     */
    public boolean renderChart(Graphics g, Rectangle source, Rectangle destination, boolean showEmphasis) {
        try {
            // don't try to paint here if we are in the middle of an import.
            if (mChart.isImporting()) {
                // Unlike paint, an import in progress is reported as an error event and the call
                // returns false.
                mChart.getEventManager().raiseEvent(EventManager.Event.ERROR, "Could not render chart as an import is currently in progress");
                return false;
            }
            // wait for the media tracker to finish loading images before painting
            try {
                mMediaTracker.waitForAll();
            } catch (InterruptedException e) {
            }

            Rectangle clip = g.getClipBounds();
            // The destination is cloned because the letterboxing below changes its fields, and the
            // caller's rectangle must stay as it was passed.
            destination = (Rectangle) destination.clone();

            // Example: a 400x200 source (aspect 2) into a 300x300 destination. 2 is not below 1,
            // so the height becomes 300/2 = 150 and y moves down by (300-150)/2 = 75. A source
            // narrower than the destination's ratio shrinks the width instead.
            double aspect = source.getWidth() / source.getHeight();
            if (aspect < destination.getWidth() / destination.getHeight()) {
                int newWidth = (int) (destination.height * aspect);
                destination.x += ((destination.width - newWidth) / 2);
                destination.width = newWidth;
            } else {
                int newHeight = (int) (destination.width / aspect);
                destination.y += (destination.height - newHeight) / 2;
                destination.height = newHeight;
            }

            // With no clip on the graphics, the whole letterboxed destination is treated as the
            // visible area.
            if (clip == null) {
                clip = destination;
            }
            // Only the letterboxed area is filled; any bars outside it are left as the caller drew
            // them.
            g.setColor(getBackground());
            g.fillRect(destination.x, destination.y, destination.width, destination.height);

            drawWatermark(g, destination);

            float currentZoom = getZoom();
            try {
                // The zoom follows from the widths alone, because after letterboxing the height
                // ratio matches. In the example above, 300/400 gives 0.75.
                float newZoom = (float) (destination.getWidth() / source.getWidth());
                setZoom(newZoom, false, false);

                Point zoomedLocation = ZoomConvert(source.getLocation());
                Graphics translated = g.create();
                try {
                    // Shifts drawing so that the zoomed source origin lands on the destination
                    // origin. Example: a zoomed source at (60,10) and a destination at (0,75)
                    // translate by (-60,65).
                    int deltaX = destination.x - zoomedLocation.x;
                    int deltaY = destination.y - zoomedLocation.y;
                    translated.translate(deltaX, deltaY);

                    // The clip is moved back into untranslated space and un-zoomed, so the
                    // visibility flags match what the translated graphics will actually show.
                    Rectangle transformedClip = UnZoomConvert(new Rectangle(clip.x - deltaX, clip.y - deltaY, clip.width, clip.height));
                    setChartItemVisibilityInViewport(transformedClip);

                    if (showEmphasis) {
                        mEmphasisController.calcEmphasisForEnds(getExtent());
                    } else {
                        // Without emphasis every end's flag is cleared, so emphasis left over from
                        // the last screen paint is not rendered.
                        for (ChartDrawingEnd end = mFirstEnd; end != null; end = end.getNextChartEnd()) {
                            end.setEmphasised(false);
                        }
                    }

                    drawChartItems(translated);
                } finally {
                    translated.dispose();
                }
            } finally {
                // Restoring with false, false leaves the slider alone and requests no repaint, so
                // the screen never shows the temporary zoom.
                setZoom(currentZoom, false, false);

            }
            return true;
        } catch (RuntimeException re) {
            mChart.getEventManager().raiseException(EventManager.Event.ERROR, "Error running 'ChartPanel.renderChart': " + re.getLocalizedMessage(), re);
            return false;
        }

    }

    /**
     * The background image, stretched to the destination or drawn at natural size from its corner,
     * appears only while the watermark is off. When the watermark is on, it always fills the whole
     * destination.
     */
    private void drawWatermark(Graphics g, Rectangle destination) {
        if (false == mShowWatermark) {
            if (null != mImgBackground) {
                if (mStretchImg) {
                    g.drawImage(mImgBackground, destination.x, destination.y, destination.width, destination.height, this);
                } else {
                    g.drawImage(mImgBackground, destination.x, destination.y, this);
                }
            }
        }
        //and draw the watermark if applicable
        if (mShowWatermark) {
            g.drawImage(mWatermark, destination.x, destination.y, destination.width, destination.height, this);
        }
    }

    /**
     * In plain mode all links are drawn and then all ends, so ends sit over links. With fading or
     * themelines shown, faded links and ends go first, themes next, and the non-faded links and
     * ends last, on top.
     */
    private void drawChartItems(Graphics g) {
        if (!mChart.getTemporalController().isFadingShown() && !mChart.getTemporalController().getThemelinesShown()) {
            DrawLinks(g);
            DrawEnds(g);
        } else {
//faded items first, then themes, then the controlling items on top
            DrawFadedLinks(g);
            DrawFadedEnds(g);
            DrawThemes(g);
            DrawControllingLinks(g);
            DrawControllingEnds(g);
        }
    }

    /**
     * Marks each end and link as in or out of the given un-zoomed area. paint and renderChart call
     * this before computing emphasis and drawing.
     */
    private void setChartItemVisibilityInViewport(Rectangle visibleArea) {
        for (ChartDrawingEnd end = mFirstEnd; end != null; end = end.getNextChartEnd()) {
            end.setInViewport(end.intersects(visibleArea));
        }
        for (ChartDrawingLink link = mFirstLink; link != null; link = link.getNextChartLink()) {
            link.setInViewport(link.intersects(visibleArea));
        }
    }

    //***** OVERRIDEN METHODS TO HANDLE OUR UI RESPONSES ********
    public void update(Graphics g) {
        // Overrides Canvas.update, which would fill the canvas with the background before calling
        // paint; paint already clears its offscreen buffer, so skipping that fill avoids flicker.
        // The scroll bars are recalculated first so their ranges match the chart about to be
        // drawn.
        try {
            mChart.getHScroll().calcScroller();
            mChart.getVScroll().calcScroller();
            paint(g);
        } catch (RuntimeException re) {
            mChart.getEventManager().raiseException(EventManager.Event.ERROR, "Error running 'ChartPanel.update': " + re.getLocalizedMessage(), re);
        }
    }

    /**
     * The buffer is created after super.addNotify because createImage returns null until the
     * component has a native peer. A 1x1 buffer makes mOffgraphics available to AddPrimitive
     * before the first paint, which then replaces it at full size.
     */
    public void addNotify() {
        try {
            super.addNotify();
            // ensure that offgraphics and offscreen are initialized
            if (mOffgraphics == null) {
                if (mOffscreen == null) {
                    mOffscreen = createImage(1, 1);
                    mOffscreensize = new Dimension(1, 1);
                }
                mOffgraphics = mOffscreen.getGraphics();
            }
        } catch (RuntimeException re) {
            mChart.getEventManager().raiseException(EventManager.Event.ERROR, "Error running 'ChartPanel.addNotify': " + re.getLocalizedMessage(), re);
        }
    }

//handles clicks: centring, override mode and click events
    public void mouseClicked(MouseEvent e) {
        try {
            int iClicks = e.getClickCount();
            // Hit tests use the un-zoomed point, while the OVERRIDE event below reports raw screen
            // coordinates.
            Point pt = UnZoomConvert(e.getPoint());

            // In panning mode only double clicks act, centring the chart on the clicked point; no
            // click events are raised.
            if (mPanningMode) {
                if (iClicks == 2) {
                    // Centring shifts the chart by the distance from the point to the middle of
                    // the panel. Example: with width 800 and pt.x 500, the chart scrolls by
                    // 400-500 = -100, which moves that point to x 400 at zoom 1.
                    scroll(0, getSize().width / 2 - pt.x);
                    scroll(1, getSize().height / 2 - pt.y);
                    mViewportChangeNotifier.notifyListeners();
                }
                return;
            }
//	if we are in event override mode we don't continue with double clicks, centring etc.
            if (mOverrideClicks) {
                mChart.getEventManager().raiseEvent(EventManager.Event.OVERRIDE, "click(" + e.getPoint().x + ',' + e.getPoint().y + ')');
                return;
            }

//raise click event
            if (!mChart.getEventManager().getRaiseEvents()) {
                // Returning here when event raising is off, or for a click without the left
                // button, also skips the double-click centring further down.
                return;
            }
//only left clicks raise events
            if ((e.getModifiers() & MouseEvent.BUTTON1_MASK) != MouseEvent.BUTTON1_MASK) {
                return;
            }

            boolean blnInEnd = false;
            // Modifier suffix appended to the item ID, for example "id:CS" for a control-shift
            // click or just "id:" with no modifiers. The letters always come in A, C, S order.
            String strKey = ':' + (e.isAltDown() ? "A" : "") + (e.isControlDown() ? "C" : "") + (e.isShiftDown() ? "S" : "");

            // Ends are searched from the head, and the first shown end hit wins. Links are checked
            // only when no end was hit, and a miss on both raises nothing.
            ChartDrawingEnd end = mFirstEnd;
            while (end != null) {
                //check if we clicked in this end
                if (end.hitTest(pt) && end.isShown()) {
                    blnInEnd = true;
                    if (iClicks > 1) {
                        mChart.getEventManager().raiseEvent(EventManager.Event.DOUBLECLICK, end.getID() + strKey);
                    } else {
                        mChart.getEventManager().raiseEvent(EventManager.Event.CLICK, end.getID() + strKey);
                    }
                    break;
                }
                end = end.getNextChartEnd();
            }

            if (!blnInEnd) {
//check if were in a link
                ChartDrawingLink link = mFirstLink;
                while (link != null) {
                    if (link.hitTest(pt) && link.isShown()) {
                        if (iClicks > 1) {
                            mChart.getEventManager().raiseEvent(EventManager.Event.DOUBLECLICK, link.getID() + strKey);
                        } else {
                            mChart.getEventManager().raiseEvent(EventManager.Event.CLICK, link.getID() + strKey);
                        }
                        break;
                    }
                    link = link.getNextChartLink();
                }
            }
            // Centring happens after the click events, whether or not an item was hit.
            if (iClicks == 2 && mCenterOnDblClick) {
//	center on double clicks
                scroll(0, getSize().width / 2 - pt.x);
                scroll(1, getSize().height / 2 - pt.y);
                mViewportChangeNotifier.notifyListeners();
            }
        } catch (RuntimeException re) {
            mChart.getEventManager().raiseException(EventManager.Event.ERROR, "Error running 'ChartPanel.mouseClicked': " + re.getLocalizedMessage(), re);
        }
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
        try {
//this may be called when a drag outside the chartdisplay starts
            if (!this.contains(e.getPoint())) {
                // Exit events can arrive while the pointer is still inside, for example when a
                // drag starts, so the hover and tooltip are cleared only when the point is really
                // outside.
                mousedOut(mMouseOverItem);
                mChart.getToolTip().clearTooltip();
            }
        } catch (RuntimeException re) {
            mChart.getEventManager().raiseException(EventManager.Event.ERROR, "Error running 'ChartPanel.mouseExited': " + re.getLocalizedMessage(), re);
        }
    }

    public void mousePressed(MouseEvent e) {
        // Focus is taken on every press, outside the try block and before the override check.
        requestFocus();
        try {
            ChartDrawingEnd end;
            ChartDrawingLink link;
            boolean selectionChanged = false;

            // Any tooltip and the toolbar overflow popup are closed on every press, including
            // presses ignored below.
            mChart.getToolTip().clearTooltip();
            mChart.getToolbarOverflow().hidePopup();

            // In override mode a press changes no selection and starts no drag.
            if (mOverrideClicks) {
                return;
            }

            Point ptDown = UnZoomConvert(e.getPoint());

            // Popup triggers are checked first because on some platforms they arrive on press. A
            // press that is neither a popup trigger nor left-button does nothing.
            if (e.isPopupTrigger()) {
                if (!mPanningMode) {
                    DoPopupMenu(ptDown);
                }
            } else if ((e.getModifiers() & InputEvent.BUTTON1_MASK) == InputEvent.BUTTON1_MASK) {
                // A left press has four outcomes, checked in this order: start of a zoom
                // rectangle, a panning grab, an end or link pick, or a rubber-band selection when
                // the press lands in free space.
                if (mZoomingArea) {
//here we start off a drag zoom rect
                    mDragRect.beginDrag(ptDown.x, ptDown.y);
                } else if (mPanningMode) {
                    //this is used to define a panning (closed hand)
                    setHandCursor(1);
                    // Panning starts the drag object from the grab point with false as its last
                    // argument, unlike the selection drags below, which pass true.
                    mMouseDragOffset = new Dimension(ptDown.x, ptDown.y);
                    mDragObject.beginDrag(ptDown.x, ptDown.y, false);
                } else {

//if shift or control isn't down then deselect all items else just add to list
                    mPickedEnd = null;
                    //check if we can get an end pressed
                    for (end = mLastEnd; end != null; end = end.getPrevChartEnd()) {
                        // The loop walks from mLastEnd backward, so when ends overlap the one
                        // drawn on top is picked.
                        if (end.hitTest(ptDown) && end.isShown()) {
                            mPickedEnd = end;
                            break;
                        }
                    }

                    // Pressing an end moves it to the tail of the list through bringToTop, so it
                    // draws on top and is found first by the next hit test.
                    if (mPickedEnd != null) {
//force size updates on the previous and the new pressed item
                        updateLastPressed(mPickedEnd);

//by default bring this to the top in z order
                        bringToTop(mPickedEnd);

//if the end pressed is unselected and either control or shift isn't down then clear all currently selected ends and links
                        if (!mPickedEnd.isSelected() && !e.isControlDown() && !e.isShiftDown()) {
                            // A plain press on an unselected end replaces the selection; a press
                            // on an end that is already selected keeps the selection so it can be
                            // dragged as a group. Control toggles the end, and shift only adds it.
                            if (ClearSelection()) {
                                selectionChanged = true;
                            }
                        }
//if the control key is down then we just toggle the selection.
//if the control key isn't down and this end and link isn't currently selected then select it
                        if (e.isControlDown()) {
                            mPickedEnd.setSelected(!mPickedEnd.isSelected());
                            selectionChanged = true;
                        } else if (!mPickedEnd.isSelected()) {
                            selectionChanged = true;
                            mPickedEnd.setSelected(true);
                        }

//begin dragging the selection
                        mMouseDragOffset = new Dimension(ptDown.x, ptDown.y);
                        // The drag offset starts at the press point, and getVLX subtracts
                        // mMouseDragOffset from the positions it exports. mouseReleased sets it
                        // back to zero.
                        mDragObject.beginDrag(ptDown.x, ptDown.y, true);
                    } else {
                        //check if were in a link
                        boolean blnStartDrag = false;
                        mPickedLink = null;
                        for (link = mFirstLink; link != null; link = link.getNextChartLink()) {
                            if (link.hitTest(ptDown) && link.isShown()) {
                                mPickedLink = link;
                                break;
                            }
                        }

                        if (mPickedLink != null) {
//if the link pressed is unselected and either control or shift isn't down then clear all currently selected ends and links
                            updateLastPressed(mPickedLink);
                            if (!mPickedLink.isSelected() && !e.isControlDown() && !e.isShiftDown()) {
                                if (ClearSelection()) {
                                    selectionChanged = true;
                                }
                            }

//if the control key is down then we just toggle the selection.
//if the control key isn't down and this end and link isn't currently selected then select it
                            if (e.isControlDown()) {
                                mPickedLink.setSelected(!mPickedLink.isSelected());
                                selectionChanged = true;
                            } else if (!mPickedLink.isSelected()) {
                                selectionChanged = true;
                                mPickedLink.setSelected(true);
                            }

//only drag if a selected end exists
                            end = mFirstEnd;
                            // Pressing a link starts a drag only if something draggable is
                            // selected: any selected end, or failing that a selected controlling
                            // link.
                            blnStartDrag = false;
                            while (end != null) {
                                if (end.isSelected()) {
                                    blnStartDrag = true;
                                    break;
                                }

                                end = end.getNextChartEnd();
                            }

//otherwise only drag if a selected controlling link exists
                            if (!blnStartDrag) {
                                link = mFirstLink;
                                while (link != null) {
                                    if (link.isSelected() && link.isControlling()) {
                                        blnStartDrag = true;
                                        break;
                                    }
                                    link = link.getNextChartLink();
                                }
                            }
//start dragging
                            if (blnStartDrag) {
                                mMouseDragOffset = new Dimension(ptDown.x, ptDown.y);
                                mDragObject.beginDrag(ptDown.x, ptDown.y, true);
                            }
                        } else {
//here we're just in free space.
//start a normal dragging rectangle.
                            mDragRect.beginDrag(ptDown.x, ptDown.y);

                        }
                    }
                }
            }

            // A single SELECTIONCHANGED event is raised per press, however many items changed.
            if (selectionChanged) {
                mChart.getEventManager().raiseEvent(EventManager.Event.SELECTIONCHANGED);
            }

            repaint();
            e.consume();
        } catch (RuntimeException re) {
            mChart.getEventManager().raiseException(EventManager.Event.ERROR, "Error running 'ChartPanel.mousePressed': " + re.getLocalizedMessage(), re);
        }
    }

    public void mouseReleased(MouseEvent e) {
        try {
            boolean selectionChanged = false;

            // A right-button release while panning leaves panning mode and stops handling there.
            if ((mPanningMode) && (e.getModifiers() & InputEvent.BUTTON3_MASK) == InputEvent.BUTTON3_MASK) {
                // if we are in panning mode and right button is released
                // then exit panning mode
                togglePanningMode();
                return;
            }
            if (mPanningMode) {
                // Restores the open hand after the closed-hand grab.
                setHandCursor(0);
            }
            // Re-arms the drag-out handling for the next drag.
            mDragEventRaised = false;

            // the popup may be triggered on release on some platforms
            if (e.isPopupTrigger()) {
                // A pending zoom-area mode is cancelled before the popup, so the cursor and the
                // toolbar button reset.
                cancelZoomArea();
                DoPopupMenu(UnZoomConvert(e.getPoint()));
            } else if ((e.getModifiers() & InputEvent.BUTTON1_MASK) == InputEvent.BUTTON1_MASK) {

                // cancel the current zoom prior to making new selection
                if (!mDragObject.isDragging()) {
                    // A release with no item drag ends zoom-area mode unless a zoom rectangle is
                    // being dragged. Without control or shift, everything is then deselected
                    // except the picked end, its group and the picked link.
                    if (!mDragRect.isDragging()) {
                        cancelZoomArea();
                    }
// dropped without dragging
// clear the current selection except the picked items if control or shift isn't down
                    if (!e.isControlDown() && !e.isShiftDown()) {
                        // ClearSelection is given the picked end, so members of that end's group
                        // stay selected too.
                        selectionChanged = ClearSelection(mPickedEnd, mPickedLink);
                    }
                }
//check if we dragged out a rect
                if (mDragRect.isDragging()) {
                    if (mZoomingArea) {
// ignore zoom rectangles that are too small
                        Rectangle rZoom = mDragRect.getDraw();
                        // Rectangles of 5 units or less in either direction count as stray clicks.
                        // Example: a 40x4 drag leaves zoom-area mode without zooming. The units
                        // are un-zoomed chart units.
                        if (rZoom.width > 5 && rZoom.height > 5) {
                            mChart.zoomToFitRect(rZoom, -1, false);
                        }
                        cancelZoomArea();
                    } else {
//select the items within the rect; toggle if ctrl is down

                        if (!e.isControlDown() && !e.isShiftDown()) {
                            // A rubber band without control or shift first empties the selection,
                            // so only the enclosed items end up selected.
                            if (ClearSelection()) {
                                selectionChanged = true;
                            }
                        }

                        ChartDrawingEnd end = mFirstEnd;
                        while (end != null) {
                            if ((end.hitTest(mDragRect.getDraw())) && (end.isShown())) {
                                boolean prevState = end.isSelected();
                                // With control, items inside the rectangle flip their selection;
                                // otherwise they are selected. selectionChanged is set only when
                                // an item's state actually changes.
                                end.setSelected(e.isControlDown() ? !end.isSelected() : true);
                                if (end.isSelected() != prevState) {
                                    selectionChanged = true;
                                }
                            }
                            end = end.getNextChartEnd();
                        }

                        ChartDrawingLink link = mFirstLink;
                        while (link != null) {
                            if ((link.hitTest(mDragRect.getDraw())) && (link.isShown())) {
                                boolean prevState = link.isSelected();
                                link.setSelected(e.isControlDown() ? !link.isSelected() : true);
                                if (link.isSelected() != prevState) {
                                    selectionChanged = true;
                                }
                            }
                            link = link.getNextChartLink();
                        }
                    }
                }

                // The layout is marked modified only when the drag ended away from where it began.
                // A press and release in place leaves it unmodified.
                if (mDragObject.getOrigin() != null && !mDragObject.getOrigin().equals(new Point(mDragObject.getX(), mDragObject.getY()))) {
                    mChart.setLayoutModified(true);
                }
                mDragObject.endDrag();
                mDragRect.endDrag();
                // The picked end is forgotten once the left button is released.
                mPickedEnd = null;
            }
            if (selectionChanged) {
                mChart.getEventManager().raiseEvent(EventManager.Event.SELECTIONCHANGED);
            }

//initialise the drag offset
            mMouseDragOffset = new Dimension(0, 0);

            repaint();
            e.consume();
        } catch (RuntimeException re) {
            mChart.getEventManager().raiseException(EventManager.Event.ERROR, "Error running 'ChartPanel.mouseReleased': " + re.getLocalizedMessage(), re);
        }
    }

    /**
     * Synchronized on the panel. Ends are tested from the top of the drawing order first, and
     * links only when no end is under the pointer. MOUSEOUT for the old item is raised before
     * MOUSEIN for the new one, and nothing is raised while the pointer stays on the same item.
     */
    public synchronized void mouseMoved(MouseEvent e) {
        try {
            if (mOverrideClicks) {
                return;
            }

            Point pt = UnZoomConvert(e.getPoint());

            boolean isOverItem = false;

            ChartDrawingEnd end = mLastEnd;
            while ((end != null) && (!isOverItem)) {
                if (end.hitTest(pt) && end.isShown()) {
                    isOverItem = true;

                    if (mMouseOverItem != end) {
                        mousedOut(mMouseOverItem);
                        mousedIn(end, e);
                    }
                }

                end = end.getPrevChartEnd();
            }

//now check for a mouse over link
            ChartDrawingLink link = mFirstLink;
            while ((link != null) && (!isOverItem)) {
                if (link.isShown()) {
                    if (link.hitTest(pt)) {
                        isOverItem = true;

//switch the hovered item to this link
                        if (mMouseOverItem != link) {
                            mousedOut(mMouseOverItem);
                            mousedIn(link, e);
                        }
                    }
                }

                link = link.getNextChartLink();
            }

//make sure that we are showing that we aren't over anything
            if (!isOverItem && mMouseOverItem != null) {
                // Leaving every item clears the hover once. Later moves over empty space do
                // nothing, because mMouseOverItem is then null.
                mousedOut(mMouseOverItem);
            }
        } catch (RuntimeException re) {
            mChart.getEventManager().raiseException(EventManager.Event.ERROR, "Error running 'ChartPanel.mouseMoved': " + re.getLocalizedMessage(), re);
        }
    }

    public void mouseWheelMoved(MouseWheelEvent e) {
        try {
            // Each wheel event divides or multiplies the zoom by 1.7 whatever the rotation amount.
            // From 1.0, one step out gives about 0.588 and one step in gives 1.7, and zoom clamps
            // at 3. A rotation of 0 changes nothing.
            if (e.getWheelRotation() > 0) {
                zoom(getZoom() / 1.7f);
                mChart.setViewportModified(true);
            } else if (e.getWheelRotation() < 0) {
                zoom(getZoom() * 1.7f);
                mChart.setViewportModified(true);
            }
        } catch (RuntimeException re) {
            mChart.getEventManager().raiseException(EventManager.Event.ERROR, "Error running 'ChartPanel.mouseWheelMoved': " + re.getLocalizedMessage(), re);
        }
    }

    //process our context menu events
    public void actionPerformed(ActionEvent e) {
        try {
            Object src = e.getSource();
            // Only menu items are handled, and one with an empty action command raises nothing.
            // Otherwise the command becomes the text of the MENUITEM event.
            if (src instanceof MenuItem) {
                MenuItem mnuClicked = (MenuItem) src;
                String strMenuID = mnuClicked.getActionCommand();
                if (strMenuID.length() > 0) {
                    mChart.getEventManager().raiseEvent(EventManager.Event.MENUITEM, strMenuID);
                }
            }
        } catch (RuntimeException re) {
            mChart.getEventManager().raiseException(EventManager.Event.ERROR, "Error running 'ChartPanel.actionPerformed': " + re.getLocalizedMessage(), re);
        }
    }

    public void mouseDragged(MouseEvent e) {
        try {
            if (mOverrideClicks) {
                return;
            }

//absolute drag point
            Point ptAbs = e.getPoint();
//Drag point converted to chart coordinates
            Point ptDragged = UnZoomConvert(ptAbs);

            // An item drag that leaves the canvas (outside 0..width or 0..height) moves the items
            // back to the drag origin and hands the selection out as text, once per drag. Panning
            // drags never do this.
            if (mDragObject != null) {
//if we are dragging and the mouse has left the chart canvas then
//hand the selection over as a drag string
                if (mDragObject.isDragging() && !mPanningMode
                        && (ptAbs.x < 0 || ptAbs.y < 0 || ptAbs.x > getSize().width || ptAbs.y > getSize().height)) {
//if the drag event hasn't already been raised
                    if (!mDragEventRaised) {
//move the dragged items back to where the drag began
                        mDragObject.doDrag(mDragObject.getOrigin().x, mDragObject.getOrigin().y);

//raise event
                        mDragEventRaised = true;

//raise drag events depending on privileges
                        StringSelection strClip = new StringSelection(MakeDragString());

                        // With clipboard privilege the string goes to the system clipboard, and a
                        // headless environment is reported as an error. Without it, a DRAGOUT
                        // event carries a freshly built copy of the string.
                        if (mClipboardPrivilege) {
                            try {
                                getToolkit().getSystemClipboard().setContents(strClip, strClip);
                            } catch (HeadlessException ex) {
                                mChart.getEventManager().raiseException(EventManager.Event.ERROR, "Could not access system clipboard - " + ex.getMessage(), ex);
                            }
                        } else {
                            mChart.getEventManager().raiseEvent(EventManager.Event.DRAGOUT, MakeDragString());
                        }
                    }
                } else {
//	just drag the items
                    mDragObject.doDrag(ptDragged.x, ptDragged.y);
                }
            }

            mDragRect.doDrag(ptDragged.x, ptDragged.y);
            repaint();
            e.consume();
        } catch (RuntimeException re) {
            mChart.getEventManager().raiseException(EventManager.Event.ERROR, "Error running 'ChartPanel.mouseDragged': " + re.getLocalizedMessage(), re);
        }
    }

    public Enumeration getEnds() {
        return new i2NL_EndsEnum(mFirstEnd);
    }

    public Enumeration getLinks() {
        return new i2NL_LinksEnum(mFirstLink);
    }

    /**
     * Repaint the display.
     *
     */
    public void redraw() {
        repaint();
    }

    /**
     * Cleanup after a layout is finished.
     *
     */
    public void layoutCompleted(String strLayoutManager) {
        //release the unselected ends after a selection reorganise
        ChartDrawingEnd end = mFirstEnd;
        // After a layout that reorganised around the selection, unselected ends are unfixed again
        // so later layouts may move them. Selected ends keep their fixed state.
        if (mInSelectionReorg) {
            while (end != null) {
                if (!end.isSelected()) {
                    end.setFixed(false);
                }
                end = end.getNextChartEnd();
            }
        }

        mInSelectionReorg = false;
//ensure that view and scrollbars are up to date.
        mViewportChangeNotifier.notifyListeners();
        mChart.showWaiting(false);

        // && binds tighter than ||. During an ordered layout, only the "Ordered" completion raises
        // LAYOUTCOMPLETED and clears the flag; outside one, every completion raises it.
        if (mInOrderedLayout && strLayoutManager.equals("Ordered") || !mInOrderedLayout) {
            mInOrderedLayout = false;
            mChart.getEventManager().raiseEvent(EventManager.Event.LAYOUTCOMPLETED, strLayoutManager);
        }
    }

    /**
     * Return a rectangle describing the visible portion of the drawing
     * surface enclosing the chart elements.
     *
     */
    public Rectangle getViewport() {
        // Un-zooms the panel bounds to give the part of chart space currently on screen. getBounds
        // includes the panel's location in its parent.
        return UnZoomConvert(getBounds());
    }

    //return controlling chart ends from timed world
    public TimedWorld getTimedWorld() {
        return mTimedWorld;
    }

    /*
     * Return an enumeration of all themes, regardless of whether
     * they are visible.
     */
    public Enumeration getThemes() {
        return new i2NL_ThemesEnum(mFirstEnd, false);
    }

    /*
     * Return an enumeration of the themes visible on the themeline.
     */
    public Enumeration getThemelineVisibleThemes() {
        return new i2NL_ThemesEnum(mFirstEnd, true);
    }

    /**
     * Returns every end and link in the lookup table, in no set order, including hidden and
     * deleted ones.
     */
    public Enumeration getDrawingItems() {
        return mElementsHash.elements();
    }

    /**
     * Indicates a request to undelete elements during an import from deleted
     * hash.
     *
     */
    public boolean getUndeleteOnImport() {
        return mUndeleteOnImport;
    }

    public void setUndeleteOnImport(boolean undeleteOnImport) {
        mUndeleteOnImport = undeleteOnImport;
    }

    public boolean isLastPressed(ChartDrawingItem end) {
        // Calls equals on the passed item, so a null argument throws.
        return end.equals(mLastPressed);
    }

    /**
     * adds all shown ends in our current viewport to the added ends
     *
     */
    public void AddVisibleEnds() {
        // Unlike MakeEndAdded, this fills only the added-ends table, not the ID set.
        Rectangle rViewport = getViewport();

        ChartDrawingEnd end = mFirstEnd;
        while (end != null) {
            Rectangle rEnd = end.getExtent();
            if (end.isShown() && rViewport.intersects(rEnd)) {
                mAddedEnds.put(end, end);
            }
            end = end.getNextChartEnd();
        }
    }

    /**
     * Union of the extents of the added ends, with the third extent flag set when themelines are
     * hidden. With no added ends, an empty rectangle at the origin is returned.
     */
    public Rectangle getAddedEndsExtent() {
        Rectangle rExtent = null;

        Enumeration eAdded = mAddedEnds.elements();
        while (eAdded.hasMoreElements()) {
            ChartDrawingEnd end = (ChartDrawingEnd) (eAdded.nextElement());
            Rectangle rEnd = end.getExtent(false, true, !getChart().getTemporalController().getThemelinesShown());
            if (rExtent == null) {
                rExtent = new Rectangle(rEnd);
            } else {
                rExtent.add(rEnd);
            }
        }

        if (rExtent == null) {
            rExtent = new Rectangle();
        }

        return (rExtent);
    }

    /**
     * Return a rectangle enclosing all the drawing elements in the chart
     *
     */
    public Rectangle getExtent(boolean selectedOnly) {
        // Unions the extents of shown links and ends, or of the selected ones only, and skips
        // items with a null extent. Example: ends at (0,0,10,10) and (50,20,10,10) give
        // (0,0,60,30). When nothing qualifies, an empty rectangle at (0,0) is returned.
        Rectangle rExtent = null;

        ChartDrawingLink link = mFirstLink;
        while (link != null) {
            if (!selectedOnly || link.isSelected()) {
                if (link.isShown()) {
                    Rectangle rLink = link.getExtent(false, false, !getChart().getTemporalController().getThemelinesShown());
                    if (rLink != null) {
                        if (rExtent == null) {
                            rExtent = new Rectangle(rLink);
                        } else {
                            rExtent.add(rLink);
                        }
                    }
                }
            }
            link = link.getNextChartLink();
        }

        ChartDrawingEnd end = mFirstEnd;
        while (end != null) {
            if (!selectedOnly || end.isSelected()) {
                if (end.isShown()) {
                    Rectangle rEnd = end.getExtent(false, false, !getChart().getTemporalController().getThemelinesShown());
                    if (rEnd != null) {
                        if (rExtent == null) {
                            rExtent = new Rectangle(rEnd);
                        } else {
                            rExtent.add(rEnd);
                        }
                    }
                }
            }

            end = end.getNextChartEnd();
        }

        if (rExtent == null) {
            rExtent = new Rectangle();
        }

        return (rExtent);
    }

    public Rectangle getExtent() {
        return (getExtent(false));
    }

//enter zoom-to-area mode
    public void zoomArea() {
        // Only sets the mode and the crosshair cursor. The next left press begins the zoom
        // rectangle, and mouseReleased zooms and leaves the mode.
        setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
        mZoomingArea = true;
    }

    /**
     * Returns false when not in zoom-area mode. Otherwise it restores the cursor for the current
     * mode and releases the toolbar's zoomToArea button, which is cast to GButton.
     */
    public boolean cancelZoomArea() {
        if (!mZoomingArea) {
            return false;
        }

        mZoomingArea = false;
//if were in panning mode revert to the open hand
        if (mPanningMode) {
            setHandCursor(0);
        } else {
            setCursor(Cursor.getDefaultCursor());
        }
        //de-press the button
        ((GButton) mChart.getToolbar().getElement("zoomToArea")).setPressedIn(false);
        return true;
    }

    /**
     * Zoom to the given level, clamped to the allowed range; the zoom is
     * animated if the chart has animated zooming switched on.
     *
     */
    public void zoom(final float zoomLevel) {
        // The request is clamped first, so a request past a limit that equals the current zoom
        // does nothing. Example: at zoom 3, asking for 5 gives 3 and returns.
        final float newZoomLevel = Math.max(MINZOOM, Math.min(MAXZOOM, zoomLevel));

        if (newZoomLevel != mZoom) {
            Runnable task = new Runnable() {

                public void run() {
                    if (mChart.isAnimZoom()) {
                        setZoomAnimated(newZoomLevel);
                    } else {
                        setZoom(newZoomLevel);
                        mChart.getEventManager().raiseEvent(EventManager.Event.ZOOMCOMPLETED, String.valueOf(newZoomLevel));
                    }
                }
            };
            // Zooming has to run on the event dispatch thread, since setZoomAnimated throws
            // anywhere else, so calls from other threads are queued.
            if (EventQueue.isDispatchThread()) {
                task.run();
            } else {
                EventQueue.invokeLater(task);
            }
        }
    }

    /**
     * Set the zoom level directly, clamped to the allowed range.
     *
     */
    public void setZoom(float zoom) {
        setZoom(zoom, true);
    }

    public void setZoom(float zoom, boolean redraw) {
        setZoom(zoom, redraw, true);
    }

    /**
     * Clamps and stores the zoom, then pushes it into every end and link so that their drawing and
     * hit tests use the same factor. The slider follows unless updateSlider is false.
     */
    public void setZoom(float zoom, boolean autoRedraw, boolean updateSlider) {
        if (zoom > MAXZOOM) {
            zoom = MAXZOOM;
        } else if (zoom < MINZOOM) {
            zoom = MINZOOM;
        }
        mZoom = zoom;

        ChartDrawingEnd end = mFirstEnd;
        while (end != null) {
            end.setZoom(zoom);

            end = end.getNextChartEnd();
        }

        ChartDrawingLink link = mFirstLink;
        while (link != null) {
            link.setZoom(zoom);
            link = link.getNextChartLink();
        }

        // update slider setting
        ZoomSlider zoomSlider = (ZoomSlider) mChart.getToolbar().getElement("zoomSlider");
        if (updateSlider && zoomSlider != null) {
            zoomSlider.setValue(zoom);
        }

        // only request a component repaint
        if (autoRedraw) {
            repaint();
        }
        // Viewport listeners are told only when autoRedraw is set and the slider is not being
        // dragged, so dragging the slider does not notify on every step.
        if ((zoomSlider == null || !zoomSlider.isDragging()) && autoRedraw) {
            mViewportChangeNotifier.notifyListeners();
        }
    }

    public float getZoom() {
        return mZoom;
    }

    /**
     * The primitive receives the offscreen graphics, which is null before addNotify. One 100 ms
     * wait gives it a chance to appear, and the add then goes ahead either way. A missing element
     * is reported by appending to errorMsg, not by throwing.
     */
    public void AddPrimitive(ChartDrawingItem elementToAddTo, ChartDrawingPrimitive newPrimitive, StringBuffer errorMsg) {
        if (elementToAddTo == null) {
            errorMsg.append("\nno element available when adding primitive\n");
        } else {
            //give the offscreen graphics a moment to be created
            if (mOffgraphics == null) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                }
            }
            elementToAddTo.addPrimitive(newPrimitive, mOffgraphics);
            newPrimitive.setZoom(mZoom);
        }
    }

    /**
     * Resets the zoom to 1 and updates the slider directly, without setZoom. It empties the lists,
     * the lookup table, the fonts and the added sets, reinitialises the time panel and the
     * emphasis controller, and forces a viewport notification.
     */
    public void clearAll() {
        mFontsHash.clear();
        mZoom = 1;
        if (null != mChart.getToolbar()) {
            ZoomSlider zoomSlider = (ZoomSlider) mChart.getToolbar().getElement("zoomSlider");
            if (zoomSlider != null) {
                zoomSlider.setValue(mZoom);
            }
        }
//free off our linked lists
        mFirstEnd = null;
        mFirstNonThemedEnd = null;
        mLastEnd = null;
        mFirstLink = null;
        mElementsHash.clear();
        mFontsHash.clear();
        clearAddedEnds();
        if (null != mChart.getTimePanel()) {
            mChart.getTimePanel().initialize();
        }
        mEmphasisController.clear();
        mViewportChangeNotifier.forceNotify();
    }

    public void clearAddedEnds() {
        getAddedEnds().clear();
        clearAddedIDs();
    }

    public void AddFont(ChartFont newFont, String fontRef) {
        mFontsHash.put(fontRef, newFont);
    }

    /**
     * Prepends the end, so the first end added stays at the tail as mLastEnd and is drawn last.
     * Example: adding A, B and then C gives the list C, B, A with mLastEnd A.
     */
    public void AddEnd(ChartDrawingEnd newEnd, String endRef) {
        mEmphasisController.addElement(newEnd);

        //hash end
        mElementsHash.put(endRef, newEnd);

//set it as our last end if we have none
        if (mFirstEnd == null) {
            mLastEnd = newEnd;
        }

//remember the latest non-theme end
        if (newEnd.getRepresentation() != CustomTypes.Representation.THEME) {
            mFirstNonThemedEnd = newEnd;
        }

//Add this end to the front of the display list
        if (mFirstEnd != null) {
            mFirstEnd.setPrevChartEnd(newEnd);
        }

        newEnd.setNextChartEnd(mFirstEnd);
        mFirstEnd = newEnd;

        MakeEndAdded(newEnd);
    }

    /**
     * Records the end in both the added-ends table and the ID set; repeats have no further effect.
     */
    public void MakeEndAdded(ChartDrawingEnd newEnd) {
//add to the list of 'added' ends
        mAddedEnds.put(newEnd, newEnd);
//and add to list of added ID's
        mAddedEndIDs.add(newEnd);
    }

    public ChartDrawingLink getLink(String linkRef) {
        return ((ChartDrawingLink) mElementsHash.get(linkRef));
    }

    /**
     * Registers the link on both ends (as an end-1 and an end-2 link), prepends it to the link
     * list, gives it the current zoom, and marks it and its ends as added. Ends are found by
     * reference in mElementsHash, so they must be added first. If either is missing, the link
     * stays out of the list and errorMsg names end1Ref when end 1 is missing, otherwise end2Ref.
     */
    public void AddLink(ChartDrawingLink newLink, String end1Ref, String end2Ref, StringBuffer errorMsg) {
//hash link on it's ID
        mElementsHash.put(newLink.getID(), newLink);

//hash links onto their ends, and set the ends on the link
        ChartDrawingEnd end1, end2;
        end1 = (ChartDrawingEnd) mElementsHash.get(end1Ref);
        end2 = (ChartDrawingEnd) mElementsHash.get(end2Ref);
        if (end1 != null && end2 != null) {
            end1.addEnd1Link(newLink);
            end2.addEnd2Link(newLink);
            newLink.setNextChartLink(mFirstLink);
            mFirstLink = newLink;
            newLink.setZoom(this.mZoom);
            MakeLinkAdded(newLink);
        } else {
            errorMsg.append("failed to add link - invalid end reference: ");
            errorMsg.append(end1 == null ? end1Ref : end2Ref);
            errorMsg.append("\n");
        }
    }

    public void MakeLinkAdded(ChartDrawingLink newLink) {
        //add any associated ends
        if (!mAddedEnds.containsKey(newLink.getEnd1())) {
            mAddedEnds.put(newLink.getEnd1(), newLink.getEnd1());
        }
        if (!mAddedEnds.containsKey(newLink.getEnd2())) {
            mAddedEnds.put(newLink.getEnd2(), newLink.getEnd2());
        }

        mAddedLinkIDs.add(newLink);
    }

    /**
     * Undeleting an end also undeletes each link to it whose other end is shown, so no restored
     * link points at a hidden end; all restored items join the added sets. An unknown reference
     * raises an ERROR event.
     */
    public void UndeleteElement(String elementRef) {
        ChartDrawingItem objElement = (ChartDrawingItem) mElementsHash.get(elementRef);
        if (objElement != null) {
            objElement.setDeleted(false);

            if (objElement instanceof ChartDrawingEnd) {
                ChartDrawingEnd end = (ChartDrawingEnd) objElement;
                mAddedEnds.put(end, end);
//and add to list of added ID's
                mAddedEndIDs.add(end);
//undelete all associated links too - if the link's other end is shown
                ChartDrawingLink link = mFirstLink;
                while (link != null) {
                    if ((end == link.getEnd1() || end == link.getEnd2())
                            && ((ChartDrawingEnd) link.getOtherEnd(end)).isShown()) {
                        link.setDeleted(false);
                        mAddedLinkIDs.add(link);
                    }
                    link = link.getNextChartLink();
                }
            } else {
                mAddedLinkIDs.add((ChartDrawingLink) objElement);
            }
        } else {
            mChart.getEventManager().raiseEvent(EventManager.Event.ERROR, "Undelete request failed - chart element with ID: " + elementRef + " was not found.");
        }
    }

    public boolean ClearSelection() {
        return ClearSelection(null, null);
    }

    /**
     * Moves the end to the tail of the list, the top of the drawing order, and makes it mLastEnd.
     * Nothing moves with a single end, or for an invisible theme that is not controlling. Example:
     * list A,B,C with topEnd A becomes B,C,A. mFirstEnd must be non-null.
     */
    public void bringToTop(ChartDrawingEnd topEnd) {
//if the first end has no next end there is nothing to reorder
        if (mFirstEnd.getNextChartEnd() == null) {
            return;
        }

        if (topEnd.isNonVisibleTheme() && !topEnd.isControlling()) {
            return;
        }

//locate element in list and bring to top
        if (mFirstEnd == topEnd) {
            mFirstEnd = topEnd.getNextChartEnd();
            mFirstEnd.setPrevChartEnd(null);
        }

        ChartDrawingEnd endWalker = mFirstEnd;
        // The walk unlinks topEnd wherever it finds it and stops on the last remaining node, so
        // the append below always goes on the actual tail.
        while (endWalker.getNextChartEnd() != null) {
            if (endWalker.getNextChartEnd() == topEnd) {
                endWalker.setNextChartEnd(topEnd.getNextChartEnd());
                if (endWalker.getNextChartEnd() != null) {
                    endWalker.getNextChartEnd().setPrevChartEnd(endWalker);
                }
            }
            if (endWalker.getNextChartEnd() != null) {
                endWalker = endWalker.getNextChartEnd();
            }
        }

        endWalker.setNextChartEnd(topEnd);
        topEnd.setPrevChartEnd(endWalker);
        topEnd.setNextChartEnd(null);
        mLastEnd = topEnd;
    }

//returns true if were dragging ends from this chart
    public boolean IsDraggingSelection() {
        return mDragObject.isDragging();
    }

    /**
     * Writes item positions and chart state into a VLX document under appletReturnedData. With
     * blnARDonly set or no input, a new document holding only that section is built. Otherwise the
     * passed document is edited in place, its earlier appletReturnedData contents replaced, and
     * returned as text.
     */
    public String getVLX(int includeOnlyMask, int excludeMask, boolean blnARDonly, XMLElement vlxIn) {
        XMLElement vlx = vlxIn;
        if (blnARDonly || vlxIn == null) {
            //create default vlx document
            vlx = new XMLElement("vlx:vlx");
            vlx.setAttribute("xmlns:vlx", "http://www.vendor.example/Schemas/2001-12-07/VLXSchema");

            vlx.addChild(new XMLElement("appletReturnedData"));
        }

        // get or create 'appletReturnedData element'
        XMLElement retDataElem = null;
        try {
            retDataElem = XMLParserHelper.getChildCalled("appletReturnedData", vlx);
        } catch (ImportException e) {
        }
        if (retDataElem == null) {
            retDataElem = new XMLElement("appletReturnedData");
            XMLElement typeCat = null;
            try {
                typeCat = XMLParserHelper.getChildCalled("typeCatalogue", vlx);
            } catch (ImportException e) {
                typeCat = null;
            }
            if (typeCat != null) {
                // A new section goes before typeCatalogue when that element exists, otherwise
                // last.
                vlx.insertChildBefore(retDataElem, typeCat);
            } else {
                vlx.addChild(retDataElem);
            }
        }

        // reset contents of 'appletReturnedData' element
        retDataElem.removeChildren();
        retDataElem.setContent(null);

        XMLElement exportItems = new XMLElement("exportedItems");
        // The file the loader read: the name resolved against the code base by the loader's rule.
        String sourceDocument = mChart.getCodeBase() + mChart.getVlx_file();
        try {
            sourceDocument = FileLoadHelper.getURL(mChart.getVlx_file(), mChart.getCodeBase()).toString();
        } catch (MalformedURLException e) {
            // A name that makes no URL was never loaded, and keeps the joined text.
        }
        exportItems.setAttribute("sourceDocument", sourceDocument);

        retDataElem.addChild(exportItems);

        // create ends and links elements
        XMLElement exportEnds = new XMLElement("ends");
        exportItems.addChild(exportEnds);
        ChartDrawingEnd end = mFirstEnd;
        while (end != null) {
//then we check our filters and specific overrides
            if (IncludeElement(end, includeOnlyMask, excludeMask)) {
                XMLElement endElem = new XMLElement("end");
                endElem.setAttribute("id", end.getID());
                // Positions have the current drag offset subtracted; the offset is the press point
                // during a drag and zero otherwise.
                endElem.setIntAttribute("xPos", end.getXPos() - mMouseDragOffset.width);
                endElem.setIntAttribute("yPos", end.getYPos() - mMouseDragOffset.height);
                exportEnds.addChild(endElem);
            }
            end = end.getNextChartEnd();
        }

        XMLElement exportLinks = new XMLElement("links");
        exportItems.addChild(exportLinks);
        ChartDrawingLink link = mFirstLink;
        while (link != null) {
//Only process link if we're supposed to include it given provide mask values
            if (IncludeElement(link, includeOnlyMask, excludeMask)) {
                XMLElement linkElem = new XMLElement("link");
                linkElem.setAttribute("id", link.getID());
                // Links get a position only when they are controlling and controlling mode is on;
                // otherwise only their ID is written.
                if (link.isControlling() && mChart.getTemporalController().isControllingOn()) {
                    linkElem.setIntAttribute("xPos", link.getXPos() - mMouseDragOffset.width);
                }

                exportLinks.addChild(linkElem);
            }
            link = link.getNextChartLink();
        }

        // zoom level
        XMLElement chartState = new XMLElement("chartState");
        retDataElem.addChild(chartState);

        XMLElement zoomLevel = new XMLElement("zoomLevel");
        // Stored as a percentage, so zoom 0.75 is written as "75.0".
        zoomLevel.setContent(String.valueOf(mZoom * 100));
        chartState.addChild(zoomLevel);

        // timeline mode
        XMLElement timelineMode = new XMLElement("timelineMode");
        timelineMode.setContent(String.valueOf(mChart.getTemporalController().isControllingOn()));
        chartState.addChild(timelineMode);

        return vlx.toString();

    }

    /**
     * Splits a comma-separated list into a hashtable with ExtendedString's split.
     */
    public Hashtable listToHash(String commaList) {
        ExtendedString strExt = new ExtendedString(commaList);
        return strExt.splitToHash(",");
    }

    /**
     * For each requested end, contracts into it those neighbours that pass the type filters. A
     * null type list accepts all types, and leafNodesOnly keeps only neighbours whose link count
     * is 1. Neighbours that are themselves in endIDs are left alone, so requested ends are not
     * folded into each other. Unknown IDs are skipped. Returns true when at least one neighbour
     * was queued.
     */
    public boolean contractLinkedItems(String[] endIDs, boolean leafNodesOnly, String[] endTypes, String[] linkTypes, boolean animate) {
        boolean returnVal = false;
        ContractCompletionHandler completionHandler = new ContractCompletionHandler(mChart, mChart.getEventManager());
        if (endIDs == null || endIDs.length == 0) {
            return false;
        }

        Set<String> endTypesHash;
        if (endTypes == null) {
            endTypesHash = Collections.emptySet();
        } else {
            endTypesHash = new HashSet<String>(Arrays.asList(endTypes));
        }

        Set<String> linkTypesHash;
        if (linkTypes == null) {
            linkTypesHash = Collections.emptySet();
        } else {
            linkTypesHash = new HashSet<String>(Arrays.asList(linkTypes));
        }

        Set<String> endIDsHash = new HashSet<String>(Arrays.asList(endIDs));

        for (String endID : endIDs) {

            ChartDrawingEnd objEnd;
            try {
                objEnd = mChart.chartEndFromRef(endID);
            } catch (EndNotFoundException e) {
                continue;
            }

            // One Contractor per requested end, targeting that end's position, with all of them
            // sharing one completion handler.
            Contractor contractor = new Contractor(mChart, objEnd.getPosition(), completionHandler, mAnimationLocker);

            for (ChartDrawingLink link = objEnd.getFirstLink(); link != null; link = link.nextEndLink(objEnd)) {
                ChartDrawingEnd endToContract = (ChartDrawingEnd) link.getOtherEnd(objEnd);
                if (leafNodesOnly && endToContract.getLinkCount(true) != 1) {
                    continue;
                }
                if ((endTypesHash.isEmpty() || endTypesHash.contains(mChart.getItemType(endToContract.getID())))
                        && (linkTypesHash.isEmpty() || linkTypesHash.contains(mChart.getItemType(link.getID())))
                        && !endIDsHash.contains(endToContract.getID())) {
                    contractor.addEnd(endToContract);
                    returnVal = true;
                }
            }
            contractor.doLayout(animate);
        }
        // Without animation, completion is signalled here after a repaint; with animation this
        // method does not call it.
        if (!animate) {
            repaint();
            completionHandler.allContractsCompleted();
        }
        return returnVal;
    }

    /**
     * Shows hidden neighbours of the requested ends that pass the type filters, placing them at
     * the source end's position. The current layout then runs with every other end fixed, so only
     * the newly shown ends move. Unknown IDs are skipped, and an empty ID list returns false
     * before any end is fixed. Returns whether anything was shown.
     */
    public boolean expandLinkedItems(String[] endIDs, String[] endTypes, String[] linkTypes, boolean animate) {
        if (endIDs == null || endIDs.length == 0) {
            return false;
        }
        ChartDrawingEnd end;
        //fix all ends in place
        for (end = mFirstEnd; end != null; end = end.getNextChartEnd()) {
            end.setFixed(true);
        }

        boolean vizChanged = false;
        boolean blnDoReorganize = false;

        Set<String> endTypesHash;
        if (endTypes == null) {
            endTypesHash = Collections.emptySet();
        } else {
            endTypesHash = new HashSet<String>(Arrays.asList(endTypes));
        }

        Set<String> linkTypesHash;
        if (linkTypes == null) {
            linkTypesHash = Collections.emptySet();
        } else {
            linkTypesHash = new HashSet<String>(Arrays.asList(linkTypes));
        }

        for (String endID : endIDs) {
            try {
                end = mChart.chartEndFromRef(endID);
            } catch (EndNotFoundException e) {
                continue;
            }

            Point startPosition = end.getPosition();
            for (ChartDrawingLink link = end.getFirstLink(); link != null; link = link.nextEndLink(end)) {
                ChartDrawingEnd endToExpand = (ChartDrawingEnd) link.getOtherEnd(end);
                if ((endTypesHash.isEmpty() || endTypesHash.contains(mChart.getItemType(endToExpand.getID())))
                        && (linkTypesHash.isEmpty() || linkTypesHash.contains(mChart.getItemType(link.getID())))
                        && !endToExpand.isShown()) {
                    blnDoReorganize = true;
                    endToExpand.setFixed(false);
                    endToExpand.setPosition(startPosition);
                    endToExpand.setShown(true);
                    link.setShown(true);
                    vizChanged = true;
                    if (mSelectOnExpand) {
                        endToExpand.setSelected(true);
                    }
                }
            }
        }

        // The layout's animate flag is set for this call and then restored to the chart's own
        // setting.
        boolean animateState = mChart.isAnimateLayout();
        if (mChart.getCurrentLayout() != null) {
            mChart.getCurrentLayout().setAnimate(animate);
        }
        if (mChart.getCurrentLayout() != null && blnDoReorganize) {
            mChart.getCurrentLayout().readNetwork();
            mChart.getCurrentLayout().doLayout(mAnimationLocker, mChart.getEventManager());
        }
        if (vizChanged) {
            repaint();
            mChart.getVizChangeNotifier().notifyListeners();
        }
        if (mChart.getCurrentLayout() != null) {
            mChart.getCurrentLayout().setAnimate(animateState);
        }

        // Every end is unfixed at the end, including ends that were fixed before the call.
        clearFixed();
        return blnDoReorganize;
    }

//	deletes the selected items
    public void deleteSelected() {
        // The previous delete record is cleared only when something is selected, so undelete
        // brings back just the most recent delete.
        if (hasSelection(true, true)) {
            mLastDelete.clear();
            hideOrDeleteSelected(true);
        }
    }

//	undelete last set of items
    public void undelete() {
        unHideOrDelete(true);
    }

    /**
     * Moves the chart rather than the view: direction 0 shifts x, 1 shifts y, and any other value
     * moves nothing but still repaints. Only ends that are their own primary or have none, and
     * controlling links, are shifted.
     */
    public void scroll(int scrlDir, int scrlBy) {
        ChartDrawingEnd end = mFirstEnd;

        int dx = 0, dy = 0;
        if (scrlDir == 0) {
//horizontal scrolling
            dx = scrlBy;
            mInitialControlPoint.setX(mInitialControlPoint.getX() + dx);
        } else if (scrlDir == 1) {
//vertical scrolling
            dy = scrlBy;
        }

        while (end != null) {
//only move ends that are their own primary; non-primary group members aren't moved here
            if (end.getPrimary() == null || end.getPrimary() == end) {
                end.setXY(end.getXPos() + dx, end.getYPos() + dy, true);
            }
            end = end.getNextChartEnd();
        }

        ChartDrawingLink link = mFirstLink;
        while (link != null) {
            if (link.isControlling()) {
                link.setXY(link.getXPos() + dx, link.getYPos() + dy);
            }

            link = link.getNextChartLink();
        }

        repaint();
    }

    public Rectangle ZoomConvert(Rectangle rIn) {
        return ZoomConvert(rIn, mZoom);
    }

//Function to transform a rectangle to suit the zoom factor
    public Rectangle ZoomConvert(Rectangle rIn, float pZoom) {
        Rectangle rOut = new Rectangle();

        Dimension dSize = getSize();

        // Zoom is centred on the panel: screen = chart*zoom + (size/2)*(1-zoom). Example: width
        // 800, zoom 2 and chart x 300 give 600 - 400 = 200. Results are truncated to int.
        rOut.x = (int) (rIn.x * pZoom + (dSize.width / 2.0) * (1 - pZoom));
        rOut.y = (int) (rIn.y * pZoom + (dSize.height / 2.0) * (1 - pZoom));
        rOut.width = (int) (rIn.width * pZoom);
        rOut.height = (int) (rIn.height * pZoom);

        return rOut;
    }

    /**
     * Same centre-based formula for a single x coordinate at the current zoom.
     */
    public int ZoomConvertX(int xCoord) {
        Dimension dSize = getSize();
        int xIn = xCoord;

        return (int) ((xIn * mZoom) + (dSize.width / 2.0) * (1 - mZoom));
    }

    public Point ZoomConvert(Point pIn) {
        Point pOut = new Point();

        Dimension dSize = getSize();

        pOut.x = (int) (pIn.x * mZoom + (dSize.width / 2.0) * (1 - mZoom));
        pOut.y = (int) (pIn.y * mZoom + (dSize.height / 2.0) * (1 - mZoom));

        return pOut;
    }

    /**
     * With emphasis on, this grows as zoom shrinks: zoom 0.5 gives 2, and zoom 2 gives 0.5.
     */
    public float getExpansionFactor() {
        if (this.mChart.getEmphasisOn() && !mIgnoreExpansionFactor) {
            return (1 / mZoom);
        } else {
            return 1;
        }
    }

    /**
     * Changing the flag makes the emphasis controller recompute sizes and positions at once.
     */
    public void ignoreExpansionFactor(boolean b) {
        mIgnoreExpansionFactor = b;
        mEmphasisController.updateSizesAndPositions();
    }

//Function to transform rectangle to remove zoom factor
    public Rectangle UnZoomConvert(Rectangle rIn) {
        Rectangle rOut = new Rectangle();

        Dimension dSize = getSize();

        // Inverse of ZoomConvert: chart = screen/zoom - (size/2)*(1/zoom - 1). Example: width 800,
        // zoom 2 and screen x 200 give 100 + 200 = 300. Truncation can make a round trip differ by
        // one unit.
        rOut.x = (int) (rIn.x / mZoom - ((dSize.width / 2.0) * ((1 / mZoom) - 1)));
        rOut.y = (int) (rIn.y / mZoom - ((dSize.height / 2.0) * ((1 / mZoom) - 1)));
        rOut.width = (int) (rIn.width / mZoom);
        rOut.height = (int) (rIn.height / mZoom);

        return rOut;
    }

//enumeration of all chart items
    public Enumeration getItems() {
        return new ItemsEnumeration(this);
    }

    /**
     * Clears the selection, then selects shown ends and links whose text label contains strText
     * ignoring case, or with exactMatch equals it ignoring case. Empty text matches nothing. A
     * match zooms the view to fit; otherwise a message box opens unless silent is set. Returns
     * whether anything matched.
     */
    public boolean findEntities(String strText, boolean findEnds, boolean findLinks, boolean exactMatch, boolean silent) {
        boolean foundSomething = false;
        boolean selectionChanged = false;

        ClearSelection();
        if (!strText.equals("")) {

            if (findEnds) {
                ChartDrawingEnd end = mFirstEnd;
                while (end != null) {
                    if (end.isShown()) {
                        ChartDrawingPrimitive prim = end.getFirstPrimitive();
                        while (prim != null) {
                            if (prim instanceof ChartTextPrimitive) {
                                // One matching label is enough; the break moves on to the next
                                // item.
                                if ((((ChartTextPrimitive) prim).getLabel().toUpperCase().indexOf(strText.toUpperCase()) != -1 && !exactMatch)
                                        || (exactMatch && ((ChartTextPrimitive) prim).getLabel().equalsIgnoreCase(strText))) {
                                    if (!end.isSelected()) {
                                        selectionChanged = true;
                                    }
                                    end.setSelected(true);
                                    foundSomething = true;
                                    break;
                                }
                            }
                            prim = prim.getNextPrimitive();
                        }
                    }
                    end = end.getNextChartEnd();
                }
            }

            if (findLinks) {
                ChartDrawingLink link = mFirstLink;
                while (link != null) {
                    if (link.isShown()) {
                        ChartDrawingPrimitive prim = link.getFirstPrimitive();
                        while (prim != null) {
                            if (prim instanceof ChartTextPrimitive) {
                                if ((((ChartTextPrimitive) prim).getLabel().toUpperCase().indexOf(strText.toUpperCase()) != -1 && !exactMatch)
                                        || (exactMatch && ((ChartTextPrimitive) prim).getLabel().equalsIgnoreCase(strText))) {
                                    if (!link.isSelected()) {
                                        selectionChanged = true;
                                    }
                                    link.setSelected(true);
                                    foundSomething = true;
                                    break;
                                }
                            }
                            prim = prim.getNextPrimitive();
                        }
                    }
                    link = link.getNextChartLink();
                }
            }
        }
        if (foundSomething) {
            mChart.zoomToFitEx(true, -1, false);

            repaint();
        } else if (!silent) {
            // The message box is parented on the top-level container, which is cast to Frame.
            Component parent = (Component) mChart;
            while (parent.getParent() != null) {
                parent = parent.getParent();
            }
            new MessageBox((Frame) parent, Translator.translate("Find"), Translator.translate("Matching items not found."), mChart.getEventManager());
        }
        if (selectionChanged) {
            mChart.getEventManager().raiseEvent(EventManager.Event.SELECTIONCHANGED);
        }
        return foundSomething;
    }

    /*
     * By default we center around double clicks on the chart. Call this
     * method to enable and disable this functionality
     */
    public void setDblClickCentering(boolean centerOnDblClick) {
        mCenterOnDblClick = centerOnDblClick;
    }

    /**
     * Flips the mode through setPanningMode, so the cursor and toolbar button follow.
     */
    public void togglePanningMode() {
        setPanningMode(!mPanningMode);
    }

    /**
     * Updates the cursor and keeps the pressed state of the hand toolbar button in step with the
     * mode.
     */
    public void setPanningMode(boolean value) {
        mPanningMode = value;
        resetCursor();
        ((GButton) mChart.getToolbar().getElement(Hand.getToolbarButtonName())).setPressedIn(mPanningMode);
    }

    public void resetCursor() {
        if (mPanningMode) {
            setHandCursor(0);
        } else {
            setCursor(Cursor.getPredefinedCursor(Cursor.getDefaultCursor().getType()));
        }
    }

    public boolean isPanning() {
        return mPanningMode;
    }

    /**
     * Runs after an import. It makes sure the recorded non-theme end is in the list, recomputes
     * connectivity and has the emphasis controller sort the ends by it, flags every end to refresh
     * its position before drawing, forces a viewport notification, and reorganises when
     * controlling mode is on.
     */
    public void importComplete() {
        appendThemedAndNonThemedEnds();
//	calculate connectivity scores based on new version
        mEmphasisController.recalculateConnectivityScores();

//resort the ends by connectedness
        mEmphasisController.sortEnds();
        Enumeration ends = getEnds();
        ChartDrawingEnd end;
        while (ends.hasMoreElements()) {
            end = (ChartDrawingEnd) ends.nextElement();
            end.setUpdatePositionBeforeDraw();
        }
        mViewportChangeNotifier.forceNotify();

//If the temporal mode is enabled then reorganize on the imported data.
        if (mChart.getTemporalController().isControllingOn()) {
            mChart.reorganize();
        }
    }

    /**
     * Keeps the timed world in step with an item's shown state and does nothing during an import.
     * For a theme end, each of its controlling links is added when shown and removed when hidden.
     * A controlling item is added when shown, unless it is a non-primary group member, and removed
     * otherwise. The viewport is only marked changed; listeners are not notified.
     */
    public void updateTimedWorld(ChartDrawingItem item) {
        if (mChart.isImporting()) {
            return;
        }

        //if this is a themeend then process the links
        if (item instanceof ChartDrawingEnd && ((ChartDrawingEnd) item).getRepresentation() == CustomTypes.Representation.THEME) {
            ChartDrawingEnd end = (ChartDrawingEnd) item;
            for (ChartDrawingLink link : end.getLinks(true)) {
                if (link.isControlling()) {
                    if (link.isShown()) {
                        mTimedWorld.addControllingItem(link);
                    } else {
                        mTimedWorld.removeControllingItem(link);
                    }
                }
            }
        }
        if (item.isControlling()) {
            if (item.isShown()) {
                if (ChartDrawingEnd.isNonPrimaryGroupMember(item)) {
//non-primary group members aren't tracked
                    mTimedWorld.removeControllingItem(item);
                } else {
                    mTimedWorld.addControllingItem(item);
                }
            } else {
                //remove the item from list.
                mTimedWorld.removeControllingItem(item);
            }
        }
        mViewportChangeNotifier.setChanged();
    }

    /**
     * The background uses tracker ID 1 and the watermark ID 0. Replacing the background removes
     * the old image from the tracker, so paint no longer waits on it.
     */
    public void setBackgroundImage(Image image, boolean stretch) {
        int MEDIATRACKER_ID_BACKGROUND = 1;
        if (null != mImgBackground) {
            mMediaTracker.removeImage(mImgBackground, MEDIATRACKER_ID_BACKGROUND);
        }
        mImgBackground = image;
        mStretchImg = stretch;
        mMediaTracker.addImage(image, MEDIATRACKER_ID_BACKGROUND);
    }

    public void clearBackgroundImage() {
        // Only the field is cleared; the image stays registered with the media tracker.
        mImgBackground = null;
    }

    /**
     * The watermark is loaded from resources on the first request to show it and kept for later
     * toggles.
     */
    public void setShowWatermark(boolean showWatermark) {
        int MEDIATRACKER_ID_WATERMARK = 0;
        mShowWatermark = showWatermark;
        if (mWatermark == null && mShowWatermark) {
            mWatermark = mChart.getImageResource("watermark.jpg");
            mMediaTracker.addImage(mWatermark, MEDIATRACKER_ID_WATERMARK);
        }
    }

    /**
     * Detaches every component, focus, hierarchy, hierarchy-bounds, key, mouse, motion, wheel,
     * input-method and property-change listener, including the panel's own mouse listeners, so it
     * stops reacting to input. Each getter returns an array, so removing listeners inside the
     * loops does not disturb the iteration.
     */
    public void removeAllListeners() {
        ComponentListener[] componentListeners = getComponentListeners();
        for (int i = 0; i < componentListeners.length; i++) {
            removeComponentListener(componentListeners[i]);
        }
        FocusListener[] focusListeners = getFocusListeners();
        for (int i = 0; i < focusListeners.length; i++) {
            removeFocusListener(focusListeners[i]);
        }
        HierarchyListener[] hierarchyListeners = getHierarchyListeners();
        for (int i = 0; i < hierarchyListeners.length; i++) {
            removeHierarchyListener(hierarchyListeners[i]);
        }
        HierarchyBoundsListener[] hierarchyBoundsListeners = getHierarchyBoundsListeners();
        for (int i = 0; i < hierarchyBoundsListeners.length; i++) {
            removeHierarchyBoundsListener(hierarchyBoundsListeners[i]);
        }
        KeyListener[] keyListeners = getKeyListeners();
        for (int i = 0; i < keyListeners.length; i++) {
            removeKeyListener(keyListeners[i]);
        }
        MouseListener[] mouseListeners = getMouseListeners();
        for (int i = 0; i < mouseListeners.length; i++) {
            removeMouseListener(mouseListeners[i]);
        }
        MouseMotionListener[] mouseMotionListeners = getMouseMotionListeners();
        for (int i = 0; i < mouseMotionListeners.length; i++) {
            removeMouseMotionListener(mouseMotionListeners[i]);
        }
        MouseWheelListener[] mouseWheelListeners = getMouseWheelListeners();
        for (int i = 0; i < mouseWheelListeners.length; i++) {
            removeMouseWheelListener(mouseWheelListeners[i]);
        }
        InputMethodListener[] inputMethodListeners = getInputMethodListeners();
        for (int i = 0; i < inputMethodListeners.length; i++) {
            removeInputMethodListener(inputMethodListeners[i]);
        }
        PropertyChangeListener[] propertyChangeListeners = getPropertyChangeListeners();
        for (int i = 0; i < propertyChangeListeners.length; i++) {
            removePropertyChangeListener(propertyChangeListeners[i]);
        }
    }

    public void setOverrideClicks(boolean overrideClicks) {
        mOverrideClicks = overrideClicks;
    }

    public void setSelectOnExpand(boolean selectOnExpand) {
        mSelectOnExpand = selectOnExpand;
    }

    /**
     * Cached by the key of the image definition; the first request creates and loads the image,
     * and later requests reuse it.
     */
    public CachedImage getCachedImage(ImageDefinition img) {
        return getCachedImage(img, false);
    }

    /**
     * Dropping the entry makes the next request for that key create and load the image again.
     */
    public void removeCachedImage(String cacheKey) {
        mCachedImages.remove(cacheKey);
    }

    public void notifyViewportListeners() {
        mViewportChangeNotifier.notifyListeners();
    }

    public void setViewportChanged() {
        mViewportChangeNotifier.setChanged();
    }

    public ChartDrawingLink getFirstLink() {
        return mFirstLink;
    }

    public ViewportUpdateNotifier getViewportChangeNotifier() {
        return mViewportChangeNotifier;
    }

    public TimeInitializer getInitialControlPoint() {
        return mInitialControlPoint;
    }

    public EmphasisController getEmphasisController() {
        return mEmphasisController;
    }

    public IChart getChart() {
        return mChart;
    }

    public void setInSelectionReorg(boolean inSelectionReorg) {
        mInSelectionReorg = inSelectionReorg;
    }

    /**
     * Returns the panel's current Dimension object; mousePressed and mouseReleased replace it
     * rather than editing it.
     */
    public Dimension getMouseDragOffset() {
        return mMouseDragOffset;
    }

    public void setInOrderedLayout(boolean inOrderedLayout) {
        mInOrderedLayout = inOrderedLayout;
    }

    public Point getMenuLocation() {
        return mMenuLocation;
    }

    public void setEncodeOutput(boolean encodeOutput) {
        mEncodeOutput = encodeOutput;
    }

    /**
     * Returns the live table, so clearAddedEnds empties the panel's own record.
     */
    public Hashtable getAddedEnds() {
        return mAddedEnds;
    }

    public void clearAddedIDs() {
        mAddedEndIDs.clear();
        mAddedLinkIDs.clear();
    }

    public Iterable<ChartDrawingEnd> getAddedEndIDs() {
        return mAddedEndIDs;
    }

    public Iterable<ChartDrawingLink> getAddedLinkIDs() {
        return mAddedLinkIDs;
    }

    public ChartDrawingEnd getFirstEnd() {
        return mFirstEnd;
    }

    public void setNoDisplay(boolean blnNoDisplay) {
        mNoDisplay = blnNoDisplay;
    }

    public Hashtable getElementsHash() {
        return mElementsHash;
    }

    public void setSingleRightClick(boolean blnSingleRightClick) {
        mSingleRightClick = blnSingleRightClick;
    }

//////////////////////////////////////////////////////////////////////////
//////BEGIN PRIVATE FUNCTIONS
//////////////////////////////////////////////////////////////////////////
//	resets all ends' fixed state to false
    private void clearFixed() {
        ChartDrawingEnd end = mFirstEnd;
        while (end != null) {
            end.setFixed(false);
            end = end.getNextChartEnd();
        }
    }

    /**
     * A running zoom animation is stopped before a new one starts, so only one zoomer drives the
     * zoom at a time.
     */
    private void setZoomAnimated(float newZoom) {
        if (EventQueue.isDispatchThread()) {
            if (mAniZoomer != null) {
                mAniZoomer.stop();
            }
            mAniZoomer = new AniZoomer(this, newZoom, mAnimationLocker, mChart.getEventManager());
            mAniZoomer.start();
        } else {
            throw new IllegalStateException("AniZoomer must be on the Event Dispatch Thread.");
        }
    }

    /**
     * Deselects every end and link except skipEnd, any end sharing skipEnd's non-null primary, and
     * skipLink. Returns true if any item was selected before the call and is now deselected; with
     * null arguments nothing is skipped.
     */
    private boolean ClearSelection(ChartDrawingEnd skipEnd, ChartDrawingLink skipLink) {
        boolean selectionChanged = false;

        //we don't deselect the other members of the skipped end's group either
        ChartDrawingEnd skipEndPrimary = null;
        if (skipEnd != null) {
            skipEndPrimary = skipEnd.getPrimary();
        }

        ChartDrawingEnd end = mFirstEnd;
        while (end != null) {
            if (end != skipEnd) {
                if (skipEndPrimary != null && end.getPrimary() == skipEndPrimary) {
                    //same group as the skipped end - leave it selected
                } else {
                    if (end.isSelected()) {
                        selectionChanged = true;
                    }
                    end.setSelected(false);
                }
            }
            end = end.getNextChartEnd();
        }

        ChartDrawingLink link = mFirstLink;
        while (link != null) {
            if (link != skipLink) {
                if (link.isSelected()) {
                    selectionChanged = true;
                }
                link.setSelected(false);
            }
            link = link.getNextChartLink();
        }

        return selectionChanged;
    }

    /**
     * Draws the ends that are neither faded nor themes; themes are drawn beneath these by
     * DrawThemes.
     */
    private void DrawControllingEnds(Graphics offgraphics) {
        ChartDrawingEnd end = mFirstEnd;
        while (end != null) {
            if (!(end.isFaded() || (end.getRepresentation() == CustomTypes.Representation.THEME))) {
                end.draw(offgraphics, this);
            }
            end = end.getNextChartEnd();
        }
    }

    private void DrawControllingLinks(Graphics offgraphics) {
//DRAW EACH LINK
        ChartDrawingLink link = mFirstLink;
        while (link != null) {
            if (!link.isFaded()) {
                link.draw(offgraphics, this);
            }
            link = link.getNextChartLink();
        }
    }

    private void DrawFadedLinks(Graphics offgraphics) {
//Draw all the faded links first
        ChartDrawingLink link = mFirstLink;
        while (link != null) {
            if (link.isFaded()) {
                link.draw(offgraphics, this);
            }
            link = link.getNextChartLink();
        }
    }

    private void DrawFadedEnds(Graphics offgraphics) {
//draw the faded ends
        ChartDrawingEnd end = mFirstEnd;
        while (end != null) {
            if (end.isFaded()) {
                end.draw(offgraphics, this);
            }
            end = end.getNextChartEnd();
        }
    }

    /**
     * Draws every theme, whether or not it is visible on the themeline.
     */
    private void DrawThemes(Graphics offgraphics) {
        Enumeration themes = getThemes();
        while (themes.hasMoreElements()) {
            ChartDrawingEnd theme = (ChartDrawingEnd) themes.nextElement();
            theme.draw(offgraphics, this);
        }
    }

    private void DrawLinks(Graphics offgraphics) {
//DRAW EACH LINK
        ChartDrawingLink link = mFirstLink;
        while (link != null) {
            link.draw(offgraphics, this);
            link = link.getNextChartLink();
        }
    }

    private void DrawEnds(Graphics offgraphics) {
//go through the list of ends
        ChartDrawingEnd end = mFirstEnd;
        while (end != null) {
            end.draw(offgraphics, this);
            end = end.getNextChartEnd();
        }
    }

    /**
     * Both the new and the previous pressed item are flagged to recompute their primitive sizes,
     * since isLastPressed changes for both.
     */
    private void updateLastPressed(ChartDrawingItem newLastPressed) {
        //force recalculation of the last pressed end
        if (newLastPressed != null) {
            newLastPressed.setUpdatePrimitiveSize(true);
        }
        if (mLastPressed != null) {
            mLastPressed.setUpdatePrimitiveSize(true);
        }
        mLastPressed = newLastPressed;
    }

    //tooltip functions
    //these functions used to define the default tooltips of the applet
    private void mousedIn(ChartDrawingItem item, MouseEvent e) {
        // The tooltip sits 5 to the right of and 17 below the raw screen point, in a light blue.
        final Color TOOLTIP_COLOUR = new Color(227, 245, 255);
        mMouseOverItem = item;
        mChart.getEventManager().raiseEvent(EventManager.Event.MOUSEIN, item.getID());

//define and display our tooltip
        Point ptToolTip = new Point(e.getPoint());
        ptToolTip.translate(5, 17);
        mChart.getToolTip().showToolTip(item.getToolTip(), ptToolTip, TOOLTIP_COLOUR);
    }

    /**
     * Always clears the hover and the tooltip; MOUSEOUT is raised only for a non-null item.
     */
    private void mousedOut(ChartDrawingItem item) {
        mMouseOverItem = null;
//clear any tooltip
        mChart.getToolTip().clearTooltip();
        if (item != null) {
            mChart.getEventManager().raiseEvent(EventManager.Event.MOUSEOUT, item.getID());
        }

    }

    /**
     * Handles a popup request at an un-zoomed point. It optionally clears the selection, finds the
     * hit end (its group primary if it has one) or else a shown link, makes that the only
     * selection if it was unselected, and raises CONTEXTMENU as "ends : links : hit". Example:
     * with ends A,B and link L selected, a press on A gives "A,B : L : A". A miss clears the
     * selection and sends " :  : ".
     */
    private void DoPopupMenu(Point ptPoint) {
        mMenuLocation = ptPoint;
        boolean selectionChanged = false;
        ChartDrawingItem hitItem = null;

//in single right click mode the current selection is cleared first

        if (mSingleRightClick) {
            // In single-right-click mode the selection is emptied before the hit test, so only the
            // hit item can end up selected.
            selectionChanged = ClearSelection();
        }

//if we're hitting a selected thing then return a list of all selected ends and links

        StringBuffer strSelectedEnds = new StringBuffer();
        StringBuffer strSelectedLinks = new StringBuffer();

//get our list of selected items
        ChartDrawingEnd end = mFirstEnd;
        ChartDrawingLink link = mFirstLink;

//iterate the list of ends
        while (end != null) {
            // Ends are searched here from the head, unlike the tail-first search in mousePressed.
            if (end.hitTest(ptPoint) && end.isShown()) {
                hitItem = end.getPrimary();
                if (hitItem == null) {
                    hitItem = end;
                }
                break;
            }

            end = end.getNextChartEnd();
        }

//check if were in a link
        if (hitItem == null) {
            while (link != null) {
                if (link.hitTest(ptPoint)) {
                    if (link.isShown()) {
                        hitItem = link;
                        break;
                    }
                }
                link = link.getNextChartLink();
            }
        }
// if hitting something which is not selected, reset the selection and select this one.
        if (hitItem != null && !hitItem.isSelected()) {
            ClearSelection();
            hitItem.setSelected(true);
            selectionChanged = true;
        }

//iterate the list of ends
        end = mFirstEnd;
        while (end != null) {
            if (end.isSelected()) {
                if (strSelectedEnds.length() > 0) {
                    strSelectedEnds.append(',');
                }
                strSelectedEnds.append(end.getID());
            }
            end = end.getNextChartEnd();
        }

//get the end and link selection strings
        link = mFirstLink;
        while (link != null) {
            if (link.isSelected()) {
                if (strSelectedLinks.length() > 0) {
                    strSelectedLinks.append(',');
                }
                strSelectedLinks.append(link.getID());
            }
            link = link.getNextChartLink();
        }

        String hitItemID = "";
//nothing hit: clear the selection and report empty lists
        if (hitItem == null) {
            // Passing null flags the previous pressed item for resizing and forgets it.
            updateLastPressed(hitItem);
            selectionChanged = ClearSelection();
            strSelectedEnds = new StringBuffer();
            strSelectedLinks = new StringBuffer();
        } else {
            hitItemID = hitItem.getID();
        }

        repaint();

        if (selectionChanged) {
            mChart.getEventManager().raiseEvent(EventManager.Event.SELECTIONCHANGED);
        }

        mChart.getEventManager().raiseEvent(EventManager.Event.CONTEXTMENU, strSelectedEnds.toString() + " : " + strSelectedLinks.toString() + " : " + hitItemID);
    }

    /*
     * encrypt the chart VLX and return the encoded text as hex
     */
    private String getEncodedVLX(int includeOnlyMask, int excludeMask, boolean blnARDonly, XMLElement vlxIn) {
        String vlx = getVLX(includeOnlyMask, excludeMask, blnARDonly, vlxIn);

        String keyString = "CHANGE_ME_KEY_16";
        byte[] key = keyString.getBytes();
        TeaEncryptor t = new TeaEncryptor(key);
        byte[] plainSource = vlx.getBytes();
        // The VLX bytes, taken in the platform default charset, are encoded by TeaEncryptor into
        // ints. Each int is written as hex, padded by padHexString, and the pieces are
        // concatenated.
        int[] enc = t.encode(plainSource, plainSource.length);

//now build the encrypted string
        StringBuffer strBuff = new StringBuffer("");
        for (int i = 0; i < enc.length; i++) {
            String hexStr = Integer.toHexString(enc[i]);
            hexStr = t.padHexString(hexStr);
            strBuff.append(hexStr);
        }

        String outStr = strBuff.toString();
        return outStr;
    }

//Build the string for a drag or copy: a header
//followed by the VLX, to allow rapid checking of the string type
    private String MakeDragString() {
        //selected items only, excluding hidden and deleted ones
        return MakeDragString(4, 3);
    }

    /**
     * Encoded output follows its header directly, while plain output puts a newline after the
     * header. Either way the current document's XML is passed as the base, so the drag text
     * carries the whole document with its returned-data section rewritten.
     */
    private String MakeDragString(int includeOnlyMask, int excludeMask) {
        String strDrag;

        if (mEncodeOutput) {
// if we want to encrypt the output
            strDrag = "VLVClipboardEncodedDragHeader" + getEncodedVLX(includeOnlyMask, excludeMask, false, mChart.getDocument().getXML());
        } else {
            strDrag = "VLVClipboardDragHeader\n" + getVLX(includeOnlyMask, excludeMask, false, mChart.getDocument().getXML());
        }
        return strDrag;
    }
    /*
     * @return a boolean specifying whether to include this element based on
     * provided masks.
     */

    private boolean IncludeElement(ChartDrawingItem element,
            int includeOnlyMask, int excludeMask) {
//mask bits
        final int HIDDEN = 0x01;
        // Each bit is tested on its own. A bit set in includeOnlyMask but not in excludeMask keeps
        // only items with that property; a bit set only in excludeMask drops items with it; a bit
        // set in both or neither has no effect. Failing any test excludes the item.
        final int DELETED = 0x02;
        final int SELECTED = 0x04;
//Default Behaviour
        boolean excludeElement = false;

//check if to include hidden ends
        if ((includeOnlyMask & HIDDEN) == HIDDEN) {
            if ((excludeMask & HIDDEN) != HIDDEN) {
//if element is shown then we won't include it in our written string.
                if (element.isShown()) {
                    excludeElement = true;
                }
            }
        } else if ((excludeMask & HIDDEN) == HIDDEN) {
//if element is hidden then we won't include it in our written string.
            if (!element.isShown()) {
                excludeElement = true;
            }
        }

//check if to include deleted ends
        if ((includeOnlyMask & DELETED) == DELETED) {
            if ((excludeMask & DELETED) != DELETED) {
//if element is not deleted then we won't include it in our written string.
                if (!element.isDeleted()) {
                    excludeElement = true;
                }
            }
        } else if ((excludeMask & DELETED) == DELETED) {
//if element is deleted then we won't include it in our written string.
            if (element.isDeleted()) {
                excludeElement = true;
            }
        }

        // A link also counts as selected when both of its ends are selected. Example with
        // MakeDragString's masks 4 and 3: a shown, undeleted link between two selected ends is
        // included even if the link itself is unselected.
        boolean blnSelected = element.isSelected();

//if not selected then the maybe the ends associated with this link are selected
        if (!blnSelected && element instanceof ChartDrawingLink) {
            blnSelected = ((ChartDrawingEnd) ((ChartDrawingLink) element).getEnd1()).isSelected()
                    && ((ChartDrawingEnd) ((ChartDrawingLink) element).getEnd2()).isSelected();
        }

//check if to include selected ends
        if ((includeOnlyMask & SELECTED) == SELECTED) {
            if ((excludeMask & SELECTED) != SELECTED) {
//if element is not selected then we won't include it in our written string.
                if (!blnSelected) {
                    excludeElement = true;
                }
            }
        } else if ((excludeMask & SELECTED) == SELECTED) {
//if element is selected then we won't include it in our written string.
            if (blnSelected) {
                excludeElement = true;
            }
        }

        return !excludeElement;

    }

//Is there currently anything selected on the diagram?
    private boolean hasSelection(boolean blnEnds, boolean blnLinks) {
        // Returns at the first selected item found among the kinds asked for.
        ChartDrawingEnd end;
        ChartDrawingLink link;

        if (blnEnds) {
            end = mFirstEnd;
            while (end != null) {
                if (end.isSelected()) {
                    return true;
                }
                end = end.getNextChartEnd();
            }
        }

        if (blnLinks) {
            link = this.mFirstLink;
            while (link != null) {
                if (link.isSelected()) {
                    return true;
                }
                link = link.getNextChartLink();
            }
        }

        return false;
    }

    /**
     * Restores the last recorded delete or hide set through the chart and then empties that
     * record, so a second undo does nothing. The selection is cleared first.
     */
    private void unHideOrDelete(boolean blnDelete) {
        ChartDrawingItem[] items;
        if (blnDelete) {
            items = (ChartDrawingItem[]) mLastDelete.values().toArray(new ChartDrawingItem[mLastDelete.size()]);
        } else {
            items = (ChartDrawingItem[]) mLastHide.values().toArray(new ChartDrawingItem[mLastHide.size()]);
        }

        if (items.length == 0) {
            return;
        }
        boolean selectionChanged = ClearSelection();

        mChart.elementsHideOrDelete(items, blnDelete, false, true, true);

        if (blnDelete) {
            mLastDelete.clear();
        } else {
            mLastHide.clear();
        }

        if (selectionChanged) {
            mChart.getEventManager().raiseEvent(EventManager.Event.SELECTIONCHANGED);
        }
        mChart.getVizChangeNotifier().notifyListeners();
        mViewportChangeNotifier.notifyListeners();
    }

//hides or deletes selected ends and links
    private void hideOrDeleteSelected(boolean blnDelete) {
        // Each selected item is recorded in the undo table for the operation, and then the chart
        // hides or deletes them all in one call. SELECTIONCHANGED is raised even when nothing was
        // selected.
        ArrayList<ChartDrawingItem> itemsToHideOrDelete = new ArrayList<ChartDrawingItem>();

        Enumeration items = getDrawingItems();
        while (items.hasMoreElements()) {
            ChartDrawingItem item = (ChartDrawingItem) items.nextElement();
            if (item.isSelected()) {
                if (blnDelete) {
                    mLastDelete.put(item, item);
                } else {
                    mLastHide.put(item, item);
                }
                itemsToHideOrDelete.add(item);
            }
        }

        mChart.elementsHideOrDelete(itemsToHideOrDelete.toArray(new ChartDrawingItem[itemsToHideOrDelete.size()]), blnDelete, true, false, false);

        mChart.getEventManager().raiseEvent(EventManager.Event.SELECTIONCHANGED);
        mChart.getVizChangeNotifier().notifyListeners();
        mViewportChangeNotifier.notifyListeners();
        repaint();
    }

//function to transform ponit to remove zoom factor
    private Point UnZoomConvert(Point pIn) {
        Point pOut = new Point();

        Dimension dSize = getSize();

        // Point form of the inverse transform, used for the mouse hit tests.
        pOut.x = (int) (pIn.x / mZoom - ((dSize.width / 2.0) * ((1 / mZoom) - 1)));
        pOut.y = (int) (pIn.y / mZoom - ((dSize.height / 2.0) * ((1 / mZoom) - 1)));

        return pOut;
    }

//	set the cursor
    private void setHandCursor(int grabMode) {
        // grabMode 0 gives the open hand and 1 the closed, grabbing hand.
        Hand hand = new Hand();
        hand.init(this);
        hand.set(grabMode);
    }

    /**
     * If the end recorded as non-themed is not reachable from the list head, it is attached after
     * the current tail. When the list is empty, nothing is attached.
     */
    private void appendThemedAndNonThemedEnds() {
//	append the first non-themed end to the end of our linked list
        ChartDrawingEnd lastEnd = null;
        ChartDrawingEnd end = mFirstEnd;

        if (mFirstNonThemedEnd == null) {
            return;
        }
//check if the first non themed end is already in our linked list
        while (end != null) {
            if (end == mFirstNonThemedEnd) {
                return;
            }
            lastEnd = end;
            end = end.getNextChartEnd();
        }

        if (lastEnd != null) {
            lastEnd.setNextChartEnd(mFirstNonThemedEnd);
        }
    }

    private CachedImage getCachedImage(ImageDefinition img, boolean blnForceWait) {
//	add the image to the hash of cached images and return this
        String cacheKey = img.getCacheKey();

        // Lookup is by key alone, so two definitions with the same cache key share one image.
        CachedImage cimage = (CachedImage) mCachedImages.get(cacheKey);
        if (cimage == null) {
            cimage = new CachedImage(mChart);
            cimage.setImageDefinition(img);
            cimage.LoadImage();
            mCachedImages.put(cacheKey, cimage);
        }

        return cimage;
    }
//////////////////////////////////////////////////////////////////////////
//////END PRIVATE FUNCTIONS
//////////////////////////////////////////////////////////////////////////
}
