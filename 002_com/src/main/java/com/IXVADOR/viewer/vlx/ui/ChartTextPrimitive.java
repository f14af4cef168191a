package com.IXVADOR.viewer.vlx.ui;

import com.IXVADOR.viewer.IChartPanel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;

/**
 * A text label drawn over a filled box in the panel background colour. Colours are swapped when
 * selected.
 */
public class ChartTextPrimitive extends ChartDrawingPrimitive
{
	private static final int BORDER_X = 2;
	/**
	 * Negative, so the box is 2 units shorter than the font height.
	 */
	private static final int BORDER_Y = -1;
	
	private final Fader mFader;
	private final int mTruncateLength;
	private final boolean mCenterInGroup;
	private final ChartFont mFont;
	private final String mLabel;
	private int mWidth;
	private int mHeight;
	private Color mFontColour;
	private final Color mBaseFontColour;
	private Color mBackColour;
	
	public ChartTextPrimitive(IChartPanel chartPanel,
			Fader fader, int truncateLength, boolean centerInGroup, ChartFont font, String label,
			Color fontColour, Color backColour)
	{
		super(chartPanel);
		mFader = fader;
		mTruncateLength = truncateLength;
		mCenterInGroup = centerInGroup;
		mFont = font;
		mLabel = label;
		mFontColour = fontColour;
		mBaseFontColour = fontColour;
		mBackColour = backColour;
	}

	public boolean isCenterInGroup()
	{
		return mCenterInGroup;
	}

	private String getText() 
	{
		// A negative truncate length disables truncation. A selected parent shows the full label.
		// For example, "Telephone" with length 4 becomes "Tele...".
		if (mTruncateLength >= 0 && mLabel.length() > mTruncateLength &&
				!this.getParentElement().isSelected())
			return mLabel.substring(0,mTruncateLength) + "...";
		else
			return mLabel;
	}

	public String getLabel()
	{
		return mLabel;
	}
	
	/**
	 * @return fontColour The colour to draw the text in
	 */
	public Color getColour()
	{
		return mFontColour;
	}
	
	public void draw(Graphics g, boolean isSelected)
	{
		String textToDraw = getText();
		
		// Find size, calculate in case the font size has changed.
		findSize(g);
		
		// Set the colours correctly based on the background of this panel.
		mBackColour = getChartPanel().getBackground();
		
		// Don't draw the label if there is no text or if it is
		// being dragged while not selected
		if ((textToDraw.length() == 0 && !isSelected) ||
				(isSelected && getChartPanel().IsDraggingSelection() &&
				!getChartPanel().getChart().isShowLabelsDragging()))
		{
			return;
		}
		
		Font prevFont = g.getFont();
		final Font unzoomedFont = mFont.getFont();
		float expansion = getExpansionFactor();
		
		// When the zoomed font size rounds to 0 pixels, a filled box in the text colour is drawn
		// instead of text, sized from the unzoomed measurements times the zoom.
		boolean drawText = (int)(unzoomedFont.getSize() * expansion * getZoom()) > 0;
		int zw = (int)(mWidth * getZoom());
		int zh = (int)(mHeight * getZoom());
		
		if (drawText)
		{
			Font drawFont = new Font(unzoomedFont.getName(), unzoomedFont.getStyle(),
					(int)(unzoomedFont.getSize() * expansion * getZoom()));
			g.setFont(drawFont);
			FontMetrics fm = g.getFontMetrics();
			zw = fm.stringWidth(textToDraw) + (int)(BORDER_X * expansion * getZoom() * 2);
			zh = fm.getHeight() + (int)(BORDER_Y * expansion * getZoom() * 2);
		}

		// If items are selected - reverse the colour of the Background
		// Draw a backgorund for the label to improver readability.
		g.setColor(isSelected ? mFontColour : mBackColour);
		// Draw the text border in two stages to give it the same border
		// as the text is 2 pixels in and one pixels above
		Point pTopLeft = getTopLeft();
		// Offset in unzoomed units before converting to panel coordinates.
		pTopLeft.x += BORDER_X;
		pTopLeft = getChartPanel().ZoomConvert(pTopLeft);
		
		if (!drawText)
		{
			g.setColor(isSelected ? mBackColour : mFontColour);
		}
		
		g.fillRect(pTopLeft.x, pTopLeft.y, zw, zh);

		if (drawText)
		{
			// Now draw the actual text onto the Background
			pTopLeft.x += (int)(BORDER_X * getChartPanel().getZoom());
			// drawString takes the baseline, so the maximum ascent is added to reach it from the
			// box top.
			pTopLeft.y += (int)(BORDER_Y * getChartPanel().getZoom()) + g.getFontMetrics().getMaxAscent();

			g.setColor(isSelected ? mBackColour : mFontColour);
			g.drawString(textToDraw, pTopLeft.x, pTopLeft.y);
			g.setFont(prevFont);
		}
	}
	
	public void findSize(Graphics gSizer)
	{
		Font prevFont = gSizer.getFont();
		gSizer.setFont(mFont.getFont());
		FontMetrics fm = gSizer.getFontMetrics();
		mWidth = fm.stringWidth(getText()) + (BORDER_X * 2 * 2);
		mHeight = (fm.getHeight() + (BORDER_Y * 2 * 1));
		gSizer.setFont(prevFont);
	}

	public Dimension getSize()
	{
		float expansion = getExpansionFactor();
		return new Dimension((int)(mWidth * expansion), (int)(mHeight * expansion));
	}

	public Point getTopLeft()
	{
		float expansion = getExpansionFactor();
		int x = getAbsoluteX();
		if ((getAlignmentSelf() & 1) == 1)
			x = (int)(getAbsoluteX() - (mWidth * expansion / 2));
		else if ((getAlignmentSelf() & 2) == 2)
			x = (int)(getAbsoluteX() - (mWidth * expansion));
		
		int y = getAbsoluteY();
		if ((getAlignmentSelf() & 4) == 4)
			y = (int)(getAbsoluteY() - (mHeight * expansion / 2));
		else if ((getAlignmentSelf() & 8) == 8)
			y = (int)(getAbsoluteY() - (mHeight * expansion));
		
		return new Point(x,y);
	}
	
	public void setFaded(boolean faded)
	{
		super.setFaded(faded);
		// Always derived from the font colour that was passed to the constructor.
		mFontColour = mFader.getFadedColor(this, mBaseFontColour);
	}
	
	
}
