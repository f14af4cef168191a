package com.IXVADOR.viewer.chart.drawing;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

import com.IXVADOR.viewer.ChartPanel2;
import com.IXVADOR.viewer.RectangleUtils;
import com.IXVADOR.viewer.api.ChartComponent;
import com.IXVADOR.viewer.chart.ChartConstants.ElementKind;
import com.IXVADOR.viewer.chart.TextItem;
import com.melvevo.layout.GraphElement;
import com.melvevo.layout.LayoutNode3;

/**
 * Link between two elements.
 *
 */
public class ChartDrawingLink extends DrawingItem implements GraphElement {

    // Graphical representation of the links line
    private final ChartLinkDrawing linkDrawing;

    // End onto which the link is collapsed, if any
    private ChartDrawingEnd pendingEnd = null;

    // X coordinate of the linking line's start
    private int startX;

    // Y coordinate of the linking line's start
    private int startY;

    // X coordinate of the linking line's end
    private int endX;

    // Y coordinate of the linking line's end
    private int endY;

    // Position of the labels along the link (0-10000)
    private int positionRatio = 5000;

    private TextLabel lastLabel;

    // Neighbouring links at the start and end nodes
    private ChartDrawingLink leftNeighbor, rightNeighbor;

    // Start and end elements.
    private ChartDrawingEnd startNode, endNode;

    // Offset value for multiple interlinks.
    private int offset = 0;

    // Step for multiple interlinks.
    private int offsetStep;

    // Makes the link curved (or not).
    private boolean curved = false;

    // Next link in the linkedlist managed by the layouter
    private ChartDrawingLink nextLink;

    private int labelX;

    private int labelY;

    private int fromX;

    private int toX;

    private int fromY;

    private int toY;

    /** Constructor
     * @param ownerComponent owning component
     * @param aForeColor aForeColor
     * @param settings
     * @param useArrows
     * @param elementId color source
     */
    public ChartDrawingLink(ChartComponent ownerComponent, Color aForeColor, TextItem settings,
            boolean useArrows, ColorFader elementId) {
        // A link holds one ChartLinkDrawing for its line plus a list of child drawables positioned
        // from the label point.
        super(ownerComponent, settings);
        linkDrawing =
                new ChartLinkDrawing(ownerComponent.getChartPanel(), elementId, useArrows, settings,
                        aForeColor);
        // Starts dirty in layout, so the first render computes geometry.
        setRelayoutNeeded(true);
    }

    /**
     * True if both ends are set and visible and the item itself is dirty.
     */
    @Override
    public boolean isDirty() {
        // A link with a missing end is never dirty. This also guards resolveStart and resolveEnd,
        // which dereference the nodes.
        if ((startNode == null) || (endNode == null)) {
            return false;
        }
        return super.isDirty() && (resolveStart().getVisibilityState() == ElementKind.VISIBLE)
                && (resolveEnd().getVisibilityState() == ElementKind.VISIBLE);
    }

    /**
     * Is node visible on the active page (and not filtered-out)
     * @return boolean
     */
    @Override
    public boolean isActive() {
        // Unlike isDirty, this requires both ends to be set. Failing clears the current flag as a
        // side effect.
        boolean physicallyPresent = super.isActive() && resolveStart().isActive() &&
                resolveEnd().isActive();
        boolean res = physicallyPresent && !getChartContext().getFilterHandler().isFiltered(isFlagged(), this);
        if (!res) {
            setCurrentFlag(false);
        }
        return res;
    }

    /**
     * Set/clean high-lighting flag on the node
     */
    @Override
    public void setSelectedFlag(boolean aValue) {
        // Clearing needs only both ends set. Setting also needs both resolved ends active. Every
        // accepted change notifies and re-adds the link to the panel.
        if (!isHiddenFlag() && (startNode != null) && (endNode != null) && (!aValue || (
                resolveStart().isActive() && resolveEnd().isActive()))) {
            super.setSelectedFlag(aValue);
            getChartContext().getVizChangeNotifier().notifyChange();
            getChartContext().getChartPanel().addItem(this);
        }
    }

    /**
     * Set graphics scale for the current operation.
     * @param aScale scale of drawing.
     */
    @Override
    public void setScale(float aScale) {
        // The line drawing and the items share the same scale.
        linkDrawing.setScale(aScale);
        super.setScale(aScale);
    }

    @Override
    public String toString() {
        return "ChartDrawingLink[" + super.toString() + ']';
    }

    @Override
    public void drawSegments(Drawable brush, Graphics aBack) {
        // Appends brush at the tail. The old tail must be linked before setLastItem, or the chain
        // is lost. The first call sets both head and tail.
        setRecalcBounds(true);
        brush.setOwner(this);
        brush.drawBody(aBack);
        if (getFirstItem() == null) {
            setFirstItem(brush);
        }
        if (getLastItem() != null) {
            getLastItem().setNext(brush);
        }
        setLastItem(brush);
        setRelayoutNeeded(true);
    }

    @Override
    public void updateLayout() {
        setRelayoutNeeded(true);
    }

    /**
     * Rendering this object
     * @param g represents context
     * @param c represents current component
     */
    @Override
    public void render(Graphics g, ChartPanel2 c) {
        if (!isActive() || !isEmphasized()) {
            return;
        }
        // self-linking items are skipped
        if (hasSameEnds()) {
            return;
        }
        repaintIfNeeded();
        // Geometry must come first, because layoutItems reads labelX and labelY from it.
        if (isRelayoutNeeded()) {
            computeGeometry();
            layoutItems(true);
        }

        // The line is painted before the items, so labels sit on top.
        linkDrawing.paint(g, isDisplayed());

        for (Drawable curr = getFirstItem(); curr != null; curr = curr.getNext()) {
            curr.paint(g, isDisplayed());
        }
        return;
    }

    /**
     * Check to see if this link intersects a given rect.
     * @param aRect aRect
     * @return true if this link intersects a given rect.
     */
    @Override
    public boolean overlapsRect(Rectangle aRect) {
        return linkDrawing.intersects2(aRect) || super.overlapsRect(aRect);
    }

    private boolean hasSameEnds() {
        if ((startNode == null) || (endNode == null)) {
            return false;
        }
        // Compares resolved ends, so two ends sharing one primary end count as the same.
        return resolveStart() == resolveEnd();
    }

    private ChartDrawingEnd resolveStart() {
        // Falls back to the node itself when it has no primary end. startNode must be set.
        ChartDrawingEnd c = startNode.getPrimaryEnd();
        if (c == null) {
            c = startNode;
        }
        return c;
    }

    private ChartDrawingEnd resolveEnd() {
        ChartDrawingEnd c = endNode.getPrimaryEnd();
        if (c == null) {
            c = endNode;
        }
        return c;
    }

    @Override
    public void layoutItems(boolean relayout) {
        // The first item sits at the label point. Each later item is placed relative to the
        // previous visible item.
        Point summaryLocation = new Point(labelX, labelY);

        // Selection follows visibility, which updateActiveEnd clears while the link is collapsed.
        linkDrawing.setSelected(this.isVisible());

        Drawable cur = getFirstItem();
        Drawable prevShape = null;
        lastLabel = null;
        while (cur != null) {
            if (prevShape != null) {
                summaryLocation = prevShape.getLocation();
                // Check for layering which determines positioning.
                if ((cur.getLayer() & 1) == 1) {
                    summaryLocation.x += (prevShape.getSize().width / 2);
                } else if ((cur.getLayer() & 2) == 2) {
                    summaryLocation.x += prevShape.getSize().width;
                }
                if ((cur.getLayer() & 4) == 4) {
                    summaryLocation.y += (prevShape.getSize().height / 2);
                } else if ((cur.getLayer() & 8) == 8) {
                    summaryLocation.y += prevShape.getSize().height;
                }
            }
            cur.setSelected(this.isVisible());

            cur.setX(summaryLocation.x + cur.getOffsetX());
            cur.setY(summaryLocation.y + cur.getOffsetY());

            if (cur instanceof TextLabel) {
                TextLabel curLabel = (TextLabel) cur;
                // In a run of bordered labels, each new label shifts itself and earlier run
                // members up by half its height, keeping the run centred. A non-bordered item or
                // non-label resets the run.
                if (curLabel.isBordered()) {
                    if (lastLabel == null) {
                        lastLabel = curLabel;
                    }
                    TextLabel curLabel2 = lastLabel;
                    while (curLabel2 != null) {
                        curLabel2.setY(curLabel2.getY() - (curLabel.getSize().height / 2));
                        if (curLabel2.getNext() instanceof TextLabel) {
                            curLabel2 = (TextLabel) curLabel2.getNext();
                        } else {
                            curLabel2 = null;
                        }
                        if ((curLabel2 != null) && !curLabel2.isBordered()) {
                            curLabel2 = null;
                        }
                    }
                } else {
                    lastLabel = null;
                }
            } else {
                lastLabel = null;
            }
            // Invisible items never serve as anchors.
            if (cur.isVisible()) {
                prevShape = cur;
            }
            cur = cur.getNext();
        }
        return;

    }

    /**
     * Check to see if rect is totally within active area.
     * @param aRect given rect.
     * @return true if within active area.
     */
    @Override
    public boolean intersectsRect(Rectangle aRect) {
        Rectangle itemBox = this.getBounds();
        // Without bounds, a link is never inside a selection rectangle.
        if (itemBox == null) {
            return false;
        }
        // An active area only if this node is completely within the given rect
        return RectangleUtils.contains(aRect, itemBox);
    }

    /**
     * Check to see if a given point is contained in the active area.
     * @param p given point.
     * @return true iff context-sensible area contains given point.
     */
    @Override
    public boolean containsPoint(Point p) {
        if ((getBounds() != null) && getBounds().contains(p)) {
            return true;
        }
        // Also keeps the division below from being 0 by 0.
        if ((startX == endX) && (startY == endY)) {
            // we have a zero-length link - no active area
            return false;
        }
        // Check distance from the line.
        double r = (double) ((p.x - startX) * (endX - startX) + (p.y - startY) * (endY - startY)) /
                ((endX - startX) * (endX - startX) + (endY - startY) * (endY - startY));
        // r projects p onto the line. For (0,0)-(10,0) and p (5,3), r = 0.5, closest is (5,0) and
        // the distance 3 is within 5.
        if ((r <= 0.0) || (r > 1.0)) {
            return false;
        }
        int closestX = (int) (startX + (r) * (endX - startX));
        int closestY = (int) (startY + r * (endY - startY));
        if (Math.sqrt(((p.x - closestX) * (p.x - closestX) + (p.y - closestY) * (p.y - closestY))) <= 5) {
            return true;
        }
        return false;
    }

    /** Returns the start node of the link
     * @return start node
     */
    public LayoutNode3 getFirstShape() {
        return startNode;
    }

    /** Returns the end node of the link
     * @return end node
     */
    public LayoutNode3 getSecondShape() {
        return endNode;
    }

    /** Returns the arrow style flags of the link
     * @return int
     */
    public int getIndex() {
        return linkDrawing.getArrowStyle();
    }

    /** Returns current page
     * @return int
     */
    @Override
    public int getCurrentPage() {
        // The page is kept in the settings' width, which moveTo and setPageLoaded also write.
        return getSettings().getWidth();
    }

    /** Sets the current page from the horizontal position; vertical is ignored.
     * @param horizontal
     * @param vertical
     */
    @Override
    public void moveTo(int horizontal, int vertical) {
        setCurrentPage(horizontal);
    }

    /** Returns number of loaded pages for the element
     * @return int
     */
    @Override
    public int getPageCount() {
        // For ends, computeGeometry reads getCurrentPage and getPageCount as X and Y. Links report
        // 0.
        return 0;
    }

    /** Sets current page for this item
     * @param aPage aPage
     */
    public void setCurrentPage(int aPage) {
        setPageLoaded(aPage, false);
    }

    /** Sets the current page, requesting an update if it changed on a dirty link
     * @param newCurrentPage
     * @param load
     */
    public void setPageLoaded(int newCurrentPage, boolean load) {
        // An update is requested only on a real change to a dirty link. The value is stored
        // regardless.
        if (getSettings().getWidth() != newCurrentPage) {
            if (isDirty()) {
                getChartContext().getChartPanel().getLayoutUpdater().update();
            }
        }
        getSettings().setWidth(newCurrentPage);
    }

    /** Does nothing for links.
     * @param m2
     */
    public void setRotation(int m2) {
    }

    /** Always false for links.
     * @return boolean
     */
    public boolean isReady() {
        return false;
    }

    /**
     * Set and remove dirty state.
     * @param isDirty true if dirty.
     */
    public void setDirty(boolean isDirty) {
        // Does not do anything.
    }

    /**
     * Check to see if the element is ready to be displayed (but not taking filter into account).
     * @return boolean
     */
    public boolean isBaseActive() {
        // Uses the superclass dirty state, without this class's end checks.
        return super.isDirty();
    }

    /**
     * Find a neighbour for a given nodeshape.
     * @param fp given nodeshape.
     * @return Returns the adjacent element.
     */
    public ChartDrawingLink getNeighbor(ChartDrawingEnd fp) {
        // Any end other than startNode, even an unconnected one, gets rightNeighbor.
        return (fp == startNode) ? leftNeighbor : rightNeighbor;
    }

    /**
     * Check if connects to a given nodeshape.
     * @param shape given nodeshape.
     * @return true iff node connected to a shape
     */
    public boolean connectsTo(ChartDrawingEnd shape) {
        return (shape == startNode) || (shape == endNode);
    }

    /** Determines the end onto which the link is collapsed, if any, and updates visibility.
     *
     */
    public void updateActiveEnd() {
        // Only while the temporal controller runs: collapse onto the visible end when the other
        // end is dirty. If the link itself is dirty, collapse onto the start and queue the link as
        // deferred.
        ChartDrawingEnd fr = resolveStart();
        ChartDrawingEnd to = resolveEnd();
        pendingEnd = null;
        if (fr.isDirty() && (to.getVisibilityState() == ElementKind.VISIBLE) &&
                getChartContext().getTemporalController().isRunning()) {
            pendingEnd = to;
        } else if (to.isDirty() && (fr.getVisibilityState() == ElementKind.VISIBLE) &&
                getChartContext().getTemporalController().isRunning()) {
            pendingEnd = fr;
        } else if (isDirty() && getChartContext().getTemporalController().isRunning() &&
                (fr.getVisibilityState() == ElementKind.VISIBLE) &&
                (to.getVisibilityState() == ElementKind.VISIBLE)) {
            pendingEnd = fr;
            getChartContext().getChartPanel().getDeferredLinks().add(this);
        }

        // A collapsed link is hidden.
        if (pendingEnd != null) {
            setVisibleFlag(false);
        } else {
            setVisibleFlag(true);
        }
        // Once the controller stops, a dirty link leaves the deferred list.
        if (isDirty() && !getChartContext().getTemporalController().isRunning()) {
            getChartContext().getChartPanel().getDeferredLinks().remove(this);
        }

        setRelayoutNeeded(true);
    }

    /**
     * Get the opposite end.
     * @param fp given nodeshape.
     * @return opposite end.
     */
    public LayoutNode3 getOpposite(LayoutNode3 fp) {
        // Any fp other than startNode, even an unconnected one, gets startNode.
        if (fp == startNode) {
            return endNode;
        } else {
            return startNode;
        }
    }

    /** Returns the next link entry to the list
     * @return ChartDrawingLink
     */
    public ChartDrawingLink getNextLink() {
        return nextLink;
    }

    /** Sets the next link entry to the list
     * @param aNextLink aNextLink
     */
    public void setNextLink(ChartDrawingLink aNextLink) {
        nextLink = aNextLink;
    }

    /**
     * Get startX.
     * @return the startX.
     */
    public int getStartX() {
        return startX;
    }

    /**
     * Set offset for multiple (>1) interlinks.
     * @param aOffset given offset.
     */
    public void setOffset(int aOffset) {
        offset = aOffset;
    }

    /**
     * Retrieve offset for multiple (>1) interlinks.
     * @return given offset.
     */
    public int getOffset() {
        return offset;
    }

    /**
     * Set offset step for multiple (>1) interlinks.
     * @param aOffset given offset step.
     */
    public void setOffsetStep(int aOffset) {
        offsetStep = aOffset;
    }

    /**
     * Set true if curved links.
     * @param aCurved true iff curved links.
     */
    public void setCurved(boolean aCurved) {
        curved = aCurved;
    }

    /**
     * Set start node.
     * @param aStart new start node.
     */
    protected void setStartNode(ChartDrawingEnd aStart) {
        startNode = aStart;
        setRelayoutNeeded(true);
    }

    /**
     * Set end node.
     * @param aEnd new end node.
     */
    protected void setEndNode(ChartDrawingEnd aEnd) {
        endNode = aEnd;
        // updateActiveEnd dereferences startNode, so setStartNode must be called first.
        updateActiveEnd();
    }

    protected void computeGeometry() {

        ChartDrawingEnd fc = resolveStart();
        ChartDrawingEnd tc = resolveEnd();

        fromX = fc.getCurrentPage();
        fromY = fc.getPageCount();
        toX = tc.getCurrentPage();
        toY = tc.getPageCount();

        // Collapse the link onto the pending end
        if (pendingEnd != null) {
            // pendingEnd may be the resolved start or an end whose primary is it. Only X
            // collapses; Y is kept.
            if ((pendingEnd == fc) || (pendingEnd.getPrimaryEnd() == fc)) {
                fromX = toX; // Move start point
            } else {
                toX = fromX;
            }
        }

        // While dirty and running, both X values come from the settings' width.
        if (isDirty() && getChartContext().getTemporalController().isRunning()) {
            fromX = getSettings().getWidth();
            toX = getSettings().getWidth();
        }

        long xDiff = toX - fromX;
        long yDiff = toY - fromY;
        // When both ends coincide, diffLength is 0 and the sine and cosine become NaN.
        double diffLength = Math.sqrt(xDiff * xDiff + yDiff * yDiff);
        double yCos = xDiff / diffLength;
        double ySin = yDiff / diffLength;

        // Each point is clipped to its end's outline along the segment toward the other end.
        Point sf = fc.collectOutline(new LineSegment(new Point(fromX, fromY), new Point(toX, toY)));
        Point st = tc.collectOutline(new LineSegment(new Point(toX, toY), new Point(fromX, fromY)));

        // yDiff over xDiff. It is ±infinity for a vertical link and NaN when both differences are
        // 0.
        double cotg = ((double) yDiff) / xDiff;

        startX = sf.x;
        startY = sf.y;
        endX = st.x;
        endY = st.y;

        // The unshifted outline points serve as bend anchors for curved links.
        int oldStartX = startX;
        int oldStartY = startY;
        int oldEndX = endX;
        int oldEndY = endY;

        // Shifts both ends perpendicular by offset so parallel links do not overlap. For a
        // horizontal left-to-right link with offset 6, both ends move down 6.
        startX = startX - (int) (offset * ySin);
        startY = startY + (int) (offset * yCos);
        endX = endX - (int) (offset * ySin);
        endY = endY + (int) (offset * yCos);

        // The label sits positionRatio/10000 along the line. Changes made to positionRatio below
        // apply only on the next call.
        labelX = startX + (int) ((double) (endX - startX) * positionRatio / 10000.0);
        labelY = startY + (int) ((double) (endY - startY) * positionRatio / 10000.0);

        int segSizeInt = 12;
        boolean shortLink = false;
        double len =
                Math.sqrt((endX - startX) * (endX - startX) + (endY - startY) * (endY - startY));
        // Links under 15 pixels are drawn without arrows, and their arrow points are not updated.
        if (len < 15) {
            shortLink = true;
        }
        linkDrawing.setBent(curved);
        if (curved) {
            // Shrinks the curve for short links. A length of 20 gives segSizeInt 8.
            if (len < segSizeInt * 2) {
                segSizeInt = (int) Math.round(len / 2) - 2;
            }
            // sx and sy step segSizeInt along the line, and sx2 and sy2 step four less. For a
            // horizontal length of 100: sx = 12, sx2 = 8.
            double sx = (endX - startX) / (len / segSizeInt);
            double sy = (endY - startY) / (len / segSizeInt);
            double sx2 = (endX - startX) / (len / (segSizeInt - 4));
            double sy2 = (endY - startY) / (len / (segSizeInt - 4));

            linkDrawing.setBend2(new Point(startX, startY));
            linkDrawing.setBend3(new Point(oldStartX + (int) sx2, oldStartY + (int) sy2));
            linkDrawing.setBend5(new Point(endX, endY));
            linkDrawing.setBend6(new Point(oldEndX - (int) sx2, oldEndY - (int) sy2));
            // Below 8, the curves start at the unshifted outline points.
            if (segSizeInt < 8) {
                linkDrawing.setBend2(new Point(oldStartX, oldStartY));
                linkDrawing.setBend5(new Point(oldEndX, oldEndY));
            }

            // The straight part loses one step at each end, and the end curves fill the gap.
            startX = (int) (startX + sx);
            startY = (int) (startY + sy);
            endX = (int) (endX - sx);
            endY = (int) (endY - sy);
            linkDrawing.setBend1(new Point(oldStartX, oldStartY));
            linkDrawing.setBend4(new Point(oldEndX, oldEndY));

            // A finite slope above 1 moves labels forward by offset*offsetStep. Slopes from -1 to
            // 1 stay centred. Below -1 or vertical moves them back.
            if ((cotg > 1) && (cotg != Double.POSITIVE_INFINITY)) {
                positionRatio = 5000 + (offset * offsetStep);
            } else if (!(cotg < -1) && (cotg != Double.POSITIVE_INFINITY) &&
                    (cotg != Double.NEGATIVE_INFINITY)) {
                positionRatio = 5000;
            } else {
                positionRatio = (5000 - (offset * offsetStep));
            }
        }

        linkDrawing.setX(startX);
        linkDrawing.setY(startY);
        linkDrawing.setEndX(endX);
        linkDrawing.setEndY(endY);

        linkDrawing.setHighlighted(shortLink);

        // Arrow points are refreshed only when arrows will be drawn. Otherwise they keep earlier
        // values.
        if ((linkDrawing.getArrowStyle() > 0) && linkDrawing.isArrowsEnabled() && !shortLink) {
            linkDrawing.setStartArrowPoint(new Point(startX, startY));
            linkDrawing.setEndArrowPoint(new Point(endX, endY));
        }

        // Cleared only after the line drawing is fully updated.
        setRelayoutNeeded(false);
    }

    /**
     * Set left neighbour.
     * @param aLeft neighbour to assign.
     */
    protected void setLeftNeighbor(ChartDrawingLink aLeft) {
        leftNeighbor = aLeft;
    }

    /**
     * Set right neighbour.
     * @param aRight neighbour to assign.
     */
    protected void setRightNeighbor(ChartDrawingLink aRight) {
        rightNeighbor = aRight;
    }

    /**
     * Get the drawing of the link line.
     * @return link line drawing.
     */
    protected ChartLinkDrawing getLinkDrawing() {
        return linkDrawing;
    }

    private TextItem getSettings() {
        return (TextItem) getModel();
    }

}
