package com.IXVADOR.viewer.vlx.ui;

import com.IXVADOR.viewer.IChartPanel;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * Abstract base class for different primitives which can be drawn inside the
 * data display area
 */
public abstract class ChartDrawingPrimitive {
	private final IChartPanel	mChartPanel;
	private boolean				mIsFaded		= false, mIsEmphasised = false;	//whether this primitive is faded, emphasised
	private boolean				mMoveDrawPos	= true;							//whether the draw position should be advanced after this element
	private float				mZoom			= 1F;							//the magnification of the chart
	/**
	 * As read by ChartDrawingLink, the origin bits are 1 = x centre, 2 = right, 4 = y centre, 8 =
	 * bottom. Centre takes precedence over right or bottom.
	 */
	private int					mAlignmentOrigin, mAlignmentSelf;				//the alignment of this element relative to the previous one, and relative to itself
	private ChartDrawingItem	mParentElement;									//the parent graphical data element holding this
	/**
	 * Next in the parent's singly linked chain. Null ends the chain.
	 */
	private ChartDrawingPrimitive mNextPrimitive;

	/**
	 * Set by the parent's layout as the anchor point plus the relative offset.
	 */
	private int					mAbsoluteX, mAbsoluteY;							//the absolute x and y coordinates

	private int					mRelativeX, mRelativeY;							//the x and y cordinates of drawing as relative to the alignment origin

	protected ChartDrawingPrimitive(final IChartPanel chartPanel) {
		super();
		mChartPanel = chartPanel;
	}

	/**
	 * Must run before getSize() is relied on. ChartDrawingLink calls it before linking a primitive
	 * in.
	 */
	public abstract void findSize(final Graphics g); 							//computes the size of the drawing element, and stores it

	public abstract Dimension getSize(); 										//the size of the drawing element, used in alignment

	public abstract void draw(final Graphics g, final boolean blnSelected); 	//draws the graphical element

	/**
	 * The next primitive in the chain aligns against this point.
	 */
	public abstract Point getTopLeft();	    									//the top-left coord of the element

	public void setZoom(final float zoom) {
		mZoom = zoom;
	}

	public boolean isFaded() {
		return mIsFaded;
	}

	public void setFaded(final boolean isFaded) {
		this.mIsFaded = isFaded;
	}

	public void setEmphasised(final boolean isEmphasised) {
		this.mIsEmphasised = isEmphasised;
	}

	public void setMoveDrawPos(final boolean moveDrawPos) {
		mMoveDrawPos = moveDrawPos;
	}

	public boolean isMoveDrawPos() {
		return mMoveDrawPos;
	}

	public void setAlignmentOrigin(final int alignmentOrigin) {
		mAlignmentOrigin = alignmentOrigin;
	}

	public int getAlignmentOrigin() {
		return mAlignmentOrigin;
	}

	public void setParentElement(final ChartDrawingItem parentElement) {
		mParentElement = parentElement;
	}

	public void setNextPrimitive(final ChartDrawingPrimitive nextPrimitive) {
		mNextPrimitive = nextPrimitive;
	}

	public ChartDrawingPrimitive getNextPrimitive() {
		return mNextPrimitive;
	}

	public void setRelativeX(final int relativeX) {
		mRelativeX = relativeX;
	}

	public int getRelativeX() {
		return mRelativeX;
	}

	public void setRelativeY(final int relativeY) {
		mRelativeY = relativeY;
	}

	public int getRelativeY() {
		return mRelativeY;
	}

	public void setAbsoluteX(final int absoluteX) {
		mAbsoluteX = absoluteX;
	}

	public void setAbsoluteY(final int absoluteY) {
		mAbsoluteY = absoluteY;
	}

	public int getAbsoluteY() {
		return mAbsoluteY;
	}

	public void setAlignmentSelf(final int alignmentSelf) {
		mAlignmentSelf = alignmentSelf;
	}

	public boolean hitTest(final Point point) {
		// java.awt.Rectangle.contains excludes the right and bottom edges.
		final Rectangle bounds = new Rectangle(getTopLeft(), getSize());
		return bounds.contains(point);
	}

	protected float getExpansionFactor() {
		// The panel's expansion factor applies only while emphasised. Otherwise the factor is 1.0.
		if (mIsEmphasised)
			return mChartPanel.getExpansionFactor();
		return 1.0F;
	}

	protected IChartPanel getChartPanel() {
		return mChartPanel;
	}

	protected float getZoom() {
		return mZoom;
	}

	protected ChartDrawingItem getParentElement() {
		return mParentElement;
	}

	protected int getAbsoluteX() {
		return mAbsoluteX;
	}

	protected int getAlignmentSelf() {
		return mAlignmentSelf;
	}
}
