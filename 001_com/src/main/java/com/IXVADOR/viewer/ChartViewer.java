/*
 * Turns the nodes and links of a VlxDocument's content model into drawing items on the chart panel
 * and keeps them in step with the model. handle and reset walk every node and then every link.
 * Items whose model flag says modified get their drawables rebuilt, while every item has its
 * state-change reveal and filter state refreshed. Links between the same two nodes or node groups
 * are laid out together, curved and fanned out when more than one is visible. Build problems are
 * appended to a StringBuffer that each entry point creates and passes down, and handle also runs
 * the chart commands and clears the key stored by setTitle.
 */
package com.IXVADOR.viewer;

import com.IXVADOR.viewer.api.ChartComponent;
import com.IXVADOR.viewer.chart.ChartCommands;
import com.IXVADOR.viewer.chart.ChartConstants.ElementKind;
import com.IXVADOR.viewer.chart.ChartConstants.Padding;
import com.IXVADOR.viewer.chart.ChartElement;
import com.IXVADOR.viewer.chart.ChartItem;
import com.IXVADOR.viewer.chart.ChartItemRef;
import com.IXVADOR.viewer.chart.ContentModel;
import com.IXVADOR.viewer.chart.DataColumn;
import com.IXVADOR.viewer.chart.FieldInfo;
import com.IXVADOR.viewer.chart.ItemSet;
import com.IXVADOR.viewer.chart.LinkType;
import com.IXVADOR.viewer.chart.TextItem;
import com.IXVADOR.viewer.chart.ValueSeries;
import com.IXVADOR.viewer.chart.VlxDocument;
import com.IXVADOR.viewer.chart.drawing.ChartDrawingEnd;
import com.IXVADOR.viewer.chart.drawing.ChartDrawingLink;
import com.IXVADOR.viewer.chart.drawing.ColorFader;
import com.IXVADOR.viewer.chart.drawing.Drawable;
import com.IXVADOR.viewer.chart.drawing.DrawingItem;
import com.IXVADOR.viewer.chart.drawing.FontSpec;
import com.IXVADOR.viewer.chart.drawing.GradientShape;
import com.IXVADOR.viewer.chart.drawing.ImageItem;
import com.IXVADOR.viewer.chart.drawing.OvalMarker;
import com.IXVADOR.viewer.chart.drawing.ShapeOutlineDrawing;
import com.IXVADOR.viewer.chart.drawing.SliderBar;
import com.IXVADOR.viewer.chart.drawing.TextLabel;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Vector;

/**
 * Receives change events through handle and keeps two flags that shape later builds. highlight
 * marks drawings it creates or reveals as current. selectedKey names an end whose origin offsets
 * nodes drawn for the first time.
 */
public class ChartViewer
implements ViewerEventSink {
   private static final long timeoutMs = 5000L;
   /**
    * Owns the panel and supplies the temporal controller, filter handler, truncate length and the
    * chart commands that applyOptions runs.
    */
   private final ChartComponent control;
   /**
    * Handed to every gradient, outline, label, image and link drawing built here.
    */
   private final ColorFader timeContext;
   /**
    * Forwarded to each ChartTextBuilder made in addTextLabels.
    */
   private final boolean markersEnabled;
   private final ChartPanel2 panel;
   /**
    * Font of every text label; the constructor also registers it with the panel under the name
    * "default".
    */
   private final FontSpec font;
   /**
    * Colours given to every TextLabel. The background is copied from the panel once at
    * construction, so a later panel background change is not picked up.
    */
   private final Color foreground;
   private final Color background;
   /**
    * Replaced together with options by loadDocument; later builds read only the new pair.
    */
   private VlxDocument network;
   private ChartCommands options;
   /**
    * Set by setReadOnly. When true, new node drawings, every link drawing passed through
    * createNode and any drawing unhidden by a state change get their current flag set.
    */
   private boolean highlight = false;
   /**
    * Set by setTitle and cleared by the next handle call; an empty string means no anchor end.
    */
   private String selectedKey = "";

   /**
    * Only stores references and registers the default font; nothing is drawn until handle or reset
    * runs. The panel is taken from the component once, so loadDocument keeps drawing onto the same
    * panel.
    */
   public ChartViewer(VlxDocument vlxDocument, ChartCommands chartCommands, ChartComponent chartComponent, boolean markersEnabled, ColorFader colorFader) {
      this.control = chartComponent;
      this.timeContext = colorFader;
      this.network = vlxDocument;
      this.panel = chartComponent.getChartPanel();
      this.options = chartCommands;
      this.markersEnabled = markersEnabled;
      this.font = new FontSpec("SansSerif", 11, 0);
      this.foreground = Color.black;
      this.panel.addLabel(this.font, "default");
      this.background = this.panel.getBackground();
   }

   /**
    * Nodes are built before links because link drawings are described to the panel by their start
    * and end item ids.
    */
   @Override
   public void handle(ChangeSupport changeSupport, Object object) {
      StringBuffer stringBuffer = new StringBuffer();
      Point point = new Point(0, 0);
      // If the stored key names a ChartDrawingEnd, its origin becomes the offset added to the
      // model position of each node drawn for the first time; otherwise the offset stays at 0,0
      // and existing ends are not moved.
      if (!this.selectedKey.equals("")) {
         DrawingItem drawingItem = (DrawingItem)this.panel.getSeriesMap().get(this.selectedKey);
         if (drawingItem != null && drawingItem instanceof ChartDrawingEnd) {
            point = ((ChartDrawingEnd)drawingItem).getOrigin();
         }
      }
      this.buildItems(stringBuffer, point);
      this.buildAllLinks(stringBuffer);
      // Runs after the build so the chart commands act on the updated drawings.
      this.applyOptions();
      // Clearing here makes the anchor apply to one change event only.
      this.selectedKey = "";
      this.panel.rebuild();
      this.panel.refreshView();
   }

   /**
    * Rebuilds with no anchor offset, runs no chart commands and skips panel.rebuild; only
    * refreshView follows.
    */
   public void reset() {
      StringBuffer stringBuffer = new StringBuffer();
      this.buildItems(stringBuffer, new Point());
      this.buildAllLinks(stringBuffer);
      this.panel.refreshView();
   }

   /**
    * Rebuilds nothing; the new document is used from the next handle or reset call.
    */
   public void loadDocument(VlxDocument vlxDocument, ChartCommands chartCommands) {
      this.network = vlxDocument;
      this.options = chartCommands;
   }

   /**
    * Re-lays out every link set with refreshOnly true: modified link drawings, curvature and
    * offsets are updated, but state-change reveals and filter state are skipped.
    */
   public void dispose() {
      Enumeration enumeration = this.network.getContent().getLinkEntries();
      while (enumeration.hasMoreElements()) {
         this.buildLink((ItemSet)enumeration.nextElement(), true, new StringBuffer());
      }
   }

   /**
    * Finds the model link behind the drawing by its id and re-lays out its whole set, including
    * sibling links between the same node groups.
    */
   public void setOptions(ChartDrawingLink chartLinkDrawing) {
      this.buildLink(this.network.getContent().findLink(chartLinkDrawing.getId()).getItemSet(), true, new StringBuffer());
   }

   /**
    * The HashSet keeps each link set once even when several segments of the end belong to it, so
    * every set is laid out a single time into one shared buffer.
    */
   public void setStyle(ChartDrawingEnd chartDrawingEnd) {
      HashSet<ItemSet> hashSet = new HashSet<ItemSet>();
      ContentModel content = this.network.getContent();
      for (ChartDrawingLink chartDrawingLink : (Iterable<ChartDrawingLink>)chartDrawingEnd.segmentsIterable(true)) {
         hashSet.add(content.findLink(chartDrawingLink.getId()).getItemSet());
      }
      StringBuffer stringBuffer = new StringBuffer();
      for (ItemSet itemSet : hashSet) {
         this.buildLink(itemSet, true, stringBuffer);
      }
   }

   /**
    * Switching to TEMPORAL wraps the end's segments in a new SliderBar unless a slider is already
    * primary. Any other kind restores the drawable the slider wraps.
    */
   public void setPropertyStyle(ElementKind elementKind, ChartDrawingEnd chartDrawingEnd) {
      chartDrawingEnd.setVisibilityState(elementKind);
      if (elementKind == ElementKind.TEMPORAL) {
         if (!(chartDrawingEnd.getPrimaryDrawable() instanceof SliderBar)) {
            SliderBar sliderBar = new SliderBar(this.panel, chartDrawingEnd, this.control.getTemporalController());
            sliderBar.setSelected(chartDrawingEnd.isSelected());
            // The Graphics is disposed in finally even if drawing throws; the null check guards a
            // null return from getGraphics.
            Graphics g = this.control.getGraphics();
            try {
               chartDrawingEnd.drawSegmentsWith(sliderBar, g);
            } finally {
               if (g != null) {
                  g.dispose();
               }
            }
         }
      } else if (chartDrawingEnd.getPrimaryDrawable() instanceof SliderBar) {
         chartDrawingEnd.setPrimaryDrawable(chartDrawingEnd.getPrimaryDrawable().getWrapped());
      }
      // Each attached link recomputes its active end after the end's kind changed.
      Enumeration enumeration = chartDrawingEnd.getEdges();
      while (enumeration.hasMoreElements()) {
         ((ChartDrawingLink)enumeration.nextElement()).updateActiveEnd();
      }
   }

   /**
    * Affects only drawings built or revealed afterwards.
    */
   public void setReadOnly(boolean readOnly) {
      this.highlight = readOnly;
   }

   public void setTitle(String title) {
      this.selectedKey = title;
   }

   /**
    * Rendering always runs first; each later command runs only when its option is set, in the
    * order centre, reorganize, zoom to fit, zoom to percent, undelete, error message. An index of
    * -1 means no zoom percentage, and a null or empty target or source skips that command.
    */
   private void applyOptions() {
      this.control.ChartCmdRender();
      if (this.options.isDirty()) {
         this.control.scrollCenter();
      }
      if (this.options.isActive()) {
         this.control.reorganize();
      }
      if (this.options.isEnd()) {
         this.control.zoomToFit();
      }
      if (this.options.getIndex() != -1) {
         this.control.ChartCmdZoomToPercent(this.options.getIndex());
      }
      if (this.options.getTarget() != null && !this.options.getTarget().equals("")) {
         this.control.ChartCmdUndelete(this.options.getTarget());
      }
      if (this.options.getSource() != null && !this.options.getSource().equals("")) {
         this.control.ChartCmdErrMsg(this.options.getSource());
      }
   }

   private boolean hasElapsed(long start, long now, long interval) {
      return now - start >= interval;
   }

   /**
    * Two passes: each node is rebuilt if modified and has its reveal and filter state refreshed
    * either way. Then every end in the panel's style-info chain has its grouping resolved.
    */
   private void buildItems(StringBuffer stringBuffer, Point point) {
      Enumeration enumeration = this.network.getContent().getNodeEntries();
      while (enumeration.hasMoreElements()) {
         ChartItem chartItem = (ChartItem)enumeration.nextElement();
         if (chartItem.isModified()) {
            ChartDrawingEnd chartDrawingEnd = this.getOrCreateItem(chartItem, point);
            // Both drawables are cleared so the appendInfo calls below start from none.
            chartDrawingEnd.setPrimaryDrawable((Drawable)null);
            chartDrawingEnd.setSecondaryDrawable((Drawable)null);
            chartDrawingEnd.setVisibilityState(chartItem.getRepresentation());
            Drawable decoration = this.getDecoration(chartItem);
            // Nodes without a usable image style fall back to an oval marker with the default
            // padding.
            if (decoration == null) {
               decoration = new OvalMarker(this.panel);
               decoration.setExtra(Padding.DEFAULT.getLeft());
               decoration.setLayer(Padding.DEFAULT.getTop());
            }
            boolean validStyle = false;
            // validStyle is only computed for bordered nodes; both border shapes receive it
            // together with the decoration.
            if (chartItem.hasBorder()) {
               validStyle = this.hasValidStyle(chartItem);
               // For bordered nodes the append order is gradient, optional slider, decoration, row
               // labels, outline, text labels, status labels.
               this.panel.appendInfo(chartDrawingEnd, new GradientShape(this.panel, this.timeContext, chartItem.getBorderWidth(), chartItem.getBorderColor(), validStyle, decoration), stringBuffer);
            }
            if (chartItem.getRepresentation() == ElementKind.TEMPORAL) {
               SliderBar sliderBar = new SliderBar(this.panel, chartDrawingEnd, this.control.getTemporalController());
               this.panel.appendInfo(chartDrawingEnd, sliderBar, stringBuffer);
            }
            this.panel.appendInfo(chartDrawingEnd, decoration, stringBuffer);
            this.addRowLabels(chartItem, chartDrawingEnd, stringBuffer);
            if (chartItem.hasBorder()) {
               this.panel.appendInfo(chartDrawingEnd, new ShapeOutlineDrawing(this.panel, this.timeContext, chartItem.getBorderWidth(), chartItem.getBorderColor(), validStyle, decoration), stringBuffer);
            }
            this.addTextLabels(chartItem, chartDrawingEnd, stringBuffer, false);
            this.addStatusLabels(chartItem, chartDrawingEnd, stringBuffer, false);
            // Later builds skip this node's rebuild until the model marks it modified again.
            chartItem.clearModified();
         }
         // Runs for every node. The series-map lookup on the next line assumes an end already
         // exists for the node's id, which the modified branch creates the first time a node is
         // built.
         this.updateItemFlag(chartItem);
         ((ChartDrawingEnd)this.panel.getSeriesMap().get(chartItem.getId())).setFilterState(this.control.getFilterHandler().filterState(chartItem));
      }
      // Ends form a chain through getNext. A ChartException from one end is written to the buffer
      // with its id, and the walk moves on.
      ChartDrawingEnd chartDrawingEnd = this.panel.getStyleInfo();
      while (chartDrawingEnd != null) {
         try {
            chartDrawingEnd.linkGroup(this.panel.getSeriesMap());
         }
         catch (ChartException chartException) {
            stringBuffer.append("failed to assign grouping of end " + chartDrawingEnd.getId() + " - invalid end reference: ");
            stringBuffer.append(chartException.getMessage());
            stringBuffer.append("\n");
         }
         chartDrawingEnd = chartDrawingEnd.getNext();
      }
   }

   /**
    * The same test pickLabelStyle uses to prefer the item's own image reference.
    */
   private boolean hasValidStyle(ChartItem chartItem) {
      ChartItemRef chartItemRef = chartItem.getImageRef();
      return chartItemRef != null && chartItemRef.hasIdentity();
   }

   /**
    * A hidden end is shown, flagged current under highlight and selected, but only if the panel is
    * ready. The state-change flag is cleared either way, so a change seen before the panel is
    * ready is not acted on later.
    */
   private void updateItemFlag(ChartItem chartItem) {
      if (chartItem.isStateChanged()) {
         if (this.panel.isReady()) {
            ChartDrawingEnd chartDrawingEnd = (ChartDrawingEnd)this.panel.getSeriesMap().get(chartItem.getId());
            if (chartDrawingEnd.isHidden()) {
               chartDrawingEnd.setHidden(false);
               if (this.highlight) {
                  chartDrawingEnd.setCurrentFlag(true);
               }
               this.panel.selectSeries(chartDrawingEnd);
            }
         }
         chartItem.clearStateChanged();
      }
   }

   /**
    * Like updateItemFlag for links, but tolerates an item with no drawing yet and announces the
    * reveal through makeLinkAdded instead of selecting.
    */
   private void updateNodeFlag(TextItem textItem) {
      if (textItem.isStateChanged()) {
         if (this.panel.isReady()) {
            ChartDrawingLink chartDrawingLink = (ChartDrawingLink)this.panel.getSeriesMap().get(textItem.getId());
            if (chartDrawingLink != null && chartDrawingLink.isHidden()) {
               chartDrawingLink.setHidden(false);
               if (this.highlight) {
                  chartDrawingLink.setCurrentFlag(true);
               }
               this.panel.makeLinkAdded(chartDrawingLink);
            }
         }
         textItem.clearStateChanged();
      }
   }

   /**
    * An item with a drawing counts when the drawing is active; an item without one counts when
    * initially shown. Example: one active drawing, one inactive drawing and one undrawn, initially
    * shown item give 2.
    */
   private int countVisibleEnds(ItemSet itemSet) {
      int count = 0;
      Enumeration enumeration = itemSet.elements();
      while (enumeration.hasMoreElements()) {
         TextItem textItem = (TextItem)enumeration.nextElement();
         ChartDrawingLink chartDrawingLink = (ChartDrawingLink)this.panel.getSeriesMap().get(textItem.getId());
         if (chartDrawingLink != null) {
            if (!chartDrawingLink.isActive()) continue;
            ++count;
            continue;
         }
         if (!textItem.isInitiallyShown()) continue;
         ++count;
      }
      return count;
   }

   /**
    * refreshOnly false, so reveals and filter state are updated as well as layout.
    */
   private void buildAllLinks(StringBuffer stringBuffer) {
      Enumeration enumeration = this.network.getContent().getLinkEntries();
      while (enumeration.hasMoreElements()) {
         ItemSet itemSet = (ItemSet)enumeration.nextElement();
         this.buildLink(itemSet, false, stringBuffer);
      }
   }

   /**
    * Gathers every link set between the same two nodes or node groups and counts their visible
    * items. It then rebuilds each modified item and gives each drawing its curvature and fan
    * offset.
    */
   private void buildLink(ItemSet itemSet, boolean refreshOnly, StringBuffer stringBuffer) {
      if (!refreshOnly) {
         Enumeration enumeration = itemSet.elements();
         while (enumeration.hasMoreElements()) {
            this.updateNodeFlag((TextItem)enumeration.nextElement());
         }
      }
      ArrayList<ItemSet> links = new ArrayList<ItemSet>();
      HashSet<ItemSet> reversed = new HashSet<ItemSet>();
      ChartItem first;
      ChartItem second;
      // When neither end has a primary id, the set is laid out alone. Otherwise both ends are
      // resolved to their primary node and grouped with that node's end nodes.
      if (itemSet.getFirst().getPrimaryId() == null && itemSet.getSecond().getPrimaryId() == null) {
         links.add(itemSet);
         first = itemSet.getFirst();
         second = itemSet.getSecond();
      } else {
         first = this.resolveNode(itemSet.getFirst());
         second = this.resolveNode(itemSet.getSecond());
         HashSet firstNodes = this.collectLinkedNodes(first);
         HashSet secondNodes = this.collectLinkedNodes(second);
         // Scans every link entry, so the passed set itself is included only if its own ends fall
         // within the two groups.
         Enumeration enumeration = this.network.getContent().getLinkEntries();
         while (enumeration.hasMoreElements()) {
            ItemSet other = (ItemSet)enumeration.nextElement();
            if (firstNodes.contains(other.getFirst()) && secondNodes.contains(other.getSecond())) {
               links.add(other);
               continue;
            }
            // links between the same groups in the opposite direction
            if (!firstNodes.contains(other.getSecond()) || !secondNodes.contains(other.getFirst())) continue;
            // Reversed sets are remembered so their offsets can be mirrored below.
            links.add(other);
            reversed.add(other);
         }
      }
      int visibleCount = 0;
      for (ItemSet link : links) {
         visibleCount += this.countVisibleEnds(link);
      }
      // Curving needs more than one visible item; links stay straight when both nodes are temporal
      // and the temporal controller is enabled.
      boolean curved = visibleCount > 1 && (first.getRepresentation() != ElementKind.TEMPORAL || second.getRepresentation() != ElementKind.TEMPORAL || !this.control.getTemporalController().isEnabled());
      // parallel links are fanned out symmetrically in steps of 20
      int offset = 0 - (visibleCount - 1) * 10;
      // Offsets start at -(n-1)*10 and grow by 20 per active item, so three visible items get -20,
      // 0 and 20. The step is min(70, 4000/|start|), which stays 70 up to six items; with n=101
      // the start is -1000 and the step 4. Since n>1 keeps the start at -10 or below, the division
      // never sees zero.
      int offsetStep = 0;
      if (visibleCount > 1) {
         offsetStep = Math.min(70, 4000 / Math.abs(offset));
      }
      for (ItemSet link : links) {
         Enumeration enumeration = link.elements();
         while (enumeration.hasMoreElements()) {
            TextItem textItem = (TextItem)enumeration.nextElement();
            // Only modified items are rebuilt; the layout below applies to every item in the
            // gathered sets.
            if (textItem.isModified()) {
               ChartDrawingLink createdLink = this.createNode(textItem, stringBuffer);
               createdLink.setPrimaryDrawable((Drawable)null);
               createdLink.setSecondaryDrawable((Drawable)null);
               ImageItem imageItem = this.getNodeStyle(textItem);
               if (imageItem != null) {
                  this.panel.appendInfo(createdLink, imageItem, stringBuffer);
               }
               this.addRowLabels(textItem, createdLink, stringBuffer);
               this.addTextLabels(textItem, createdLink, stringBuffer, true);
               this.addStatusLabels(textItem, createdLink, stringBuffer, true);
               textItem.clearModified();
            }
            // Skipped on refresh-only passes; the lookup assumes the item's drawing exists, which
            // createNode makes on first build.
            if (!refreshOnly) {
               ((ChartDrawingLink)this.panel.getSeriesMap().get(textItem.getId())).setFilterState(this.control.getFilterHandler().filterState(textItem));
            }
            ChartDrawingLink chartDrawingLink = this.panel.getSeries(textItem.getId());
            chartDrawingLink.setCurved(curved);
            if (curved) {
               // Inactive drawings keep their old offset and do not advance the fan.
               if (chartDrawingLink.isActive()) {
                  // updateLayout runs before setOffset whenever the offset is about to change.
                  if (chartDrawingLink.getOffset() != offset) {
                     chartDrawingLink.updateLayout();
                  }
                  chartDrawingLink.setOffset(offset);
                  // A reversed set or an invisible item mirrors the offset, and both together
                  // cancel; e.g. -20 on a reversed set becomes 20.
                  boolean flip = reversed.contains(link);
                  if (!textItem.isVisible()) {
                     flip = !flip;
                  }
                  if (flip) {
                     chartDrawingLink.setOffset(0 - chartDrawingLink.getOffset());
                  }
                  offset += 20;
                  chartDrawingLink.setOffsetStep(offsetStep);
               }
               continue;
            }
            // Straight links go back to offset 0, with a layout update only if they were offset
            // before.
            if (chartDrawingLink.getOffset() != 0) {
               chartDrawingLink.updateLayout();
            }
            chartDrawingLink.setOffset(0);
         }
      }
   }

   /**
    * Returns the node itself when it has no primary id, otherwise the node stored under that id.
    */
   private ChartItem resolveNode(ChartItem chartItem) {
      if (chartItem.getPrimaryId() == null) {
         return chartItem;
      }
      return this.network.getContent().findNode(chartItem.getPrimaryId());
   }

   /**
    * The node is always in the set; nodes named by its end ids are added only when it has a
    * primary id. Callers use the result only for contains checks.
    */
   private HashSet collectLinkedNodes(ChartItem chartItem) {
      HashSet<ChartItem> hashSet = new HashSet<ChartItem>();
      hashSet.add(chartItem);
      if (chartItem.getPrimaryId() != null) {
         ContentModel content = this.network.getContent();
         for (String endId : (Iterable<String>)chartItem.getEndIds()) {
            hashSet.add(content.findNode(endId));
         }
      }
      return hashSet;
   }

   /**
    * Reuses the link drawing stored under the item's id, or creates one from the link type's
    * colour and reversible flag and describes it to the panel with its start and end ids. Either
    * way it updates state and takes the item's width as current page.
    */
   private ChartDrawingLink createNode(TextItem textItem, StringBuffer stringBuffer) {
      Object object = null;
      ChartDrawingLink chartDrawingLink = (ChartDrawingLink)this.panel.getSeriesMap().get(textItem.getId());
      if (chartDrawingLink == null) {
         LinkType linkType = (LinkType)textItem.getChart();
         chartDrawingLink = new ChartDrawingLink(this.control, linkType.getColor(), textItem, linkType.isReversible(), this.timeContext);
         this.panel.describeSeries(chartDrawingLink, textItem.getStartItem().getId(), textItem.getEndItem().getId(), stringBuffer);
      } else {
         chartDrawingLink.refresh();
      }
      if (this.highlight) {
         chartDrawingLink.setCurrentFlag(true);
      }
      chartDrawingLink.updateState();
      chartDrawingLink.setCurrentPage(textItem.getWidth());
      return chartDrawingLink;
   }

   /**
    * Adds an image for each column whose value's first name maps to a required field of that
    * value's series; columns with no value or no such field add nothing.
    */
   private void addRowLabels(ChartElement chartNode, DrawingItem drawingItem, StringBuffer stringBuffer) {
      Enumeration enumeration = chartNode.getChart().getColumns();
      while (enumeration.hasMoreElements()) {
         ValueSeries dataType = chartNode.findValue(((DataColumn)enumeration.nextElement()).getName());
         if (dataType == null) continue;
         FieldInfo fieldInfo = dataType.getSeries().findField(dataType.getValueName(0));
         if (fieldInfo == null || !fieldInfo.isRequired()) continue;
         ImageItem imageItem = this.createTextStyle(dataType, fieldInfo, true);
         this.panel.appendInfo(drawingItem, imageItem, stringBuffer);
      }
   }

   /**
    * Unlike addRowLabels, the field is looked up on the column, and only read-only, non-required
    * fields are used. Each adds a text label, plus an image when the field is visible; only the
    * first label added gets firstLabel, which puts it on layer 9 instead of 8.
    */
   private void addStatusLabels(ChartElement chartNode, DrawingItem drawingItem, StringBuffer stringBuffer, boolean forLink) {
      boolean firstLabel = true;
      Enumeration enumeration = chartNode.getChart().getColumns();
      while (enumeration.hasMoreElements()) {
         DataColumn dataColumn = (DataColumn)enumeration.nextElement();
         ValueSeries dataType = chartNode.findValue(dataColumn.getName());
         if (dataType == null) continue;
         FieldInfo fieldInfo = dataColumn.findField(dataType.getValueName(0));
         if (fieldInfo == null || !fieldInfo.isReadOnly() || fieldInfo.isRequired()) continue;
         TextLabel textLabel = this.createLabel(dataType.getValueName(0), fieldInfo, firstLabel, forLink);
         this.panel.appendInfo(drawingItem, textLabel, stringBuffer);
         if (fieldInfo.isVisible()) {
            ImageItem imageItem = this.createTextStyle(dataType, fieldInfo, false);
            this.panel.appendInfo(drawingItem, imageItem, stringBuffer);
         }
         firstLabel = false;
      }
   }

   /**
    * One builder collects text from all columns: fixed series are added as properties and every
    * value goes through addLines. Its subtitle then becomes the tooltip and its full text the
    * label.
    */
   private void addTextLabels(ChartElement chartNode, DrawingItem drawingItem, StringBuffer stringBuffer, boolean forLink) {
      Enumeration enumeration = chartNode.getChart().getColumns();
      ChartTextBuilder chartTextBuilder = new ChartTextBuilder(this.markersEnabled);
      while (enumeration.hasMoreElements()) {
         ValueSeries dataType = chartNode.findValue(((DataColumn)enumeration.nextElement()).getName());
         if (dataType == null) continue;
         if (dataType.getSeries().isFixed()) {
            chartTextBuilder.appendProperty(dataType);
         }
         this.addLines(dataType.getSeries().isRequired(), dataType, chartNode, drawingItem, chartTextBuilder, stringBuffer, forLink);
      }
      drawingItem.setTooltip(chartTextBuilder.getSubtitle());
      drawingItem.setLabel(chartTextBuilder.toString());
   }

   // splits on the literal two-character sequence backslash-n
   private Vector splitLines(String text) {
      // Pieces are kept even when empty: a, separator, b gives [a, b]; text ending in the
      // separator gives a trailing empty piece; text without it gives one piece. The loop stops
      // once indexOf returns -1.
      String rest = text;
      Vector<String> vector = new Vector<>();
      int index = 0;
      while (index != -1) {
         index = rest.indexOf("\\n");
         if (index != -1) {
            vector.addElement(rest.substring(0, index));
            rest = rest.substring(index + 2);
            continue;
         }
         vector.addElement(rest);
      }
      return vector;
   }

   /**
    * Lines become plain labels only when showLines is true and the line is non-empty; the builder
    * gets the whole unsplit name either way.
    */
   private void addLines(boolean showLines, ValueSeries dataType, ChartElement chartNode, DrawingItem drawingItem, ChartTextBuilder chartTextBuilder, StringBuffer stringBuffer, boolean forLink) {
      Vector vector = this.splitLines(dataType.getMaxName());
      for (int i = 0; i < vector.size(); ++i) {
         String line = (String)vector.elementAt(i);
         if (line == null || line.equals("") || !showLines) continue;
         TextLabel textLabel = this.createPlainLabel(line, forLink);
         this.panel.appendInfo(drawingItem, textLabel, stringBuffer);
      }
      chartTextBuilder.initTitle(chartNode, dataType.getMaxName(), showLines);
   }

   private TextLabel createLabel(String string, FieldInfo fieldInfo, boolean firstLabel, boolean forLink) {
      return this.buildLabel(string, fieldInfo, false, firstLabel, forLink);
   }

   /**
    * Plain labels count as required, which gives them layer 9 and, on links, truncation.
    */
   private TextLabel createPlainLabel(String string, boolean forLink) {
      return this.buildLabel(string, null, true, false, forLink);
   }

   /**
    * Required labels show the string itself. Otherwise the text is field name, then the string
    * only for key fields, then field label; e.g. name N, value v, label L gives NvL for a key
    * field and NL otherwise. With no field the text is empty.
    */
   private TextLabel buildLabel(String string, FieldInfo fieldInfo, boolean isRequired, boolean firstLabel, boolean forLink) {
      // Truncation applies only to required labels drawn on links.
      boolean truncate = forLink && isRequired;
      String text = "";
      if (isRequired) {
         text = string;
      } else if (fieldInfo != null) {
         StringBuffer stringBuffer = new StringBuffer("");
         stringBuffer.append(fieldInfo.getName());
         if (fieldInfo.isKey()) {
            stringBuffer.append(string);
         }
         stringBuffer.append(fieldInfo.getLabel());
         text = stringBuffer.toString();
      }
      TextLabel textLabel = new TextLabel(this.panel, this.timeContext, this.control.getTruncateLength(), truncate, this.font, text, this.foreground, this.background);
      textLabel.setOffsetX(0);
      textLabel.setOffsetY(0);
      if (firstLabel || isRequired) {
         textLabel.setExtra(1);
         textLabel.setLayer(9);
      } else {
         textLabel.setExtra(0);
         textLabel.setLayer(8);
      }
      textLabel.setResizable(true);
      return textLabel;
   }

   /**
    * New ends are placed at the model position plus the anchor offset and captioned with the item
    * id; e.g. position (100, 50) with offset (10, 20) gives (110, 70). Existing ends are only
    * refreshed and keep their position.
    */
   private ChartDrawingEnd getOrCreateItem(ChartItem chartItem, Point point) {
      Object object = null;
      ChartDrawingEnd chartDrawingEnd = (ChartDrawingEnd)this.panel.getSeriesMap().get(chartItem.getId());
      if (chartDrawingEnd == null) {
         chartDrawingEnd = new ChartDrawingEnd(this.control, chartItem);
         chartDrawingEnd.moveTo(chartItem.getPosition().x + point.x, chartItem.getPosition().y + point.y);
         this.panel.setCaption(chartDrawingEnd, chartItem.getId());
         if (this.highlight) {
            chartDrawingEnd.setCurrentFlag(true);
         }
      } else {
         chartDrawingEnd.refresh();
      }
      chartDrawingEnd.setDirty(chartItem.isVisible());
      chartDrawingEnd.updateState();
      return chartDrawingEnd;
   }

   private ImageItem getDecoration(ChartItem chartItem) {
      ChartItemRef chartItemRef = this.pickLabelStyle(chartItem);
      return this.createStyle(chartItemRef);
   }

   /**
    * Prefers the item's image reference when it has an identity, and sets the type's style
    * reference as its parent on that same object. Otherwise the type's reference is returned,
    * which may be null.
    */
   private ChartItemRef pickLabelStyle(ChartItem chartItem) {
      ChartItemRef imageRef = chartItem.getImageRef();
      ChartItemRef typeRef = chartItem.getChart().getStyleRef();
      ChartItemRef chartItemRef;
      if (imageRef != null && imageRef.hasIdentity()) {
         chartItemRef = imageRef;
         chartItemRef.setParent(typeRef);
      } else {
         chartItemRef = typeRef;
      }
      return chartItemRef;
   }

   private ImageItem getNodeStyle(TextItem textItem) {
      return this.createStyle(textItem.getChart().getStyleRef());
   }

   /**
    * Returns null when the reference is missing or has neither a ref nor a name. getDecoration
    * then falls back to an oval marker, and link items get no image.
    */
   private ImageItem createStyle(ChartItemRef chartItemRef) {
      if (chartItemRef != null && (chartItemRef.hasRef() || chartItemRef.hasName())) {
         return this.buildStyle(chartItemRef, false, Padding.DEFAULT, false);
      }
      return null;
   }

   /**
    * Non-required field images are shifted 2 to the left; only non-field images are resizable.
    * Padding left and top become extra and layer.
    */
   private ImageItem buildStyle(ChartItemRef chartItemRef, boolean forField, Padding padding, boolean required) {
      ImageItem imageItem = new ImageItem(this.panel.getRenderer(chartItemRef), this.panel, this.timeContext, this.control.getTemporalController(), chartItemRef.getSize());
      if (!required && forField) {
         imageItem.setOffsetX(-2);
         imageItem.setOffsetY(0);
      } else {
         imageItem.setOffsetX(0);
         imageItem.setOffsetY(0);
      }
      imageItem.setExtra(padding.getLeft());
      imageItem.setLayer(padding.getTop());
      imageItem.setResizable(!forField);
      return imageItem;
   }

   private ImageItem createTextStyle(ValueSeries dataType, FieldInfo fieldInfo, boolean required) {
      // For sortable layouts the name is built from the layout's isFixed flag as the text true or
      // false, then the value's first name, then the layout key.
      ChartItemRef chartItemRef = (ChartItemRef)fieldInfo.getLayout().getMerger().clone();
      if (fieldInfo.getLayout().isSortable()) {
         StringBuffer stringBuffer = new StringBuffer("");
         stringBuffer.append(fieldInfo.getLayout().isFixed());
         stringBuffer.append(dataType.getValueName(0));
         stringBuffer.append(fieldInfo.getLayout().getKey());
         chartItemRef.setName(stringBuffer.toString());
      }
      Padding padding;
      // Required images use the layout's sort key as padding, or ICON when it is null; other
      // images use INLINE.
      if (required) {
         if (fieldInfo.getLayout().getSortKey() == null) {
            padding = Padding.ICON;
         } else {
            padding = fieldInfo.getLayout().getSortKey();
         }
      } else {
         padding = Padding.INLINE;
      }
      return this.buildStyle(chartItemRef, true, padding, required);
   }
}
