package com.IXVADOR.viewer;

import com.IXVADOR.support.Resources;
import com.IXVADOR.viewer.api.IChart;
import com.IXVADOR.viewer.ui.Translator;

import java.awt.Canvas;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This class is used to represent the Toolbar component on the Chart.
 */
public class Toolbar extends ToolbarBorderPanel implements ComponentListener {

    /** The extra pixels to leave space for the border at either side of the toolbar. */
    private static final int BORDER_WIDTH_ALLOWANCE = 10;

    /** The spacer between the toolbar elements. */
    private static final int COMPONENT_BUFFER = 3;

    /** Keeps track of the toolbar elements. */
    private final Vector mToolbarElementOrder     = new Vector();

    /** Contains all the toolbar elements that do not fit into the toolbar and
    must be shown in the Overflow menu. */
    private final Vector mToolbarElementsDontFit = new Vector();

    /** Contains all the toolbar elements that do fit into the toolbar. */
    private final Vector mToolbarElementsDoFit   = new Vector();

    /** Keeps track of a specific toolbar element for quick reference. */
    private final Hashtable mToolbarElementHash  = new Hashtable();

    /** The resources object from which information is pulled. */
    private final Resources mResources;

    /** The static logo picture. */
    private Image mLogoStatic = null;

    /** The animated logo picture. */
    private Image mLogoAnimated = null;

    /** The logo button on the toolbar. */
    private GDoubleButton mLogoButton = null;

    /** The Overflow button on the toolbar. */
    private GButton mOverflowButton  = null;

    /**
     * Creates a new Toolbar object with initialisation.
     *
     * @param chart the chart to which this object will belong
     * @param resources the resources from which information is pulled
     */
    protected Toolbar(IChart chart, Resources resources) {
        super(chart, new GridBagLayout());
        // Must be set before initButtons, which reads resource strings.
        mResources = resources;
        initButtons();
    }

    /**
     * Removes all components and destroys the logo and overflow buttons.
     */
    @Override
    public void removeAll() {
        super.removeAll();
        if (mLogoButton != null) {
            mLogoButton.cleanAndDestroy();
        }
        if (mOverflowButton != null) {
            mOverflowButton.cleanAndDestroy();
        }
    }

    /** Unused. */ 
    public void componentHidden(ComponentEvent e) { }

    /** Unused. */
    public void componentMoved(ComponentEvent e) { }

    /** On a resize of the toolbar, redistribute the buttons. */
    public void componentResized(ComponentEvent e) {

        try {

            // Hidden first because the set of overflowing elements may change below.
            getChart().getToolbarOverflow().hidePopup();

            // Running width: border allowance plus each shown element and its padding. For
            // example, the logo left out, two 24-pixel buttons give 10 + 27 + 27 = 64.
            int totalComponentsWidth = 0;
            
            // border allowance
            totalComponentsWidth += BORDER_WIDTH_ALLOWANCE;

            // Work out total space taken
            if (mLogoButton != null && mLogoButton.isShown()) {
                totalComponentsWidth += mLogoButton.getActualWidth();
            }
            for (Enumeration elements = mToolbarElementsDoFit.elements();
                    elements.hasMoreElements();) {
                totalComponentsWidth += ((ToolbarElement)
                    elements.nextElement()).getActualWidth();
                totalComponentsWidth += getButtonPadding();
            }

            // if there are items in the overflow pane, then we need to
            // add the width of the overflow pane icon
            if (mOverflowButton.isShown()
                    && (totalComponentsWidth > getSize().width
                        || mToolbarElementsDontFit.size() > 0)) {
                // The overflow button's width is reserved only when something already overflows or
                // the row is too wide.
                totalComponentsWidth += mOverflowButton.getActualWidth()
                    + getButtonPadding();
            }

            int i;
            // move too big buttons out of do fit list into don't fit list
            for (i = mToolbarElementsDoFit.size() - 1;
                    totalComponentsWidth > getSize().width && i >= 0; --i) {
                // Elements leave from the right end first until the row fits. They are appended to
                // the don't-fit list in that order, so its last entry is the one that sat next to
                // the remaining visible elements.
                remove((Component) mToolbarElementsDoFit.elementAt(i));
                // Read before removeElementAt, which shifts later indexes.
                mToolbarElementsDontFit.addElement(mToolbarElementsDoFit.elementAt(i));
                totalComponentsWidth -= ((ToolbarElement) mToolbarElementsDoFit.elementAt(i)).getActualWidth();
                totalComponentsWidth -= getButtonPadding();
                mToolbarElementsDoFit.removeElementAt(i);
            }

            // check whether buttons can be put back into toolbar
            GridBagConstraints gbc = new GridBagConstraints();
            gbc.fill   = GridBagConstraints.VERTICAL;
            gbc.anchor = GridBagConstraints.WEST;
            gbc.insets = new Insets(0, 0, 0, getButtonPadding());
            for (i = mToolbarElementsDontFit.size()-1; 
                    totalComponentsWidth < getSize().width && i >= 0
                    && ((ToolbarElement) mToolbarElementsDontFit
                    .elementAt(i)).getActualWidth() + totalComponentsWidth <
                    getSize().width; --i) {
                // Elements return from the end of the don't-fit list, which keeps the original
                // left-to-right order. The loop stops at the first element that does not fit, even
                // if a smaller one after it would.
                Component element = (Component) mToolbarElementsDontFit.elementAt(i);
                // Inserting at the do-fit count places the element after the fitting elements.
                // That is before the overflow button, filler canvas and logo, which initToolbar
                // added after them.
                add(element, gbc, mToolbarElementsDoFit.size());
                element.validate();
                mToolbarElementsDoFit.addElement(element);
                totalComponentsWidth += ((ToolbarElement) element).getActualWidth();
                totalComponentsWidth += getButtonPadding();
                mToolbarElementsDontFit.removeElementAt(i);
            }

            // ensure last item is not separator
            int shownElements = mToolbarElementsDoFit.size();
            // A separator left at the right end is moved to overflow.
            if (shownElements > 0
                    && ((ToolbarElement) mToolbarElementsDoFit.elementAt(
                    shownElements-1)).getElementType() == ToolbarElementType.SEPARATOR) {
                remove((Component) mToolbarElementsDoFit.elementAt(shownElements-1));
                mToolbarElementsDontFit.addElement(mToolbarElementsDoFit.elementAt(shownElements-1));
                mToolbarElementsDoFit.removeElementAt(shownElements-1);
            }

            // hide overflow button if not used
            boolean showOverflow = (mToolbarElementsDontFit.size() > 0)
                && ((mToolbarElementsDontFit.size() != 1)
                || ((ToolbarElement) mToolbarElementsDontFit.get(0)).getElementType() != ToolbarElementType.SEPARATOR);
            mOverflowButton.setVisible(showOverflow);

            // lay out the changed components
            this.validate();
        

        } catch (RuntimeException re) {
            getChart().getEventManager().raiseException(EventManager.Event.ERROR,
                "Error running 'Toolbar.componentResized': "
                + re.getLocalizedMessage(), re);
        }
    }

    /** Unused. */
    public void componentShown(ComponentEvent e) { }

    /** Acted upon by Chart to cause recalculation of layouts to occur. */
    protected void initToolbar() {

        // The constraints object
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill   = GridBagConstraints.VERTICAL;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(0, 0, 0, getButtonPadding());

        // Create GUI layout
        ToolbarElement fe = null;
        // Starts false so a leading separator, or a separator straight after another, is skipped.
        boolean allowSeparator = false;
        for (Enumeration elements = mToolbarElementOrder.elements();
                elements.hasMoreElements();) {
            ToolbarElement element = (ToolbarElement) elements.nextElement();
            // Hidden elements are never added, so they take part in neither the fit nor the
            // overflow lists.
            if (!element.isShown()) continue;
            if (element.getElementType() == ToolbarElementType.BUTTON) {

                GButton button = (GButton) element;
                // add tooltips
                if (button.getToolTip() == null) {
                    // Existing tooltips and images are kept. Only missing ones are filled from
                    // resources.
                    button.setToolTip(Translator.translate(mResources.getString(
                        "toolbar.tooltip."+button.getName())));
                }

                // add images to buttons
                if (button.getImage() == null) {
                    String imageResName = mResources.getString("toolbar."
                        + button.getName());
                    if (imageResName != null) {
                        button.setImage(getChart().getImageResource(
                            "toolbar/"+imageResName));
                    }
                }
                // The overflow button goes straight into the container, never into the do-fit
                // list, so resizing never moves it into its own menu.
                if (button == mOverflowButton) {
                    add(button, gbc);
                } else if (button.getImage() != null) {
                    // A button with no image is left out of the toolbar entirely.
                    addToolbarElement(element, gbc);
                    fe = element;
                    allowSeparator = true;
                }
            } else if (element.getElementType() == ToolbarElementType.SEPARATOR
                    && allowSeparator
                    || element.getElementType() == ToolbarElementType.SLIDER) {
                addToolbarElement(element, gbc);
                // A slider allows a following separator, and a separator blocks the next one.
                allowSeparator = element.getElementType() != ToolbarElementType.SEPARATOR;
                fe = element;
            }
        }

        // Remove a final separator
        if ( (fe != null)
                && (fe.getElementType() == ToolbarElementType.SEPARATOR)) {
            remove((Component) fe);
        }

        // Add the extra padding to fill the space
        gbc.weightx = 1.0;
        gbc.anchor  = GridBagConstraints.EAST;
        // The canvas with weightx 1.0 takes up all spare width, pushing the logo to the right
        // edge.
        this.add(new Canvas(), gbc);

        // and finally add the logo images over the top of anything that's there
        if (mLogoButton.isShown()) {
            // Reset so the logo keeps only its own width.
            gbc.weightx = 0.0;
            this.add(mLogoButton, gbc);
            initializeLogoButton();
        }

        // Initialise the zoom slider
        ((ZoomSlider) getElement("zoomSlider")).initialize();
        
        // Register for Resizing
        addComponentListener(this);
    }

    /**
     * Gets the padding between the buttons.
     *
     * @return the padding in pixels.
     */
    protected static int getButtonPadding() {
        return COMPONENT_BUFFER;
    }

    /**
     * Strobes the logo button ON and OFF.
     *
     * @param animate if the button should animate.
     */
    protected void animateLogo(boolean animate) {
        // A hidden logo ignores animation requests. Without an animated image the current image
        // stays while animating.
        if (mLogoButton.isShown()) {
            if (animate) {
                mLogoButton.setAnimate(true);
                if (mLogoAnimated != null) {
                    mLogoButton.setImage(mLogoAnimated);
                }
            } else {
                mLogoButton.setAnimate(false);
                mLogoButton.setImage(mLogoStatic);
                mLogoButton.repaint();
            }
        }
    }

    /**
     * Retrieve element from this list.
     *
     * @param name the name of the element to be retrieved.
     * @return the specified toolbar element.
     */
    protected ToolbarElement getElement(String name) {
        // Returns null for an unknown name.
        return (ToolbarElement) mToolbarElementHash.get(name);
    }

    /**
     * Get an enumerator for all the elements in this toolbar.
     *
     * @return an enumeration of toolbar elements.
     */
    protected Enumeration getToolbarElementEnumeration() {
        return mToolbarElementOrder.elements();
    }

    // ----- Private Methods ---------------------------------------------------

    /** Adds all the buttons to the toolbar and enters them into the element map.*/
    private void initButtons() {

        // Create and populate the buttons
        mToolbarElementOrder.addElement(new GButton(getChart(),
            "desktoptools", "", true, false,
            new DesktopToolsButtonListener(getChart(), mResources.getString("link.desktoptools"))
        ));

        // The order elements are added here is their left-to-right order in the toolbar.
        mToolbarElementOrder.addElement(new ToolbarSeparator(getChart(), getChart().getEventManager()));

        mToolbarElementOrder.addElement(new GButton(getChart(),
            "printSingle",
            "button-print-single", true, false,
            new PrintButtonListener(getChart(), true)
        ));
        mToolbarElementOrder.addElement(new GButton(getChart(),
            "printMulti",
            "button-print-multi", true, false,
            new PrintButtonListener(getChart(), false)
        ));
        mToolbarElementOrder.addElement(new GButton(getChart(),
            "pageSetup",
            "button-page-setup", true, false,
            new PageSetupButtonListener(getChart())
        ));
        mToolbarElementOrder.addElement(new GButton(getChart(),
            "delete", "button-delete", true,
            false, new DeleteButtonListener(getChart())
        ));
        mToolbarElementOrder.addElement(new GButton(getChart(),
            "undelete", "button-undelete", true,
            false, new UndeleteButtonListener(getChart())
        ));

        mToolbarElementOrder.addElement(new ToolbarSeparator(
            getChart(), getChart().getEventManager()));
        mToolbarElementOrder.addElement(new GButton(getChart(),
            "emphasisMapping",
            "button-key-entity-emphasis", true, true,
            new EmphasisButtonListener(getChart())
        ));
        mToolbarElementOrder.addElement(new GButton(getChart(),
            "timebar",
            "button-timebar", false, false,
            new TimebarButtonListener(getChart())
        ));

        mToolbarElementOrder.addElement(new ToolbarSeparator(getChart(),
            getChart().getEventManager()));
        mToolbarElementOrder.addElement(new GButton(getChart(),
            Hand.getToolbarButtonName(), "button-panning", true, false,
            new HandButtonListener(getChart())
        ));
        
        mToolbarElementOrder.addElement(new GButton(getChart(),
            "zoomIn",
            "button-zoom-in", false, false,
            new ZoomInButtonListener(getChart())
        ));
        mToolbarElementOrder.addElement(new GButton(getChart(),
            "zoomOut",
            "button-zoom-out", false, false,
            new ZoomOutButtonListener(getChart())
        ));
        mToolbarElementOrder.addElement(new GButton(getChart(),
            "zoomToArea",
            "button-zoom-area", true, false,
            new ZoomAreaButtonListener(getChart())
        ));
        mToolbarElementOrder.addElement(new GButton(getChart(),
            "zoom1to1",
            "button-zoom-actual", false, false,
            new Zoom1To1ButtonListener(getChart())
        ));

        mToolbarElementOrder.addElement(new ToolbarSeparator(getChart(), getChart().getEventManager()));
        mToolbarElementOrder.addElement(new GButton(getChart(),
            "zoomFit",
            "button-zoom-fit", true, false,
            new ZoomFitButtonListener(getChart())
        ));
        mToolbarElementOrder.addElement(new GButton(getChart(),
            "zoomSelection",
            "button-zoom-selection", true, false,
            new ZoomSelectionButtonListener(getChart())
        ));

        mToolbarElementOrder.addElement(new GButton(getChart(),
            "selectAll",
            "button-select-all", true, false,
            new SelectAllButtonListener(getChart(), getChart().getEventManager())
        ));
        mToolbarElementOrder.addElement(new GButton(getChart(),
            "reorganize",
            "button-reorganize", true, false,
            new ReorganizeButtonListener(getChart())
        ));

        mToolbarElementOrder.addElement(new GButton(getChart(),
            "find", "button-find", true, false,
            new FindButtonListener(getChart())
        ));

        mToolbarElementOrder.addElement(new GButton(getChart(),
            "help", "button-help", true, false,
            new HelpButtonListener(getChart().getEventManager(), mResources.getString("link.help"))
        ));

        // Class loading or initialisation errors for the notebook support are swallowed, so the
        // toolbar is then built without that button.
        try {
            if (NotebookSender.getIsAvailable() ) {
                mToolbarElementOrder.addElement(new ToolbarSeparator(getChart(), getChart().getEventManager()));
                mToolbarElementOrder.addElement(new GButton(getChart(),
                    "sendToNotebook",
                    "button-send-to-notebook",
                    true, false, new SendToNotebookButtonListener(getChart())));
            }
        } catch (ExceptionInInitializerError ex) {
            //swallow
        } catch (NoClassDefFoundError err) {
            //swallow
        }

        // Five custom buttons, custom-1 to custom-5.
        for (int i = 1; i < 6; ++i) {
            mToolbarElementOrder.addElement(new GButton(getChart(), "custom-" + i,
                "button-custom-" + i, false, false, new CustomButtonListener(
                getChart(), Integer.toString(i))));
        }

        mToolbarElementOrder.addElement(new ToolbarSeparator(
            getChart(), getChart().getEventManager()));
        
        mToolbarElementOrder.addElement(new ZoomSlider(getChart(),
            "zoomSlider", "zoom-slider", true));

        // The listener receives the don't-fit vector itself, so it sees the overflow contents as
        // resizing changes them.
        mOverflowButton = new GButton(getChart(),
            "overflow", "button-overflow", true,
            false, new OverflowButtonListener(getChart(), mToolbarElementsDontFit));
        mToolbarElementOrder.addElement(mOverflowButton);

        // Added last in the order list, so the logo comes after every other element.
        mLogoButton = new GDoubleButton(getChart(), "logo", "button-i2-logo", true,
            new LogoButtonListener(getChart(), mResources.getString("link.logo")), false);
        mToolbarElementOrder.addElement(mLogoButton);

        // Create the element hash
        for (Enumeration elements = mToolbarElementOrder.elements();
                elements.hasMoreElements();) {
            ToolbarElement element = (ToolbarElement) elements.nextElement();
            // Keyed by name. A later element with the same name replaces an earlier one here, but
            // both stay in the order list.
            mToolbarElementHash.put(element.getName(), element);
        }

    }

    /**
     * Add a toolbar element to the toolbar.
     *
     * @param element the element to add.
     * @param gbc the layout constraints.
     */
    private void addToolbarElement(ToolbarElement element,
            GridBagConstraints gbc) {
        // Every element added this way must also be a Component.
        add((Component) element, gbc);
        mToolbarElementsDoFit.addElement(element);
    }

    /**
     * Initializes the logo button with its images.
     */
    private void initializeLogoButton() {

        // Add tooltips
        mLogoButton.setToolTip(Translator.translate(
            mResources.getString("toolbar.logotooltip")));

        // add images to buttons
        String imgLogoStatic    = mResources.getString("toolbar.logostatic");
        String imgLogoAnim      = mResources.getString("toolbar.logoanim");
        String imgLogoLeftExtra = mResources.getString("toolbar.logoleftextra");
        // The animated and left images are loaded only when a static logo exists.
        if (imgLogoStatic != null) {
            mLogoStatic = getChart().getImageResource("toolbar/" + imgLogoStatic);
            mLogoButton.setImage(mLogoStatic);
            if (imgLogoAnim != null) {
                mLogoAnimated = getChart().getImageResource("toolbar/" + imgLogoAnim);
            }
            if (imgLogoLeftExtra != null) {
                mLogoButton.setLeftImage(getChart().getImageResource("toolbar/" + imgLogoLeftExtra));
            }
        }

    }

}
