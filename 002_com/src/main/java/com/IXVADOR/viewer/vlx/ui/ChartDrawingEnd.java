/*
 * ChartDrawingEnd is the drawn form of a chart End item. It keeps the end's position, a singly
 * linked chain of drawing primitives laid out relative to that position, and a chain of attached
 * links. Ends can be grouped. The primary end holds the set of other members, and every member
 * points at the primary through mPrimaryEnd. The End items mirror the primary id and the member
 * ids. Members are kept at the primary's coordinates, skip drawing and pass selection to the
 * primary. Moves go through the private setXY, which can clamp x and marks layout stale, so that
 * draw and getLinkIntersectionPoint re-run updateDependentPositions before using primitive
 * positions. DrawingLinksIterator walks the links of a whole group.
 */
package com.IXVADOR.viewer.vlx.ui;

import com.IXVADOR.KeyEntityEmphasis.EmphasisScorer;
import com.IXVADOR.timebar.TimedWorld;
import com.IXVADOR.viewer.ElementNotFoundException;
import com.IXVADOR.viewer.IChartPanel;
import com.IXVADOR.viewer.RectangleUtils;
import com.IXVADOR.viewer.api.IChart;
import com.IXVADOR.viewer.vlx.CustomTypes;
import com.IXVADOR.viewer.vlx.End;
import com.IXVADOR.viewer.vlx.Link;
import com.IXVADOR.viewer.vlx.Property;
import com.i2.i2Layout.i2NL_End;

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

public class ChartDrawingEnd extends ChartDrawingItem implements i2NL_End,com.IXVADOR.viewer.Comparable {

	// Fields
	private boolean mIsEmphasised = false;
	/**
	 * First text primitive of the current run of centre-in-group text primitives during layout;
	 * cleared when a primitive outside such a run is placed.
	 */
	private ChartTextPrimitive mCenterGroupStart;
	private EmphasisScorer mEmphasisScorer = null;
	private int mX;
	private int mY;
	private ChartDrawingEnd mNextChartEnd;
	private ChartDrawingEnd mPreviousChartEnd;
	/**
	 * Head of this end's link chain; later links are reached with link.nextEndLink(this).
	 */
	private ChartDrawingLink mFirstLink;
	/**
	 * Null when ungrouped, this when this end is the group's primary, otherwise the primary end.
	 */
	private ChartDrawingEnd mPrimaryEnd;
	/**
	 * Filled on the primary only, with the other ends of its group; addToGroup never adds the
	 * primary to its own set.
	 */
	private Set<ChartDrawingEnd> mGroupMembers = new HashSet<ChartDrawingEnd>();
	/**
	 * Position used by the last layout pass, compared with mX/mY to detect moves that have not
	 * been laid out yet.
	 */
	private int mLastX;
	private int mLastY;

	public ChartDrawingEnd(IChart chart, End end) {
		super(chart, end);
		mEmphasisScorer = new EmphasisScorer(chart,this);
	}

	/**
	 * Resolves the ids stored on the End item into drawing ends through elementsHash, so it must
	 * run after every end is in that table. A missing primary or member throws
	 * ElementNotFoundException. Each resolved member is moved to this end's current position.
	 */
	public void initGroupReferences(Hashtable elementsHash)
			throws ElementNotFoundException {

		End thisEnd = (End) getItem();

		String primaryId = thisEnd.getPrimary();
		if (primaryId != null) {

			mPrimaryEnd = (ChartDrawingEnd) elementsHash.get(primaryId);
			if (mPrimaryEnd == null)
				throw new ElementNotFoundException("Primary end not found "
						+ primaryId);

			// recreate group from the end item member end references
			for (String memberId : thisEnd.getGroupMembers()) {

				ChartDrawingEnd memberEnd = (ChartDrawingEnd) elementsHash
						.get(memberId);
				if (memberEnd != null) {
					mGroupMembers.add(memberEnd);
					memberEnd.setXY(mX, mY); // ensure sync
				} else
					throw new ElementNotFoundException(
							"Group member not found: " + memberId);
			}
		}
	}

	public ChartDrawingEnd getPrimary() {
		return mPrimaryEnd;
	}

	/**
	 * Only a non-primary member can be promoted; the current primary rebuilds the group around it.
	 * Returns false for ungrouped ends and for the primary itself.
	 */
	public boolean setPrimary() {
		if (isGroupedNonPrimary()) {
			mPrimaryEnd.makeGroupMemberPrimary(this);
			return true;
		}
		return false;
	}

	public Iterable<ChartDrawingEnd> getGroupMembers() {
		return mGroupMembers;
	}

	/**
	 * Example a.addToGroup(b): a first leaves any old group, its item records b's id, b's item and
	 * member set gain a, and a moves to b's coordinates. Passing the end itself makes it a primary
	 * with an empty set. The primary's own mPrimaryEnd is not set here, which is why
	 * makeGroupMemberPrimary calls end.addToGroup(end) first.
	 */
	public void addToGroup(ChartDrawingEnd primaryEnd) {

		removeFromGroup();
		
		((End) getItem()).setPrimary(primaryEnd.getID());
		mPrimaryEnd = primaryEnd;
	
		if (mPrimaryEnd != this) {
			((End) primaryEnd.getItem()).addGroupMember(this.getID());
			primaryEnd.mGroupMembers.add(this);
			this.setXY(mPrimaryEnd.getXPos(), mPrimaryEnd.getYPos()); // ensure sync
		}
		getChart().getChartPanel().updateTimedWorld(this);
		getChart().getVizChangeNotifier().setChanged();
	}
	
	/**
	 * Leaving a group that has only one other end empties the primary's set, and removeGroupMember
	 * then ungroups that primary as well.
	 */
	public void removeFromGroup() {
		
		if (isGrouped()) {
		
			// Promoting an arbitrary member, in HashSet order, regroups every end, this one
			// included, under the new primary. The call at 118 therefore removes this end from the
			// new primary, not from itself.
			if (isPrimaryEndOfGroup() && !mGroupMembers.isEmpty()) {
					ChartDrawingEnd newPrimary = mGroupMembers.iterator().next();
					newPrimary.setPrimary();
				}
			
			mPrimaryEnd.removeGroupMember(this);
			((End) getItem()).setPrimary(null);
			mPrimaryEnd = null;
			
			getChart().getChartPanel().updateTimedWorld(this);
			getChart().getVizChangeNotifier().setChanged();
		}
	}

	/* private accesors *****************************************************************************/

	private void removeGroupMember(ChartDrawingEnd end) {
		((End) getItem()).removeGroupMember(end.getID());
		// Clearing the primary when the set empties is what lets the old primary's final
		// addToGroup in makeGroupMemberPrimary skip removeFromGroup.
		mGroupMembers.remove(end);
		// If the last group member is removed, clear the primary reference
		// (but don't recurse).
		if (mGroupMembers.isEmpty()) {
			((End) getItem()).setPrimary(null);
			mPrimaryEnd = null;
		}
	}

	/**
	 * Order matters: end becomes a self-primary first, the other members then join it, and this
	 * end joins last.
	 */
	private void makeGroupMemberPrimary(ChartDrawingEnd end) {
		end.addToGroup(end);
		// iterate over a copy of the group members
		ArrayList<ChartDrawingEnd> members = new ArrayList<ChartDrawingEnd>(
				mGroupMembers);
		// !! Note that end removes itself from this group, and so modifies the
		// group. Do not move this line.
		for (ChartDrawingEnd member : members) {
			member.addToGroup(end);
		}
		// By now the last member's departure has emptied this set and cleared mPrimaryEnd, so this
		// call does not try to hand the primary role on again.
		addToGroup(end);
	}

	/**
	 * A member forwards to the primary so the whole group changes selection together. The primary
	 * sets its members' items directly, because calling their setSelected would forward back to
	 * the primary without end.
	 */
	public void setSelected(boolean blnSelected) {

		ChartDrawingEnd primary = getPrimary();

		if (primary != null) {
			if (primary != this) {
				primary.setSelected(blnSelected);
				return;
			}
			// select primary and all non-primary group members
			super.setSelected(blnSelected);
			for (ChartDrawingEnd end : mGroupMembers)
				end.getItem().setSelected(blnSelected);
		}

		else
			super.setSelected(blnSelected);
	}

	/**
	 * Members skip this; only the primary or an ungrouped end sets up controlling items.
	 */
	public void initControllingItems() {

		if (!isGroupedNonPrimary())
			super.initControllingItems();

	}

	/**
	 * A non-visible theme fades unless it is controlling. Any non-controlling end fades while
	 * themelines are hidden; other cases fall back to the base rule.
	 */
	public boolean isFaded() {

		if (isNonVisibleTheme())
			return !isControlling();
		if (!isControlling()
				&& !getChart().getTemporalController().getThemelinesShown())
			return true;
		return super.isFaded();
	}

	public boolean isShown() {
		return super.isShown()
				&& !getChart().getFilterHandler().isFilteringCausingHidden(
						isFiltered(), this);
	}

	/**
	 * Flags every attached link for repositioning, since new primitive sizes can change a link's
	 * visual.
	 */
	public void recalculatePrimitiveSizes() {
		super.recalculatePrimitiveSizes();
		ChartDrawingLink link = mFirstLink;
		while (link != null) {
			link.setUpdatePositionBeforeDraw(); // may alter link visual based
			// on attached primitive's
			// visual attribs
			link = link.nextEndLink(this);
		}
	}

	public String toString() {
		return "ChartDrawingEnd[" + super.toString() + ']';
	}

	/**
	 * Appends at the tail after measuring the primitive with gSizer. Extents and positions are
	 * marked stale so the next draw lays it out.
	 */
	public void addPrimitive(ChartDrawingPrimitive newPrimitive, Graphics gSizer) {

		setRecalcExtents(true);
		newPrimitive.setParentElement(this);

		newPrimitive.findSize(gSizer);
		if (getFirstPrimitive() == null)
			setFirstPrimitive(newPrimitive);
		if (getLastPrimitive() != null)
			getLastPrimitive().setNextPrimitive(newPrimitive);
		setLastPrimitive(newPrimitive);

		setUpdatePositionBeforeDraw();
	}

	public void setXY(int x, int y) {
		setXY(x, y, false);
	}

	public void setUpdatePositionBeforeDraw() {
		setUpdatePositionBeforeDraw(true);
		// move attached links to match updated end position next draw
		ChartDrawingLink link = mFirstLink;
		while (link != null) {
			link.setUpdatePositionBeforeDraw();
			link = link.nextEndLink(this);
		}
	}

	/**
	 * Grouped members never draw; the primary draws once at the shared position. Layout is redone
	 * only when flagged.
	 */
	public void draw(Graphics g, IChartPanel panelLink) {
		if (!isShown() || !getInViewport() || isGroupedNonPrimary())
			return;

		recalculatePrimitiveSizes();

		// Calc absolute position if not already calculated
		if (isUpdatePositionBeforeDraw()) {
			updateDependentPositions(true);
			setUpdatePositionBeforeDraw(false);
		}

		// Draw primitives
		for (ChartDrawingPrimitive primitive = getFirstPrimitive(); primitive != null; primitive = primitive
				.getNextPrimitive()) {

			primitive.draw(g, isSelected());
		}
	}

	public void updateDependentPositions(boolean forceUpdate) {

		// Emphasised ends always lay out again, even when unmoved.
		if (mX != mLastX || mY != mLastY || forceUpdate || mIsEmphasised) {

			// Set up loop variables
			Point pPrev = new Point(mX, mY);
			ChartDrawingPrimitive primitive = getFirstPrimitive();
			ChartDrawingPrimitive prevPrimitive = null;

			// Update primitivies, iterating
			while (primitive != null) {

				primitive.setEmphasised(mIsEmphasised);
				primitive.setFaded(isFaded());
				// The first primitive is placed from (mX, mY). Each later one is placed from the
				// top-left of the most recent primitive flagged isMoveDrawPos, shifted by the
				// alignment bits. Example: anchor top-left (10,20), size 40x16, bits 1|8 give
				// origin (30,36), and relative offset (2,0) gives absolute (32,36).
				if (prevPrimitive != null) {

					pPrev = prevPrimitive.getTopLeft();
					Dimension prevPrimSize = prevPrimitive.getSize();

					// Alignment origin bits: 1/2 horizontal half/full width,
					// 4/8 vertical half/full height of the previous primitive
					if ((primitive.getAlignmentOrigin() & 1) == 1)
						pPrev.x += prevPrimSize.width / 2;
					else if ((primitive.getAlignmentOrigin() & 2) == 2)
						pPrev.x += prevPrimSize.width;

					if ((primitive.getAlignmentOrigin() & 4) == 4)
						pPrev.y += prevPrimSize.height / 2;
					else if ((primitive.getAlignmentOrigin() & 8) == 8)
						pPrev.y += prevPrimSize.height;

				}

				// Apply item alignment
				primitive.setAbsoluteX(pPrev.x + primitive.getRelativeX());
				primitive.setAbsoluteY(pPrev.y + primitive.getRelativeY());
				if (primitive instanceof ChartTextPrimitive
						&& ((ChartTextPrimitive) primitive).isCenterInGroup()) {

					// Each time a centring text primitive is placed, every run member from the
					// start onward is raised by half that primitive's height, so earlier members
					// collect one shift per later member. The walk stops at the first primitive
					// that is not a centring text primitive.
					if (mCenterGroupStart == null)
						mCenterGroupStart = (ChartTextPrimitive) primitive;
					ChartTextPrimitive groupWalker = mCenterGroupStart;
					while (groupWalker != null) {
						// Note: this 'centering' approach works until the
						// 'row' of text is wider than
						// two adjacent text items - use the
						// ChartTextGrouperPrimitive to do it properly
						groupWalker.setAbsoluteY(groupWalker.getAbsoluteY()
								- ((ChartTextPrimitive) primitive).getSize().height / 2);
						if (groupWalker.getNextPrimitive() instanceof ChartTextPrimitive)
							groupWalker = (ChartTextPrimitive) groupWalker
									.getNextPrimitive();
						else
							groupWalker = null;
						if (groupWalker != null
								&& !groupWalker.isCenterInGroup())
							groupWalker = null;
					}
				} else

					mCenterGroupStart = null;

				// Store position
				if (primitive.isMoveDrawPos())
					prevPrimitive = primitive;

				// Move to next primitive
				primitive = primitive.getNextPrimitive();

			}

			// Recording the laid-out position lets later calls skip layout until the end moves.
			mLastX = mX;
			mLastY = mY;
		}
	}

	public boolean hitTest(Rectangle rTest) {
		return RectangleUtils.contains(rTest, getExtent(false,
				false, true));
	}

	public boolean hitTest(Point ptTest) {
		// Theme primitives are excluded from point hits; see contains.
		return contains(ptTest);
	}

	public Point getPosition() {
		return new Point(mX, mY);
	}

	public void setPosition(Point p) {
		// Forces re-layout and group member moves even when the point is unchanged.
		setXY(p.x, p.y, true);
	}

	public Enumeration getLinks() {
		return new DrawingLinksIterator(this, false);
	}

	public boolean getFixed() {
		// Hidden ends are reported as fixed, as well as ends whose End item is fixed.
		return isFixed() || !isShown();
	}

	public String getSortKey1() {

		// Key name and link-or-end mode both come from chart-level settings.
		return getSortKey(getChart().getSortKey1(),
				getChart().isSortKeyLink1());
	}

	public String getSortKey2() {
		return getSortKey(getChart().getSortKey2(),
				getChart().isSortKeyLink2());

	}

	public void setFixed(boolean isFixed) {
		getEnd().setFixed(isFixed);
	}

	public int compareTo(Object o) {
		// Casts without a check, so any non-ChartDrawingEnd argument throws ClassCastException;
		// order comes from the emphasis scorers.
		return compareTo((ChartDrawingEnd) o);
	}

	public int getXPos() {
		return mX;
	}

	public int getYPos() {
		return mY;
	}

	public void setXPos(int xPos) {
		setXY(xPos, mY);
	}

	/**
	 * Passing true skips the clamp between neighbouring controlling items in setXY.
	 */
	public void setXPos(int xPos, boolean ignoreControllingRestraints) {
		setXY(xPos, mY, false, ignoreControllingRestraints);
	}

	public void setYPos(int yPos) {
		setXY(mX, yPos);
	}

	public boolean isEnd() {
		return true;
	}

	public int getConnectivityScore() {
		return mEmphasisScorer.getConnectivityScore();
	}

	/**
	 * Prepends to the chain; the tail changes only when the chain was empty.
	 */
	public void addPrimitiveFirst(ChartDrawingPrimitive newPrimitive,
			Graphics gSizer) {

		setRecalcExtents(true);
		newPrimitive.setParentElement(this);

		newPrimitive.findSize(gSizer);
		if (getFirstPrimitive() == null) {
			setFirstPrimitive(newPrimitive);
		} else {
			newPrimitive.setNextPrimitive(getFirstPrimitive());
			setFirstPrimitive(newPrimitive);
		}
		if (getLastPrimitive() == null)
			setLastPrimitive(getFirstPrimitive());

		setUpdatePositionBeforeDraw();
	}

	/**
	 * Pushes onto the front of this end's chain, storing the old head as the link's next end1
	 * link. This end's chain therefore mixes links where it is end1 and links where it is end2.
	 */
	public void addEnd1Link(ChartDrawingLink newLink) {
		newLink.setEnd1(this);
		newLink.setNextEnd1Link(mFirstLink);
		mFirstLink = newLink;
		// move attached link to match updated end position next draw
		newLink.setUpdatePositionBeforeDraw();
	}

	public void addEnd2Link(ChartDrawingLink newLink) {
		newLink.setEnd2(this);
		newLink.setNextEnd2Link(mFirstLink);
		mFirstLink = newLink;
		newLink.setUpdatePositionBeforeDraw();
	}

	public void setXY(int newX, int newY, boolean forceUpdate) {
		setXY(newX, newY, forceUpdate, false);
	}

	/* private accesors */

	private void setXY(int newX, int newY, boolean forceUpdate,
			boolean ignoreControllingRestraints) {

		// If the end is controlling and the controlling time filter is
		// running, constrain
		// the x pos to lie within the neighbouring controlling items

		boolean constrain = !ignoreControllingRestraints && isControlling()
				&& getChart().getTemporalController().isControllingOn();
		// Example: limits 100 and 300 turn newX 350 into 300 and newX 50 into 100.
		if (constrain) {
			TimedWorld timedWorld = getChart().getChartPanel().getTimedWorld();
			int leftLimit = timedWorld.getXOfLeftItem(this);
			int rightLimit = timedWorld.getXOfRightItem(this);
			newX = Math.min(Math.max(newX, leftLimit), rightLimit);
		}

		if (mX != newX && isControlling())
			getChart().getChartPanel().getViewportChangeNotifier().setChanged();

		mX = newX;
		mY = newY;

		// Compares against the last laid-out position, not the previous mX, so a move not yet
		// drawn still counts.
		if (mX != mLastX || mY != mLastY || forceUpdate) {
			setUpdatePositionBeforeDraw();
			// Members get the same flags, so a controlling member is clamped against its own
			// neighbours.
			if (isPrimaryEndOfGroup()) {
				// move group members when primary is moved
				for (ChartDrawingEnd member : getGroupMembers()) {
					member.setXY(newX, newY, forceUpdate,
							ignoreControllingRestraints);

				}
			}
		}
	}

	public boolean isFixed() {
		return getEnd().isFixed();
	}

	public int compareTo(ChartDrawingEnd drawingEnd) {
		return mEmphasisScorer.compareTo(drawingEnd.mEmphasisScorer);
	}

	/**
	 * Layout is redone only when emphasis changes, but extents are always recalculated.
	 */
	public void setEmphasised(boolean isEmphasised) {
		if (mIsEmphasised != isEmphasised) {
			mIsEmphasised = isEmphasised;
			setUpdatePositionBeforeDraw();
		}
		setRecalcExtents(true);
	}

	public boolean getEmphasised() {
		return mIsEmphasised;
	}

	public int getLinkCount(boolean visibleOnly) {
		int count = 0;
		// Walks the whole group through DrawingLinksIterator, so a primary or member counts every
		// group link.
		for (ChartDrawingLink link : getLinks(!visibleOnly))
			count++;
		return count;
	}

	public CustomTypes.Representation getRepresentation() {
		return getEnd().getRepresentation();
	}

	public void setRepresentation(CustomTypes.Representation representation) {
		getEnd().setRepresentation(representation);
		// Themes and controlling ends stay unfaded; every other representation is faded.
		boolean doNotFade = representation == CustomTypes.Representation.THEME
				|| isControlling();
		setFaded(!doNotFade);
	}

	public boolean isNonVisibleTheme() {
		// True only for a theme whose first primitive is a ChartThemePrimitive that has no
		// connections or is not shown.
		if (getRepresentation() == CustomTypes.Representation.THEME) {
			if (!(getFirstPrimitive() instanceof ChartThemePrimitive))
				return false;
			if (!((ChartThemePrimitive) getFirstPrimitive()).hasConnections()
					|| !isShown())
				return true;
		}
		return false;
	}

	public Iterable<ChartDrawingLink> getLinks(boolean includeHidden) {
		return new DrawingLinksIterator(this, includeHidden);
	}

	public EmphasisScorer getEmphasisScorer() {
		return mEmphasisScorer;
	}

	public void setNextChartEnd(ChartDrawingEnd nextChartEnd) {
		mNextChartEnd = nextChartEnd;
	}

	public ChartDrawingEnd getNextChartEnd() {
		return mNextChartEnd;
	}

	public void setPrevChartEnd(ChartDrawingEnd prevChartEnd) {
		mPreviousChartEnd = prevChartEnd;
	}

	public ChartDrawingEnd getPrevChartEnd() {
		return mPreviousChartEnd;
	}

	public ChartDrawingLink getFirstLink() {
		return mFirstLink;
	}

	/**
	 * Trims the given line in place against each primitive's outline and returns its start point.
	 * Fill primitives are skipped, and non-rectangular outline frames are trimmed on a circle of
	 * half their width around their absolute position.
	 */
	protected Point getLinkIntersectionPoint(BasicLine link) {

		recalculatePrimitiveSizes(); // ensure visual attribs up to date
		if (isUpdatePositionBeforeDraw())
			updateDependentPositions(false); // ensure relative positions up to
		// date

		ChartDrawingPrimitive primitive = getFirstPrimitive();
		while (primitive != null) {

			// If this primitive draws a fill, then ignore
			if (primitive instanceof ChartIconFrameFillPrimitive) {
			}

			else if (primitive instanceof ChartIconFrameOutlinePrimitive
					&& !((ChartIconFramePrimitive) primitive).isRectangular()) {
				Point centre = new Point(primitive.getAbsoluteX(), primitive
						.getAbsoluteY());
				double radius = primitive.getSize().getWidth() / 2;
				link.trimOnCircle(centre, radius);
			}

			// Otherwise, intersect line with primitive rectangle, ignoring
			// links into the constant theming signal.
			else {
				Dimension sz = primitive.getSize();
				Point tl = primitive.getTopLeft();
				if (primitive instanceof ChartThemePrimitive
						&& !getChart().getTemporalController()
								.getThemelinesShown())
					;

				else {

					// The constant theming signal connections end slightly
					// above the line - move primitive height up a little
					if (primitive instanceof ChartThemePrimitive) {
						// Example: top-left (0,10) and size 20x12 become (0,11) and 20x9, since
						// 3/2 is 1 in integer division.
						int offset = 3;
						sz.height -= offset;
						tl.y += offset / 2;
					}
					// Calculate other corner coords
					Point tr = new Point(tl.x + sz.width, tl.y);
					Point bl = new Point(tl.x, tl.y + sz.height);
					// tr.y equals tl.y, so this is the bottom-right corner.
					Point br = new Point(tl.x + sz.width, tr.y + sz.height);

					// Intersect trimLine with each rectangle side line
					link.trimOnIntersection(new BasicLine(tr, tl));
					link.trimOnIntersection(new BasicLine(tl, bl));
					link.trimOnIntersection(new BasicLine(bl, br));
					link.trimOnIntersection(new BasicLine(br, tr));
				}

			}
			primitive = primitive.getNextPrimitive();
		}

		// Return the trimmed line end
		return link.getStart();
	}

	protected boolean isPrimaryEndOfGroup() {
		return mPrimaryEnd == this;
	}

	protected boolean isGrouped() {
		return mPrimaryEnd != null;
	}

	protected boolean isGroupedNonPrimary() {
		return mPrimaryEnd != null && mPrimaryEnd != this;
	}

	/**
	 * Any item that is not a ChartDrawingEnd returns false.
	 */
	public static boolean isNonPrimaryGroupMember(ChartDrawingItem item) {
		if (item instanceof ChartDrawingEnd) {
			return ((ChartDrawingEnd) item).isGroupedNonPrimary();
		}
		return false;
	}

	/**
	 * Link mode applies only when this end's own chain holds exactly one link; with none or
	 * several it returns "". An empty key or either type key yields the type name; any other key
	 * yields the property's first value, or "" when the property is absent.
	 */
	private String getSortKey(String sortKey, boolean isLink) {

		String sortByType = "ItemType";
		String sortByOldType = "VLXCatalogueType";

		if (isLink) {

			// No links: no link sort key
			if (mFirstLink == null)
				return "";

			// More than one link: no link sort key
			if (mFirstLink.nextEndLink(this) != null)
				return "";

			// If there is one link, retrieve link item
			Link link = getChart().getDocument().getDataset().getLink(
					mFirstLink.getID());
			if (link == null)
				return "";

			// If we are sorting by type, return type, for ends and links
			if (sortKey.length() == 0 || sortKey.equals(sortByOldType)
					|| sortKey.equals(sortByType))
				return link.getTypeName();

			// Otherwise treat the link as end
			else {
				Property prop = link.getProperty(sortKey);
				if (prop != null)
					return prop.getValueAt(0);
				else
					return "";
			}

		} else {
			End end = getChart().getDocument().getDataset()
					.getEnd(getID());
			if (end == null)
				return "";
			else if (sortKey.length() == 0 || sortKey.equals(sortByOldType)
					|| sortKey.equals(sortByType))
				return end.getTypeName();
			else {
				Property prop = end.getProperty(sortKey);
				if (prop != null)
					return prop.getValueAt(0);
				else
					return "";
			}
		}
	}

	/* private methods ***********************************************************************************/

	private boolean contains(Point test) {
		for (ChartDrawingPrimitive prim = getFirstPrimitive(); prim != null; prim = prim
				.getNextPrimitive())
			if (!(prim instanceof ChartThemePrimitive) && prim.hitTest(test))
				return true;
		return false;
	}

	private End getEnd() {
		return (End) getItem();
	}

	/* class iterator ***************************************************************************/

	private class DrawingLinksIterator implements Iterable<ChartDrawingLink>,
			Iterator<ChartDrawingLink>, Enumeration<ChartDrawingLink> {

		private boolean mIncludeHidden;

		private ChartDrawingEnd mStartEnd;
		private Iterator<ChartDrawingEnd> mEnds;
		private ChartDrawingEnd mCurrentEnd;
		private ChartDrawingLink mCurrentLink;

		protected DrawingLinksIterator(ChartDrawingEnd end1,
				boolean includeHidden) {

			mStartEnd = end1;
			mIncludeHidden = includeHidden;

			// Get any iterator for multiple ends
			ChartDrawingEnd primary = mStartEnd.getPrimary();
			if (primary != null) {
				mEnds = primary.getGroupMembers().iterator();
				mCurrentEnd = primary;
			} else
				mCurrentEnd = mStartEnd;

			// Find first link
			findNextLink();
		}

		public Iterator<ChartDrawingLink> iterator() {
			return new DrawingLinksIterator(mStartEnd, mIncludeHidden);
		}

		/**
		 * The first call on an end starts at its first link; later calls advance along it. When a
		 * chain runs out, the next end is taken and the search recurses. Hidden links are skipped
		 * by recursing unless includeHidden is set.
		 */
		private void findNextLink() {

			// Exit if at end of list
			if (mCurrentEnd == null) {
				mCurrentLink = null;
				return;
			}

			// Start at the current end's first link, or advance along it
			if (mCurrentLink == null)
				mCurrentLink = mCurrentEnd.mFirstLink;
			else
				mCurrentLink = mCurrentLink.nextEndLink(mCurrentEnd);

			if (mCurrentLink == null) {

				if (mEnds != null) {

					// Advance to the next group member end, if any
					if (mEnds.hasNext())
						mCurrentEnd = mEnds.next();
					else
						mCurrentEnd = null;
				} else
					mCurrentEnd = null;

				// Check for more iterations needed
				if (mCurrentEnd != null)
					findNextLink();
			}

			else
			// If link not to be filtered, keep it
			if (mIncludeHidden || mCurrentLink.isShown())
				;
			// Otherwise proceed to next link (will be null if exhausted
			// list)
			else
				findNextLink();
		}

		public boolean hasNext() {
			return mCurrentLink != null;
		}

		/**
		 * Returns the current link and advances in finally, so hasNext always looks one link
		 * ahead.
		 */
		public ChartDrawingLink next() {

			if (mCurrentLink == null)
				throw new NoSuchElementException();
			try {
				return mCurrentLink;
			} finally {
				findNextLink();
			}
		}

		public void remove() {
			throw new UnsupportedOperationException();
		}

		public boolean hasMoreElements() {
			return hasNext();
		}

		public ChartDrawingLink nextElement() {
			return next();
		}
	}
}
