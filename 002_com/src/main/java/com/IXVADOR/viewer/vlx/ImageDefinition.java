/*
 * Describes an icon image by a path or by inline base64 data, with its pixel size, a custom-image
 * flag and an optional reserve image. Setting base64 data also stores a CRC32 checksum of it, and
 * getCacheKey uses that checksum so that identical images share a key. Both clone and copyTo share
 * the size Dimension and the reserve image with the source instead of copying them.
 */
package com.IXVADOR.viewer.vlx;

import java.awt.Dimension;
import java.util.zip.CRC32;

/**
 * The ImageDefinition is a Representation of a Link type icon.
 */
public class ImageDefinition implements Cloneable {

    private String mPath = null;
    private Dimension mSize = null;
    private String mBase64Image = null;
    private boolean mIsCustomImage = false;
    /**
     * Stays empty until non-empty base64 data is set. Clearing the data later keeps the old
     * checksum, but getCacheKey then ignores it.
     */
    private String mBase64CheckSum = "";
    private ImageDefinition mReserveImage = null;

    /**
     * Constructor for ImageDefinition class.
     *
     * @param pPath  is the Path for a customImage.
     * @param pWidth image width in pixel.
     * @param pHeight image height in pixel.
     */
    public ImageDefinition(String pPath, int pWidth, int pHeight) {
        mPath = pPath;
        mSize = new Dimension(pWidth, pHeight);
    }

    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException ce) {
            //Won't happen, as this class implements Cloneable
            throw new RuntimeException(ce);
        }
    }

    public boolean hasBase64Image() {
        return (mBase64Image != null && !mBase64Image.equals(""));
    }

    public String getBase64Image() {
        return mBase64Image;
    }

    public boolean hasPath() {
        return (mPath != null && !mPath.equals(""));
    }

    public boolean isCustomImage() {
        return mIsCustomImage;
    }

    public Dimension getSize() {
        return mSize;
    }

    public String getPath() {
        return mPath;
    }

    public boolean hasReserveImage() {
        return (mReserveImage != null);
    }

    public String getCacheKey() {
        // Base64 data takes precedence over the path. With neither one present, the key stays
        // empty.
        String key = "";
        if (hasBase64Image()) {
            // Dimension's toString supplies the size text. For example, checksum "123" with a
            // 16x16 size gives "123java.awt.Dimension[width=16,height=16]".
            key = mBase64CheckSum + mSize;
        } else if (hasPath()) {
            key = mPath + mSize;
        }
        return key;
    }

    public ImageDefinition getReserveImage() {
        return mReserveImage;
    }

    public void copyTo(ImageDefinition imgDef) {
        imgDef.setPath(mPath);
        imgDef.setBase64Image(mBase64Image);
        imgDef.setCustomImage(mIsCustomImage);
        imgDef.setSize(mSize);
        imgDef.setReserveImage(mReserveImage);
    }

    /**
     * Returns true if the image definition contains an image.
     */
    public boolean hasImageData() {
        return (hasBase64Image() || hasPath());
    }

    public void setReserveImage(ImageDefinition reserveImage) {
        mReserveImage = reserveImage;
    }

    public void setPath(String path) {
        mPath = path;
    }

    public void setCustomImage(boolean isCustomImage) {
        mIsCustomImage = isCustomImage;
    }

    public void setBase64Image(String base64Image) {
        // Null and empty strings both store null, so hasBase64Image reports false for either.
        if ((base64Image == null) || (base64Image.length() == 0)) {
            mBase64Image = null;
        } else {
            mBase64Image = base64Image;
            CRC32 checksum = new CRC32();
            checksum.update(mBase64Image.getBytes());
            mBase64CheckSum = Long.toString(checksum.getValue());
        }
    }

    private void setSize(Dimension size) {
        mSize = size;
    }
}
