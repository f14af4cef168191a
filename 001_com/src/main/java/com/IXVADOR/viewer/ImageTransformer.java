package com.IXVADOR.viewer;

import com.IXVADOR.viewer.api.ChartComponent;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Point;
import java.awt.image.CropImageFilter;
import java.awt.image.FilteredImageSource;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;

/**
 * Utility class that manages various image manipulation operations.
 *
 */
class ImageTransformer {
  /**
   * Every output image comes from context.createImage, so the context must be set before any
   * method is used.
   */
  private ChartComponent context = null;

  /**
   * Takes a portion of the given image.<br>
   * Position and dimensions of the portion must be given.
   * @param image Image to be cropped
   * @param where Coordinates of the new image
   * @param toSize New image size
   * @return Cropped image
   */
  protected Image crop(Image image, Point where, Dimension toSize) {
    CropImageFilter cropFilter = new CropImageFilter(where.x, where.y, toSize.width, toSize.height);
    return this.context.createImage(new FilteredImageSource(image.getSource(), cropFilter));
  }

  /**
   * Extend an image vertically, the image is extended by replicating the last line
   * downwards.
   * @param image Image to be extended
   * @param nowSize Old image {@link Dimension}
   * @param newSize New image {@link Dimension}
   * @return new image
   */
  protected Image extendImage(Image image, Dimension nowSize, Dimension newSize) {
    int[] pixels = new int[newSize.width * newSize.height];
    PixelGrabber grabber = new PixelGrabber(image, 0, 0, newSize.width, newSize.height, pixels, 0, newSize.width);

    try {
      grabber.grabPixels();
    } catch (InterruptedException ignore) {
    }

    // Rows from nowSize.height down copy the last original row, using newSize.width as the stride
    // for both. For example, growing from 4 to 6 rows makes rows 4 and 5 copies of row 3.
    for (int y = nowSize.height; y < newSize.height; y++) {
      for (int x = 0; x < newSize.width; x++)
        pixels[y * newSize.width+x] = pixels[(nowSize.height - 1) * newSize.width + x];
    }

    return this.context.createImage(new MemoryImageSource(newSize.width, newSize.height, pixels, 0, newSize.width));
  }

  /**
   * Flips an image, depending on the boolean value passed.
   * @param image Image to be flipped
   * @param size Image {@link Dimension}
   * @param horizontal A boolean value that determines the flip type, true to flip
   * about the horizontal axis (rows reversed), false to flip about the vertical axis
   * (columns reversed)
   * @return new image
   */
  protected Image flip(Image image, Dimension size, boolean horizontal) {
    int[] inputPixels = new int[size.width * size.height];
    int[] outputPixels = new int[size.width * size.height];
    PixelGrabber grabber = new PixelGrabber(image, 0, 0, size.width, size.height, inputPixels, 0, size.width);

    try {
      // An interrupted grab is ignored. Pixels not filled stay 0, which is transparent black in
      // the default RGB model.
      grabber.grabPixels();
    } catch (InterruptedException ignore) {
    }

    // Horizontal reverses rows: with height 4, row 0 takes row 3. Otherwise columns reverse: with
    // width 5, column 0 takes column 4.
    if (horizontal) {
      for (int y = 0; y < size.height; y++) {
        for (int x = 0; x < size.width; x++)
          outputPixels[y * size.width + x] = inputPixels[(size.height - 1 - y) * size.width + x];
      }
    } else {
      for (int y = 0; y < size.height; y++) {
        for (int x = 0; x < size.width; x++)
          outputPixels[y * size.width + x] = inputPixels[y * size.width + (size.width-1-x)];
      }
    }

    return this.context.createImage(new MemoryImageSource(size.width, size.height, outputPixels, 0, size.width));
  }

  /**
   * Rotates the image <b>90</b> degrees anti-clockwise.
   * @param image Image to be rotated
   * @param size Image size
   * @return new image
   */
  protected Image rotate90(Image image, int size) {
    // Only square images are handled; size is the side length.
    int[] inputPixels = new int[size * size];
    int[] outputPixels = new int[size * size];
    PixelGrabber grabber = new PixelGrabber(image, 0, 0, size, size, inputPixels, 0, size);

    try {
      grabber.grabPixels();
    } catch (InterruptedException ignore) {
    }

    // Pixel (x, y) moves to column y, row size-1-x. With size 3, the top-right pixel (2, 0) lands
    // at the top-left.
    for (int y = 0; y < size; y++) {
      for (int x = 0; x < size; x++)
        outputPixels[(size - x - 1) * size + y] = inputPixels[y * size + x];
    }

    return this.context.createImage(new MemoryImageSource(size, size, outputPixels, 0, size));
  }

  /**
   * Replaces the black, white, and gray, colors contained within an image, with the
   * given ones.
   * @param image Image
   * @param colourToReplaceBlack  Replacement colour for black
   * @param colourToReplaceWhite  Replacement colour for white
   * @param colourToReplaceGrey   Replacement colour for grey
   * @return new image
   */
  protected Image recolour(Image image, Color colourToReplaceBlack, Color colourToReplaceWhite, Color colourToReplaceGrey) {
    ColorReplaceFilter filter = new ColorReplaceFilter(colourToReplaceBlack, colourToReplaceWhite, colourToReplaceGrey);
    return this.context.createImage(new FilteredImageSource(image.getSource(), filter));
  }

  /**
   * Construct an image transformer object.
   * @param context Context of caller
   */
  protected ImageTransformer(ChartComponent context) {
    this.context = context;
  }

}
