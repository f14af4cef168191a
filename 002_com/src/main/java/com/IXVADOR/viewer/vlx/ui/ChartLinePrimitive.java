/*
 * Draws a link as a straight segment from the element's absolute position to a stored end point.
 * For offset lines it adds a curved connector at each end, and it adds arrowheads chosen by the
 * link's direction style. All geometry (end point, curve points, control points, arrow anchors) is
 * pushed in through setters in chart coordinates. draw converts each point through the panel's
 * ZoomConvert before passing it to the Line helper. Curve points must be set before draw or
 * intersects runs with the offset flag on, and arrow anchors before arrows are drawn.
 */
package com.IXVADOR.viewer.vlx.ui;

import com.IXVADOR.viewer.IChartPanel;
import com.IXVADOR.viewer.vlx.Link;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Line2D;

class ChartLinePrimitive extends ChartDrawingPrimitive
{

	// Attributes
	/**
	 * Pointer to the Fader Object
	 */
	private final Fader mFader;
	private final Link mLink;
	private Color mStartColour;
	private Color mDrawColour;
	private Line mLineDrawer = null;
	/**
	 * Fixed at construction; the too-short and offset flags below are set from outside through
	 * their setters.
	 */
	private boolean mRenderArrows = true;
	private boolean mLineTooShortForArrows = false;
	private boolean mIsOffsetLine = false;
	private int mEndX;
	private int mEndY;
	private Point mStartCurve;
	private Point mStartCurveCP1;
	private Point mStartCurveCP2;
	private Point mEndCurve;
	private Point mEndCurveCP1;
	private Point mEndCurveCP2;
	private Point mStartArrow;
	private Point mEndArrow;

	public ChartLinePrimitive(IChartPanel chartPanel,
			Fader fader, boolean renderArrows, Link link, Color colour)
	{
		super(chartPanel);
		mFader = fader;
		mLineDrawer = new Line();
		mRenderArrows = renderArrows;
		mLink = link;
		mStartColour = colour;
		mDrawColour = colour;
	}

	public void draw(Graphics g, boolean isSelected)
	{
		g.setColor(mDrawColour);

		Point pt1 = getChartPanel().ZoomConvert(new Point(getAbsoluteX(),getAbsoluteY()));
		Point pt2 = getChartPanel().ZoomConvert(new Point(mEndX, mEndY));
		
		// Returning here also skips connectors and arrows, and it keeps the later atan from ever
		// dividing 0 by 0.
		if (pt1.x == pt2.x && pt1.y == pt2.y)
			return;		// no space to draw the line

		mLineDrawer.drawLine(g, pt1, pt2, mLink.getLineStyle(), mLink.getLineThickness(),
				getChartPanel().getZoom());
		
		if (mIsOffsetLine)
		{
			Point ptc1 = getChartPanel().ZoomConvert(mStartCurve);
			Point ctrlPt1 = getChartPanel().ZoomConvert(mStartCurveCP1);
			Point ctrlPt2 = getChartPanel().ZoomConvert(mStartCurveCP2);
			Point ptc2 = getChartPanel().ZoomConvert(mEndCurve);
			Point ctrlPt3 = getChartPanel().ZoomConvert(mEndCurveCP1);
			Point ctrlPt4 = getChartPanel().ZoomConvert(mEndCurveCP2);
			
			// Each connector joins a line end to its curve point through two control points, using
			// the link's style and thickness.
			mLineDrawer.drawOffsetLineConnector(g, pt1, ctrlPt1, ctrlPt2, ptc1, mLink.getLineStyle(), mLink.getLineThickness(),
					getChartPanel().getZoom());
			mLineDrawer.drawOffsetLineConnector(g, pt2, ctrlPt3, ctrlPt4, ptc2, mLink.getLineStyle(), mLink.getLineThickness(),
					getChartPanel().getZoom());
		}
		
		// Draw the arrows on the line.
		if (mRenderArrows && mLink.getDirection().getArrowStyle() != 0 &&
				!mLineTooShortForArrows)
		{
			// Reached only when arrows are enabled, the style is non-zero and the line was not
			// flagged too short.
			Point ptA1 = getChartPanel().ZoomConvert(mStartArrow);
			Point ptA2 = getChartPanel().ZoomConvert(mEndArrow);
			
			// Calculate the arrowhead angle.
			double lineAngle = Math.atan( ((double)
					(pt2.y - pt1.y)) / ((double)(pt2.x - pt1.x)) );
			// correct for incorrect calculation of arc tangent when pt2.x is 
			// on the left of pt1
			if (pt1.x > pt2.x)
				lineAngle -= Math.PI;
			
			// Example for the angle above: pt1 (10,0) and pt2 (0,0) give atan(0/-10) = -0.0, minus
			// pi gives -pi, pointing left. Style bit 1 puts an arrow at the end anchor and bit 2
			// at the start anchor, so style 3 draws both using the same angle.
			if ((mLink.getDirection().getArrowStyle() & 1) == 1)
				mLineDrawer.drawArrow(g,ptA2,lineAngle,true,mLink.getLineThickness(),
						getChartPanel().getZoom());
			if ((mLink.getDirection().getArrowStyle() & 2) == 2)
				mLineDrawer.drawArrow(g,ptA1,lineAngle,false,mLink.getLineThickness(),
						getChartPanel().getZoom());
		}
	}

	/**
	 * Nothing to measure: size and position come from the end points.
	 */
	public void findSize(Graphics gSizer)	{	}

	public Dimension getSize()
	{
		// Absolute differences give the bounding box whichever way the line runs; start (50,10)
		// and end (20,40) give top-left (20,10) and size 30x30.
		return new Dimension(Math.abs(mEndX - getAbsoluteX()),Math.abs(mEndY - getAbsoluteY()));
	}

	public Point getTopLeft()
	{
		return new Point(Math.min(getAbsoluteX(),mEndX),Math.min(getAbsoluteY(),mEndY));
	}

	public void setFaded(boolean faded)
	{
		super.setFaded(faded);
		// Always derived from the constructor colour, so repeated fading never compounds.
		mDrawColour = mFader.getFadedColor(this, mStartColour);
	}
	
	public boolean intersects(Rectangle visible)
	{
		// The test runs in unzoomed chart coordinates. Offset lines also count as visible if the
		// straight span from either curve point to its end touches the rectangle; control points
		// are ignored.
		if (new Line2D.Float(getAbsoluteX(),getAbsoluteY(),mEndX,mEndY).intersects(visible))
		{
			return true;
		}
		else if (mIsOffsetLine && 
			((new Line2D.Float(mStartCurve.x, mStartCurve.y, getAbsoluteX(), getAbsoluteY())).intersects(visible) ||
			(new Line2D.Float(mEndCurve.x, mEndCurve.y, mEndX, mEndY)).intersects(visible)) )
		{
			return true;
		}
		else
			return false;
	}
	
	public boolean isRenderArrows() {
		return mRenderArrows;
	}
	
	public void setLineTooShortForArrows(boolean lineTooShortForArrows) {
		mLineTooShortForArrows = lineTooShortForArrows;
	}
	
	public void setOffsetLine(boolean isOffsetLine) {
		mIsOffsetLine = isOffsetLine;
	}
	
	public int getArrowDirection()
	{
		return mLink.getDirection().getArrowStyle();
	}

	public void setEndX(int endX) {
		mEndX = endX;
	}

	public void setEndY(int endY) {
		mEndY = endY;
	}

	public void setStartCurve(Point startCurve) {
		mStartCurve = startCurve;
	}

	public void setStartCurveCP1(Point startCurveCP1) {
		mStartCurveCP1 = startCurveCP1;
	}

	public void setStartCurveCP2(Point startCurveCP2) {
		mStartCurveCP2 = startCurveCP2;
	}

	public void setStartArrow(Point startArrow) {
		mStartArrow = startArrow;
	}

	public void setEndCurve(Point endCurve) {
		mEndCurve = endCurve;
	}

	public void setEndCurveCP1(Point endCurveCP1) {
		mEndCurveCP1 = endCurveCP1;
	}

	public void setEndCurveCP2(Point endCurveCP2) {
		mEndCurveCP2 = endCurveCP2;
	}

	public void setEndArrow(Point endArrow) {
		mEndArrow = endArrow;
	}
	
}
