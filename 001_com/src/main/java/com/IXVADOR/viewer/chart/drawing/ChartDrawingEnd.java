/*
 * Represents a node end on the chart as a chain of Drawable items placed at a position (posX,
 * posY), plus a chain of ChartDrawingLink segments that touch it. Ends can be grouped: one end is
 * primary and holds the set of secondary members. Moving, flagging or rendering the primary drives
 * its members, while secondaries skip their own rendering and state updates. Group membership is
 * mirrored in the ChartItem model through its primary id and end id list, and a membership change
 * re-adds the end to the chart panel and fires the visualisation change notifier. layoutItems
 * places each drawable relative to the last visible one before it, and ChainIterator walks the
 * link chains of a whole group.
 */
package com.IXVADOR.viewer.chart.drawing;

import com.IXVADOR.timeline.TimeIndex;
import com.IXVADOR.viewer.ChartException;
import com.IXVADOR.viewer.ChartPanel2;
import com.IXVADOR.viewer.RectangleUtils;
import com.IXVADOR.viewer.IndexProvider;
import com.IXVADOR.viewer.api.ChartComponent;
import com.IXVADOR.viewer.chart.ChartConstants;
import com.IXVADOR.viewer.chart.ChartElement;
import com.IXVADOR.viewer.chart.ChartItem;
import com.IXVADOR.viewer.chart.TextItem;
import com.IXVADOR.viewer.chart.ValueSeries;
import com.IXVADOR.sort.SortEntry;
import com.melvevo.layout.LayoutNode3;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Set;

public class ChartDrawingEnd extends DrawingItem implements LayoutNode3, IndexProvider {
	/**
	 * Highlight state; while true, layoutItems reruns on every call and items scale with the
	 * chart.
	 */
	private boolean selected = false;
	/**
	 * First bordered TextLabel of the current run during layoutItems; reset to null whenever a
	 * non-bordered label or a non-label item breaks the run.
	 */
	private TextLabel leadLabel;
	private com.IXVADOR.sort.SortEntry model2 = null;
	/**
	 * Current position; getCurrentPage and getPageCount return posX and posY.
	 */
	private int posX;
	private int posY;
	/**
	 * Secondary ends of the group; only filled on the primary end.
	 */
	private Set groupMembers = new HashSet();
	/**
	 * Null when ungrouped, this end itself when primary, another end when secondary; isPrimary,
	 * isGrouped and isSecondary are derived from it.
	 */
	private ChartDrawingEnd primaryEnd;
	/**
	 * Position at the last layoutItems pass, compared with posX/posY to skip unneeded layouts and
	 * member moves.
	 */
	private int lastX;
	private int lastY;
	private ChartDrawingEnd owner;
	private ChartDrawingEnd nextGroup;
	/**
	 * Head of this end's link chain; further links are reached through getNeighbor(this).
	 */
	private ChartDrawingLink firstSegment;

	public ChartDrawingEnd(ChartComponent c, ChartItem model) {
		super(c, model);
		model2 = new com.IXVADOR.sort.SortEntry(c, this);
	}

	/**
	 * Resolves the group from model ids, so every referenced end must already be in lookup. Each
	 * id in the model's end id list becomes a member and is moved onto this end's position. A
	 * missing primary or member throws ChartException, and members added before the failure stay
	 * in the set. Nothing happens when the model has no primary id.
	 */
	public void linkGroup(Hashtable lookup) throws ChartException {
		ChartItem model = getEndModel();
		String primaryId = model.getPrimaryId();

		if (primaryId != null) {
			primaryEnd = (ChartDrawingEnd) lookup.get(primaryId);

			if (primaryEnd == null) {
				throw new ChartException("Primary end not found " + primaryId);
			}

			Iterator i = model.getEndIds().iterator();
			String memberId;

			while (i.hasNext()) {
				memberId = (String) i.next();

				ChartDrawingEnd memberEnd = (ChartDrawingEnd) lookup.get(memberId);

				if (memberEnd != null) {
					groupMembers.add(memberEnd);
					memberEnd.moveTo(posX, posY);
				} else {
					throw new ChartException("Group member not found: " + memberId);
				}
			}
		}
	}

	public ChartDrawingEnd getPrimaryEnd() {
		return primaryEnd;
	}

	/**
	 * Only a secondary can detach: its primary hands the whole group over to it, so it becomes the
	 * new primary. Otherwise it returns false and changes nothing.
	 */
	public boolean detachFromGroup() {
		if (isSecondary()) {
			primaryEnd.handOverGroup(this);

			return true;
		} else {
			return false;
		}
	}

	public Iterable getGroupMembers() {
		return groupMembers;
	}

	/**
	 * Joins this end to end's group; passing this end itself makes it primary. clearPrimaryEnd
	 * runs first so an end never sits in two groups. A secondary is registered in both the
	 * primary's model end id list and its member set.
	 */
	public void setPrimaryEnd(ChartDrawingEnd end) {
		clearPrimaryEnd();

		ChartItem model = (ChartItem) getModel();

		model.setPrimaryId(end.getName());

		primaryEnd = end;

		if (primaryEnd != this) {
			ChartItem primaryModel = (ChartItem) end.getModel();
			primaryModel.addEndId(getName());
			end.groupMembers.add(this);
			// getCurrentPage and getPageCount return the primary's posX and posY, so the secondary
			// is stacked on the primary.
			moveTo(end.getCurrentPage(), end.getPageCount());
		}

		getChartContext().getChartPanel().addItem(this);
		getChartContext().getVizChangeNotifier().fireChange();
	}

	/**
	 * Leaves the group. If this is the primary and has members, the group is first handed to
	 * whichever member the set iterator yields first. After that hand-over this end is that
	 * member's secondary, so the removeMember call below takes it out of the new group.
	 */
	public void clearPrimaryEnd() {
		if (isGrouped()) {
			if (isPrimary() && !groupMembers.isEmpty()) {
				ChartDrawingEnd newPrimary = (ChartDrawingEnd) groupMembers.iterator().next();

				newPrimary.detachFromGroup();
			}

			// For a plain secondary this drops it from its primary's model and member set; the
			// primary ungroups itself if this was its last member.
			primaryEnd.removeMember(this);

			// Now we clear that part of the model that is affected.

			ChartItem m = (ChartItem) getModel();

			m.setPrimaryId(null);

			primaryEnd = null;

			getChartContext().getChartPanel().addItem(this);
			getChartContext().getVizChangeNotifier().fireChange();
		}
	}

	/**
	 * Called on the primary. Once the last member is gone, the primary is no longer grouped: its
	 * model primary id and primaryEnd are cleared.
	 */
	private void removeMember(ChartDrawingEnd member) {
		// Remove model references first.

		ChartItem model = (ChartItem) getModel();

		model.removeEndId(member.getName());
		groupMembers.remove(member);

		if (groupMembers.isEmpty()) {
			model.setPrimaryId(null);

			primaryEnd = null;
		}
	}

	/**
	 * Makes the given end the primary of this group and moves all group members, and this end, under it.
	 *
	 * @param newEnd the new primary end
	 */
	private void handOverGroup(ChartDrawingEnd newEnd) {
		// newEnd leaves this group first, because its clearPrimaryEnd removes it from
		// groupMembers, and then becomes its own primary.
		newEnd.setPrimaryEnd(newEnd);

		// Iterates over a copy because each member's setPrimaryEnd calls clearPrimaryEnd, which
		// removes that member from this set through removeMember. When the last one leaves, this
		// end's primaryEnd becomes null.
		Iterator i = new ArrayList(groupMembers).iterator();

		while (i.hasNext()) {
			ChartDrawingEnd end = (ChartDrawingEnd) i.next();

			end.setPrimaryEnd(newEnd);
		}

		// By now this end is ungrouped, so it joins newEnd as a plain secondary.
		setPrimaryEnd(newEnd);
	}

	/**
	 * On a secondary the call is forwarded to the primary. The primary sets its own flag and
	 * passes the same flag to each member's model setHidden, so the whole group shares the state.
	 */
	public void setCurrentFlag(boolean flag) {
		ChartDrawingEnd primary = getPrimaryEnd();

		if (primary != null) {
			if (primary != this) {
				primary.setCurrentFlag(flag);
			} else {
				super.setCurrentFlag(flag);

				Iterator i = groupMembers.iterator();

				while (i.hasNext()) {
					ChartElement m = ((ChartDrawingEnd) i.next()).getModel();

					m.setHidden(flag);
				}
			}
		} else {
			super.setCurrentFlag(flag);
		}
	}

	/**
	 * Secondaries skip the base update, so there they are never added to the timeline drawing and
	 * their visible flag is not cleared.
	 */
	public void updateState() {
		if (!isSecondary()) {
			super.updateState();
		}
	}

	/**
	 * When hidden by state, the result is isDirty inverted. When not dirty and the temporal
	 * controller is off, the end is always visible. Otherwise the base shown flag decides.
	 */
	public boolean isVisible() {
		if (isHiddenByState()) {
			return !isDirty();
		} else if (!isDirty() && !getChartContext().getTemporalController().isEnabled()) {
			return true;
		} else {
			return super.isVisible();
		}
	}

	/**
	 * Adds the filter handler check, given this end's flagged state, to the base active test.
	 */
	public boolean isActive() {
		return super.isActive() && !getChartContext().getFilterHandler().isFiltered(isFlagged(), this);
	}

	/**
	 * After pending label redraws, it relays out each link of this end's chain.
	 */
	public void repaintIfNeeded() {
		super.repaintIfNeeded();

		ChartDrawingLink link = firstSegment;

		while (link != null) { // Relayout links
			link.updateLayout();
			link = link.getNeighbor(this);
		}
	}

	public String toString() {
		return "ChartDrawingEnd[" + super.toString() + ']';
	}

	/**
	 * Appends item to the tail of the drawable chain. The item is drawn once with drawBody before
	 * linking, bounds are marked stale and a relayout is requested for this end and its links.
	 */
	public void drawSegments(Drawable item, Graphics g) {
		setRecalcBounds(true);

		item.setOwner(this);

		item.drawBody(g);

		if (getFirstItem() == null) {
			setFirstItem(item);
		}

		if (getLastItem() != null) {
			getLastItem().setNext(item);
		}

		setLastItem(item);

		updateLayout();
	}

	public void moveTo(int x, int y) {
		moveToAnimated(x, y, false);
	}

	/**
	 * Marks this end for relayout on its next render or bounds computation, and relays out every
	 * link in its chain at once.
	 */
	public void updateLayout() {
		setRelayoutNeeded(true);

		ChartDrawingLink link = firstSegment;

		while (link != null) { // Update links
			link.updateLayout();

			link = link.getNeighbor(this);
		}
	}

	/**
	 * Inactive, non-emphasized and secondary ends draw nothing. Pending label redraws and
	 * relayouts run before painting, and items paint in chain order, so later items paint over
	 * earlier ones.
	 */
	public void render(Graphics g, ChartPanel2 c) {
		if (!isActive() || !isEmphasized() || isSecondary()) {
			return;
		}

		repaintIfNeeded();

		if (isRelayoutNeeded()) {
			layoutItems(true);
			setRelayoutNeeded(false);
		}

		Drawable item = getFirstItem();

		while (item != null) {
			item.paint(g, isDisplayed());
			item = item.getNext();
		}
	}

	/**
	 * Skipped unless the position changed since the last pass, force is set or the end is
	 * highlighted. The first item goes to (posX, posY) plus its own offsets. Each later item is
	 * anchored to the last visible item before it, at the point chosen by its layer flags.
	 * Example: an anchor at (10, 20) sized 40x30 and an item with layer 9 (flags 1 and 8) give
	 * (30, 50), plus the item's offsets.
	 */
	public void layoutItems(boolean force) {
		if ((posX != lastX) || (posY != lastY) || force || selected) {
			Point point = new Point(posX, posY);
			Drawable item = getFirstItem();
			Drawable firstDrawable = null;

			while (item != null) {
				item.setScaleWithChart(selected);
				// Items are marked selected when the end is visible.
				item.setSelected(isVisible());

				if (firstDrawable != null) {
					point = firstDrawable.getLocation();

					Dimension size = firstDrawable.getSize();

					// Layer flags: 1 centre and 2 right edge horizontally, 4 centre and 8 bottom edge vertically
					if ((item.getLayer() & 1) == 1) {
						point.x += size.width / 2;
					} else if ((item.getLayer() & 2) == 2) {
						point.x += size.width;
					}

					if ((item.getLayer() & 4) == 4) {
						point.y += size.height / 2;
					} else if ((item.getLayer() & 8) == 8) {
						point.y += size.height;
					}
				}

				item.setX(point.x + item.getOffsetX());
				item.setY(point.y + item.getOffsetY());

				// Consecutive bordered labels form a run starting at leadLabel. Each new bordered
				// label shifts the bordered labels from leadLabel along the chain up by half its
				// own height, so earlier labels of the run move up as the run grows.
				if ((item instanceof TextLabel)) {
					TextLabel label = (TextLabel) item;

					if (label.isBordered()) {
						if (leadLabel == null) {
							leadLabel = label;
						}

						TextLabel finger = leadLabel;

						while (finger != null) {
							finger.setY(finger.getY() - (label.getSize().height / 2));

							if ((finger.getNext() instanceof TextLabel)) {
								finger = (TextLabel) finger.getNext();
							} else {
								finger = null;
							}

							if ((finger != null) && !finger.isBordered()) {
								finger = null;
							}
						}
					} else {
						leadLabel = null;
					}
				} else {
					leadLabel = null;
				}

				// Only visible items become the anchor for the items after them.
				if (item.isVisible()) {
					firstDrawable = item;
				}

				item = item.getNext();
			}

			// Recording the position lets later calls at an unchanged position skip the pass.
			lastX = posX;
			lastY = posY;
		}
	}

	/**
	 * computeBounds with hidden set leaves sliders out and bypasses the bounds cache.
	 */
	public boolean intersectsRect(Rectangle area) {
		return RectangleUtils.contains(area, computeBounds(false, false, true));
	}

	/**
	 * Sliders are ignored for hit testing.
	 */
	public boolean containsPoint(Point p) {
		return hitTestItems(p);
	}

	public Point getOrigin() {
		return new Point(posX, posY);
	}

	/**
	 * Layout moves take the animated path, which relays out even when the position is unchanged.
	 */
	public void setPosition(Point p) {
		moveToAnimated(p.x, p.y, true);
	}

	/**
	 * Edges are the links of the whole group, with inactive links excluded.
	 */
	public Enumeration getEdges() {
		return new ChainIterator(this, false);
	}

	/**
	 * The end counts as fixed when its model is visible or the end is inactive.
	 */
	public boolean isFixed() {
		return isLinkedInModel() || !isActive();
	}

	/**
	 * The key name and the link switch come from the chart context; getSortKeyText resolves them.
	 */
	public String getPrimaryKey() {
		return getSortKeyText(getChartContext().getSortKey1(), getChartContext().isSortKeyLink1());
	}

	public String getSecondaryKey() {
		return getSortKeyText(getChartContext().getSortKey2(), getChartContext().isSortKeyLink2());
	}

	/**
	 * Writes the model's visible flag, which isLinkedInModel and isFixed read back.
	 */
	public void setDirty(boolean flag) {
		getEndModel().setVisible(flag);
	}

	/**
	 * Returns the SortEntry comparison result, not a position; end must be a ChartDrawingEnd or
	 * the cast fails.
	 */
	public int indexOf(Object end) {
		return compareToEnd((ChartDrawingEnd) end);
	}

	public int getCurrentPage() {
		return posX;
	}

	public int getPageCount() {
		return posY;
	}

	public void setCurrentPage(int pos) {
		moveTo(pos, posY);
	}

	/**
	 * Sets x with fullyLoaded taken from ready; when ready is true, the timeline clamp in
	 * applyPosition is skipped.
	 */
	public void setPageLoaded(int pages, boolean ready) {
		applyPosition(pages, posY, false, ready);
	}

	public void setRotation(int rotation) {
		moveTo(posX, rotation);
	}

	public boolean isReady() {
		return true;
	}

	public int getModelIndex() {
		return model2.getSortValue();
	}

	/**
	 * Prepends toCross to the drawable chain, so it is laid out first and becomes the anchor for
	 * the others. When the chain was empty, it is also the last item.
	 */
	public void drawSegmentsWith(Drawable toCross, Graphics g) {
		setRecalcBounds(true);

		toCross.setOwner(this);

		toCross.drawBody(g);

		if (getFirstItem() == null) {
			setFirstItem(toCross);
		} else {
			toCross.setNext(getFirstItem());
			setFirstItem(toCross);
		}

		if (getLastItem() == null) {
			setLastItem(getFirstItem());
		}

		updateLayout();
	}

	/**
	 * Pushes t onto the head of the link chain as a link starting at this end, with the former
	 * head as its left neighbour.
	 */
	public void prependSegment(ChartDrawingLink t) {
		t.setStartNode(this);
		t.setLeftNeighbor(firstSegment);
		firstSegment = t;
		t.updateLayout();
	}

	/**
	 * Same push for a link ending at this end, with the former head as its right neighbour.
	 */
	public void appendSegment(ChartDrawingLink t) {
		t.setEndNode(this);
		t.setRightNeighbor(firstSegment);
		firstSegment = t;
		t.updateLayout();
	}

	public void moveToAnimated(int x, int y, boolean animate) {
		applyPosition(x, y, animate, false);
	}

	/**
	 * Central move path. When not fully loaded and the end is dirty while the temporal controller
	 * filters, x is clamped into the timeline bounds for this end: with bounds 100 and 200, x =
	 * 250 becomes 200 and x = 50 becomes 100. A changed x on a dirty end invalidates the data
	 * model cache. Relayout and member moves happen only if the position differs from the last
	 * layout or animate is set; a primary then repeats the same move on each member.
	 */
	private void applyPosition(int x, int y, boolean animate, boolean fullyLoaded) {
		if (!fullyLoaded && isDirty() && getChartContext().getTemporalController().isFiltering()) {
			TimeIndex timeline = getChartContext().getChartPanel().getDrawing();
			int l = timeline.lowerBoundAt(this);

			x = Math.min(Math.max(x, l), timeline.upperBoundAt(this));
		}

		if ((posX != x) && isDirty()) {
			getChartContext().getChartPanel().getDataModel().invalidateCache();
		}

		posX = x;
		posY = y;

		if ((posX != lastX || posY != lastY || animate)) {
			updateLayout();

			if (isPrimary()) { // Move group members
				Iterator i = getGroupMembers().iterator();

				while (i.hasNext()) {
					ChartDrawingEnd member = (ChartDrawingEnd) i.next();

					member.applyPosition(x, y, animate, fullyLoaded);
				}
			}
		}
	}

	public boolean isLinkedInModel() {
		return getEndModel().isVisible();
	}

	public int compareToEnd(ChartDrawingEnd end) {
		return model2.compareWith(end.model2);
	}

	/**
	 * Relayout happens only when the state changes, but cached bounds are invalidated on every
	 * call.
	 */
	public void setHighlighted(boolean flag) {
		if (selected != flag) {
			selected = flag;
			updateLayout();
		}

		setRecalcBounds(true);
	}

	public boolean isHighlighted() {
		return selected;
	}

	public int countSegments(boolean activeOnly) {
		// activeOnly is inverted into includeHidden, and the count covers the links of the whole
		// group.
		Iterator i = segmentsIterable(true ^ activeOnly).iterator();
		int j = 0;

		while (i.hasNext()) {
			ChartDrawingLink link = (ChartDrawingLink) i.next();

			++j;
		}

		return j;
	}

	public ChartConstants.ElementKind getVisibilityState() {
		return getEndModel().getRepresentation();
	}

	public void setVisibilityState(ChartConstants.ElementKind state) {
		getEndModel().setRepresentation(state);
		// The visible flag is set only when the state is not HIDDEN and the end is not dirty.
		setVisibleFlag((state != ChartConstants.ElementKind.HIDDEN) && !isDirty());
	}

	/**
	 * A HIDDEN state hides the end only when its first item is a SliderBar that is empty or
	 * belongs to an inactive end; any other end reports false.
	 */
	public boolean isHiddenByState() {
		if (getVisibilityState() == ChartConstants.ElementKind.HIDDEN) {
			if (!(getFirstItem() instanceof SliderBar)) {
				return false;
			} else if (((SliderBar) getFirstItem()).hasItems() && isActive()) {
				return false;
			} else {
				return true;
			}
		} else {
			return false;
		}
	}

	public Iterable segmentsIterable(boolean includeHidden) {
		return new ChainIterator(this, includeHidden);
	}

	public SortEntry getModel2() {
		return model2;
	}

	public void setOwner(ChartDrawingEnd newOwner) {
		owner = newOwner;
	}

	public ChartDrawingEnd getOwner() {
		return owner;
	}

	public void setNextGroup(ChartDrawingEnd next) {
		nextGroup = next;
	}

	public ChartDrawingEnd getNextGroup() {
		return nextGroup;
	}

	public ChartDrawingLink getFirstSegment() {
		return firstSegment;
	}

	/**
	 * Clips baseLine against the outline of the end's items and returns the line's start. Gradient
	 * shapes are skipped, and unfilled outline shapes advance the line from their position by half
	 * their width. Every other item clips it against its four rectangle edges.
	 */
	protected Point collectOutline(LineSegment baseLine) {
		LineSegment line = baseLine;
		Drawable item;

		repaintIfNeeded();

		if (isRelayoutNeeded()) {
			layoutItems(false);
		}

		item = getFirstItem();

		while (item != null) {
			if (item instanceof GradientShape) {
				item = item.getNext();
			} else if ((item instanceof ShapeOutlineDrawing)
					&& !((RingMarker) item).isFilled()) {
				line.advanceFrom(new Point(item.getX(), item.getY()),
								 item.getSize().getWidth() / 2.0);
				item = item.getNext();
			} else {
				Dimension size = item.getSize();
				Point loc = item.getLocation();

				// Sliders count only while the temporal controller is on; then their box shrinks
				// by 3 in height and moves down by 1 (3 / 2 in integer division).
				if (item instanceof SliderBar && !getChartContext().getTemporalController().isEnabled()) {
					item = item.getNext();
					continue;
				} else if (item instanceof SliderBar) {
					int roffset = 3;

					size.height -= roffset;
					loc.y += roffset / 2;
				}

				Point tr = new Point(loc.x + size.width, loc.y);
				Point bl = new Point(loc.x, loc.y + size.height);
				Point br = new Point(loc.x + size.width, tr.y
									 + size.height);
				line.clipToIntersection(new LineSegment(tr, loc));
				line.clipToIntersection(new LineSegment(loc, bl));
				line.clipToIntersection(new LineSegment(bl, br));
				line.clipToIntersection(new LineSegment(br, tr));

				item = item.getNext();
			}
		}

		return line.getStart();
	}

	protected boolean isPrimary() {
		return primaryEnd == this;
	}

	protected boolean isGrouped() {
		return primaryEnd != null;
	}

	protected boolean isSecondary() {
		// Grouped under another end; a primary is grouped but not secondary.
		return (primaryEnd != null) && (primaryEnd != this);
	}

	public static boolean isSecondaryEnd(DrawingItem item) {
		if (item instanceof ChartDrawingEnd) {
			return ((ChartDrawingEnd) item).isSecondary();
		} else {
			return false;
		}
	}

	/**
	 * Get the sort key from the element's property list, checking for link items if necessary.
	 */
	private String getSortKeyText(String name, boolean isLink) {
		// An empty key name or either of these two names selects the item's caption instead of a
		// property.
		String iList = "ItemType";
		String kList = "VLXCatalogueType";

		// For link keys only an end whose chain holds a single link gives a value, read from the
		// text item that has the link's name.
		if (isLink) {
			if (firstSegment == null) {
				return "";
			} else if (firstSegment.getNeighbor(this) != null) {
				return "";
			}

			TextItem item;

			item = getChartContext().getDocument().getItemSet().findTextItem(firstSegment.getName());

			if (item == null) {
				return "";
			} else if ((name.length() == 0) || name.equals(kList) || name.equals(iList)) {
				return item.getCaption();
			} else { // Get the named property

				ValueSeries property = item.getProperty(name);

				if (property != null) {
					return property.getValueName(0);
				} else {
					return "";
				}
			}
		} else {
			ChartItem item;

			// Non-link keys read the chart item that has this end's name.
			item = getChartContext().getDocument().getItemSet().findChartItem(getName());

			if (item == null) {
				return "";
			} else if ((name.length() == 0) || name.equals(kList) || name.equals(iList)) {
				return item.getCaption();
			} else { // Get the named property

				ValueSeries property = item.getProperty(name);

				if (property != null) {
					return property.getValueName(0);
				} else {
					return "";
				}
			}
		}
	}

	/**
	 * Tests whether the point lies on one of the items of the chart drawing end, sliders excluded.
	 */
	private boolean hitTestItems(Point p) {
		Drawable item = getFirstItem();

		while (item != null) {
			if (!(item instanceof SliderBar) && item.contains2(p)) {
				return true;
			}

			item = item.getNext();
		}

		return false;
	}

	/**
	 * Iterates the links of a whole group: first the primary's chain (or this end's chain when
	 * ungrouped), then each member's chain in set order, skipping inactive links unless
	 * includeHidden. iterator() returns a fresh walk from the start, but the object itself is a
	 * single-pass cursor.
	 */
	private class ChainIterator implements Iterable, Iterator, Enumeration {
		private boolean includeHidden;
		private ChartDrawingEnd owner;
		private Iterator groupIterator;
		private ChartDrawingEnd currentEnd;
		private ChartDrawingLink nextSegment;

		protected ChainIterator(ChartDrawingEnd we, boolean includeHidden) {
			owner = we;
			this.includeHidden = includeHidden;

			ChartDrawingEnd primary = we.getPrimaryEnd();

			if (primary != null) {
				groupIterator = primary.getGroupMembers().iterator();
				currentEnd = primary;
			} else {
				currentEnd = we;
			}

			// Prefetches the first link, so hasNext is just a null test.
			advance();
		}

		// Implementation of Iterable

		public Iterator iterator() {
			return new ChainIterator(owner, includeHidden);
		}

		// Implementation of Iterator

		private void advance() {
			// Steps along currentEnd's chain. At the chain's end it moves to the next group member
			// and, with nextSegment null, restarts at that member's first segment, recursing past
			// members without links. nextSegment is null only when the walk is finished.
			if (currentEnd == null) {
				nextSegment = null;
			} else {
				if (nextSegment == null) {
					nextSegment = currentEnd.firstSegment;
				} else {
					nextSegment = nextSegment.getNeighbor(currentEnd);
				}

				if (nextSegment == null) { // We are at the end of the chain now.

					if (groupIterator != null) {
						if (groupIterator.hasNext()) {
							currentEnd = (ChartDrawingEnd) groupIterator.next();
						} else { // We are at the end of the group.

							currentEnd = null;
						}
					} else {
						currentEnd = null;
					}

					if (currentEnd != null) {
						advance();
					}
				} else if (!includeHidden && !nextSegment.isActive()) {
					// Inactive links are skipped by recursion, one call per skipped link.
					advance();
				}
			}
		}

		public boolean hasNext() {
			return nextSegment != null;
		}

		/**
		 * Returns the prefetched link and advances in finally, so the cursor stays one step ahead.
		 */
		public ChartDrawingLink next() {
			if (nextSegment == null) {
				throw new NoSuchElementException();
			} else {
				try {
					return nextSegment;
				} finally {
					advance();
				}
			}
		}

		public void remove() {
			throw new UnsupportedOperationException();
		}

		// Implementation of Enumeration

		public boolean hasMoreElements() {
			return hasNext();
		}

		public ChartDrawingLink nextElement() {
			return next();
		}
	}

	/**
	 * The constructor takes a ChartItem, so this cast holds for the model it stores.
	 */
	private ChartItem getEndModel() {
		return (ChartItem) getModel();
	}

}
