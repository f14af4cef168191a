package com.IXVADOR.viewer;

import com.IXVADOR.viewer.api.IChart;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Point;
import java.awt.image.CropImageFilter;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageFilter;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;

/**
 * This class encapsulates all possible image transformations that
 * has to be performed at the constructor time.
 */
class ImageTransformer {
  /**
   * Instance of the Chart, needed to createImage(ImageProducer)
   */
  private IChart mChart = null;

  /**
   * Constructor.
   * @param chartApplet the chart to be passed.
   */
  protected ImageTransformer(IChart chartApplet) {
    // The chart is kept only to call createImage, which turns each filtered or pixel-array source
    // below into an Image.
    mChart = chartApplet;
  }

  /**
   * Crops the source image with the given frame.
   * @param im to de cropped.
   * @param clipStart cropping frame top-left corner.
   * @param clipSize croppign frame dimensions.
   * @return cropped image.
   */
  protected Image cropImage(Image im, Point clipStart, Dimension clipSize){
    // The frame is in source pixels; for example, a start of (4,2) and a size of 10x6 keeps
    // columns 4 to 13 and rows 2 to 7.
    ImageFilter cropImageFilt = new CropImageFilter(clipStart.x,clipStart.y,clipSize.width,clipSize.height);
    Image croppedImage = mChart.createImage(
      new FilteredImageSource(im.getSource(), cropImageFilt));
    return croppedImage;
  }
  
  /**
   * Stretches image bottom.
   * @param im to de stretched.
   * @param startDim initial image dimensions.
   * @param endDim final image dimensions.
   * @return modified image.
   */
  protected Image stretchImageBottom(Image im, Dimension startDim, Dimension endDim){
    int data [] = new int[endDim.width*endDim.height];
      
    // Grab PixelGrabber object and assign data array from Image.
    PixelGrabber grabber = new PixelGrabber(im,0,0,endDim.width,endDim.height,data,0,endDim.width);
    try {
      grabber.grabPixels();
    } catch (InterruptedException eI) {}
    
    // Every row from startDim.height down is a copy of the last source row; for example, heights
    // 10 to 16 fill rows 10 to 15 with row 9.
    for(int i = startDim.height; i < endDim.height; i++)
      for(int j = 0; j < endDim.width; j++)
        data[i*endDim.width + j] = data[(startDim.height - 1)*endDim.width + j];
    return mChart.createImage(new MemoryImageSource(endDim.width, endDim.height, data, 0, endDim.width));
  }
  
  /**
   * Flips the image.
   * @param im to de modified.
   * @param imDim image dimensions.
   * @param isVertical if set to true then flip vertically, else - horizontally.
   */
  protected Image reflectImage(Image im, Dimension imDim, boolean isVertical){
    int data [] = new int[imDim.width*imDim.height];
    int reflect [] = new int[imDim.width*imDim.height];
      
    // Grab PixelGrabber object and assign data array from Image.
    PixelGrabber grabber = new PixelGrabber(im,0,0,imDim.width,imDim.height,data,0,imDim.width);
    try {
      grabber.grabPixels();
    } catch (InterruptedException eI) {}
    
    // Vertical mirrors rows top to bottom; horizontal mirrors each row left to right.
    if(isVertical)
      for(int i = 0; i < imDim.height; i++)
        for(int j = 0; j < imDim.width; j++)
          reflect[i*imDim.width + j] = data[(imDim.height - 1 - i)*imDim.width + j];
    else
      for(int i = 0; i < imDim.height; i++)
        for(int j = 0; j < imDim.width; j++)
          reflect[i*imDim.width + j] = data[i*imDim.width + (imDim.width - 1 - j)];
    return mChart.createImage(new MemoryImageSource(imDim.width, imDim.height, reflect, 0, imDim.width));
  }
  
  /**
   * Turns the square image by 90 degrees counter clockwise.
   * @param im to de modified.
   * @param iWidth image dimensions.
   */
  protected Image rotateImage90(Image im, int iWidth){
    int data [] = new int[iWidth*iWidth];
    int rotate [] = new int[iWidth*iWidth];
      
    // Grab PixelGrabber object and assign data array from Image.
    PixelGrabber grabber = new PixelGrabber(im,0,0,iWidth,iWidth,data,0,iWidth);
    try {
      grabber.grabPixels();
    } catch (InterruptedException eI) {}
    
    // Source (row i, column j) goes to (row iWidth-1-j, column i); with a width of 3, the
    // top-right pixel (0,2) lands at the top-left (0,0).
    for(int i = 0; i < iWidth; i++)
      for(int j = 0; j < iWidth; j++)
        rotate[(iWidth - j - 1)*iWidth + i] = data[i*iWidth + j];
    return mChart.createImage(new MemoryImageSource(iWidth, iWidth, rotate, 0, iWidth));
  }
  
  /**
   * Changes colors of the image defined by determining whether the pixel is
   * closer to 1st, 2nd or 3rd given parameters.
   * @param im to be processed.
   * @param border border color.
   * @param inside inside color.
   * @param outside outside color.
   */
  protected Image setColors(Image im, Color border, Color inside, Color outside){
    // ColorCorners maps each pixel to whichever of the three colours it is closest to.
    ImageFilter coloredImageFilt = new ColorCorners(border, inside, outside);
    Image coloredImage = mChart.createImage(
      new FilteredImageSource(im.getSource(), coloredImageFilt));
    return coloredImage;
  }
}
