package com.IXVADOR.viewer;

import java.awt.Color;
import java.awt.image.RGBImageFilter;

/**
 * Image filter that replaces blue, white and black pixels with given colors.
 */
class ColorReplaceFilter extends RGBImageFilter
{
  /**
   * Color which replaces black.
   */
  private Color blackReplacement = null;

  /**
   * Color which replaces blue.
   */
  private Color blueReplacement = null;

  /**
   * Color which replaces white.
   */
  private Color whiteReplacement = null;


  /**
   * Constructor.
   *
   * @param blackColor Color to be set when the image is black.
   * @param blueColor  Color to be set when the image is blue.
   * @param whiteColor Color to be set when the image is white.
   */
  protected ColorReplaceFilter(final Color blackColor, final Color blueColor,
      final Color whiteColor)
  {
    blackReplacement = blackColor;
    blueReplacement = blueColor;
    whiteReplacement = whiteColor;
    // The result depends only on the pixel colour, not its position. This lets indexed images be
    // filtered through their palette.
    canFilterIndexColorModel = true;
  }


  /*
   * (non-Javadoc)
   * @see
   * java.awt.image.RGBImageFilter#filterRGB(int, int, int)
   */
  public int filterRGB(final int x, final int y, final int rgb)
  {
    // First change blue to the blue replacement color
    if (rgb == Color.blue.getRGB())
    {
      return blueReplacement.getRGB();
    }
    // Then change white to the white replacement
    else if (rgb == Color.white.getRGB())
    {
      return whiteReplacement.getRGB();
    }
    // Then change black to the black replacement
    else if (rgb == Color.black.getRGB())
    {
      return blackReplacement.getRGB();
    }
    else
    {
      return rgb;
    }
  }
}
