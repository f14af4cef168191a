package com.IXVADOR.viewer;

/**
 * This interface is used as a base for all objects that can appear in the
 * Toolbar.
 */
public interface ToolbarElement {

    /** Whether the visibility of the element can be set. */
    public boolean isVisibilitySetable();

    /** Whether the element is currently shown in the toolbar. */
    public boolean isShown();

    /**
     * Set whether the element is shown or hidden.
     *
     * @param flag true for shown, false for hidden.
     */
    public void setShown(boolean flag);

    /**
     * Sets if the element is enabled or disabled.
     *
     * @param flag true for enabled, false for disabled.
     */
    public void setEnabled (boolean flag);

    /**
     * Sets the text label of the element.
     *
     * @param string the text of the label.
     */
    public void setText(String string);

    /**
     * Sets the URI of the image for the toolbar item.
     *
     * @param image the image URI.
     */
    public void setImageUri(String image);

    /** Whether the element is shown in the toolbar by default. */
    public boolean isVisibleByDefault();

    /** The name of the toolbar element. */
    public String getName();

    /** The name of the parameter that specifies the visibility of the element. */
    public String getParamName();

    /** The element type. */
    public ToolbarElementType getElementType();

    /** The width of the element as it is laid out on the screen. */
    public int getActualWidth();
}
