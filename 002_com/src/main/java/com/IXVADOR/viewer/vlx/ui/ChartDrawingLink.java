/*
 * Draws a link between two chart ends as a line primitive followed by a chain of data primitives
 * placed relative to a point along that line. When the update-position flag is set, draw first
 * calls updateReferencePosition, which clips the line to the ends' primary groups, applies lateral
 * offset and optional fanning, and clears the flag. It then calls updateDependentPositions, which
 * places each primitive relative to the previous one, starting from mLastX/mLastY. Setting an end,
 * adding a primitive or refreshing the theme reference sets the flag again.
 */
package com.IXVADOR.viewer.vlx.ui;

import com.IXVADOR.viewer.IChartPanel;
import com.IXVADOR.viewer.RectangleUtils;
import com.IXVADOR.viewer.api.IChart;
import com.IXVADOR.viewer.vlx.CustomTypes;
import com.IXVADOR.viewer.vlx.Link;
import com.i2.i2Layout.i2NL_End;
import com.i2.i2Layout.i2NL_Link;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * Renders the line between two ends, plus associated data items
 */
public class ChartDrawingLink extends ChartDrawingItem implements i2NL_Link {
	/**
	 * Kept outside the primitive chain, so zoom and fading are passed to it separately; its
	 * endpoints, curves and arrows come from updateReferencePosition.
	 */
	private ChartLinePrimitive						mLine;
	/**
	 * Set by updateThemeLinkRef; when non-null the line is drawn vertical and the link is not
	 * faded.
	 */
	private ChartDrawingEnd							mThemeLinkThemeRef	= null;
	private int										mX1, mY1, mX2, mY2;									//actual number of pixels to draw the line across
	/**
	 * Fraction along the line where the first primitive is anchored; e.g. 5000 on a line from
	 * x=100 to x=300 gives mLastX=200.
	 */
	private int										mPrimitivesOffset	= 5000;							// 10,000 representing a value of 1.0
	private ChartTextPrimitive						mCenterGroupStart;					// aligned wrt this group should mCenterInGroup is set
	private ChartDrawingLink						mNextEnd1Link, mNextEnd2Link;										//the next link in the chain for each of the two ends
	private ChartDrawingEnd							mEnd1, mEnd2;										//references to the two end objects
	/**
	 * Both endpoints are shifted perpendicular to the line by this many pixels.
	 */
	private int										mLateralOffset		= 0;							//the link's offset from centre and requested offset
	/**
	 * In fanned links, multiplied by mLateralOffset to move the primitive anchor along the line.
	 */
	private int										mPrimitiveStagger;												//the increment of primitive stagger per offset unit
	private boolean									mIsFanned			= false;
	private ChartDrawingLink						mNextChartLink;
	private int										mLastX, mLastY;										//x,y coords of the last calculated data primitive point
	/**
	 * End reference positions before the line is clipped to each end's shape.
	 */
	private int										mEx1, mEx2, mEy1, mEy2;

	public ChartDrawingLink(final IChart chart, final Color colour, final Link link, final boolean renderArrow, final Fader fader) {
		super(chart, link);
		mLine = new ChartLinePrimitive(chart.getChartPanel(), fader, renderArrow, link, colour);
		// Ensures the first draw computes positions.
		setUpdatePositionBeforeDraw(true);
	}

	public boolean isControlling() {
		// A link is never controlling until both ends are set.
		if (mEnd1 == null || mEnd2 == null)
			return false;
		return super.isControlling() && getEnd1Primary().getRepresentation() == CustomTypes.Representation.THEME && getEnd2Primary().getRepresentation() == CustomTypes.Representation.THEME;
	}

	public boolean isShown() {
		// Requires both primary ends to be shown and the filter handler not to hide this link.
		final boolean isVis = super.isShown() && getEnd1Primary().isShown() && getEnd2Primary().isShown() && !getChart().getFilterHandler().isFilteringCausingHidden(isFiltered(), this);
		// make sure a link is also unselected if it disappears
		if (!isVis)
			setSelected(false);
		return isVis;
	}

	public void setShown(final boolean blnShown) {
		// Hiding is allowed whenever both ends are set and the link is not deleted; showing also
		// needs both primary ends shown.
		if (!isDeleted() && mEnd1 != null && mEnd2 != null && (!blnShown || (getEnd1Primary().isShown() && getEnd2Primary().isShown()))) {
			super.setShown(blnShown);
			getChart().getVizChangeNotifier().setChanged();
			getChart().getChartPanel().updateTimedWorld(this);
		}
	}

	public void setZoom(final float zoom) {
		mLine.setZoom(zoom);
		super.setZoom(zoom);
	}

	public String toString() {
		return "ChartDrawingLink[" + super.toString() + ']';
	}

	public void addPrimitive(final ChartDrawingPrimitive newPrimitive, final Graphics gSizer) {
		// Appends at the tail of the singly linked chain after sizing the primitive, since
		// positioning reads previous sizes.
		super.setRecalcExtents(true);
		newPrimitive.setParentElement(this);
		newPrimitive.findSize(gSizer);
		if (getFirstPrimitive() == null)
			setFirstPrimitive(newPrimitive);
		if (getLastPrimitive() != null)
			getLastPrimitive().setNextPrimitive(newPrimitive);
		setLastPrimitive(newPrimitive);
		setUpdatePositionBeforeDraw(true);
	}

	public void setUpdatePositionBeforeDraw() {
		super.setUpdatePositionBeforeDraw(true);
	}

	public void draw(final Graphics g, final IChartPanel chartPanel) {
		// Skipped when both ends share the same primary group. Sizes are recalculated before
		// positions because alignment reads getSize.
		if (isShown() && getInViewport() && !isBetweenSameEndGroups()) {
			recalculatePrimitiveSizes();
			if (isUpdatePositionBeforeDraw()) {
				updateReferencePosition();
				updateDependentPositions(true);
			}
			// The line is drawn first so primitives appear on top of it.
			mLine.draw(g, isSelected());
			for (ChartDrawingPrimitive primitive = getFirstPrimitive(); primitive != null; primitive = primitive.getNextPrimitive())
				primitive.draw(g, isSelected());
		}
	}


	public boolean intersects(final Rectangle visible) {
		return mLine.intersects(visible) || super.intersects(visible);
	}


	private boolean isBetweenSameEndGroups() {
		if (mEnd1 == null || mEnd2 == null)
			return false;
		return getEnd1Primary() == getEnd2Primary();
	}

	private ChartDrawingEnd getEnd1Primary() {
		// Falls back to the end itself when it has no primary group.
		ChartDrawingEnd group1 = mEnd1.getPrimary();
		if (group1 == null)
			group1 = mEnd1;
		return group1;
	}

	private ChartDrawingEnd getEnd2Primary() {
		ChartDrawingEnd group2 = mEnd2.getPrimary();
		if (group2 == null)
			group2 = mEnd2;
		return group2;
	}

	public void updateDependentPositions(final boolean forceUpdate) {
		// The first primitive is placed relative to the anchor point on the line computed by
		// updateReferencePosition.
		Point pPrev = new Point(mLastX, mLastY);
		mCenterGroupStart = null;
		mLine.setFaded(isFaded());
		ChartDrawingPrimitive primitive = getFirstPrimitive();
		ChartDrawingPrimitive prevPrimitive = null;
		while (primitive != null) {
			if (prevPrimitive != null) {
				// Later primitives align to the top-left of the last primitive that advances the
				// draw position, moved by the alignment flags; e.g. top-left (10,20), size 40x10,
				// flags 9 give origin (30,30).
				pPrev = prevPrimitive.getTopLeft();
				// alignment origin flags: 1 = x centre, 2 = right, 4 = y centre, 8 = bottom
				if ((primitive.getAlignmentOrigin() & 1) == 1)
					pPrev.x += prevPrimitive.getSize().width / 2;
				else
					if ((primitive.getAlignmentOrigin() & 2) == 2)
						pPrev.x += prevPrimitive.getSize().width;
				if ((primitive.getAlignmentOrigin() & 4) == 4)
					pPrev.y += prevPrimitive.getSize().height / 2;
				else
					if ((primitive.getAlignmentOrigin() & 8) == 8)
						pPrev.y += prevPrimitive.getSize().height;
			}
			primitive.setFaded(isFaded());
			primitive.setAbsoluteX(pPrev.x + primitive.getRelativeX());
			primitive.setAbsoluteY(pPrev.y + primitive.getRelativeY());
			if (primitive instanceof ChartTextPrimitive) {
				final ChartTextPrimitive textPrim = (ChartTextPrimitive) primitive;
				// Each centred text primitive moves its run, from the run's start onwards, up by
				// half its own height; so two 10-pixel lines raise the first one by 10 in total.
				if (textPrim.isCenterInGroup()) {
					if (mCenterGroupStart == null)
						mCenterGroupStart = textPrim;
					ChartTextPrimitive groupWalker = mCenterGroupStart;
					while (groupWalker != null) {
						groupWalker.setAbsoluteY(groupWalker.getAbsoluteY() - (textPrim.getSize().height / 2));
						if (groupWalker.getNextPrimitive() instanceof ChartTextPrimitive)
							groupWalker = (ChartTextPrimitive) groupWalker.getNextPrimitive();
						else
							groupWalker = null;
						if (groupWalker != null && !groupWalker.isCenterInGroup())
							groupWalker = null;
					}
				} else
					mCenterGroupStart = null;
			} else
				mCenterGroupStart = null;
			// Primitives that do not advance the draw position leave the alignment reference
			// unchanged.
			if (primitive.isMoveDrawPos())
				prevPrimitive = primitive;
			primitive = primitive.getNextPrimitive();
		}
	}

	public boolean hitTest(final Rectangle rTest) {
		final Rectangle extents = getExtent();
		// Without an extent the link cannot be hit by a rectangle.
		if (extents == null)
			return false;
		return RectangleUtils.contains(rTest, extents);
	}

	public boolean hitTest(final Point ptTest) {
		// The primitives' extent is tested first, then the distance to the line.
		if (getExtent() != null && getExtent().contains(ptTest))
			return true;
		// A zero-length line would make the projection divide by zero.
		if (mX1 == mX2 && mY1 == mY2)
			return false;

		// find the shortest distance from a vertex
		final double u = (double) ((ptTest.x - mX1) * (mX2 - mX1) + (ptTest.y - mY1) * (mY2 - mY1)) / ((mX2 - mX1) * (mX2 - mX1) + (mY2 - mY1) * (mY2 - mY1));
		if (u <= 0 || u > 1)
			return false;
		// point closest to vertex lies on the line
		final int x = (int) (mX1 + u * (mX2 - mX1));
		final int y = (int) (mY1 + u * (mY2 - mY1));
		final double dist = Math.sqrt((ptTest.x - x) * (ptTest.x - x) + (ptTest.y - y) * (ptTest.y - y));
		// Hit tolerance is 5 pixels either side of the line.
		return dist <= 5;
	}

	public i2NL_End getEnd1() {
		return mEnd1;
	}

	public i2NL_End getEnd2() {
		return mEnd2;
	}

	public int getDirection() {
		return mLine.getArrowDirection();
	}

	public int getXPos() {
		// The x position lives on the Link item; y is always 0 and y setters do nothing.
		return getLink().getXPos();
	}

	public void setXY(final int x, final int y) {
		setXPos(x);
	}

	public int getYPos() {
		return 0;
	}

	public void setXPos(final int xPos) {
		setXPos(xPos, false);
	}

	public void setXPos(final int xPos, final boolean ignoreControllingRestraints) {
		// Viewport listeners are notified only when a controlling link's x actually changes.
		if (getLink().getXPos() != xPos && isControlling()) {
			getChart().getChartPanel().getViewportChangeNotifier().setChanged();
		}

		getLink().setXPos(xPos);
	}

	public void setYPos(final int yPos) {}

	public boolean isEnd() {
		return false;
	}

	public void setFixed(final boolean fix) {}

	public boolean isControllingIgnoreThemes() {
		return super.isControlling();
	}

	public ChartDrawingLink nextEndLink(final ChartDrawingEnd end) {
		// Any end other than mEnd1 returns end 2's chain.
		return end == mEnd1 ? mNextEnd1Link : mNextEnd2Link;
	}

	public boolean hasEnd(final ChartDrawingEnd objEnd) {
		return objEnd == mEnd1 || objEnd == mEnd2;
	}

	/**
	 * Chooses the theme end the line snaps to: the theme end opposite a controlling end, or end1
	 * when the link itself controls and both ends are themes. Each case applies only while
	 * themelines are shown.
	 */
	public void updateThemeLinkRef() {
		final ChartDrawingEnd end1 = getEnd1Primary();
		final ChartDrawingEnd end2 = getEnd2Primary();
		mThemeLinkThemeRef = null;
		if (end1.isControlling() && end2.getRepresentation() == CustomTypes.Representation.THEME && getChart().getTemporalController().getThemelinesShown()) {
			mThemeLinkThemeRef = end2;
		} else {
			if (end2.isControlling() && end1.getRepresentation() == CustomTypes.Representation.THEME && getChart().getTemporalController().getThemelinesShown()) {
				mThemeLinkThemeRef = end1;
			} else {
				if (isControlling() && getChart().getTemporalController().getThemelinesShown()) {
					if (end1.getRepresentation() == CustomTypes.Representation.THEME && end2.getRepresentation() == CustomTypes.Representation.THEME) {
						mThemeLinkThemeRef = end1;
						getChart().getChartPanel().getTimedWorld().addControllingItem(this);
					}
				}
			}
		}
		// A link without a theme reference is drawn faded.
		if (mThemeLinkThemeRef != null) {
			setFaded(false);
		} else {
			setFaded(true);
		}
		// Controlling links leave the timed world's controlling set while themelines are hidden.
		if (isControlling() && !getChart().getTemporalController().getThemelinesShown())
			getChart().getChartPanel().getTimedWorld().removeControllingItem(this);
		setUpdatePositionBeforeDraw(true);
	}

	public i2NL_End getOtherEnd(final i2NL_End end) {
		// Returns mEnd1 for any argument other than mEnd1.
		if (end == mEnd1)
			return mEnd2;
		return mEnd1;
	}

	public ChartDrawingLink getNextChartLink() {
		return mNextChartLink;
	}

	public void setNextChartLink(final ChartDrawingLink nextChartLink) {
		mNextChartLink = nextChartLink;
	}

	public int getX1() {
		return mX1;
	}

	public void setLateralOffset(final int lateralOffset) {
		mLateralOffset = lateralOffset;
	}

	public int getLateralOffset() {
		return mLateralOffset;
	}

	public void setPrimitiveStagger(final int primitiveStagger) {
		mPrimitiveStagger = primitiveStagger;
	}

	public void setFanned(final boolean isFanned) {
		mIsFanned = isFanned;
	}

	protected void setEnd1(final ChartDrawingEnd e1) {
		mEnd1 = e1;
		setUpdatePositionBeforeDraw(true);
	}

	protected void setEnd2(final ChartDrawingEnd e2) {
		mEnd2 = e2;
		// Reads both ends, so setEnd1 must be called before setEnd2.
		updateThemeLinkRef();
	}

	protected void updateReferencePosition() {
		final ChartDrawingEnd end1 = getEnd1Primary();
		final ChartDrawingEnd end2 = getEnd2Primary();
		mEx1 = end1.getXPos();
		mEy1 = end1.getYPos();
		mEx2 = end2.getXPos();
		mEy2 = end2.getYPos();
		// The reference end's x is replaced by the other end's x, making the line vertical at the
		// non-reference end.
		if (mThemeLinkThemeRef != null) {
			if (mThemeLinkThemeRef == end1 || mThemeLinkThemeRef.getPrimary() == end1)
				mEx1 = mEx2;
			else
				mEx2 = mEx1;
		}
		// A controlling link uses its own stored x for both ends.
		if (isControlling() && getChart().getTemporalController().getThemelinesShown()) {
			mEx1 = getLink().getXPos();
			mEx2 = getLink().getXPos();
		}
		final long A = (long) (mEx2 - mEx1);
		final long B = (long) (mEy2 - mEy1);
		final double C = Math.sqrt((A * A + B * B));
		// Ka and Kb form the unit direction; e.g. A=30, B=40 give C=50, Ka=0.6, Kb=0.8, so offset
		// 10 moves x by -8 and y by +6.
		final double Ka = A / C;
		final double Kb = B / C;
		final Point pt1 = end1.getLinkIntersectionPoint(new BasicLine(new Point(mEx1, mEy1), new Point(mEx2, mEy2)));
		final Point pt2 = end2.getLinkIntersectionPoint(new BasicLine(new Point(mEx2, mEy2), new Point(mEx1, mEy1)));
		// A vertical line gives positive or negative infinity here, handled by the stagger choice
		// below.
		final double gradient = (double) B / (double) A;
		mX1 = pt1.x;
		mY1 = pt1.y;
		mX2 = pt2.x;
		mY2 = pt2.y;
		// store the non-offset values for curve plotting
		final int cx1 = mX1;
		final int cy1 = mY1;
		final int cx2 = mX2;
		final int cy2 = mY2;
		mX1 -= (int) (mLateralOffset * Kb);
		mY1 += (int) (mLateralOffset * Ka);
		mX2 -= (int) (mLateralOffset * Kb);
		mY2 += (int) (mLateralOffset * Ka);
		mLastX = mX1 + (int) (((mX2 - mX1) * (double) mPrimitivesOffset) / 10000D);
		mLastY = mY1 + (int) (((mY2 - mY1) * (double) mPrimitivesOffset) / 10000D);
		int fanOffsetLen = 12;
		boolean lineTooShortForArrows = false;
		final double linelength = Math.sqrt((mX2 - mX1) * (mX2 - mX1) + (mY2 - mY1) * (mY2 - mY1));
		// Lines under 15 pixels get no arrow points.
		if (linelength < 15)
			lineTooShortForArrows = true;

		mLine.setOffsetLine(mIsFanned);
		if (mIsFanned) {
			// The fan inset defaults to 12 pixels; lines shorter than 24 use half the length minus
			// 2, e.g. length 20 gives 8.
			if (linelength < fanOffsetLen * 2)
				fanOffsetLen = (int) Math.round(linelength / 2) - 2;
			// for a 45 deg line, when x+y extents = linelength, xincr = linelength/fanOffsetlen, so we want
			// xincr/yincr = linelength/fanOffsetlen
			final double xinset = (mX2 - mX1) / (linelength / fanOffsetLen);
			final double yinset = (mY2 - mY1) / (linelength / fanOffsetLen);
			final double cxinset = (mX2 - mX1) / (linelength / (fanOffsetLen - 4));
			final double cyinset = (mY2 - mY1) / (linelength / (fanOffsetLen - 4));
			mLine.setStartCurveCP1(new Point(mX1, mY1));
			mLine.setStartCurveCP2(new Point(cx1 + (int) cxinset, cy1 + (int) cyinset));
			mLine.setEndCurveCP1(new Point(mX2, mY2));
			mLine.setEndCurveCP2(new Point(cx2 - (int) cxinset, cy2 - (int) cyinset));
			// With short insets, the first control points are the unshifted points.
			if (fanOffsetLen < 8) {
				mLine.setStartCurveCP1(new Point(cx1, cy1));
				mLine.setEndCurveCP1(new Point(cx2, cy2));
			}
			// The straight part is inset at both ends, and curves join it to the unshifted points.
			mX1 += xinset;
			mY1 += yinset;
			mX2 -= xinset;
			mY2 -= yinset;
			mLine.setStartCurve(new Point(cx1, cy1));
			mLine.setEndCurve(new Point(cx2, cy2));
			// Steep positive lines stagger forward, steep negative or vertical lines backward, and
			// shallow lines stay centred. Non-fanned links keep the previous offset.
			if (gradient > 1 && gradient != java.lang.Double.POSITIVE_INFINITY)
				mPrimitivesOffset = 5000 + mLateralOffset * mPrimitiveStagger;
			else
				if (gradient < -1 || gradient == java.lang.Double.POSITIVE_INFINITY || gradient == java.lang.Double.NEGATIVE_INFINITY)
					mPrimitivesOffset = 5000 - mLateralOffset * mPrimitiveStagger;
				else
					mPrimitivesOffset = 5000;
		}
		mLine.setAbsoluteX(mX1);
		mLine.setAbsoluteY(mY1);
		mLine.setEndX(mX2);
		mLine.setEndY(mY2);
		mLine.setLineTooShortForArrows(lineTooShortForArrows);
		// Arrow points are set only for a directed line that renders arrows and is long enough.
		if (mLine.getArrowDirection() > 0 && mLine.isRenderArrows() && !lineTooShortForArrows) {
			mLine.setStartArrow(new Point(mX1, mY1));
			mLine.setEndArrow(new Point(mX2, mY2));
		}
		setUpdatePositionBeforeDraw(false);
	}


	protected void setNextEnd1Link(final ChartDrawingLink nextEnd1Link) {
		mNextEnd1Link = nextEnd1Link;
	}

	protected void setNextEnd2Link(final ChartDrawingLink nextEnd2Link) {
		mNextEnd2Link = nextEnd2Link;
	}

	protected ChartLinePrimitive getLine() {
		return mLine;
	}

	private Link getLink() {
		return (Link) getItem();
	}
}
