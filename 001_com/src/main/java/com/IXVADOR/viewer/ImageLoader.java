/*
 * Loads the image for one chart item, either from a base64 reference or from bytes loaded by name,
 * and reports its size. setItem must be called first. getSize loads on demand, starts asynchronous
 * loading with this object as observer, and waits until both dimensions are known. An abort
 * reported through imageUpdate makes the loader fall back to the parent of a selected item, or
 * give up.
 */
package com.IXVADOR.viewer;

import com.IXVADOR.viewer.api.ChartComponent;
import com.IXVADOR.viewer.chart.ChartItemRef;
import com.alveto.Base64Utils;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.ImageObserver;

/** Loads the image of a chart item and tracks its size. */

public class ImageLoader implements ImageObserver
{
    private final ChartComponent component;
    /**
     * -1 means not yet known, the same value Image.getWidth and getHeight return before the size
     * has arrived.
     */
    private int width = -1;
    private int height = -1;
    /**
     * Once set, loadImage and getSize make no further load attempts.
     */
    private boolean givenUp = false;
    /**
     * Set in imageUpdate, which AWT calls on its image-loading thread, so it is volatile for
     * getSize's wait loop.
     */
    private volatile boolean errored = false;
    private float scale = 0;
    private Image image = null;
    private Image scaledImage;
    /**
     * Kept only for a selected item loaded by name.
     */
    private byte[] imageBytes = null;
    private ChartItemRef item;

    /** Creates a new ImageLoader. */

    protected ImageLoader(ChartComponent inComponent)
    {
        component = inComponent;
    }

    /** Stops on abort; otherwise wants updates until all bits have arrived. */

    public boolean imageUpdate(Image inImage, int inInfo, int inX, int inY, int inWidth, int inHeight)
    {
        if ((inInfo & ImageObserver.ABORT) == ImageObserver.ABORT) {
            errored = true;
            // Returning false stops further updates after an abort; otherwise updates continue
            // until ALLBITS is set.
            return false;
        }
        return ((inInfo & ImageObserver.ALLBITS) != ImageObserver.ALLBITS);
    }

    /** Returns the raw image data. */

    public byte[] getImageBytes()
    {
        return imageBytes;
    }

    /** Returns the scaled image. */

    public Image getScaledImage()
    {
        return scaledImage;
    }

    /** Returns the raw image. */

    public Image getImage()
    {
        return image;
    }

    /** Returns the image size. */

    public Dimension getSize()
    {
        if ((image == null) && (!givenUp)) {
            loadImage();
        }
        if (image != null) {
            // Spins until both dimensions are known; only values still at -1 after loadImage are
            // queried, and an abort ends the loop by setting both to 0.
            while ((width == -1) || (height == -1)) {
                if (width == -1) {
                    width = image.getWidth(this);
                }
                if (height == -1) {
                    height = image.getHeight(this);
                }
                if (errored) {
                    width = 0;
                    height = 0;
                    image = null;
                    fallBackToError();
                }
            }
        }
        // If loading was given up before any attempt, the result stays -1 by -1.
        return new Dimension(width, height);
    }

    /** Returns the current scale factor. */

    public float getScale()
    {
        return scale;
    }

    /** Sets the scaled image. */

    public void setScaledImage(Image inScaledImage)
    {
        scaledImage = inScaledImage;
    }

    /** Sets the scale factor. */

    public void setScale(float inScale)
    {
        scale = inScale;
    }

    /** Loads the raw image from a base64 string or a named resource. */

    protected void loadImage()
    {
        if (givenUp) {
            return;
        }
        if (item.hasRef()) {
            // The decoded bytes become an image; a null image falls back and logs a warning.
            byte[] result = Base64Utils.decode(item.getRef());
            image = Toolkit.getDefaultToolkit().createImage(result);
            if (image == null) {
                fallBackToError();
                component.getEventManager().log(EventType.WARNING, "Failed to create image from base64 encoded string");
            }
        }
        else if (item.hasName()) {
            byte[] result = VlxLoader.loadBytes(component, item.getName());
            // A missing resource leaves image null, which triggers the fallback below.
            if (result != null) {
                image = Toolkit.getDefaultToolkit().createImage(result);
            }
            if (image == null) {
                fallBackToError();
            }
            else if (item.isSelected()) {
                imageBytes = result;
            }
        }
        // The item's own size is used first; the image is only asked for dimensions left at -1.
        width = item.getSize().width;
        height = item.getSize().height;
        if (image != null) {
            // prepareImage starts loading with this loader as observer so imageUpdate can record
            // an abort.
            component.prepareImage(image, this);
        }
    }

    /** Sets the item being loaded. */

    protected void setItem(ChartItemRef inItem)
    {
        item = inItem;
    }

    /** Falls back to the error image. */

    private void fallBackToError()
    {
        if (item.isSelected()) {
            // A selected item with a parent is reselected by key and takes over its parent's data,
            // and givenUp stays false so a later load can retry with that data; every other case
            // gives up.
            if (item.hasParent()) {
                component.getChartPanel().selectByName(item.getKey());
                item.getParent().copyTo(item);
                component.getChartPanel().getRenderer(item);
            }
            else {
                givenUp = true;
            }
        }
        else {
            givenUp = true;
        }
    }
}
