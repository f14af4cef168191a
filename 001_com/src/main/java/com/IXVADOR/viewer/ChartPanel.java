/*
 * Draws a chart of ends and links on an AWT canvas through an offscreen buffer, and turns mouse
 * input into selection, item dragging, hand-mode panning, rubber-band selection, zoom and
 * context-menu events, which it reports through the viewer's event manager. Ends form a two-way
 * chain: getOwner runs from firstElement, the newest, to topElement at the tail, and getNextGroup
 * runs back. Links form a one-way chain from firstLink, and elementsById maps ids and names to
 * both kinds. The shared zoomScale and the panel size drive every conversion between screen and
 * chart coordinates, so painting, hit testing, moving and export all depend on them. The panel can
 * also export selected state as XML, plain or XTEA-encrypted, reveal neighbours of chosen ends,
 * and collect added items until commit clears them.
 */
package com.IXVADOR.viewer;

import com.IXVADOR.sort.SortController;
import com.IXVADOR.timeline.DatedValue;
import com.IXVADOR.timeline.TimeIndex;
import com.IXVADOR.viewer.animation.QueueLock;
import com.IXVADOR.viewer.animation.ZoomAnimation;
import com.IXVADOR.viewer.api.ChartComponent;
import com.IXVADOR.viewer.chart.ChartConstants;
import com.IXVADOR.viewer.chart.ChartItemRef;
import com.IXVADOR.viewer.chart.drawing.ChartDrawingEnd;
import com.IXVADOR.viewer.chart.drawing.ChartDrawingLink;
import com.IXVADOR.viewer.chart.drawing.Drawable;
import com.IXVADOR.viewer.chart.drawing.DrawingItem;
import com.IXVADOR.viewer.chart.drawing.FilteredLinkEnumerator;
import com.IXVADOR.viewer.chart.drawing.FontSpec;
import com.IXVADOR.viewer.chart.drawing.NodeEnumerator;
import com.IXVADOR.viewer.chart.drawing.TextLabel;
import com.IXVADOR.viewer.chart.drawing.VisibleLinkEnumerator;
import com.IXVADOR.viewer.interaction.PanController;
import com.IXVADOR.viewer.interaction.RubberBand;
import com.IXVADOR.viewer.locale.LocaleStrings;
import xml.XmlNode;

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
import java.awt.event.InputMethodListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;

public class ChartPanel extends Canvas implements MouseListener, MouseMotionListener, MouseWheelListener, ActionListener, ChartView {
   private static final float MAX_ZOOM = 3.0F;
   private static final float MIN_ZOOM = 0.004F;
   /**
    * Fires view, content and reset notifications after zooming, moving, rebuilding and clearing;
    * callers reach it through getDataModel.
    */
   private final ChangeNotifierBase changeNotifier = new ChangeNotifierBase();
   /**
    * Rubber-band rectangle in chart coordinates. It starts on a press over empty space or in
    * zoom-to-area mode, follows drags, is read on release and is painted over the content in
    * paint.
    */
   private final RubberBand cursorControl = new RubberBand();
   /**
    * Items hidden by hideOrDeleteSelected(true), each keyed by itself; deleteElements(true) hands
    * them back to the viewer and then empties the map.
    */
   private final Hashtable hiddenElements = new Hashtable();
   /**
    * Counterpart of hiddenElements for the delete path, filled by hideOrDeleteSelected(false) and
    * drained by deleteElements(false).
    */
   private final Hashtable deletedElements = new Hashtable();
   /**
    * Fonts registered by addLabel under a key; clearSelection empties it.
    */
   private final Hashtable attributes = new Hashtable();
   /**
    * Running total of the horizontal shifts applied through moveTo on axis 0; vertical shifts are
    * not added.
    */
   private final DatedValue styleInfo = new DatedValue(0, new Date());
   /**
    * Ends, each keyed by itself, that getVisibleBounds unions. selectSeries, makeLinkAdded and
    * resetView add to it, and clearHighlights empties it through getSettings.
    */
   private final Hashtable visibleElements = new Hashtable();
   private final PanController dragHandler;
   private final TimeIndex changeTracker;
   private final SortController layoutManager;
   private final ChartComponent viewer;
   /**
    * ImageLoader instances keyed by ChartItemRef key; loadRenderer fills it and selectByName drops
    * one entry so the next request loads again.
    */
   private final Hashtable layoutCache = new Hashtable();
   /**
    * Maps each end id and link name to its item. hideOrDeleteSelected scans it, so an item missing
    * here is never hidden or deleted by the panel.
    */
   private final Hashtable elementsById = new Hashtable();
   private boolean emphasisOn = false;
   /**
    * Item recorded by setHoverElement on a press or on an empty right-click; isSelectable compares
    * against it.
    */
   private DrawingItem currentElement = null;
   /**
    * Item whose tooltip is showing. mouseMoved compares against it so that moving inside the same
    * item does not log a new mouse-over.
    */
   private DrawingItem hoverElement = null;
   /**
    * True in hand mode, where a primary press pans the view instead of selecting and a right-click
    * opens no context logic; setSmooth sets it and invalidateCache toggles it.
    */
   private boolean handCursorFlag = false;
   private boolean busy = false;
   private Image backgroundImage;
   private boolean backgroundStretched;
   private boolean compact;
   private boolean clipboardMode = false;
   private Image watermark = null;
   private boolean zoomAreaMode;
   /**
    * Tail of the getOwner chain. It is painted last and hit-tested first, so it is the end drawn
    * on top.
    */
   private ChartDrawingEnd topElement;
   private boolean centerOnDoubleClick = true;
   /**
    * End under the last primary press in normal mode; mouseReleased spares it, and ends sharing
    * its primary end, when it narrows the selection.
    */
   private ChartDrawingEnd pressedElement;
   /**
    * Link under the last primary press when no end was hit; mouseReleased spares it when it
    * narrows the selection.
    */
   private ChartDrawingLink pressedLink;
   private Image offscreenImage;
   private Dimension chartSize;
   /**
    * Last end added through setCaption that is not THEME_LINE; fixActiveElement re-links it when
    * it is missing from the chain.
    */
   private ChartDrawingEnd activeElement;
   private boolean readOnly;
   private Graphics offscreenGraphics;
   private boolean updatePending = false;
   /**
    * Chart point of the current press while a drag runs, zero after release. formatValue subtracts
    * it from exported positions, and getChartSize returns it.
    */
   private Dimension dragOffset = new Dimension();
   private boolean suppressEvents = false;
   private Point clickPoint;
   /**
    * Set through setReadOnly; buildDragHeader uses it to choose the encrypted header over the
    * plain XML one.
    */
   private boolean clipboardEncoded;
   /**
    * Ends added through setCaption or restored by undeleteElement since the last commit;
    * getAnnotations returns the live set.
    */
   private HashSet selectedItems = new HashSet();
   /**
    * Links added through describeSeries or restored by undeleteElement since the last commit;
    * getSeriesList returns the live set.
    */
   private HashSet removedItems = new HashSet();
   /**
    * Head of the link chain; describeSeries prepends each new link, so links are walked newest
    * first.
    */
   private ChartDrawingLink firstLink;
   /**
    * Newest end and head of the getOwner chain; setCaption replaces it with each new end.
    */
   private ChartDrawingEnd firstElement;
   private boolean dragStarted = false;
   private boolean waterMarkState = false;
   private MediaTracker mediaTracker = null;
   /**
    * While true, paint fills the buffer with the background colour only, drawing no images, items
    * or rubber band.
    */
   private boolean paintingSuspended = false;
   /**
    * Current zoom. Screen x equals chart x times zoom plus half the width times (1 - zoom), so at
    * 1.0 both coordinate systems coincide and the panel centre stays fixed at any zoom.
    */
   private float zoomScale = 1.0F;
   /**
    * When true a right-click first clears the whole selection before the item under the pointer is
    * chosen.
    */
   private boolean clearSelectionOnPopup = true;
   private final QueueLock animationSettings;
   private ZoomAnimation animator;

   /**
    * Registers the panel as its own mouse, motion and wheel listener; resetZoom removes these
    * again. The MediaTracker made here lets paint and paintRegion wait for the background and
    * watermark images.
    */
   public ChartPanel(ChartComponent viewer, boolean clipboardMode, QueueLock animationSettings) {
      this.viewer = viewer;
      this.dragHandler = new PanController(viewer);
      this.changeTracker = new TimeIndex(viewer);
      this.layoutManager = new SortController(viewer, this);
      this.addMouseListener(this);
      this.addMouseMotionListener(this);
      this.addMouseWheelListener(this);
      this.setBackground(Color.white);
      this.mediaTracker = new MediaTracker(this);
      this.clipboardMode = clipboardMode;
      this.animationSettings = animationSettings;
   }

   /**
    * Draws the chart into the offscreen image and copies only the clip area to the screen. Nothing
    * happens while the viewer imports, and any RuntimeException is logged instead of reaching the
    * AWT thread.
    */
   @Override
   public void paint(Graphics graphics) {
      try {
         if (this.viewer.isImporting()) {
            return;
         }

         try {
            // Waits until every tracked image has loaded so the background is drawn complete; an
            // interrupt simply lets painting go on.
            this.mediaTracker.waitForAll();
         } catch (InterruptedException ignored) {
         }

         Dimension size = this.getSize();
         // The buffer is rebuilt only when the size changes, and the screen font is copied into
         // the new buffer graphics so text drawn into the buffer uses the same font.
         if (this.offscreenImage == null || size.width != this.chartSize.width || size.height != this.chartSize.height) {
            this.offscreenImage = this.createImage(size.width, size.height);
            this.chartSize = size;
            this.offscreenGraphics = this.offscreenImage.getGraphics();
            this.offscreenGraphics.setFont(graphics.getFont());
         }

         this.offscreenGraphics.setColor(this.getBackground());
         this.offscreenGraphics.fillRect(0, 0, size.width, size.height);
         Rectangle fullRect = new Rectangle(0, 0, size.width, size.height);
         Rectangle clipBounds = graphics.getClipBounds();
         if (!this.paintingSuspended) {
            this.paintBackground(this.offscreenGraphics, fullRect);
            // Both areas are converted to chart coordinates: the clip decides which items get
            // their in-view flag, the full panel area goes to the layout manager.
            Rectangle chartClip = this.toChartRect(clipBounds);
            Rectangle chartFull = this.toChartRect(fullRect);
            this.updateElementBounds(chartClip);
            this.layoutManager.markVisible(chartFull);
            this.paintContent(this.offscreenGraphics);
            this.cursorControl.paint(this.offscreenGraphics, this);
         }

         // Source and destination rectangles are the same, so the buffer is copied one to one
         // inside the clip.
         graphics.drawImage(this.offscreenImage, clipBounds.x, clipBounds.y, clipBounds.x + clipBounds.width, clipBounds.y + clipBounds.height, clipBounds.x, clipBounds.y, clipBounds.x + clipBounds.width, clipBounds.y + clipBounds.height, null);
      } catch (RuntimeException e) {
         this.viewer.getEventManager().log(EventManager.EventType.ERROR, "Error running 'ChartPanel.paint': " + e.getLocalizedMessage(), e);
      }

   }

   /**
    * Lets the time panel paint at another zoom by swapping zoomScale only for this call; the
    * finally block restores it even if painting throws. The result is what paintScaled returns.
    */
   public boolean paintZoomed(Graphics graphics, int x, int y, float zoom, Point point) {
      float previousZoom = this.zoomScale;

      try {
         this.zoomScale = zoom;
         if (this.viewer.getTimePanel().paintScaled(graphics, x, y, point)) {
            return true;
         }

         return false;
      } finally {
         this.zoomScale = previousZoom;
      }
   }

   /**
    * Renders the chart area source, given in this panel's screen coordinates, into target on
    * another graphics, keeping the aspect ratio. Returns false during an import or after a
    * RuntimeException, true otherwise.
    */
   public boolean paintRegion(Graphics graphics, Rectangle source, Rectangle target, boolean markVisible) {
      try {
         if (this.viewer.isImporting()) {
            this.viewer.getEventManager().log(EventManager.EventType.ERROR, "Could not render chart as an import is currently in progress");
            return false;
         }

         try {
            this.mediaTracker.waitForAll();
         } catch (InterruptedException ignored) {
         }

         Rectangle clipBounds = graphics.getClipBounds();
         Rectangle fitted = (Rectangle)target.clone();
         // Example: a 400x200 source has aspect 2; for a 300x300 target the else branch keeps
         // width 300, sets height 300 / 2 = 150 and moves y down by 75, so the picture is centred
         // vertically.
         double aspect = source.getWidth() / source.getHeight();
         // keep the source aspect ratio inside the target area
         if (aspect < fitted.getWidth() / fitted.getHeight()) {
            int width = (int)(fitted.height * aspect);
            fitted.x += (fitted.width - width) / 2;
            fitted.width = width;
         } else {
            int height = (int)(fitted.width / aspect);
            fitted.y += (fitted.height - height) / 2;
            fitted.height = height;
         }

         // With no clip on the destination, the whole fitted area counts as the clip.
         if (clipBounds == null) {
            clipBounds = fitted;
         }

         graphics.setColor(this.getBackground());
         graphics.fillRect(fitted.x, fitted.y, fitted.width, fitted.height);
         this.paintBackground(graphics, fitted);
         float previousZoom = this.getZoom();

         try {
            // The zoom is changed with no repaint and no slider update so the on-screen view stays
            // untouched; in the example the scale is 300 / 400 = 0.75. The finally block puts the
            // previous zoom back the same way.
            this.zoomAnimated((float)(fitted.getWidth() / source.getWidth()), false, false);
            // The source corner is mapped to screen coordinates at the new zoom; the translation
            // then moves that point onto the fitted corner.
            Point origin = this.toChartPoint(source.getLocation());
            Graphics regionGraphics = graphics.create();

            try {
               int dx = fitted.x - origin.x;
               int dy = fitted.y - origin.y;
               regionGraphics.translate(dx, dy);
               // The clip is shifted back by the same translation before conversion, so the
               // in-view test covers what actually lands inside the destination clip.
               this.updateElementBounds(this.toChartRect(new Rectangle(clipBounds.x - dx, clipBounds.y - dy, clipBounds.width, clipBounds.height)));
               if (markVisible) {
                  this.layoutManager.markVisible(this.getDataBounds());
               } else {
                  // When markVisible is false, the layout manager is not called and every end's
                  // highlight is cleared instead.
                  for (ChartDrawingEnd end = this.firstElement; end != null; end = end.getOwner()) {
                     end.setHighlighted(false);
                  }
               }

               this.paintContent(regionGraphics);
            } finally {
               regionGraphics.dispose();
            }
         } finally {
            this.zoomAnimated(previousZoom, false, false);
         }

         return true;
      } catch (RuntimeException e) {
         this.viewer.getEventManager().log(EventManager.EventType.ERROR, "Error running 'ChartPanel.renderChart': " + e.getLocalizedMessage(), e);
         return false;
      }
   }

   /**
    * In watermark mode the watermark is stretched over the area and the background image is
    * skipped; otherwise the background image is drawn stretched, or at its natural size at the
    * area corner. With neither image, nothing is drawn.
    */
   private void paintBackground(Graphics graphics, Rectangle area) {
      if (!this.waterMarkState && this.backgroundImage != null) {
         if (this.backgroundStretched) {
            graphics.drawImage(this.backgroundImage, area.x, area.y, area.width, area.height, this);
         } else {
            graphics.drawImage(this.backgroundImage, area.x, area.y, this);
         }
      }

      if (this.waterMarkState) {
         graphics.drawImage(this.watermark, area.x, area.y, area.width, area.height, this);
      }

   }

   /**
    * Later calls draw over earlier ones. In plain mode links come first so ends sit on top. In
    * layered or time-axis mode the order is links and ends whose isVisible is true, then the ends
    * from getGroups, then the remaining links, then the remaining ends except THEME_LINE ends.
    */
   private void paintContent(Graphics graphics) {
      if (!this.viewer.getTemporalController().isLayered() && !this.viewer.getTemporalController().isTimeAxisShown()) {
         this.paintLinks(graphics);
         this.paintElements(graphics);
      } else {
         this.paintLinksSelected(graphics);
         this.paintSelectedElements(graphics);
         this.paintHoverElements(graphics);
         this.paintLinksUnselected(graphics);
         this.paintElementsLayer(graphics);
      }

   }

   /**
    * Sets each end's and link's in-view flag from whether it overlaps area, which must already be
    * in chart coordinates.
    */
   private void updateElementBounds(Rectangle area) {
      for (ChartDrawingEnd end = this.firstElement; end != null; end = end.getOwner()) {
         end.setInView(end.overlapsRect(area));
      }

      for (ChartDrawingLink link = this.firstLink; link != null; link = link.getNextLink()) {
         link.setInView(link.overlapsRect(area));
      }

   }

   /**
    * Brings both scrollbars in line with the chart before painting, so scroll positions match the
    * frame about to be drawn.
    */
   @Override
   public void update(Graphics graphics) {
      try {
         this.viewer.getHScroll().syncWithChart();
         this.viewer.getVScroll().syncWithChart();
         this.paint(graphics);
      } catch (RuntimeException e) {
         this.viewer.getEventManager().log(EventManager.EventType.ERROR, "Error running 'ChartPanel.update': " + e.getLocalizedMessage(), e);
      }

   }

   /**
    * Once the native peer exists createImage can work, so a 1x1 buffer and its graphics are made
    * here. appendInfo needs offscreenGraphics before items draw their segments, and paint replaces
    * the buffer on the first real size.
    */
   @Override
   public void addNotify() {
      try {
         super.addNotify();
         if (this.offscreenGraphics == null) {
            if (this.offscreenImage == null) {
               this.offscreenImage = this.createImage(1, 1);
               this.chartSize = new Dimension(1, 1);
            }

            this.offscreenGraphics = this.offscreenImage.getGraphics();
         }
      } catch (RuntimeException e) {
         this.viewer.getEventManager().log(EventManager.EventType.ERROR, "Error running 'ChartPanel.addNotify': " + e.getLocalizedMessage(), e);
      }

   }

   /**
    * Handles completed clicks. In hand mode a double-click recentres the view; read-only mode only
    * logs the click; otherwise, only with verbose logging and the primary button (AWT mask 16),
    * the first active end or else link under the pointer is reported, and a double-click may
    * recentre.
    */
   public void mouseClicked(MouseEvent event) {
      try {
         int clickCount = event.getClickCount();
         Point point = this.toLogicalPoint(event.getPoint());
         if (this.handCursorFlag) {
            if (clickCount == 2) {
               // Moves every item so the clicked chart point lands at the panel centre. Example:
               // width 800 and a click at chart x 600 give dx = 400 - 600 = -200, shifting
               // everything 200 to the left.
               this.moveTo(0, this.getSize().width / 2 - point.x);
               this.moveTo(1, this.getSize().height / 2 - point.y);
               this.changeNotifier.fireViewChanged();
            }

            return;
         }

         if (this.readOnly) {
            this.viewer.getEventManager().log(EventManager.EventType.CLICK, "click(" + event.getPoint().x + ',' + event.getPoint().y + ')');
            return;
         }

         if (this.viewer.getEventManager().isVerbose() && (event.getModifiers() & 16) == 16) {
            boolean found = false;
            // Builds a suffix such as ":CS" for Ctrl+Shift, appended to the logged item name.
            String modifiers = ':' + (event.isAltDown() ? "A" : "") + (event.isControlDown() ? "C" : "") + (event.isShiftDown() ? "S" : "");

            for (ChartDrawingEnd end = this.firstElement; end != null; end = end.getOwner()) {
               if (end.containsPoint(point) && end.isActive()) {
                  found = true;
                  if (clickCount > 1) {
                     this.viewer.getEventManager().log(EventManager.EventType.ITEM_DOUBLE_CLICKED, end.getName() + modifiers);
                  } else {
                     this.viewer.getEventManager().log(EventManager.EventType.ITEM_CLICKED, end.getName() + modifiers);
                  }
                  break;
               }
            }

            if (!found) {
               for (ChartDrawingLink link = this.firstLink; link != null; link = link.getNextLink()) {
                  if (link.containsPoint(point) && link.isActive()) {
                     if (clickCount > 1) {
                        this.viewer.getEventManager().log(EventManager.EventType.ITEM_DOUBLE_CLICKED, link.getName() + modifiers);
                     } else {
                        this.viewer.getEventManager().log(EventManager.EventType.ITEM_CLICKED, link.getName() + modifiers);
                     }
                     break;
                  }
               }
            }

            // Recentring on a double-click outside hand mode happens only inside this verbose
            // branch, and only while setShowLegend has left it enabled.
            if (clickCount == 2 && this.centerOnDoubleClick) {
               this.moveTo(0, this.getSize().width / 2 - point.x);
               this.moveTo(1, this.getSize().height / 2 - point.y);
               this.changeNotifier.fireViewChanged();
            }

            return;
         }
      } catch (RuntimeException e) {
         this.viewer.getEventManager().log(EventManager.EventType.ERROR, "Error running 'ChartPanel.mouseClicked': " + e.getLocalizedMessage(), e);
      }

   }

   public void mouseEntered(MouseEvent event) {
   }

   /**
    * Hover and tooltip are cleared only when the reported point lies outside the panel bounds.
    */
   public void mouseExited(MouseEvent event) {
      try {
         if (!this.contains(event.getPoint())) {
            this.clearHover(this.hoverElement);
            this.viewer.getToolTip().dismiss();
         }
      } catch (RuntimeException e) {
         this.viewer.getEventManager().log(EventManager.EventType.ERROR, "Error running 'ChartPanel.mouseExited': " + e.getLocalizedMessage(), e);
      }

   }

   /**
    * Takes focus and closes the tooltip and toolbar menu before any read-only check. A popup
    * trigger runs the right-click logic unless in hand mode. A primary press starts a rubber band
    * in zoom-to-area mode, a pan in hand mode, or else selects and starts dragging the top end,
    * else a link, else starts a rubber band over empty space.
    */
   public void mousePressed(MouseEvent event) {
      this.requestFocus();

      try {
         boolean selectionChanged = false;
         this.viewer.getToolTip().dismiss();
         this.viewer.getToolbarOverflow().closeMenu();
         if (this.readOnly) {
            return;
         }

         Point point = this.toLogicalPoint(event.getPoint());
         if (event.isPopupTrigger()) {
            if (!this.handCursorFlag) {
               this.handleRightClick(point);
            }
         } else if ((event.getModifiers() & 16) == 16) {
            if (this.zoomAreaMode) {
               this.cursorControl.start(point.x, point.y);
            } else if (this.handCursorFlag) {
               // State 1 shows the pressed hand cursor for the duration of the pan.
               this.showContextMenu(1);
               this.dragOffset = new Dimension(point.x, point.y);
               this.dragHandler.begin(point.x, point.y, false);
            } else {
               this.pressedElement = null;

               // Walks from topElement along getNextGroup, so where ends overlap the one drawn on
               // top wins.
               for (ChartDrawingEnd end = this.topElement; end != null; end = end.getNextGroup()) {
                  if (end.containsPoint(point) && end.isActive()) {
                     this.pressedElement = end;
                     break;
                  }
               }

               if (this.pressedElement != null) {
                  this.setHoverElement(this.pressedElement);
                  // Moves the pressed end to the top of the painting and hit-testing order.
                  this.hideSeries(this.pressedElement);
                  // hasData is reached only for a plain press on an unselected item; it clears
                  // every selection as a side effect, and the setCurrentFlag below then selects
                  // the pressed item alone.
                  if (!this.pressedElement.isDisplayed() && !event.isControlDown() && !event.isShiftDown() && this.hasData()) {
                     selectionChanged = true;
                  }

                  // Ctrl toggles the pressed item. A plain press on an item that is already
                  // selected keeps the whole selection, so the group can be dragged together.
                  if (event.isControlDown()) {
                     this.pressedElement.setCurrentFlag(!this.pressedElement.isDisplayed());
                     selectionChanged = true;
                  } else if (!this.pressedElement.isDisplayed()) {
                     selectionChanged = true;
                     this.pressedElement.setCurrentFlag(true);
                  }

                  // Records the press point for the drag handler and for the offset formatValue
                  // applies during the drag.
                  this.dragOffset = new Dimension(point.x, point.y);
                  this.dragHandler.begin(point.x, point.y, true);
               } else {
                  this.pressedLink = null;

                  for (ChartDrawingLink link = this.firstLink; link != null; link = link.getNextLink()) {
                     if (link.containsPoint(point) && link.isActive()) {
                        this.pressedLink = link;
                        break;
                     }
                  }

                  if (this.pressedLink != null) {
                     this.setHoverElement(this.pressedLink);
                     if (!this.pressedLink.isDisplayed() && !event.isControlDown() && !event.isShiftDown() && this.hasData()) {
                        selectionChanged = true;
                     }

                     if (event.isControlDown()) {
                        this.pressedLink.setCurrentFlag(!this.pressedLink.isDisplayed());
                        selectionChanged = true;
                     } else if (!this.pressedLink.isDisplayed()) {
                        selectionChanged = true;
                        this.pressedLink.setCurrentFlag(true);
                     }

                     // A link press begins a drag only when some end is selected or some selected
                     // link reports isDirty.
                     ChartDrawingEnd end = this.firstElement;

                     boolean draggable;
                     for (draggable = false; end != null; end = end.getOwner()) {
                        if (end.isDisplayed()) {
                           draggable = true;
                           break;
                        }
                     }

                     if (!draggable) {
                        for (ChartDrawingLink link = this.firstLink; link != null; link = link.getNextLink()) {
                           if (link.isDisplayed() && link.isDirty()) {
                              draggable = true;
                              break;
                           }
                        }
                     }

                     if (draggable) {
                        this.dragOffset = new Dimension(point.x, point.y);
                        this.dragHandler.begin(point.x, point.y, true);
                     }
                  } else {
                     // A press that hits no end and no link starts rubber-band selection.
                     this.cursorControl.start(point.x, point.y);
                  }
               }
            }
         }

         // One SELECTION_CHANGED event per press, however many flags changed.
         if (selectionChanged) {
            this.viewer.getEventManager().log(EventManager.EventType.SELECTION_CHANGED);
         }

         this.repaint();
         event.consume();
      } catch (RuntimeException e) {
         this.viewer.getEventManager().log(EventManager.EventType.ERROR, "Error running 'ChartPanel.mousePressed': " + e.getLocalizedMessage(), e);
      }

   }

   /**
    * Finishes the gesture begun in mousePressed: narrows the selection after a plain click,
    * applies a rubber band as a zoom or a selection, marks the layout modified after a real move,
    * and resets all drag state.
    */
   public void mouseReleased(MouseEvent event) {
      try {
         boolean selectionChanged = false;
         // A secondary-button release (AWT mask 4) in hand mode leaves hand mode, because
         // invalidateCache toggles the flag.
         if (this.handCursorFlag && (event.getModifiers() & 4) == 4) {
            this.invalidateCache();
            return;
         }

         if (this.handCursorFlag) {
            // State 0 returns to the open hand cursor after a pan.
            this.showContextMenu(0);
         }

         this.dragStarted = false;
         if (event.isPopupTrigger()) {
            // isEditable leaves zoom-to-area mode if it was on; its result is not needed here.
            this.isEditable();
            this.handleRightClick(this.toLogicalPoint(event.getPoint()));
         } else if ((event.getModifiers() & 16) == 16) {
            if (!this.dragHandler.isPanning()) {
               if (!this.cursorControl.isDragged()) {
                  this.isEditable();
               }

               // A plain click without a pan keeps only the pressed end, plus ends sharing its
               // primary end, or the pressed link, and deselects everything else.
               if (!event.isControlDown() && !event.isShiftDown()) {
                  selectionChanged = this.clearOtherSelections(this.pressedElement, this.pressedLink);
               }
            }

            if (this.cursorControl.isDragged()) {
               if (this.zoomAreaMode) {
                  Rectangle area = this.cursorControl.getBounds();
                  // A zoom rectangle of 5 pixels or less in either direction is treated as an
                  // accidental drag and ignored.
                  if (area.width > 5 && area.height > 5) {
                     this.viewer.zoomToFitRect(area, -1.0F, false);
                  }

                  this.isEditable();
               } else {
                  // As on press, hasData clears the old selection only for a drag without Ctrl or
                  // Shift.
                  if (!event.isControlDown() && !event.isShiftDown() && this.hasData()) {
                     selectionChanged = true;
                  }

                  for (ChartDrawingEnd end = this.firstElement; end != null; end = end.getOwner()) {
                     if (end.intersectsRect(this.cursorControl.getBounds()) && end.isActive()) {
                        boolean wasSelected = end.isDisplayed();
                        // Ctrl toggles each active item touched by the band, otherwise each is
                        // selected; selectionChanged is set only when a flag actually flips.
                        end.setCurrentFlag(event.isControlDown() ? !end.isDisplayed() : true);
                        if (end.isDisplayed() != wasSelected) {
                           selectionChanged = true;
                        }
                     }
                  }

                  for (ChartDrawingLink link = this.firstLink; link != null; link = link.getNextLink()) {
                     if (link.intersectsRect(this.cursorControl.getBounds()) && link.isActive()) {
                        boolean wasSelected = link.isDisplayed();
                        link.setCurrentFlag(event.isControlDown() ? !link.isDisplayed() : true);
                        if (link.isDisplayed() != wasSelected) {
                           selectionChanged = true;
                        }
                     }
                  }
               }
            }

            // A drag that ended at a different point from where it began marks the layout as
            // modified in the viewer.
            if (this.dragHandler.getOrigin() != null && !this.dragHandler.getOrigin().equals(new Point(this.dragHandler.getAnchorX(), this.dragHandler.getAnchorY()))) {
               this.viewer.setLayoutModified(true);
            }

            this.dragHandler.endPan();
            this.cursorControl.reset();
            this.pressedElement = null;
         }

         if (selectionChanged) {
            this.viewer.getEventManager().log(EventManager.EventType.SELECTION_CHANGED);
         }

         // dragOffset returns to zero so later exports are no longer shifted by the press point.
         this.dragOffset = new Dimension(0, 0);
         this.repaint();
         event.consume();
      } catch (RuntimeException e) {
         this.viewer.getEventManager().log(EventManager.EventType.ERROR, "Error running 'ChartPanel.mouseReleased': " + e.getLocalizedMessage(), e);
      }

   }

   /**
    * Tracks hover for tooltips. The top active end under the pointer wins, then the first matching
    * link; staying on the same item does nothing, moving to another clears the old hover first,
    * and leaving every item clears it.
    */
   public synchronized void mouseMoved(MouseEvent event) {
      try {
         if (this.readOnly) {
            return;
         }

         Point point = this.toLogicalPoint(event.getPoint());
         boolean found = false;

         for (ChartDrawingEnd end = this.topElement; end != null && !found; end = end.getNextGroup()) {
            if (end.containsPoint(point) && end.isActive()) {
               found = true;
               if (this.hoverElement != end) {
                  this.clearHover(this.hoverElement);
                  this.showTooltip(end, event);
               }
            }
         }

         for (ChartDrawingLink link = this.firstLink; link != null && !found; link = link.getNextLink()) {
            if (link.isActive() && link.containsPoint(point)) {
               found = true;
               if (this.hoverElement == link) {
                  break;
               }

               this.clearHover(this.hoverElement);
               this.showTooltip(link, event);
            }
         }

         if (!found && this.hoverElement != null) {
            this.clearHover(this.hoverElement);
         }

         return;
      } catch (RuntimeException e) {
         this.viewer.getEventManager().log(EventManager.EventType.ERROR, "Error running 'ChartPanel.mouseMoved': " + e.getLocalizedMessage(), e);
      }

   }

   /**
    * Each event steps the zoom by a factor of 1.7, whatever the number of notches. Example: from
    * 1.0 one step down gives about 0.588; up gives 1.7, then 2.89, and a third step up is clamped
    * to 3.0 by setZoom.
    */
   public void mouseWheelMoved(MouseWheelEvent event) {
      try {
         if (event.getWheelRotation() > 0) {
            this.setZoom(this.getZoom() / 1.7F);
            this.viewer.setViewportModified(true);
         } else if (event.getWheelRotation() < 0) {
            this.setZoom(this.getZoom() * 1.7F);
            this.viewer.setViewportModified(true);
         }
      } catch (RuntimeException e) {
         this.viewer.getEventManager().log(EventManager.EventType.ERROR, "Error running 'ChartPanel.mouseWheelMoved': " + e.getLocalizedMessage(), e);
      }

   }

   /**
    * Logs the action command of a menu item when it is not empty; events from other sources are
    * ignored.
    */
   public void actionPerformed(ActionEvent event) {
      try {
         Object source = event.getSource();
         if (source instanceof MenuItem) {
            String actionCommand = ((MenuItem)source).getActionCommand();
            if (actionCommand.length() > 0) {
               this.viewer.getEventManager().log(EventManager.EventType.MENU_ACTION, actionCommand);
            }
         }

      } catch (RuntimeException e) {
         this.viewer.getEventManager().log(EventManager.EventType.ERROR, "Error running 'ChartPanel.actionPerformed': " + e.getLocalizedMessage(), e);
      }
   }

   /**
    * Moves the current pan or item drag to the pointer and extends the rubber band, then repaints.
    */
   public void mouseDragged(MouseEvent event) {
      try {
         if (this.readOnly) {
            return;
         }

         Point point = event.getPoint();
         Point chartPoint = this.toLogicalPoint(point);
         if (this.dragHandler != null) {
            // dragging selected items out of the panel hands them over as drag data
            if (this.dragHandler.isPanning() && !this.handCursorFlag && (point.x < 0 || point.y < 0 || point.x > this.getSize().width || point.y > this.getSize().height)) {
               // On the first exit from the panel during an item drag outside hand mode, the drag
               // handler is panned back to its origin and the selection is exported once, to the
               // system clipboard in clipboard mode or else as a DRAG_DATA event. dragStarted
               // blocks repeats until release. The exit test uses screen coordinates; panning uses
               // chart coordinates.
               if (!this.dragStarted) {
                  this.dragHandler.panTo(this.dragHandler.getOrigin().x, this.dragHandler.getOrigin().y);
                  this.dragStarted = true;
                  StringSelection selection = new StringSelection(this.getDragData());
                  if (this.clipboardMode) {
                     try {
                        this.getToolkit().getSystemClipboard().setContents(selection, selection);
                     } catch (HeadlessException e) {
                        // A headless environment has no clipboard; the failure is logged and the
                        // drag goes on.
                        this.viewer.getEventManager().log(EventManager.EventType.ERROR, "Could not access system clipboard - " + e.getMessage(), e);
                     }
                  } else {
                     this.viewer.getEventManager().log(EventManager.EventType.DRAG_DATA, this.getDragData());
                  }
               }
            } else {
               this.dragHandler.panTo(chartPoint.x, chartPoint.y);
            }
         }

         // The rubber band follows the pointer in chart coordinates.
         this.cursorControl.update(chartPoint.x, chartPoint.y);
         this.repaint();
         event.consume();
      } catch (RuntimeException e) {
         this.viewer.getEventManager().log(EventManager.EventType.ERROR, "Error running 'ChartPanel.mouseDragged': " + e.getLocalizedMessage(), e);
      }

   }

   /**
    * Enumerates the end chain from firstElement; getEdges does the same for the link chain from
    * firstLink.
    */
   public Enumeration getNodes() {
      return new VisibleLinkEnumerator(this.firstElement);
   }

   public Enumeration getEdges() {
      return new NodeEnumerator(this.firstLink);
   }

   public void refresh() {
      this.repaint();
   }

   /**
    * Receives a status. If setEditMode set updatePending, each unselected end has its dirty flag
    * cleared first. Then the pending flag is reset, listeners are told, the waiting indicator is
    * hidden and the status is logged unless suppressEvents is on; an "Ordered" status is logged
    * even then and lifts the suppression.
    */
   public void setStatus(String status) {
      ChartDrawingEnd end = this.firstElement;
      if (this.updatePending) {
         for (; end != null; end = end.getOwner()) {
            if (!end.isDisplayed()) {
               end.setDirty(false);
            }
         }
      }

      this.updatePending = false;
      this.changeNotifier.fireViewChanged();
      this.viewer.showWaiting(false);
      if (this.suppressEvents && status.equals("Ordered") || !this.suppressEvents) {
         this.suppressEvents = false;
         this.viewer.getEventManager().log(EventManager.EventType.STATUS, status);
      }

   }

   /**
    * The panel bounds in chart coordinates, i.e. the chart area now on screen.
    */
   public Rectangle getViewRect() {
      return this.toChartRect(this.getBounds());
   }

   public TimeIndex getDrawing() {
      return this.changeTracker;
   }

   /**
    * getGroups and getSelectedNodes enumerate the same end chain through FilteredLinkEnumerator,
    * with false and true respectively.
    */
   public Enumeration getGroups() {
      return new FilteredLinkEnumerator(this.firstElement, false);
   }

   public Enumeration getSelectedNodes() {
      return new FilteredLinkEnumerator(this.firstElement, true);
   }

   public Enumeration getKeyEnumeration() {
      return this.elementsById.elements();
   }

   /**
    * Returns the flag that setLocked sets; nothing else in the panel changes it.
    */
   public boolean isReady() {
      return this.busy;
   }

   public void setLocked(boolean busy) {
      this.busy = busy;
   }

   /**
    * True only for the item last recorded by setHoverElement; item must not be null, as equals is
    * called on it.
    */
   public boolean isSelectable(DrawingItem item) {
      return item.equals(this.currentElement);
   }

   /**
    * Adds each active end whose bounds intersect the current view to visibleElements; ends already
    * there stay and none are removed.
    */
   public void resetView() {
      Rectangle viewRect = this.getViewRect();

      for (ChartDrawingEnd end = this.firstElement; end != null; end = end.getOwner()) {
         Rectangle bounds = end.getBounds();
         if (end.isActive() && viewRect.intersects(bounds)) {
            this.visibleElements.put(end, end);
         }
      }

   }

   /**
    * Unions computeBounds of every end in visibleElements, passing true as the third argument only
    * when no time axis is shown. With no ends an empty rectangle at 0,0 is returned.
    */
   public Rectangle getVisibleBounds() {
      Rectangle bounds = null;
      Enumeration elements = this.visibleElements.elements();

      while (elements.hasMoreElements()) {
         Rectangle elementBounds = ((ChartDrawingEnd)elements.nextElement()).computeBounds(false, true, !this.viewer.getTemporalController().isTimeAxisShown());
         if (bounds == null) {
            bounds = new Rectangle(elementBounds);
            continue;
         }

         bounds.add(elementBounds);
      }

      if (bounds == null) {
         bounds = new Rectangle();
      }

      return bounds;
   }

   /**
    * Unions the bounds of all active links and ends, or only the selected ones when selectedOnly
    * is true. Items whose computeBounds returns null are skipped, and an empty rectangle is
    * returned when nothing contributes.
    */
   public Rectangle getClipBounds(boolean selectedOnly) {
      Rectangle bounds = null;

      for (ChartDrawingLink link = this.firstLink; link != null; link = link.getNextLink()) {
         if ((!selectedOnly || link.isDisplayed()) && link.isActive()) {
            Rectangle linkBounds = link.computeBounds(false, false, !this.viewer.getTemporalController().isTimeAxisShown());
            if (linkBounds != null) {
               if (bounds == null) {
                  bounds = new Rectangle(linkBounds);
               } else {
                  bounds.add(linkBounds);
               }
            }
         }
      }

      for (ChartDrawingEnd end = this.firstElement; end != null; end = end.getOwner()) {
         if ((!selectedOnly || end.isDisplayed()) && end.isActive()) {
            Rectangle endBounds = end.computeBounds(false, false, !this.viewer.getTemporalController().isTimeAxisShown());
            if (endBounds != null) {
               if (bounds == null) {
                  bounds = new Rectangle(endBounds);
               } else {
                  bounds.add(endBounds);
               }
            }
         }
      }

      if (bounds == null) {
         bounds = new Rectangle();
      }

      return bounds;
   }

   public Rectangle getDataBounds() {
      return this.getClipBounds(false);
   }

   /**
    * Predefined cursor type 1 is the AWT crosshair; the next primary drag then becomes a zoom
    * rectangle in mouseReleased.
    */
   public void startZoomToArea() {
      this.setCursor(Cursor.getPredefinedCursor(1));
      this.zoomAreaMode = true;
   }

   /**
    * Leaves zoom-to-area mode. Returns false if the mode was off; otherwise restores the hand or
    * default cursor, untoggles the zoomToArea toolbar button and returns true.
    */
   public boolean isEditable() {
      if (!this.zoomAreaMode) {
         return false;
      } else {
         this.zoomAreaMode = false;
         if (this.handCursorFlag) {
            this.showContextMenu(0);
         } else {
            this.setCursor(Cursor.getDefaultCursor());
         }

         ((ToolbarButton)this.viewer.getToolbar().findItem("zoomToArea")).setToggled(false);
         return true;
      }
   }

   public void setZoom(float zoom) {
      // Clamps to 0.004..3.0, so setZoom(5) becomes 3.0; a value equal to the current zoom does
      // nothing.
      final float clamped = Math.max(0.004F, Math.min(3.0F, zoom));
      if (clamped != this.zoomScale) {
         Runnable task = new Runnable() {
            public void run() {
               if (ChartPanel.this.viewer.isAnimZoom()) {
                  ChartPanel.this.startAnimatedZoom(clamped);
               } else {
                  ChartPanel.this.zoomTo(clamped);
                  ChartPanel.this.viewer.getEventManager().log(EventManager.EventType.ZOOM_CHANGED, String.valueOf(clamped));
               }

            }
         };
         // The change runs on the event dispatch thread, at once when already there and queued
         // otherwise, because startAnimatedZoom throws on any other thread.
         if (EventQueue.isDispatchThread()) {
            task.run();
         } else {
            EventQueue.invokeLater(task);
         }

      }
   }

   public void zoomTo(float zoom) {
      this.zoomTo(zoom, true);
   }

   public void zoomTo(float zoom, boolean repaint) {
      this.zoomAnimated(zoom, repaint, true);
   }

   /**
    * Applies a zoom to the panel and to every end and link. updateSlider false leaves the toolbar
    * slider alone, as paintRegion needs for its temporary zoom. A view-changed event fires only
    * when repaint is true and no slider is present or being dragged.
    */
   public void zoomAnimated(float zoom, boolean repaint, boolean updateSlider) {
      if (zoom > 3.0F) {
         zoom = 3.0F;
      } else if (zoom < 0.004F) {
         zoom = 0.004F;
      }

      this.zoomScale = zoom;

      for (ChartDrawingEnd end = this.firstElement; end != null; end = end.getOwner()) {
         end.setScale(zoom);
      }

      for (ChartDrawingLink link = this.firstLink; link != null; link = link.getNextLink()) {
         link.setScale(zoom);
      }

      ZoomSlider slider = (ZoomSlider)this.viewer.getToolbar().findItem("zoomSlider");
      if (updateSlider && slider != null) {
         slider.setZoomValue(zoom);
      }

      if (repaint) {
         this.repaint();
      }

      if ((slider == null || !slider.isSliderActive()) && repaint) {
         this.changeNotifier.fireViewChanged();
      }

   }

   public float getZoom() {
      return this.zoomScale;
   }

   /**
    * Has an item draw a primitive's segments with the offscreen graphics, then scales the
    * primitive to the current zoom. A null item only appends a message. If the graphics are not
    * made yet it waits 100 ms once and then goes on regardless.
    */
   public void appendInfo(DrawingItem item, Drawable drawable, StringBuffer messages) {
      if (item == null) {
         messages.append("\nno element available when adding primitive\n");
      } else {
         if (this.offscreenGraphics == null) {
            try {
               Thread.sleep(100L);
            } catch (InterruptedException ignored) {
            }
         }

         item.drawSegments(drawable, this.offscreenGraphics);
         drawable.setScale(this.zoomScale);
      }

   }

   /**
    * Resets to an empty chart: fonts, zoom back to 1 with the slider, both chains, the id map,
    * visibleElements and the change sets, the time panel and the layout manager are cleared, then
    * a reset event fires. The items themselves are only dropped.
    */
   public void clearSelection() {
      this.attributes.clear();
      this.zoomScale = 1.0F;
      if (null != this.viewer.getToolbar()) {
         ZoomSlider slider = (ZoomSlider)this.viewer.getToolbar().findItem("zoomSlider");
         if (slider != null) {
            slider.setZoomValue(this.zoomScale);
         }
      }

      this.firstElement = null;
      this.activeElement = null;
      this.topElement = null;
      this.firstLink = null;
      this.elementsById.clear();
      this.attributes.clear();
      this.clearHighlights();
      if (null != this.viewer.getTimePanel()) {
         this.viewer.getTimePanel().reset();
      }

      this.layoutManager.clearSelection();
      this.changeNotifier.fireReset();
   }

   /**
    * Empties visibleElements, then both change sets through commit.
    */
   public void clearHighlights() {
      this.getSettings().clear();
      this.commit();
   }

   public void addLabel(FontSpec font, String key) {
      this.attributes.put(key, font);
   }

   /**
    * Registers a new end under id and makes it the head of the chain: its owner becomes the old
    * head, whose nextGroup points back to it. The first end also becomes topElement, so after
    * adding A then B, firstElement is B, B's owner is A and topElement is A.
    */
   public void setCaption(ChartDrawingEnd end, String id) {
      this.layoutManager.addElement(end);
      this.elementsById.put(id, end);
      if (this.firstElement == null) {
         this.topElement = end;
      }

      // THEME_LINE ends never become activeElement.
      if (end.getVisibilityState() != ChartConstants.ElementKind.THEME_LINE) {
         this.activeElement = end;
      }

      if (this.firstElement != null) {
         this.firstElement.setNextGroup(end);
      }

      end.setOwner(this.firstElement);
      this.firstElement = end;
      this.selectSeries(end);
   }

   /**
    * Counts the end toward getVisibleBounds and records it as added until the next commit.
    */
   public void selectSeries(ChartDrawingEnd end) {
      this.visibleElements.put(end, end);
      this.selectedItems.add(end);
   }

   public ChartDrawingLink getSeries(String id) {
      return (ChartDrawingLink)this.elementsById.get(id);
   }

   /**
    * Registers the link under its name, then, if both end ids resolve, attaches it to both ends,
    * prepends it to the link chain, scales it to the current zoom and records it as added. If an
    * end is missing, a message naming the first missing id is appended instead.
    */
   public void describeSeries(ChartDrawingLink link, String firstEndId, String secondEndId, StringBuffer messages) {
      this.elementsById.put(link.getName(), link);
      ChartDrawingEnd firstEnd = (ChartDrawingEnd)this.elementsById.get(firstEndId);
      ChartDrawingEnd secondEnd = (ChartDrawingEnd)this.elementsById.get(secondEndId);
      if (firstEnd != null && secondEnd != null) {
         firstEnd.prependSegment(link);
         secondEnd.appendSegment(link);
         link.setNextLink(this.firstLink);
         this.firstLink = link;
         link.setScale(this.zoomScale);
         this.makeLinkAdded(link);
      } else {
         messages.append("failed to add link - invalid end reference: ");
         messages.append(firstEnd == null ? firstEndId : secondEndId);
         messages.append("\n");
      }
   }

   /**
    * Makes both ends of the link count toward getVisibleBounds and records the link as added until
    * the next commit.
    */
   public void makeLinkAdded(ChartDrawingLink link) {
      if (!this.visibleElements.containsKey(link.getFirstShape())) {
         this.visibleElements.put(link.getFirstShape(), link.getFirstShape());
      }

      if (!this.visibleElements.containsKey(link.getSecondShape())) {
         this.visibleElements.put(link.getSecondShape(), link.getSecondShape());
      }

      this.removedItems.add(link);
   }

   /**
    * Unhides the item with this id. For an end it also unhides each link to it whose other end is
    * active and records those links; for a link only the link is recorded. An unknown id is logged
    * as an error.
    */
   public void undeleteElement(String id) {
      DrawingItem item = (DrawingItem)this.elementsById.get(id);
      if (item != null) {
         item.setHidden(false);
         if (item instanceof ChartDrawingEnd) {
            ChartDrawingEnd end = (ChartDrawingEnd)item;
            this.visibleElements.put(end, end);
            this.selectedItems.add(end);

            for (ChartDrawingLink link = this.firstLink; link != null; link = link.getNextLink()) {
               if ((end == link.getFirstShape() || end == link.getSecondShape()) && ((ChartDrawingEnd)link.getOpposite(end)).isActive()) {
                  link.setHidden(false);
                  this.removedItems.add(link);
               }
            }
         } else {
            this.removedItems.add((ChartDrawingLink)item);
         }
      } else {
         this.viewer.getEventManager().log(EventManager.EventType.ERROR, "Undelete request failed - chart element with ID: " + id + " was not found.");
      }

   }

   /**
    * Clears the selection of every end and link and returns whether anything had been selected, so
    * callers use it both to deselect and to decide whether SELECTION_CHANGED is due.
    */
   public boolean hasData() {
      return this.clearOtherSelections((ChartDrawingEnd)null, (ChartDrawingLink)null);
   }

   public void hideSeries(ChartDrawingEnd target) {
      // moves the end to the tail of the list so that it is painted last
      if (this.firstElement.getOwner() != null && (!target.isHiddenByState() || target.isDirty())) {
         // Needs at least two ends; a target hidden by state and not dirty stays in place. When
         // the target is the head, the head first moves to its owner, whose nextGroup is cleared.
         if (this.firstElement == target) {
            this.firstElement = target.getOwner();
            this.firstElement.setNextGroup((ChartDrawingEnd)null);
         }

         ChartDrawingEnd end = this.firstElement;

         // Walks to the tail, unlinking the target wherever it is met by joining its two
         // neighbours.
         while (end.getOwner() != null) {
            if (end.getOwner() == target) {
               end.setOwner(target.getOwner());
               if (end.getOwner() != null) {
                  end.getOwner().setNextGroup(end);
               }
            }

            if (end.getOwner() != null) {
               end = end.getOwner();
            }
         }

         // Appends the target after the old tail and makes it topElement. Example: chain C, B, A
         // with target B ends as C, A, B.
         end.setOwner(target);
         target.setNextGroup(end);
         target.setOwner((ChartDrawingEnd)null);
         this.topElement = target;
      }
   }

   /**
    * True while the drag handler is panning, i.e. during a press-and-drag.
    */
   public boolean isDirty() {
      return this.dragHandler.isPanning();
   }

   /**
    * Serializes the ends and links accepted by matchesFilter into XML and returns it as text. With
    * fresh set or no document a new root is built; otherwise the given document is reused, and its
    * appletReturnedData element is created, before typeCatalogue when present, or emptied and
    * refilled.
    */
   public String formatValue(int stateFlags, int stateMask, boolean fresh, XmlNode document) {
      XmlNode root = document;
      if (fresh || document == null) {
         root = new XmlNode("vlx:vlx");
         root.setAttribute("xmlns:vlx", (Object)"http://schemas.example/Schemas/2001-12-07/VLXSchema");
         root.appendChild(new XmlNode("appletReturnedData"));
      }

      XmlNode returnedData = null;

      try {
         returnedData = VlxImportUtil.findChild("appletReturnedData", root);
      } catch (ImportException ignored) {
      }

      if (returnedData == null) {
         returnedData = new XmlNode("appletReturnedData");
         Object previousNode = null;

         XmlNode catalogue;
         try {
            catalogue = VlxImportUtil.findChild("typeCatalogue", root);
         } catch (ImportException e) {
            catalogue = null;
         }

         if (catalogue != null) {
            root.insertBefore(returnedData, catalogue);
         } else {
            root.appendChild(returnedData);
         }
      }

      returnedData.removeAllChildren();
      returnedData.setText(null);
      XmlNode exportedItems = new XmlNode("exportedItems");
      exportedItems.setAttribute("sourceDocument", (Object)(this.viewer.getCodeBase() + this.viewer.getVlx_file()));
      returnedData.appendChild(exportedItems);
      XmlNode ends = new XmlNode("ends");
      exportedItems.appendChild(ends);

      for (ChartDrawingEnd end = this.firstElement; end != null; end = end.getOwner()) {
         if (this.matchesFilter(end, stateFlags, stateMask)) {
            XmlNode endNode = new XmlNode("end");
            endNode.setAttribute("id", (Object)end.getName());
            // getCurrentPage and getPageCount serve as x and y; both are exported relative to
            // dragOffset, so during a drag they are offsets from the press point.
            endNode.setIntAttribute("xPos", end.getCurrentPage() - this.dragOffset.width);
            endNode.setIntAttribute("yPos", end.getPageCount() - this.dragOffset.height);
            ends.appendChild(endNode);
         }
      }

      XmlNode links = new XmlNode("links");
      exportedItems.appendChild(links);

      for (ChartDrawingLink link = this.firstLink; link != null; link = link.getNextLink()) {
         if (this.matchesFilter(link, stateFlags, stateMask)) {
            XmlNode linkNode = new XmlNode("link");
            linkNode.setAttribute("id", (Object)link.getName());
            // A link position is written only for dirty links in timeline mode.
            if (link.isDirty() && this.viewer.getTemporalController().isTimelineMode()) {
               linkNode.setIntAttribute("xPos", link.getCurrentPage() - this.dragOffset.width);
            }

            links.appendChild(linkNode);
         }
      }

      XmlNode chartState = new XmlNode("chartState");
      returnedData.appendChild(chartState);
      XmlNode zoomLevel = new XmlNode("zoomLevel");
      // Zoom is written as a percentage: 0.75 becomes "75.0".
      zoomLevel.setText(String.valueOf(this.zoomScale * 100.0F));
      chartState.appendChild(zoomLevel);
      XmlNode timelineMode = new XmlNode("timelineMode");
      timelineMode.setText(String.valueOf(this.viewer.getTemporalController().isTimelineMode()));
      chartState.appendChild(timelineMode);
      return root.toString();
   }

   /**
    * Splits text on commas with StringSplitter and returns the resulting table.
    */
   public Hashtable getProperties(String text) {
      return new StringSplitter(text).splitToTable(",");
   }

   /**
    * For each resolvable ref, gathers the neighbouring ends reached through its links that pass
    * the filters and hands them to a ContractorAnimation set up at that end's origin. Unresolvable
    * refs are skipped. Returns true if any neighbour was added, false for null or empty refs.
    */
   public boolean applyFilter(String[] refs, boolean singleLinkedOnly, String[] endTypes, String[] linkTypes, boolean animate) {
      boolean added = false;
      BusyCounter busyCounter = new BusyCounter(this.viewer, this.viewer.getEventManager());
      if (refs != null && refs.length != 0) {
         Set endTypeSet;
         // A null type list becomes an empty set, which turns that type filter off.
         if (endTypes == null) {
            endTypeSet = Collections.emptySet();
         } else {
            endTypeSet = new HashSet(Arrays.asList(endTypes));
         }

         Set linkTypeSet;
         if (linkTypes == null) {
            linkTypeSet = Collections.emptySet();
         } else {
            linkTypeSet = new HashSet(Arrays.asList(linkTypes));
         }

         Set refSet = new HashSet(Arrays.asList(refs));

         for (String ref : refs) {
            ChartDrawingEnd end;
            try {
               end = this.viewer.chartEndFromRef(ref);
            } catch (ChartReferenceException e) {
               continue;
            }

            ContractorAnimation animation = new ContractorAnimation(this.viewer, end.getOrigin(), busyCounter, this.animationSettings);

            for (ChartDrawingLink link = end.getFirstSegment(); link != null; link = link.getNeighbor(end)) {
               ChartDrawingEnd other = (ChartDrawingEnd)link.getOpposite(end);
               // A neighbour qualifies when, under singleLinkedOnly, it has exactly one segment;
               // its type and the link's type are in the given lists, if any; and it is not one of
               // the refs itself.
               if ((singleLinkedOnly && other.countSegments(true) == 1 || !singleLinkedOnly) && (endTypeSet.isEmpty() || endTypeSet.contains(this.viewer.getItemType(other.getName()))) && (linkTypeSet.isEmpty() || linkTypeSet.contains(this.viewer.getItemType(link.getName()))) && !refSet.contains(other.getName())) {
                  animation.addItem(other);
                  added = true;
               }
            }

            animation.animate(animate);
         }

         // With animate false, the repaint and the idle callback happen here after all refs.
         if (!animate) {
            this.repaint();
            busyCounter.onIdle();
         }

         return added;
      } else {
         return false;
      }
   }

   /**
    * Reveals inactive neighbours of the given ends that pass the type filters: each is placed at
    * its source end's origin and flagged, with its link, by setSelectedFlag; in compact mode it is
    * also selected. Returns whether anything was revealed, false for null or empty refs.
    */
   public boolean applyFilterLists(String[] refs, String[] endTypes, String[] linkTypes, boolean animate) {
      if (refs != null && refs.length != 0) {
         // Every end starts dirty and revealed ones are cleared below, so during the layout run
         // only the newly revealed ends are not dirty.
         for (ChartDrawingEnd end = this.firstElement; end != null; end = end.getOwner()) {
            end.setDirty(true);
         }

         boolean changed = false;
         boolean revealed = false;
         Set endTypeSet;
         if (endTypes == null) {
            endTypeSet = Collections.emptySet();
         } else {
            endTypeSet = new HashSet(Arrays.asList(endTypes));
         }

         Set linkTypeSet;
         if (linkTypes == null) {
            linkTypeSet = Collections.emptySet();
         } else {
            linkTypeSet = new HashSet(Arrays.asList(linkTypes));
         }

         for (String ref : refs) {
            ChartDrawingEnd end;
            try {
               end = this.viewer.chartEndFromRef(ref);
            } catch (ChartReferenceException e) {
               continue;
            }

            Point origin = end.getOrigin();

            for (ChartDrawingLink link = end.getFirstSegment(); link != null; link = link.getNeighbor(end)) {
               ChartDrawingEnd other = (ChartDrawingEnd)link.getOpposite(end);
               if ((endTypeSet.isEmpty() || endTypeSet.contains(this.viewer.getItemType(other.getName()))) && (linkTypeSet.isEmpty() || linkTypeSet.contains(this.viewer.getItemType(link.getName()))) && !other.isActive()) {
                  revealed = true;
                  other.setDirty(false);
                  other.setPosition(origin);
                  other.setSelectedFlag(true);
                  link.setSelectedFlag(true);
                  changed = true;
                  if (this.compact) {
                     other.setCurrentFlag(true);
                  }
               }
            }
         }

         // The layout's animation setting is replaced for this run and set back to the viewer's
         // value afterwards.
         boolean animateLayout = this.viewer.isAnimateLayout();
         if (this.viewer.getCurrentLayout() != null) {
            this.viewer.getCurrentLayout().setAnimated(animate);
         }
         if (this.viewer.getCurrentLayout() != null && revealed) {
            this.viewer.getCurrentLayout().prepare();
            this.viewer.getCurrentLayout().run(this.animationSettings, this.viewer.getEventManager());
         }

         if (changed) {
            this.repaint();
            this.viewer.getVizChangeNotifier().fireViewChanged();
         }

         if (this.viewer.getCurrentLayout() != null) {
            this.viewer.getCurrentLayout().setAnimated(animateLayout);
         }
         // Clears the dirty flag of every end once the layout is done.
         this.clearSelectedFlags();
         return revealed;
      } else {
         return false;
      }
   }

   /**
    * Hides the selected items if there are any, starting from an empty hidden map so that a later
    * updateLayout hands back only this batch.
    */
   public void reset() {
      if (this.hasSelectedItems(true, true)) {
         this.hiddenElements.clear();
         this.hideOrDeleteSelected(true);
      }

   }

   /**
    * Passes the items hidden by reset back to the viewer through deleteElements.
    */
   public void updateLayout() {
      this.deleteElements(true);
   }

   /**
    * Shifts items by distance along axis 0 (x) or 1 (y); any other axis moves nothing but still
    * repaints. Only ends without a primary end, or that are their own primary, move, and only
    * links that report isDirty.
    */
   public void moveTo(int axis, int distance) {
      ChartDrawingEnd end = this.firstElement;
      int dx = 0;
      int dy = 0;
      if (axis == 0) {
         dx = distance;
         this.styleInfo.setValue(this.styleInfo.getValue() + dx);
      } else if (axis == 1) {
         dy = distance;
      }

      for (; end != null; end = end.getOwner()) {
         if (end.getPrimaryEnd() == null || end.getPrimaryEnd() == end) {
            end.moveToAnimated(end.getCurrentPage() + dx, end.getPageCount() + dy, true);
         }
      }

      for (ChartDrawingLink link = this.firstLink; link != null; link = link.getNextLink()) {
         if (link.isDirty()) {
            link.moveTo(link.getCurrentPage() + dx, link.getPageCount() + dy);
         }
      }

      this.repaint();
   }

   public Rectangle transformRect(Rectangle rect) {
      return this.scaleRect(rect, this.zoomScale);
   }

   /**
    * Maps a chart rectangle to screen coordinates, scaling about the panel centre. Example: width
    * 800, scale 2, x 500 gives 1000 + 400 * (1 - 2) = 600; sizes are multiplied by the scale.
    */
   public Rectangle scaleRect(Rectangle rect, float scale) {
      Rectangle result = new Rectangle();
      Dimension size = this.getSize();
      result.x = (int)(rect.x * scale + size.width / 2.0 * (1.0F - scale));
      result.y = (int)(rect.y * scale + size.height / 2.0 * (1.0F - scale));
      result.width = (int)(rect.width * scale);
      result.height = (int)(rect.height * scale);
      return result;
   }

   /**
    * Screen x for a chart x at the current zoom, the same formula as toChartPoint.
    */
   public int toPixel(int x) {
      Dimension size = this.getSize();
      return (int)(x * this.zoomScale + size.width / 2.0 * (1.0F - this.zoomScale));
   }

   /**
    * Maps a chart point to screen coordinates, the inverse of toLogicalPoint: with width 800 and
    * zoom 2, chart x 500 gives 600. Casts truncate toward zero.
    */
   public Point toChartPoint(Point point) {
      Point result = new Point();
      Dimension size = this.getSize();
      result.x = (int)(point.x * this.zoomScale + size.width / 2.0 * (1.0F - this.zoomScale));
      result.y = (int)(point.y * this.zoomScale + size.height / 2.0 * (1.0F - this.zoomScale));
      return result;
   }

   public float getScale() {
      // Returns 1 / zoom, e.g. 2.0 at zoom 0.5, when the viewer's emphasis is on and this panel's
      // flag is off, so a caller can undo the zoom; otherwise 1.
      if (this.viewer.getEmphasisOn() && !this.emphasisOn) {
         return 1.0F / this.zoomScale;
      }

      return 1.0F;
   }

   /**
    * Stores the flag read by getScale and has the layout manager refresh.
    */
   public void setGridVisible(boolean emphasisOn) {
      this.emphasisOn = emphasisOn;
      this.layoutManager.refresh();
   }

   /**
    * Maps a screen rectangle to chart coordinates, keeping the panel centre fixed. Example: width
    * 800, zoom 2, screen x 600 gives 300 - 400 * (0.5 - 1) = 500; sizes are divided by the zoom
    * and truncated.
    */
   public Rectangle toChartRect(Rectangle rect) {
      Rectangle result = new Rectangle();
      Dimension size = this.getSize();
      result.x = (int)(rect.x / this.zoomScale - size.width / 2.0 * (1.0F / this.zoomScale - 1.0F));
      result.y = (int)(rect.y / this.zoomScale - size.height / 2.0 * (1.0F / this.zoomScale - 1.0F));
      result.width = (int)(rect.width / this.zoomScale);
      result.height = (int)(rect.height / this.zoomScale);
      return result;
   }

   public Enumeration enumerateItems() {
      return new ConcatEnumeration(this);
   }

   /**
    * Selects active ends and links whose label text matches, zooms to fit when anything matched,
    * and otherwise shows a "not found" box unless silent. Returns whether anything matched; empty
    * text matches nothing.
    */
   public boolean applyOptions(String text, boolean searchEnds, boolean searchLinks, boolean exactMatch, boolean silent) {
      boolean found = false;
      boolean selectionChanged = false;
      // Clears the old selection first; the result is ignored, so SELECTION_CHANGED below reflects
      // only newly selected matches.
      this.hasData();
      if (!text.equals("")) {
         if (searchEnds) {
            for (ChartDrawingEnd end = this.firstElement; end != null; end = end.getOwner()) {
               if (end.isActive()) {
                  for (Drawable drawable = end.getFirstItem(); drawable != null; drawable = drawable.getNext()) {
                     // Case-insensitive; a substring match unless exactMatch, a whole-text match
                     // otherwise. The first matching label of an item is enough.
                     if (drawable instanceof TextLabel && (((TextLabel)drawable).getText().toUpperCase().indexOf(text.toUpperCase()) != -1 && !exactMatch || exactMatch && ((TextLabel)drawable).getText().equalsIgnoreCase(text))) {
                        if (!end.isDisplayed()) {
                           selectionChanged = true;
                        }

                        end.setCurrentFlag(true);
                        found = true;
                        break;
                     }
                  }
               }
            }
         }

         if (searchLinks) {
            for (ChartDrawingLink link = this.firstLink; link != null; link = link.getNextLink()) {
               if (link.isActive()) {
                  for (Drawable drawable = link.getFirstItem(); drawable != null; drawable = drawable.getNext()) {
                     if (drawable instanceof TextLabel && (((TextLabel)drawable).getText().toUpperCase().indexOf(text.toUpperCase()) != -1 && !exactMatch || exactMatch && ((TextLabel)drawable).getText().equalsIgnoreCase(text))) {
                        if (!link.isDisplayed()) {
                           selectionChanged = true;
                        }

                        link.setCurrentFlag(true);
                        found = true;
                        break;
                     }
                  }
               }
            }
         }
      }

      if (found) {
         this.viewer.zoomToFitEx(true, -1.0F, false);
         this.repaint();
      } else if (!silent) {
         Component frame;
         // Walks up to the top-level container, which is cast to Frame as parent of the message
         // box.
         for (frame = (Component)this.viewer; frame.getParent() != null; frame = frame.getParent()) {
         }

         new MessageBox((Frame)frame, LocaleStrings.translate("Find"), LocaleStrings.translate("Matching items not found."), this.viewer.getEventManager());
      }

      if (selectionChanged) {
         this.viewer.getEventManager().log(EventManager.EventType.SELECTION_CHANGED);
      }

      return found;
   }

   /**
    * Enables or disables recentring on double-click in mouseClicked's verbose branch.
    */
   public void setShowLegend(boolean centerOnDoubleClick) {
      this.centerOnDoubleClick = centerOnDoubleClick;
   }

   /**
    * Toggles hand mode.
    */
   public void invalidateCache() {
      this.setSmooth(!this.handCursorFlag);
   }

   /**
    * Sets hand mode, updates the cursor and syncs the toolbar button named by HandCursor.
    */
   public void setSmooth(boolean handCursorFlag) {
      this.handCursorFlag = handCursorFlag;
      this.clearCache();
      ((ToolbarButton)this.viewer.getToolbar().findItem(HandCursor.getCursorName())).setToggled(this.handCursorFlag);
   }

   /**
    * Shows the open hand cursor in hand mode, otherwise the default cursor.
    */
   public void clearCache() {
      if (this.handCursorFlag) {
         this.showContextMenu(0);
      } else {
         this.setCursor(Cursor.getPredefinedCursor(Cursor.getDefaultCursor().getType()));
      }

   }

   public boolean isInteractive() {
      return this.handCursorFlag;
   }

   /**
    * Repairs the end chain, resets the layout manager's elements and selection, re-lays out every
    * end from getNodes, then fires a reset; in timeline mode the viewer also reorganizes.
    */
   public void rebuild() {
      this.fixActiveElement();
      this.layoutManager.resetElements();
      this.layoutManager.refreshSelection();
      Enumeration nodes = this.getNodes();

      while (nodes.hasMoreElements()) {
         ((ChartDrawingEnd)nodes.nextElement()).updateLayout();
      }

      this.changeNotifier.fireReset();
      if (this.viewer.getTemporalController().isTimelineMode()) {
         this.viewer.reorganize();
      }

   }

   /**
    * Updates the change tracker for an item. Does nothing during import. For a THEME_LINE end,
    * each dirty link is added when active and removed otherwise; a dirty item is added when active
    * and not a secondary end, removed otherwise. A content-changed event always fires afterwards.
    */
   public void addItem(DrawingItem item) {
      if (this.viewer.isImporting()) {
         return;
      }

      if (item instanceof ChartDrawingEnd && ((ChartDrawingEnd)item).getVisibilityState() == ChartConstants.ElementKind.THEME_LINE) {
         for (ChartDrawingLink link : (Iterable<ChartDrawingLink>)((ChartDrawingEnd)item).segmentsIterable(true)) {
            if (link.isDirty()) {
               if (link.isActive()) {
                  this.changeTracker.add(link);
                  continue;
               }

               this.changeTracker.removeItem(link);
            }
         }
      }

      if (item.isDirty()) {
         if (item.isActive() && !ChartDrawingEnd.isSecondaryEnd(item)) {
            this.changeTracker.add(item);
         } else {
            this.changeTracker.removeItem(item);
         }
      }

      this.changeNotifier.fireContentChanged();
   }

   /**
    * Replaces the background image under MediaTracker id 1, so paint waits for the new image to
    * load.
    */
   public void drawBackground(Image image, boolean stretched) {
      int trackerId = 1;
      if (null != this.backgroundImage) {
         this.mediaTracker.removeImage(this.backgroundImage, 1);
      }

      this.backgroundImage = image;
      this.backgroundStretched = stretched;
      this.mediaTracker.addImage(image, 1);
   }

   public void clearData() {
      this.backgroundImage = null;
   }

   /**
    * Turns the watermark on or off; the image is loaded and tracked under id 0 the first time it
    * is turned on, and kept after that.
    */
   public void setAutoScale(boolean waterMarkState) {
      int trackerId = 0;
      this.waterMarkState = waterMarkState;
      if (this.watermark == null && this.waterMarkState) {
         this.watermark = this.viewer.getImageResource("watermark.jpg");
         this.mediaTracker.addImage(this.watermark, 0);
      }

   }

   /**
    * Detaches every registered component, focus, hierarchy, hierarchy-bounds, key, mouse, motion,
    * wheel, input-method and property-change listener, including the panel itself, so afterwards
    * it no longer reacts to mouse input.
    */
   public void resetZoom() {
      ComponentListener[] componentListeners = this.getComponentListeners();
      for (int index = 0; index < componentListeners.length; index++) {
         this.removeComponentListener(componentListeners[index]);
      }

      FocusListener[] focusListeners = this.getFocusListeners();
      for (int index = 0; index < focusListeners.length; index++) {
         this.removeFocusListener(focusListeners[index]);
      }

      HierarchyListener[] hierarchyListeners = this.getHierarchyListeners();
      for (int index = 0; index < hierarchyListeners.length; index++) {
         this.removeHierarchyListener(hierarchyListeners[index]);
      }

      HierarchyBoundsListener[] hierarchyBoundsListeners = this.getHierarchyBoundsListeners();
      for (int index = 0; index < hierarchyBoundsListeners.length; index++) {
         this.removeHierarchyBoundsListener(hierarchyBoundsListeners[index]);
      }

      KeyListener[] keyListeners = this.getKeyListeners();
      for (int index = 0; index < keyListeners.length; index++) {
         this.removeKeyListener(keyListeners[index]);
      }

      MouseListener[] mouseListeners = this.getMouseListeners();
      for (int index = 0; index < mouseListeners.length; index++) {
         this.removeMouseListener(mouseListeners[index]);
      }

      MouseMotionListener[] mouseMotionListeners = this.getMouseMotionListeners();
      for (int index = 0; index < mouseMotionListeners.length; index++) {
         this.removeMouseMotionListener(mouseMotionListeners[index]);
      }

      MouseWheelListener[] mouseWheelListeners = this.getMouseWheelListeners();
      for (int index = 0; index < mouseWheelListeners.length; index++) {
         this.removeMouseWheelListener(mouseWheelListeners[index]);
      }

      InputMethodListener[] inputMethodListeners = this.getInputMethodListeners();
      for (int index = 0; index < inputMethodListeners.length; index++) {
         this.removeInputMethodListener(inputMethodListeners[index]);
      }

      PropertyChangeListener[] propertyChangeListeners = this.getPropertyChangeListeners();
      for (int index = 0; index < propertyChangeListeners.length; index++) {
         this.removePropertyChangeListener(propertyChangeListeners[index]);
      }

   }

   /**
    * Read-only mode stops selection, hover and drags; clicks are then only logged.
    */
   public void setFitToWindow(boolean readOnly) {
      this.readOnly = readOnly;
   }

   /**
    * In compact mode, ends revealed by applyFilterLists are also selected.
    */
   public void setShowGrid(boolean compact) {
      this.compact = compact;
   }

   /**
    * Returns the cached ImageLoader for the ref, loading it on first request.
    */
   public ImageLoader getRenderer(ChartItemRef ref) {
      return this.loadRenderer(ref, false);
   }

   public void selectByName(String key) {
      this.layoutCache.remove(key);
   }

   public void notifyViewportListeners() {
      this.changeNotifier.fireViewChanged();
   }

   public void flush() {
      this.changeNotifier.fireContentChanged();
   }

   public ChartDrawingLink getSelectedSeries() {
      return this.firstLink;
   }

   public ChangeNotifierBase getDataModel() {
      return this.changeNotifier;
   }

   public DatedValue getStyle() {
      return this.styleInfo;
   }

   public SortController getPalette() {
      return this.layoutManager;
   }

   public ChartComponent getViewerContext() {
      return this.viewer;
   }

   /**
    * When set, the next setStatus clears the dirty flag of each unselected end.
    */
   public void setEditMode(boolean updatePending) {
      this.updatePending = updatePending;
   }

   /**
    * Returns the live press-point offset, not a copy.
    */
   public Dimension getChartSize() {
      return this.dragOffset;
   }

   /**
    * While set, setStatus logs only an "Ordered" status.
    */
   public void setGridLines(boolean suppressEvents) {
      this.suppressEvents = suppressEvents;
   }

   /**
    * Chart point of the last right-click.
    */
   public Point getOrigin() {
      return this.clickPoint;
   }

   public void setReadOnly(boolean clipboardEncoded) {
      this.clipboardEncoded = clipboardEncoded;
   }

   /**
    * Returns the live visibleElements map; clearing it, as clearHighlights does, changes
    * getVisibleBounds.
    */
   public Hashtable getSettings() {
      return this.visibleElements;
   }

   /**
    * Empties both change sets; callers read getAnnotations and getSeriesList first.
    */
   public void commit() {
      this.selectedItems.clear();
      this.removedItems.clear();
   }

   public Iterable getAnnotations() {
      return this.selectedItems;
   }

   public Iterable getSeriesList() {
      return this.removedItems;
   }

   /**
    * Head of the end chain, the newest end added.
    */
   public ChartDrawingEnd getStyleInfo() {
      return this.firstElement;
   }

   public void setPaintingSuspended(boolean paintingSuspended) {
      this.paintingSuspended = paintingSuspended;
   }

   public Hashtable getSeriesMap() {
      return this.elementsById;
   }

   /**
    * Chooses whether a right-click clears the selection before finding the item under the pointer.
    */
   public void setAutoRepaint(boolean clearSelectionOnPopup) {
      this.clearSelectionOnPopup = clearSelectionOnPopup;
   }

   private void clearSelectedFlags() {
      for (ChartDrawingEnd end = this.firstElement; end != null; end = end.getOwner()) {
         end.setDirty(false);
      }

   }

   /**
    * Stops any running zoom animation and starts a new one toward zoom. Must run on the event
    * dispatch thread; setZoom arranges that.
    */
   private void startAnimatedZoom(float zoom) {
      if (EventQueue.isDispatchThread()) {
         if (this.animator != null) {
            this.animator.stop();
         }

         this.animator = new ZoomAnimation(this, zoom, this.animationSettings, this.viewer.getEventManager());
         this.animator.start();
         return;
      }

      throw new IllegalStateException("AniZoomer must be on the Event Dispatch Thread.");
   }

   /**
    * Deselects every end except keptEnd and ends sharing its primary end, and every link except
    * keptLink; returns true if any deselected item had been selected. With both arguments null it
    * deselects everything, which is how hasData works.
    */
   private boolean clearOtherSelections(ChartDrawingEnd keptEnd, ChartDrawingLink keptLink) {
      boolean changed = false;
      ChartDrawingEnd keptPrimary = null;
      if (keptEnd != null) {
         keptPrimary = keptEnd.getPrimaryEnd();
      }

      for (ChartDrawingEnd end = this.firstElement; end != null; end = end.getOwner()) {
         if (end != keptEnd && (keptPrimary == null || end.getPrimaryEnd() != keptPrimary)) {
            if (end.isDisplayed()) {
               changed = true;
            }

            end.setCurrentFlag(false);
         }
      }

      for (ChartDrawingLink link = this.firstLink; link != null; link = link.getNextLink()) {
         if (link != keptLink) {
            if (link.isDisplayed()) {
               changed = true;
            }

            link.setCurrentFlag(false);
         }
      }

      return changed;
   }

   /**
    * Last layer in layered mode: ends whose isVisible is false, except THEME_LINE ends.
    */
   private void paintElementsLayer(Graphics graphics) {
      for (ChartDrawingEnd end = this.firstElement; end != null; end = end.getOwner()) {
         if (!end.isVisible() && end.getVisibilityState() != ChartConstants.ElementKind.THEME_LINE) {
            end.render(graphics, this);
         }
      }

   }

   private void paintLinksUnselected(Graphics graphics) {
      for (ChartDrawingLink link = this.firstLink; link != null; link = link.getNextLink()) {
         if (!link.isVisible()) {
            link.render(graphics, this);
         }
      }

   }

   private void paintLinksSelected(Graphics graphics) {
      for (ChartDrawingLink link = this.firstLink; link != null; link = link.getNextLink()) {
         if (link.isVisible()) {
            link.render(graphics, this);
         }
      }

   }

   private void paintSelectedElements(Graphics graphics) {
      for (ChartDrawingEnd end = this.firstElement; end != null; end = end.getOwner()) {
         if (end.isVisible()) {
            end.render(graphics, this);
         }
      }

   }

   /**
    * Renders the ends that getGroups returns.
    */
   private void paintHoverElements(Graphics graphics) {
      Enumeration groups = this.getGroups();

      while (groups.hasMoreElements()) {
         ((ChartDrawingEnd)groups.nextElement()).render(graphics, this);
      }

   }

   private void paintLinks(Graphics graphics) {
      for (ChartDrawingLink link = this.firstLink; link != null; link = link.getNextLink()) {
         link.render(graphics, this);
      }

   }

   private void paintElements(Graphics graphics) {
      for (ChartDrawingEnd end = this.firstElement; end != null; end = end.getOwner()) {
         end.render(graphics, this);
      }

   }

   /**
    * Marks both the new item and the previous one for redraw, then records the new one; null
    * clears the record.
    */
   private void setHoverElement(DrawingItem item) {
      if (item != null) {
         item.setRedrawPending(true);
      }

      if (this.currentElement != null) {
         this.currentElement.setRedrawPending(true);
      }

      this.currentElement = item;
   }

   /**
    * Records the hover item, logs ITEM_MOUSE_OVER and shows its label in a light-blue tooltip 5
    * pixels right of and 17 below the pointer.
    */
   private void showTooltip(DrawingItem item, MouseEvent event) {
      Color background = new Color(227, 245, 255);
      this.hoverElement = item;
      this.viewer.getEventManager().log(EventManager.EventType.ITEM_MOUSE_OVER, item.getName());
      Point location = new Point(event.getPoint());
      location.translate(5, 17);
      this.viewer.getToolTip().showTip(item.getLabel(), location, background);
   }

   /**
    * Clears the hover record and tooltip; ITEM_MOUSE_OUT is logged only when an item was hovered.
    */
   private void clearHover(DrawingItem item) {
      this.hoverElement = null;
      this.viewer.getToolTip().dismiss();
      if (item != null) {
         this.viewer.getEventManager().log(EventManager.EventType.ITEM_MOUSE_OUT, item.getName());
      }

   }

   /**
    * Finds the item under a right-click, makes sure it is selected, and logs a CONTEXT_MENU event
    * of the form "ends : links : target" with comma-separated selected names, e.g. "A,B :  : A"
    * for ends A and B selected and A clicked. With no item hit, everything is deselected and all
    * three parts are empty.
    */
   private void handleRightClick(Point point) {
      this.clickPoint = point;
      boolean selectionChanged = false;
      DrawingItem target = null;
      if (this.clearSelectionOnPopup) {
         selectionChanged = this.hasData();
      }

      StringBuffer endNames = new StringBuffer();
      StringBuffer linkNames = new StringBuffer();
      ChartDrawingEnd end = this.firstElement;
      ChartDrawingLink link = this.firstLink;

      while (end != null) {
         if (!end.containsPoint(point) || !end.isActive()) {
            end = end.getOwner();
            continue;
         }

         // A hit on an end that has a primary end targets the primary end.
         target = end.getPrimaryEnd();
         if (target == null) {
            target = end;
         }
         break;
      }

      if (target == null) {
         for (; link != null; link = link.getNextLink()) {
            if (link.containsPoint(point) && link.isActive()) {
               target = link;
               break;
            }
         }
      }

      // An unselected target becomes the only selection; an already selected one keeps the current
      // selection.
      if (target != null && !target.isDisplayed()) {
         this.hasData();
         target.setCurrentFlag(true);
         selectionChanged = true;
      }

      for (ChartDrawingEnd selectedEnd = this.firstElement; selectedEnd != null; selectedEnd = selectedEnd.getOwner()) {
         if (selectedEnd.isDisplayed()) {
            if (endNames.length() > 0) {
               endNames.append(',');
            }

            endNames.append(selectedEnd.getName());
         }
      }

      for (ChartDrawingLink selectedLink = this.firstLink; selectedLink != null; selectedLink = selectedLink.getNextLink()) {
         if (selectedLink.isDisplayed()) {
            if (linkNames.length() > 0) {
               linkNames.append(',');
            }

            linkNames.append(selectedLink.getName());
         }
      }

      String targetName = "";
      if (target == null) {
         this.setHoverElement(target);
         selectionChanged = this.hasData();
         endNames = new StringBuffer();
         linkNames = new StringBuffer();
      } else {
         targetName = target.getName();
      }

      this.repaint();
      if (selectionChanged) {
         this.viewer.getEventManager().log(EventManager.EventType.SELECTION_CHANGED);
      }

      this.viewer.getEventManager().log(EventManager.EventType.CONTEXT_MENU, endNames.toString() + " : " + linkNames.toString() + " : " + targetName);
   }

   /**
    * Encrypts the formatted XML with XteaCipher using a key made from a fixed string literal, and
    * returns the encrypted ints as hex strings padded by zeroPad and joined. getBytes uses the
    * platform default charset.
    */
   private String encodeState(int stateFlags, int stateMask, boolean fresh, XmlNode document) {
      String xml = this.formatValue(stateFlags, stateMask, fresh, document);
      byte[] key = "CHANGE_ME_KEY_16".getBytes();
      XteaCipher cipher = new XteaCipher(key);
      byte[] data = xml.getBytes();
      int[] encrypted = cipher.encrypt(data, data.length);
      StringBuffer result = new StringBuffer("");

      for (int index = 0; index < encrypted.length; index++) {
         result.append(cipher.zeroPad(Integer.toHexString(encrypted[index])));
      }

      return result.toString();
   }

   private String getDragData() {
      // Flags 4 with mask 3 export the active, non-hidden, selected items (see matchesFilter).
      return this.buildDragHeader(4, 3);
   }

   private String buildDragHeader(int stateFlags, int stateMask) {
      String header;
      // The header string tells the receiver which format follows: encrypted hex or plain XML.
      if (this.clipboardEncoded) {
         header = "VLVClipboardEncodedDragHeader" + this.encodeState(stateFlags, stateMask, false, this.viewer.getDocument().getRoot());
      } else {
         header = "VLVClipboardDragHeader\n" + this.formatValue(stateFlags, stateMask, false, this.viewer.getDocument().getRoot());
      }

      return header;
   }

   // bit 1: active, bit 2: hidden, bit 4: selected
   private boolean matchesFilter(DrawingItem item, int stateFlags, int stateMask) {
      // Each flag bit with its mask bit picks a filter. For the active bit, flag 0 with mask 1
      // keeps only active items and flag 1 with mask 0 only inactive ones. For hidden and selected
      // it is reversed: flag 1 with mask 0 keeps only items with that state, flag 0 with mask 1
      // only items without it. Equal bits accept both.
      int activeBit = 1;
      int hiddenBit = 2;
      int selectedBit = 4;
      boolean rejected = false;
      if ((stateFlags & 1) == 1) {
         if ((stateMask & activeBit) != activeBit && item.isActive()) {
            rejected = true;
         }
      } else if ((stateMask & activeBit) == activeBit && !item.isActive()) {
         rejected = true;
      }

      if ((stateFlags & hiddenBit) == hiddenBit) {
         if ((stateMask & hiddenBit) != hiddenBit && !item.isHiddenFlag()) {
            rejected = true;
         }
      } else if ((stateMask & hiddenBit) == hiddenBit && item.isHiddenFlag()) {
         rejected = true;
      }

      boolean selected = item.isDisplayed();
      // A link also counts as selected when both of its ends are selected.
      if (!selected && item instanceof ChartDrawingLink) {
         selected = ((ChartDrawingEnd)((ChartDrawingLink)item).getFirstShape()).isDisplayed() && ((ChartDrawingEnd)((ChartDrawingLink)item).getSecondShape()).isDisplayed();
      }

      if ((stateFlags & selectedBit) == selectedBit) {
         if ((stateMask & selectedBit) != selectedBit && !selected) {
            rejected = true;
         }
      } else if ((stateMask & selectedBit) == selectedBit && selected) {
         rejected = true;
      }

      return !rejected;
   }

   /**
    * Returns true at the first selected end or link in the requested kinds, false when none is
    * found.
    */
   private boolean hasSelectedItems(boolean checkEnds, boolean checkLinks) {
      if (checkEnds) {
         for (ChartDrawingEnd end = this.firstElement; end != null; end = end.getOwner()) {
            if (end.isDisplayed()) {
               return true;
            }
         }
      }

      if (checkLinks) {
         for (ChartDrawingLink link = this.firstLink; link != null; link = link.getNextLink()) {
            if (link.isDisplayed()) {
               return true;
            }
         }
      }

      return false;
   }

   /**
    * Hands the items collected by hideOrDeleteSelected back to the viewer with hidden and the
    * flags false, true, true, then empties that map; returns at once when the map is empty. The
    * selection is cleared first and SELECTION_CHANGED is logged only if something had been
    * selected.
    */
   private void deleteElements(boolean hidden) {
      DrawingItem[] items;
      if (hidden) {
         items = (DrawingItem[])this.hiddenElements.values().toArray(new DrawingItem[this.hiddenElements.size()]);
      } else {
         items = (DrawingItem[])this.deletedElements.values().toArray(new DrawingItem[this.deletedElements.size()]);
      }

      if (items.length == 0) {
         return;
      }

      boolean selectionChanged = this.hasData();
      this.viewer.elementsHideOrDelete(items, hidden, false, true, true);
      if (hidden) {
         this.hiddenElements.clear();
      } else {
         this.deletedElements.clear();
      }

      if (selectionChanged) {
         this.viewer.getEventManager().log(EventManager.EventType.SELECTION_CHANGED);
      }

      this.viewer.getVizChangeNotifier().fireViewChanged();
      this.changeNotifier.fireViewChanged();
   }

   /**
    * Collects every selected item from the id map, remembers it in hiddenElements or
    * deletedElements, and passes the batch to the viewer to hide or delete. SELECTION_CHANGED and
    * both view events fire even when nothing was selected.
    */
   private void hideOrDeleteSelected(boolean hide) {
      ArrayList items = new ArrayList();
      Enumeration elements = this.getKeyEnumeration();

      while (elements.hasMoreElements()) {
         DrawingItem item = (DrawingItem)elements.nextElement();
         if (item.isDisplayed()) {
            if (hide) {
               this.hiddenElements.put(item, item);
            } else {
               this.deletedElements.put(item, item);
            }

            items.add(item);
         }
      }

      this.viewer.elementsHideOrDelete((DrawingItem[])items.toArray(new DrawingItem[items.size()]), hide, true, false, false);
      this.viewer.getEventManager().log(EventManager.EventType.SELECTION_CHANGED);
      this.viewer.getVizChangeNotifier().fireViewChanged();
      this.changeNotifier.fireViewChanged();
      this.repaint();
   }

   /**
    * Maps a screen point to chart coordinates with the same formula as toChartRect; width 800,
    * zoom 2, screen x 600 gives chart x 500.
    */
   private Point toLogicalPoint(Point point) {
      Point result = new Point();
      Dimension size = this.getSize();
      result.x = (int)(point.x / this.zoomScale - size.width / 2.0 * (1.0F / this.zoomScale - 1.0F));
      result.y = (int)(point.y / this.zoomScale - size.height / 2.0 * (1.0F / this.zoomScale - 1.0F));
      return result;
   }

   /**
    * Sets the hand cursor through a new HandCursor bound to this panel; callers pass 1 while a
    * hand-mode press is held and 0 otherwise.
    */
   private void showContextMenu(int state) {
      HandCursor cursor = new HandCursor();
      cursor.setHost(this);
      cursor.updateCursor(state);
   }

   // re-attaches the last regular end at the tail when it has dropped out of the list
   private void fixActiveElement() {
      // Nothing happens when there is no activeElement or it is already found in the chain.
      ChartDrawingEnd last = null;
      ChartDrawingEnd end = this.firstElement;
      if (this.activeElement == null) {
         return;
      }

      for (; end != null; end = end.getOwner()) {
         if (end == this.activeElement) {
            return;
         }

         last = end;
      }

      if (last != null) {
         last.setOwner(this.activeElement);
      }

   }

   /**
    * Returns the ImageLoader cached under the ref's key, creating and loading one on the first
    * request; the boolean argument is not read.
    */
   private ImageLoader loadRenderer(ChartItemRef ref, boolean unused) {
      String key = ref.getKey();
      ImageLoader loader = (ImageLoader)this.layoutCache.get(key);
      if (loader == null) {
         loader = new ImageLoader(this.viewer);
         loader.setItem(ref);
         loader.loadImage();
         this.layoutCache.put(key, loader);
      }

      return loader;
   }
}
