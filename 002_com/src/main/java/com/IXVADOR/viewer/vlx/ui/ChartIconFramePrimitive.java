/*
 * Draws a rectangular or circular frame around another primitive's icon, sized from that icon's
 * size, a margin and the zoom. The public draw picks drawRect or drawCircle from the rect flag.
 * Each converts the element's centre to zoomed panel coordinates, moves it back by half the frame
 * size and turns on antialiasing. It then hands top-left, size, shape and line thickness to the
 * abstract draw overload that subclasses implement. getSize works at zoom 1 and feeds getTopLeft
 * and the circular hitTest, so the frame is centred on its absolute position.
 */
package com.IXVADOR.viewer.vlx.ui;

import com.IXVADOR.viewer.IChartPanel;
import com.IXVADOR.viewer.vlx.CustomTypes;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;

public abstract class ChartIconFramePrimitive extends ChartDrawingPrimitive
{

	// Attributes
	private static final double CIRCULAR_LINE_WIDTH = 0.08;
	private static final double RECTANGULAR_LINE_WIDTH = 0.04;
	/**
	 * The Fader Object
	 */
	private final Fader mFader;
	private final int mMargin;
	private final Color mColor;
	/**
	 * Starts as the constructor colour and is what getColor returns; it is replaced on every
	 * setFaded call.
	 */
	private Color mDrawColour;
	private final boolean mRectFrame;
	private final ChartDrawingPrimitive mIconPrimitive;

	public ChartIconFramePrimitive(IChartPanel chartPanel,
			Fader fader, int margin, Color color, boolean rectFrame, ChartDrawingPrimitive iconPrimitive)
	{
		super(chartPanel);
		this.setAlignmentSelf(CustomTypes.ImagePosition.MIDDLE.getAlignmentSelf());
		this.setAlignmentOrigin(CustomTypes.ImagePosition.MIDDLE.getAlignmentOrigin());

		mFader = fader;
		mMargin = margin;
		mColor = color;
		mDrawColour = color;
		mRectFrame = rectFrame;
		mIconPrimitive = iconPrimitive;
	}

	public void setFaded(boolean faded)
	{
		super.setFaded(faded);
		// Derived from the unchanging mColor rather than mDrawColour, so fading repeatedly never
		// compounds the colour change.
		mDrawColour = mFader.getFadedColor(this, mColor);
	}
	
	/**
	 *
	 * @return the colour of the drawn line
	 */
	protected Color getColor() {
		return mDrawColour;
	}

	public void draw(Graphics g, boolean isSelected)
	{
		if (mRectFrame)
			drawRect(g, isSelected);
		else
			drawCircle(g, isSelected);
	}
	
	private void drawRect(Graphics g, boolean isSelected)
	{
		Dimension innerSize = getInnerRectSize(getZoom());
		// Example: a 40x20 icon at zoom 1 with margin 5 gives inner 50x30 and thickness
		// min(50,30)*0.04 = 1.2, which truncates to 1 when added, so drawSize is 51x31 and
		// drawPoint moves left 25 and up 15.
		double lineThickness = Math.min(innerSize.getWidth(), innerSize.getHeight())
				* RECTANGULAR_LINE_WIDTH;
		Point drawPoint = getChartPanel().ZoomConvert(new Point(getAbsoluteX(),getAbsoluteY()));
		Dimension drawSize = new Dimension(innerSize.width + (int)lineThickness,
				innerSize.height + (int)lineThickness);
		drawPoint.x -= drawSize.width / 2;
		drawPoint.y -= drawSize.height / 2;
		
		Graphics2D g2d = (Graphics2D)g;
		g2d.addRenderingHints(new RenderingHints(
				RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON));
		draw(g2d, drawPoint, drawSize, true, (float)lineThickness);
	}

	/**
	 * 
	 * @param g2d Should be safely cast as Graphics2D since draw has already been called.
	 */
	protected abstract void draw(Graphics2D g2d, Point topLeft, Dimension size, 
			boolean rectangular, float lineThickness);

	private void drawCircle(Graphics g, boolean isSelected)
	{	
		double innerRadius = getInnerRadius(getZoom());
		double lineThickness = innerRadius * CIRCULAR_LINE_WIDTH;
		// Example: a 30x40 icon at zoom 1 with margin -1 gives inner radius 25 + 1 = 26, thickness
		// 2.08 and radius 27.04, so the drawn square is 54x54.
		double radius = innerRadius + lineThickness / 2;
		
		Point drawPoint = getChartPanel().ZoomConvert(new Point(getAbsoluteX(),getAbsoluteY()));
		// Compound assignment of a double to an int field truncates the result, so the shift can
		// be off by a fraction of a pixel.
		drawPoint.x -= radius;
		drawPoint.y -= radius;
		Dimension drawSize = new Dimension((int)(radius*2), (int)(radius*2));
		
		Graphics2D g2d = (Graphics2D)g;
		g2d.addRenderingHints(new RenderingHints(
				RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON));
		draw(g2d, drawPoint, drawSize, false, (float)lineThickness);
	}
	
	private double getInnerRadius(float zoom)
	{
		Dimension iconSize = mIconPrimitive.getSize();
		double halfWidth = (iconSize.getWidth() * zoom) / 2;
		double halfHeight = (iconSize.getHeight() * zoom) / 2;
		// The circle surrounds the icon's corners: half the zoomed diagonal plus the margin.
		return getMargin(zoom) + Math.sqrt(halfWidth*halfWidth + halfHeight*halfHeight);
	}
	
	private Dimension getInnerRectSize(float zoom)
	{
		Dimension iconSize = mIconPrimitive.getSize();
		// The margin is doubled because it pads both sides, then truncated to whole pixels.
		int doubleMargin = (int)(getMargin(zoom) * 2);
		return new Dimension((int)(iconSize.getWidth()*zoom + doubleMargin),
				(int)(iconSize.getHeight()*zoom + doubleMargin));
	}
	
	private double getMargin(float zoom)
	{
		double margin;
		// A margin of -1 means a fixed 1 pixel at every zoom; otherwise it scales with zoom, is
		// rounded and never drops below 1 (margin 3 at zoom 0.25 gives 1, at zoom 2 gives 6).
		if (mMargin == -1)
			margin = 1;
		else
			margin = Math.max(1, Math.round(mMargin * zoom));
		return margin;
	}

	public void findSize(Graphics gSizer)
	{
		mIconPrimitive.findSize(gSizer);
	}

	public Dimension getSize()
	{
		if (mRectFrame)
		{
			Dimension innerSize = getInnerRectSize(1);
			// Unlike drawRect, which widens the inner size by one line thickness, this unzoomed
			// size adds twice the thickness.
			int doubleLineThickness = (int) (Math.min(innerSize.getWidth(), innerSize.getHeight())
					* RECTANGULAR_LINE_WIDTH * 2);
			return new Dimension(innerSize.width + doubleLineThickness,
					innerSize.height + doubleLineThickness);
		}
		double innerRadius = getInnerRadius(1);
		double lineThickness = innerRadius * CIRCULAR_LINE_WIDTH;
		// The reported circle adds the full line thickness plus one pixel to the inner radius,
		// where drawCircle adds only half the thickness.
		double radius = innerRadius + lineThickness + 1;
		return new Dimension((int)(radius*2), (int)(radius*2));
	}

	public Point getTopLeft()
	{
		Dimension size = getSize();
		int x = getAbsoluteX() - size.width / 2;
		int y = getAbsoluteY() - size.height / 2;
		return new Point(x, y);
	}
	
	public boolean hitTest(Point point)
	{
		if (!isRectangular())
		{
			// Circles are hit by comparing squared distance from the absolute centre with half the
			// unzoomed width squared; rectangles use the superclass test.
			int radius = getSize().width / 2;
			return point.distanceSq(getAbsoluteX(), getAbsoluteY()) <= radius * radius;
		}
		return super.hitTest(point);
	}
	public boolean isRectangular()
	{
		return mRectFrame;
	}
}
