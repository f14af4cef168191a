/*
 * Toolbar button that draws an optional left image beside the main image and reports the ANIBUTTON
 * element type. The left image's padded width is kept in mLeftWidth and added to the inherited
 * button width for painting, sizing and layout. Its padded height is stored as the inherited
 * button height. Both constructors start the button not pressed in.
 */
package com.IXVADOR.viewer;

import com.IXVADOR.viewer.api.IChart;

class GDoubleButton extends GButton {

    private java.awt.Image mLeftImage = null;
    /**
     * Left image width plus 2 pixels of padding, or 0 until the left image reports its width.
     */
    private int mLeftWidth = 0;

    protected GDoubleButton(final IChart chart, final String name,
            final String shownParamName, final boolean defaultShownState,
            final ButtonListener listener) {

        super(chart, name, shownParamName, defaultShownState, false, listener);
    }

    protected GDoubleButton(final IChart chart, final String name,
            final String shownParamName, final boolean defaultShownState,
            final ButtonListener listener, final boolean isClickable) {

        super(chart, name, shownParamName, defaultShownState, false, listener,
                isClickable);
    }

    @Override
    public ToolbarElementType getElementType() {

        return ToolbarElementType.ANIBUTTON;
    }

    /**
     * Mirrors the parent's states over the combined width, with the main image offset by
     * mLeftWidth. For example, with a 26-pixel left part the main image is drawn at x 28 when
     * inactive, 27 on hover and 28 when down. No pressed-in overlay is drawn here.
     */
    @Override
    public void paint(final java.awt.Graphics g) {

        try {
            ExtendedColor bgColor = new ExtendedColor(getChart().getToolbarColour());
            final int state = isClickable() ? getState() : 0;
            switch (state) {
            case 0: // Inactive
                g.setColor(bgColor);
                g.fillRect(0, 0, getButtonWidth()
                        + mLeftWidth + 1, getButtonHeight() + 1);
                if (mLeftImage != null) {
                    g.drawImage(mLeftImage, 2, 2, bgColor, this);
                }
                g.drawImage(getImage(), mLeftWidth + 2, 2, bgColor, this);
                break;

            case 1: // Over
                bgColor = new ExtendedColor(bgColor.brighter(0.95));
                g.setColor(bgColor);
                g.fillRect(0, 0, getButtonWidth()
                        + mLeftWidth - 1, getButtonHeight() - 1);
                g.setColor(getChart().getToolbarButtonBorderColour());
                if (mLeftImage != null) {
                    g.drawImage(mLeftImage, 1, 1, bgColor, this);
                }
                g.drawImage(getImage(), mLeftWidth + 1, 1, bgColor, this);
                g.drawRect(0, 0, getButtonWidth()
                        + mLeftWidth - 1, getButtonHeight() - 1);
                break;

            case 2: // Down
                bgColor = new ExtendedColor(bgColor.brighter(0.95));
                g.setColor(bgColor);
                g.fillRect(0, 0, getButtonWidth()
                        + mLeftWidth - 1, getButtonHeight() - 1);
                g.setColor(getChart().getToolbarButtonBorderColour());
                if (mLeftImage != null) {
                    g.drawImage(mLeftImage, 2, 2, bgColor, this);
                }
                g.drawImage(getImage(), mLeftWidth + 2, 2, bgColor, this);
                g.drawRect(0, 0, getButtonWidth()
                        + mLeftWidth - 1, getButtonHeight() - 1);
                break;
            default:
                break;
            }
        } catch (final RuntimeException re) {
            getChart().getEventManager().raiseException(
                    EventManager.Event.ERROR,
                    "Error running 'GDoubleButton.paint': "
                    + re.getLocalizedMessage(), re);
        }
    }

    @Override
    public boolean imageUpdate(final java.awt.Image img, final int infoflags,
            final int x, final int y, final int width, final int height) {

        try {
            // Handles only the left image here: its padded height becomes the button height and
            // its padded width goes into mLeftWidth. The call then always falls through to
            // GButton.imageUpdate, which records the main image's size when img is the main image
            // and returns false for the left image.
            if (img == mLeftImage) {
                if ((infoflags & java.awt.image.ImageObserver.HEIGHT) == java.awt.image.ImageObserver.HEIGHT) {
                    setButtonHeight(height + 2);
                }

                if ((infoflags & java.awt.image.ImageObserver.WIDTH) == java.awt.image.ImageObserver.WIDTH) {
                    if (img == mLeftImage) {
                        mLeftWidth = width + 2;
                    } else {
                        setButtonWidth(width + 2);
                    }
                }

                // Both dimensions are known
                if ((infoflags & (java.awt.image.ImageObserver.WIDTH | java.awt.image.ImageObserver.HEIGHT))
                        == (java.awt.image.ImageObserver.WIDTH | java.awt.image.ImageObserver.HEIGHT)) {
                    checkForValidate();
                }
            }
        } catch (final RuntimeException re) {
            getChart().getEventManager().raiseException(
                    EventManager.Event.ERROR,
                    "Error running 'GDoubleButton.imageUpdate': "
                    + re.getLocalizedMessage(), re);
        }
        return super.imageUpdate(img, infoflags, x, y, width, height);
    }

    @Override
    public java.awt.Dimension getPreferredSize() {

        // Sum of both padded widths. For example, 26 + 26 gives 52, the same as getActualWidth
        // reports.
        return new java.awt.Dimension(getButtonWidth() + mLeftWidth,
                getButtonHeight());
    }

    @Override
    public java.awt.Dimension getMinimumSize() {

        return new java.awt.Dimension(getButtonWidth() + mLeftWidth,
                getButtonHeight());
    }

    /**
     * Combined width of both parts, matching the preferred and minimum width.
     */
    @Override
    public int getActualWidth() {

        return getButtonWidth() + mLeftWidth;
    }

    /**
     * Starts loading the image; mLeftWidth and the height are set only when AWT reports them
     * through imageUpdate. A null image leaves the current left image.
     */
    protected void setLeftImage(final java.awt.Image imgButton) {

        if (imgButton != null) {
            mLeftImage = imgButton;
            prepareImage(mLeftImage, this);
        }
    }

    /**
     * Checks if the parent needs to be validated. If all necessary values are
     * set, then the parent is instructed to perform its layout.
     *
     */
    private void checkForValidate() {

        // Needs the main width, the left width and the height all positive before sizing the
        // canvas to the combined width. For example, main 26, left 18 and height 26 give 44 by 26.
        if (getButtonWidth() > 0 && mLeftWidth > 0 && getButtonHeight() > 0) {
            setSize(getButtonWidth() + mLeftWidth, getButtonHeight());
            repaint();

            if (getParent() != null) {
                getParent().validate();
            }
        }
    }
}
