/*
 * Draws a cached image at the element's position. It uses the faded image only when the element is
 * faded and the temporal controller shows fading. Sizes come from the stored image dimensions
 * times the expansion factor, and findSize and getSize reload those dimensions from the cache.
 * getTopLeft applies the alignment bit flags. setFaded asks the fader to build a faded image when
 * the cached one is missing or stale.
 */
package com.IXVADOR.viewer.vlx.ui;

import com.IXVADOR.viewer.CachedImage;
import com.IXVADOR.viewer.ChartPanel;
import com.IXVADOR.viewer.IChartPanel;
import com.IXVADOR.viewer.ITemporalController;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;

public class ChartImagePrimitive extends ChartDrawingPrimitive
{
	private final Fader mFader;
	private final CachedImage mCachedImage;
	private final ITemporalController mTemporalController;
	/**
	 * Reloaded from the cache in findSize, and in getSize whenever its width is zero or negative.
	 */
	private Dimension mImgSize;
	
	public ChartImagePrimitive(CachedImage cachedImage, IChartPanel chartPanel, Fader fader,
			ITemporalController temporalController, Dimension imgSize)
	{
		super(chartPanel);
		mFader = fader;
		mCachedImage = cachedImage;
		mTemporalController = temporalController;
		mImgSize = imgSize;
	}
	
	public void draw(Graphics g, boolean isSelected)
	{
		Image imgToDraw;
		
		if (this.isFaded() && mTemporalController.isFadingShown())
			imgToDraw = mCachedImage.getImageFaded();
		else
			imgToDraw = mCachedImage.getImage();
		
		float expansion = getExpansionFactor();

		// A null image draws nothing. The drawn size is stored size times expansion times zoom,
		// and the panel, cast to ChartPanel, is passed as the image observer.
		if (imgToDraw != null)
		{
			Point pTopLeft = getChartPanel().ZoomConvert(getTopLeft());
	
			g.drawImage(imgToDraw, pTopLeft.x, pTopLeft.y, 
					(int)(mImgSize.width * expansion * getZoom()),
					(int)(mImgSize.height * expansion * getZoom()), 
					(ChartPanel)getChartPanel());
		}
	}

	public void findSize(Graphics gSizer)
	{
		mImgSize = mCachedImage.getSize();
	}

	public Dimension getSize()
	{
		float expansion = getExpansionFactor();
		if (mImgSize.width <= 0)
			mImgSize = mCachedImage.getSize();
		return new Dimension((int)(mImgSize.width * expansion), (int)(mImgSize.height * expansion));
	}

	public Point getTopLeft()
	{
		float expansion = getExpansionFactor();
		int x = getAbsoluteX();
		int y = getAbsoluteY();
		
		// Bit 1 centres horizontally and bit 2 right-aligns, with 1 winning if both are set; bits
		// 4 and 8 do the same vertically. Example: width 40, expansion 1.5 and bit 1 give x - 30.
		if ((getAlignmentSelf() & 1) == 1)
			x = getAbsoluteX() - (int)(mImgSize.width * expansion / 2);
		else if ((getAlignmentSelf() & 2) == 2)
			x = getAbsoluteX() - (int)(mImgSize.width * expansion);
		
		if ((getAlignmentSelf() & 4) == 4)
			y = getAbsoluteY() - (int)(mImgSize.height * expansion / 2);
		else if ((getAlignmentSelf() & 8) == 8)
			y = getAbsoluteY() - (int)(mImgSize.height * expansion);
		
		return new Point(x,y);
	}
	
	public void setFaded (boolean fade)
	{
		super.setFaded(fade);
		
		// Only fading on triggers a rebuild, when no faded image is cached or its level differs
		// from the fader's current factor; fading off leaves the cached faded image as is.
		if ((fade && mCachedImage.getImageFaded() == null) ||
			(fade && mCachedImage.getImageFadedLevel() != mFader.getFadeFactor()))
			mFader.createFadedCachedImage(this, mCachedImage);
	}
}
