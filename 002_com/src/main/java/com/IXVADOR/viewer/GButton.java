/*
 * Draws a toolbar button on an AWT canvas from one image and tracks hover and press in mState (0
 * inactive, 1 over, 2 down), repainting on each mouse change. The button's size comes from its
 * image. setImage or setImageUri installs the image. imageUpdate then records its width and height
 * plus two pixels of padding, and checkForValidate sizes the canvas and relays out the parent. A
 * left-button release inside the bounds calls the ButtonListener, which may toggle the pressed-in
 * look through setPressedIn. Each event handler reports a RuntimeException to the chart's event
 * manager instead of throwing it.
 */
package com.IXVADOR.viewer;

import com.IXVADOR.viewer.api.IChart;

class GButton extends java.awt.Canvas implements java.awt.event.MouseListener,
        ToolbarElement {

    /**
     * Pale yellow background handed to the chart tooltip in mouseEntered.
     */
    private static final java.awt.Color TOOLTIP_COLOUR = new java.awt.Color(255, 255, 225);
    /**
     * The toolbar reads these through getParamName, getName and isVisibleByDefault; they are fixed
     * at construction.
     */
    private final String mShownParamName, mName;
    private final boolean mDefaultShownState;
    private boolean mIsShown

            = false;
    /**
     * Keyed by each listener itself, so adding the same listener twice keeps a single entry.
     */
    private java.util.Hashtable mActionListeners

            = new java.util.Hashtable(1);
    private String mTipText;
    /**
     * When true, paint draws the lighter pressed look over whatever the hover state drew.
     */
    private boolean mPressedIn;
    private ButtonListener mListener;
    private IChart mChart;
    private boolean mAnimate = false;
    private java.awt.Image mImage;
    /**
     * Written by the mouse handlers, setPressedIn and paint; paint ignores it when mIsClickable is
     * false.
     */
    private short mState = 0; // 0 = inactive; 1 = over; 2 = down
    /**
     * Image size plus two pixels of padding, filled in by imageUpdate; both stay 0 until the image
     * reports its dimensions, so the preferred size is 0 by 0 until then.
     */
    private int mWidth = 0, mHeight = 0;
    /**
     * When false, paint draws the inactive look whatever mState holds, apart from the pressed-in
     * overlay.
     */
    private boolean mIsClickable

            = true;

    /**
     * Delegates to the six-argument constructor, then replaces the clickable flag, which otherwise
     * stays true.
     */
    protected GButton(final IChart chart, final String name,
            final String shownParamName, final boolean defaultShownState,
            final boolean initiallyPressed, final ButtonListener listener,
            final boolean isClickable) {
        this(chart, name, shownParamName, defaultShownState, initiallyPressed,
                listener);
        mIsClickable = isClickable;

    }

    protected GButton(final IChart chart, final String name,
            final String shownParamName, final boolean defaultShownState,
            final boolean initiallyPressed, final ButtonListener listener) {

        super();
        mChart = chart;
        // Key events on the button go to the chart, so keyboard input still reaches the chart
        // while the button has focus.
        addMouseListener(this);
        addKeyListener(chart);

        mName = name;
        mShownParamName = shownParamName;
        mDefaultShownState = defaultShownState;
        mListener = listener;
        mPressedIn = initiallyPressed;
    }

    /**
     * Obtains the name of the button's action.
     *
     * @return
     */
    public String getName() {

        return mName;
    }

    /**
     * Obtains whether the button is shown on the toolbar.
     *
     * @return
     */
    public boolean isShown() {

        return mIsShown;
    }

    /**
     * Sets whether the button is shown or not.
     *
     * @param isShown
     */
    public void setShown(final boolean isShown) {

        mIsShown = isShown;
    }

    /**
     * A null value leaves the current tooltip text unchanged.
     */
    public void setText(final String value) {

        if (value != null) {
            setToolTip(value);
        }
    }

    /**
     * Loads through FileLoadHelper with the chart as context and scales to 24 by 24, so
     * imageUpdate's padding makes the button 26 by 26. A null URI or a failed load leaves the
     * current image.
     */
    public void setImageUri(final String value) {

        if (value != null) {
            final java.awt.Image image = FileLoadHelper.getImage(value, mChart);
            if (image != null) {
                setImage(image.getScaledInstance(24, 24, java.awt.Image.SCALE_SMOOTH));
            }
        }
    }

    /**
     * Obtains the parameter that indicates whether the button should be shown.
     *
     * @return
     */
    public String getParamName() {

        return mShownParamName;
    }

    /**
     * Obtains the default state for the button's visibility.
     *
     * @return
     */
    public boolean isVisibleByDefault() {

        return mDefaultShownState;
    }

    /**
     * The hover and down looks fill one pixel short of the width and height so the border drawn at
     * width-1, height-1 stays visible. The image moves from (2,2) to (1,1) on hover and back to
     * (2,2) when down, so it appears to sink on press.
     */
    public void paint(final java.awt.Graphics g) {

        try {
            final int actualWidth = getWidth();
            final int actualHeight = getHeight();
            ExtendedColor bgColor = new ExtendedColor(
                    mChart.getToolbarColour());
            // A non-clickable button always draws as inactive, whatever the mouse did.
            final int state = mIsClickable ? mState : 0;
            switch (state) {
            case 0: // Inactive
                g.setColor(bgColor);
                g.fillRect(0, 0, actualWidth, actualHeight);
                g.drawImage(mImage, 2, 2, bgColor, this);
                break;

            case 1: // Over
                bgColor = new ExtendedColor(bgColor.brighter(0.95));
                g.setColor(bgColor);
                g.fillRect(0, 0, actualWidth - 1, actualHeight - 1);
                g.setColor(mChart.getToolbarButtonBorderColour());
                g.drawImage(mImage, 1, 1, bgColor, this);
                g.drawRect(0, 0, actualWidth - 1, actualHeight - 1);
                break;

            case 2: // Down
                bgColor = new ExtendedColor(bgColor.brighter(0.95));
                g.setColor(bgColor);
                g.fillRect(0, 0, actualWidth - 1, actualHeight - 1);
                g.setColor(mChart.getToolbarButtonBorderColour());
                g.drawImage(mImage, 2, 2, bgColor, this);
                g.drawRect(0, 0, actualWidth - 1, actualHeight - 1);
                break;
            default:
                break;
            }

            // Pressed-in overrides the hover or down drawing. It refills the whole area one step
            // lighter, draws the image at (1,1) with a border, and sets mState to 2, so getState
            // reports down while the button is toggled on.
            if (mPressedIn) {
                bgColor = new ExtendedColor(bgColor.brighter(0.95));
                g.setColor(bgColor);
                g.fillRect(0, 0, actualWidth, actualHeight);
                g.setColor(mChart.getToolbarButtonBorderColour());
                g.drawImage(mImage, 1, 1, bgColor, this);
                g.drawRect(0, 0, actualWidth - 1, actualHeight - 1);
                mState = 2; // Down
            }
        } catch (final RuntimeException re) {
            mChart.getEventManager().raiseException(
                    EventManager.Event.ERROR,
                    "Error running 'GButton.paint': "
                    + re.getLocalizedMessage(), re);
        }
    }

    /**
     * Called by AWT as the image loads and directly by setImage. Each reported dimension is stored
     * with 2 pixels of padding; for example, a 24 by 24 image gives 26 by 26. checkForValidate
     * runs only when a single call carries both WIDTH and HEIGHT.
     */
    public boolean imageUpdate(final java.awt.Image img, final int infoflags,
            final int x, final int y, final int width, final int height) {

        try {
            if (img == mImage) {
                if ((infoflags & java.awt.image.ImageObserver.HEIGHT) == java.awt.image.ImageObserver.HEIGHT) {
                    mHeight = height + 2;
                }

                if ((infoflags & java.awt.image.ImageObserver.WIDTH) == java.awt.image.ImageObserver.WIDTH) {
                    mWidth = width + 2;
                } // Add the padding for the button.

                // Both dimensions are known
                if ((infoflags & (java.awt.image.ImageObserver.WIDTH | java.awt.image.ImageObserver.HEIGHT))
                        == (java.awt.image.ImageObserver.WIDTH | java.awt.image.ImageObserver.HEIGHT)) {
                    checkForValidate();
                }

                // For the button's own image this defers to Component.imageUpdate, which schedules
                // repaints and reports whether more updates are wanted. Any other image returns
                // false, so AWT stops notifying this button about it.
                return super.imageUpdate(img, infoflags, x, y, width, height);
            } else {
                return false;
            }
        } catch (final RuntimeException re) {
            mChart.getEventManager().raiseException(
                    EventManager.Event.ERROR,
                    "Error running 'GButton.imageUpdate': "
                    + re.getLocalizedMessage(), re);
        }
        return false;
    }

    // /////////////////////////////////////////////////////////////////////
    // Mouse Events
    // /////////////////////////////////////////////////////////////////////

    public void mouseClicked(final java.awt.event.MouseEvent e) {

    }

    /**
     * Only a left-button press counts, and presses are ignored while the chart reports that it is
     * waiting.
     */
    public void mousePressed(final java.awt.event.MouseEvent e) {

        try {
            if (chartBusy()) {
                return;
            }

            if ((e.getModifiers() & java.awt.event.InputEvent.BUTTON1_MASK) == java.awt.event.InputEvent.BUTTON1_MASK) {
                mState = 2; // Down
                repaint();
            }
        } catch (final RuntimeException re) {
            mChart.getEventManager().raiseException(
                    EventManager.Event.ERROR,
                    "Error running 'GButton.mousePressed': "
                    + re.getLocalizedMessage(), re);
        }
    }

    public void mouseReleased(final java.awt.event.MouseEvent e) {

        try {
            if (chartBusy()) {
                return;
            }

            // A release outside the bounds, as after dragging off the button, fires nothing.
            if (contains(e.getPoint())) {
                if ((e.getModifiers() & java.awt.event.InputEvent.BUTTON1_MASK) == java.awt.event.InputEvent.BUTTON1_MASK) {
                    // Set before the listener runs so the button shows hover after the click; a
                    // listener that calls setPressedIn resets it to 0.
                    mState = 1; // Over

                    mListener.buttonClicked(this);

                    // Close the overflow popup if necessary.
                    if (!(mListener instanceof OverflowButtonListener)) {
                        mChart.getToolbarOverflow().hidePopup();
                    }

                    mChart.getToolTip().clearTooltip();
                    repaint();
                }
            }
        } catch (final RuntimeException re) {
            mChart.getEventManager().raiseException(
                    EventManager.Event.ERROR,
                    "Error running 'GButton.mouseReleased': "
                    + re.getLocalizedMessage(), re);
        }
    }

    /**
     * Entering always shows hover, and shows a tooltip only when tip text has been set.
     */
    public void mouseEntered(final java.awt.event.MouseEvent e) {

        try {
            mState = 1; // Over
            repaint();

            if (mTipText != null) {
                java.awt.Point tipLocation;
                // Inside the overflow popup the tip goes just below the button, shifted by the
                // popup's own x. For example, a popup at x 300 and a button at (26, 0) with height
                // 26 give (326, 27). On the main toolbar the tip uses the button's x at y 0.
                if (getParent().getParent() instanceof ToolbarOverflow) {
                    tipLocation = new java.awt.Point(
                            getParent().getParent().getLocation().x
                            + getLocation().x, getLocation().y
                            + getSize().height + 1);
                } else {
                    tipLocation = new java.awt.Point(getLocation().x, 0);
                }

                mChart.getToolTip().showToolTip(mTipText, tipLocation,
                        TOOLTIP_COLOUR, 500);
            }
        } catch (final RuntimeException re) {
            mChart.getEventManager().raiseException(
                    EventManager.Event.ERROR,
                    "Error running 'GButton.mouseEntered': "
                    + re.getLocalizedMessage(), re);
        }
    }

    /**
     * Leaving always resets to inactive and clears the chart tooltip.
     */
    public void mouseExited(final java.awt.event.MouseEvent e) {

        try {
            mState = 0; // Inactive
            repaint();
            mChart.getToolTip().clearTooltip();
        } catch (final RuntimeException re) {
            mChart.getEventManager().raiseException(
                    EventManager.Event.ERROR,
                    "Error running 'GButton.mouseExited': "
                    + re.getLocalizedMessage(), re);
        }
    }

    // /////////////////////////////////////////////////////////////////////
    // Overridden Methods
    // /////////////////////////////////////////////////////////////////////

    public java.awt.Dimension getPreferredSize() {

        // Returns Minimum and Preferred
        // size of the Button

        return new java.awt.Dimension(mWidth, mHeight);
    }

    /**
     * Same size as the preferred size, so layouts cannot shrink the button below its padded image.
     */
    public java.awt.Dimension getMinimumSize() {

        return new java.awt.Dimension(mWidth, mHeight);
    }

    /**
     * Buttons can always have their visibility switched, unlike toolbar elements that answer false
     * here.
     */
    public boolean isVisibilitySetable() {

        return true;
    }

    public boolean isClickable() {

        return mIsClickable;
    }

    public ToolbarElementType getElementType() {

        return ToolbarElementType.BUTTON;
    }

    /**
     * Padded image width, the same value getButtonWidth returns.
     */
    public int getActualWidth() {

        return mWidth;
    }

    /**
     * Synchronized on the button, as removeActionListener is, so add and remove do not interleave.
     */
    public synchronized void addActionListener(
            final java.awt.event.ActionListener listener) {

        mActionListeners.put(listener, listener);
    }

    public synchronized void removeActionListener(
            final java.awt.event.ActionListener listener) {

        mActionListeners.remove(listener);
    }

    // /////////////////////////////////////////////////////////////////////
    // Package-level Methods
    // /////////////////////////////////////////////////////////////////////

    /**
     * Prepares the button to be destroyed by destroying all internal
     * references.
     *
     */
    protected void cleanAndDestroy() {

        // After this the button should receive no more painting or events, because every handler,
        // including its error reporting, dereferences mChart. removeAllListeners also drops the
        // mouse and key listeners added in the constructor.
        mChart = null;
        mListener = null;
        mActionListeners = null;
        mImage = null;

        removeAllListeners();
    }

    /**
     * Resets mState to 0 so the next paint starts from the inactive look with the pressed overlay
     * on or off. Releasing also clears the tooltip.
     */
    protected void setPressedIn(final boolean pressed) {

        mPressedIn = pressed;
        mState = 0;
        if (!pressed) {
            mChart.getToolTip().clearTooltip();
        }
        repaint();
    }

    protected void setToolTip(final String tipText) {

        mTipText = tipText;
    }

    protected String getToolTip() {

        return mTipText;
    }

    protected void setImage(final java.awt.Image imgButton) {

        if (imgButton != null) {
            mImage = imgButton;
            // prepareImage returns true only when the image is already fully loaded, and AWT then
            // sends no further imageUpdate calls. In that case this calls imageUpdate itself with
            // all flags and the known size.
            if (prepareImage(mImage, this)) {
                imageUpdate(mImage, java.awt.image.ImageObserver.WIDTH
                        | java.awt.image.ImageObserver.HEIGHT
                        | java.awt.image.ImageObserver.ALLBITS, 0, 0,
                        mImage.getWidth(this), mImage.getHeight(this));
            }
        }
    }

    protected java.awt.Image getImage() {

        return mImage;
    }

    protected IChart getChart() {

        return mChart;
    }

    /**
     * Sets whether or not this button is an animation toggle.
     *
     * @param animate
     */
    protected void setAnimate(final boolean animate) {

        mAnimate = animate;
    }

    /**
     * Obtains whether or not this button is an animation toggle.
     *
     * @return <code>true</code> if this button is animated, else
     * <code>false</code>
     */
    protected boolean isAnimate() {

        return mAnimate;
    }

    /**
     * Obtains the current state of the button's image: 0 = inactive; 1 = over;
     * 2 = down.
     *
     * @return
     */
    protected short getState() {

        return mState;
    }

    /**
     * Sets the width of the button.
     *
     * @param width
     */
    protected void setButtonWidth(final int width) {

        mWidth = width;
    }

    /**
     * Obtains the width of the button.
     *
     * @return
     */
    protected int getButtonWidth() {

        return mWidth;
    }

    /**
     * Sets the height of the button.
     *
     * @param height
     */
    protected void setButtonHeight(final int height) {

        mHeight = height;
    }

    /**
     * Obtains the height of the button.
     *
     * @return
     */
    protected int getButtonHeight() {

        return mHeight;
    }

    // /////////////////////////////////////////////////////////////////////
    // Private Methods
    // /////////////////////////////////////////////////////////////////////
    private boolean chartBusy() {

        // The chart's waiting flag blocks presses and releases while it is set.
        return mChart.isMblnWaiting();
    }

    /**
     * Removes all listeners from the button.
     *
     */
    private void removeAllListeners() {

        // Removes ComponentListeners
        final java.awt.event.ComponentListener[] componentListeners = getComponentListeners();
        // Each getter returns an array copy, so removing listeners while looping over it does not
        // disturb the loop.
        for (int i = 0; i < componentListeners.length; i++) {
            removeComponentListener(componentListeners[i]);
        }

        // Removes FocusListeners
        final java.awt.event.FocusListener[] focusListeners = getFocusListeners();
        for (int i = 0; i < focusListeners.length; i++) {
            removeFocusListener(focusListeners[i]);
        }

        // Removes HierarchyListeners
        final java.awt.event.HierarchyListener[] hierarchyListeners = getHierarchyListeners();
        for (int i = 0; i < hierarchyListeners.length; i++) {
            removeHierarchyListener(hierarchyListeners[i]);
        }

        // Removes HierarchyBoundsListeners
        final java.awt.event.HierarchyBoundsListener[] hierarchyBoundsListeners = getHierarchyBoundsListeners();
        for (int i = 0; i < hierarchyBoundsListeners.length; i++) {
            removeHierarchyBoundsListener(hierarchyBoundsListeners[i]);
        }

        // Removes KeyListeners
        final java.awt.event.KeyListener[] keyListeners = getKeyListeners();
        for (int i = 0; i < keyListeners.length; i++) {
            removeKeyListener(keyListeners[i]);
        }

        // Removes MouseListeners
        final java.awt.event.MouseListener[] mouseListeners = getMouseListeners();
        for (int i = 0; i < mouseListeners.length; i++) {
            removeMouseListener(mouseListeners[i]);
        }

        // Removes MouseMotionListeners
        final java.awt.event.MouseMotionListener[] mouseMotionListeners = getMouseMotionListeners();
        for (int i = 0; i < mouseMotionListeners.length; i++) {
            removeMouseMotionListener(mouseMotionListeners[i]);
        }

        // Removes MouseWheelListeners
        final java.awt.event.MouseWheelListener[] mouseWheelListeners = getMouseWheelListeners();
        for (int i = 0; i < mouseWheelListeners.length; i++) {
            removeMouseWheelListener(mouseWheelListeners[i]);
        }

        // Removes InputMethodListeners
        final java.awt.event.InputMethodListener[] inputMethodListeners = getInputMethodListeners();
        for (int i = 0; i < inputMethodListeners.length; i++) {
            removeInputMethodListener(inputMethodListeners[i]);
        }

        // Removes PropertyChangeListeners
        final java.beans.PropertyChangeListener[] propertyChangeListeners = getPropertyChangeListeners();
        for (int i = 0; i < propertyChangeListeners.length; i++) {
            removePropertyChangeListener(propertyChangeListeners[i]);
        }
    }

    /**
     * Checks if the parent needs to be validated. If all necessary values are
     * set, then the parent is instructed to perform its layout.
     *
     */
    private void checkForValidate() {
        // Requires both dimensions to be positive, so a zero size is never applied. Validating the
        // parent makes the toolbar lay out again with the new preferred size.
        if (mWidth > 0 && mHeight > 0) {
            setSize(mWidth, mHeight);
            repaint();

            if (getParent() != null) {
                getParent().validate();
            }
        }
    }
}
