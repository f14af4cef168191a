package com.IXVADOR.viewer.chart.drawing;

import com.IXVADOR.viewer.ImageLoader;
import com.IXVADOR.viewer.ShadedColor;
import com.IXVADOR.viewer.api.ChartComponent;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;

/**
 * The class controls colors and images.
 */
public class ColorFader {
    /**
     * Default weight of the background when fading.
     */
    private float opacity = 0.8f;
    private final ChartComponent component;

    public ColorFader(ChartComponent component)
    {
        this.component = component;
    }

    /**
     * The opacity to use during selection.
     *
     * @param opacity The opacity to use, from <code>0</code> (transparent) to <code>1</code>
     *            (opaque).
     */
    public void setOpacity(float opacity) {
        this.opacity = opacity;
    }


    /**
     * @return The opacity to use during selection.
     */
    public float getOpacity() {
        return this.opacity;
    }

    /**
     * Blends the color toward the chart background if the drawable is selected and fading is on.
     * @param drawable the drawable the color belongs to
     * @param color the color to blend
     */
    protected Color blendColor(Drawable drawable, Color color) {
        // The color is returned unchanged unless the drawable is selected and e() is true.
        if (drawable.isSelected() && this.component.getTemporalController().e()) {
            return new ShadedColor(color).blend(this.component.getChartPanel().getBackground(),
                    this.opacity);
        }
        return color;
    }

    /**
     * Fades the image toward the chart background if the drawable is selected and fading is on.
     * @param drawable drawable object that may or may not be selected
     * @param image    can be null
     */
    protected void fadeImage(Drawable drawable, ImageLoader image) {
        // A null image, a null loaded image or a null drawable leaves the image untouched.
        if (image == null || image.getImage() == null || drawable == null) {
            return;
        }
        //use this to calc the opposite color
        float diff = 1.0f - this.opacity;

        Color bg = this.component.getChartPanel().getBackground();
        int red = bg.getRed();
        int green = bg.getGreen();
        int blue = bg.getBlue();

        if (drawable.isSelected() && this.component.getTemporalController().e()) {
            Image i = image.getImage();
            Dimension d = new Dimension(i.getWidth(image), i.getHeight(image));

            // creates a 1D array of the pixels
            int[] pixels = new int[d.width * d.height];
            PixelGrabber pg = new PixelGrabber(i, 0, 0, d.width, d.height, pixels, 0, d.width);
            try {
                pg.grabPixels();
            }
            catch (InterruptedException e) {
            }
            // here the fading process takes place
            for (int k = 0; k < pixels.length; k++) {
                // Pixels come back packed as ARGB with alpha in the top byte.
                int a = (pixels[k] >> 24) & 0xff;
                int r = (pixels[k] >> 16) & 0xff;
                int g = (pixels[k] >> 8) & 0xff;
                int b = pixels[k] & 0xff;

                int rdiff = red - r;
                int gdiff = green - g;
                int bdiff = blue - b;
                // change the color but don't change the transparency
                pixels[k] = (a << 24) | ((int) (red - (rdiff * diff)) << 16) |
                        ((int) (green - (gdiff * diff)) << 8) |
                        ((int) (blue - (bdiff * diff)));
            }
            // use the new array of pixels to create a new image
            Image img = component.createImage(
                    new MemoryImageSource(d.width, d.height, pixels, 0, d.width));

            // The faded copy is stored as the scaled image; getImage still returns the original.
            image.setScaledImage(img);
            image.setScale(this.opacity);
        }

    }

}
