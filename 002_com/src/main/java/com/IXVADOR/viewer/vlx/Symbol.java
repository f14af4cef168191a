/*
 * Holds the image settings for a display attribute: an image definition built from its path and
 * size, its position, whether it is shown, and optional settings for treating the value as a link
 * with a prefix and suffix.
 */
package com.IXVADOR.viewer.vlx;

public class Symbol {

    private final ImageDefinition mAssociatedImage;
    private final CustomTypes.ImagePosition mPosition;
    private final boolean mIsShown;
    /**
     * The URI fields start off disabled and empty, and only setValueAsURISettings changes them.
     */
    private boolean mValueAsURI = false;
    private String mValueAsURIPrefix = "";
    private String mValueAsURISuffix = "";

    public Symbol(String imagePath, int imageWidth, int imageHeight, CustomTypes.ImagePosition imagePosition,
            boolean showImage) {
        mAssociatedImage = new ImageDefinition(imagePath, imageWidth, imageHeight);
        mPosition = imagePosition;
        mIsShown = showImage;
    }

    public ImageDefinition getAssociatedImage() {
        return mAssociatedImage;
    }

    public boolean isValueAsURI() {
        return mValueAsURI;
    }

    public String getValueAsURIPrefix() {
        return mValueAsURIPrefix;
    }

    public String getValueAsURISuffix() {
        return mValueAsURISuffix;
    }

    public CustomTypes.ImagePosition getPosition() {
        return mPosition;
    }

    /**
     * Sets all three URI fields together, so the flag and its prefix and suffix always come from
     * the same call.
     */
    public void setValueAsURISettings(boolean isValueURI, String URIPrefix, String URISuffix) {
        mValueAsURI = isValueURI;
        mValueAsURIPrefix = URIPrefix;
        mValueAsURISuffix = URISuffix;
    }

    protected boolean isShown() {
        return mIsShown;
    }
}
