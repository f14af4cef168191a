/*
 * Shifts colours and cached images toward the chart panel background when a primitive is faded and
 * the temporal controller has fading shown. getFadedColor handles single colours, while
 * createFadedCachedImage rebuilds an image pixel by pixel and stores the faded copy and its level
 * on the CachedImage.
 */
package com.IXVADOR.viewer.vlx.ui;

import com.IXVADOR.viewer.CachedImage;
import com.IXVADOR.viewer.ExtendedColor;
import com.IXVADOR.viewer.api.IChart;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;

public class Fader
{
  private final IChart mChart;

  /**
   * Default 0.8; for images it is the share of the distance each pixel moves toward the
   * background.
   */
  private float mFadeFactor = .8f;

  /*
   *  Constructor
   */
  public Fader( IChart chart )
  {
    super();
    mChart = chart;
  }

  /*
   *	Method to set the fade factor
   */
  public void setFadeFactor( float fadeFactor )
  {
    mFadeFactor = fadeFactor;
  }

  /*
   *	Method to get the fade factor
   */
  public float getFadeFactor()
  {
    return mFadeFactor;
  }


  /*
   *	Method called to shade a colour
   */
  protected Color getFadedColor( ChartDrawingPrimitive prim, Color beforeFade )
  {
    if  ( prim.isFaded() && mChart.getTemporalController().isFadingShown() )
    {
      ExtendedColor fadeColor = new ExtendedColor( beforeFade );
      return fadeColor.blend( mChart.getChartPanel().getBackground(), mFadeFactor );
    }
    else
      return beforeFade;
  }

  /*
   *	Method called to shade a cached Image
   */
  protected void createFadedCachedImage( ChartDrawingPrimitive prim, CachedImage cIm )
  {
    if ( cIm == null || cIm.getImage() == null || prim == null )
      return;

    // This is the share of the original contrast that survives: with 0.8 it is 0.2, so a red of 0
    // on a 255 background becomes 255 - 255 * 0.2 = 204.
    float factor = 1 - mFadeFactor;

    Color bgColor = mChart.getChartPanel().getBackground();
    int bgRed = bgColor.getRed();
    int bgGreen = bgColor.getGreen();
    int bgBlue = bgColor.getBlue();

    if (  prim.isFaded() && mChart.getTemporalController().isFadingShown() )
    {
      Image im = cIm.getImage();
      Dimension bufferSize = new Dimension( im.getWidth( cIm ), im.getHeight( cIm )   );
      int[] buffer = new int [bufferSize.width * bufferSize.height];
      // Pixels are read as default ARGB ints, row by row, with a scan width equal to the image
      // width.
      PixelGrabber grabber = new PixelGrabber( im, 0,0, bufferSize.width, bufferSize.height, buffer, 0, bufferSize.width );
      try{ grabber.grabPixels(); } catch (InterruptedException ex){}


      for (int i=0; i<buffer.length; i++)
      {
        int rgba = buffer[i];
        int red = (rgba >> 16) & 0xFF;
        int green = (rgba >> 8) & 0xFF;
        int blue = rgba & 0xFF;
        // Alpha is written back unchanged, so only the colour channels move toward the background.
        int alpha = (rgba >> 24) & 0xFF;
        red = (int)(bgRed - (bgRed -red) *factor);
        green = (int)(bgGreen - (bgGreen - green) *factor);
        blue = (int)(bgBlue - (bgBlue - blue)  * factor);
        buffer[i] = (alpha << 24) | (red << 16) | (green << 8) | blue;
      }

      cIm.setImageFaded( mChart.createImage( new MemoryImageSource( bufferSize.width, bufferSize.height, buffer, 0, bufferSize.width ) )  );
      cIm.setImageFadedLevel( mFadeFactor );
    }

    return;
  }

}
