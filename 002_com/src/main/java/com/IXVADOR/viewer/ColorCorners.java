/*
 * Image filter that recolours by exact pixel value: pure blue becomes the inside colour, white the
 * outside colour and black the border colour. Every other pixel passes through unchanged.
 */
package com.IXVADOR.viewer;

import java.awt.Color;
import java.awt.image.RGBImageFilter;

// Class to facilitate the colouring of glyph images
class ColorCorners extends RGBImageFilter
{
	private Color mBorder = null;
	private Color mInside = null;
	private Color mOutside = null;

	protected ColorCorners(final Color Border, final Color Inside, final Color Outside)
	{
		mBorder = Border;
		mInside = Inside;
		mOutside = Outside;
		// The result depends only on colour, not position, so an indexed colour model can be
		// filtered through its palette alone.
		canFilterIndexColorModel = true;
	}

	@Override
	public int filterRGB(final int x, final int y, final int rgb)
	{
		// Matching is on the full ARGB value, so a partly transparent blue is left unchanged.
		if (rgb == Color.blue.getRGB())
		{
			return mInside.getRGB();
		}
		else if (rgb == Color.white.getRGB())
		{
			return mOutside.getRGB();
		}
		else if (rgb == Color.black.getRGB())
		{
			return mBorder.getRGB();
		}
		else
		{
			return rgb;
		}
	}
}
