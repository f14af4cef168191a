/*
 * A compact zoom control for the toolbar: a minus label, a slider and a plus label in one bordered
 * panel. initialize reads the chart's toolbar colours into mBackgroundColor and mForegroundColor,
 * which paint, mouseEnter and mouseExit all use, so it needs to run before the control is painted
 * or hovered. Hovering brightens the background, darkens the foreground across all three parts and
 * shows a zoom tooltip; leaving restores the base colours and clears the tooltip. The other
 * members answer the toolbar's element queries from the constructor arguments and a shown flag.
 */
package com.IXVADOR.viewer;

import com.IXVADOR.viewer.api.IChart;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * GUI element for zooming.
 * 
 */
@SuppressWarnings("serial")
class ZoomSlider extends Panel implements ToolbarElement {
    
    private static final int SLIDER_WIDTH = 60;        // Width of slider (pixels).
    private static final int ZOOMER_WIDTH = 110;        // Width of zoom slider (pixels).
    private static final Color TOOLTIP_COLOUR = new Color(255, 255, 225);    // Tooltip colour.    
    private final Slider mSlider;                // Slider part of zoom slider.
    private final TextCanvas mPlus;                // "+" part of zoom slider.
    private final TextCanvas mMinus;            // "-" part of zoom slider.
    private Color mBackgroundColor;            // Zoom background colour.
    private Color mForegroundColor;         // Foreground colour.
    /**
     * Starts false and changes only through setShown; the default visibility reported to the
     * toolbar is the separate constructor flag.
     */
    private boolean mIsShown;
    
    private final IChart mChart;
    
    private final String mName;
    private final String mParamName;
    
    private final boolean mDefaultVisibility;
    
    /**
     *
     * @param chart
     */
    protected ZoomSlider(IChart chart, String name, String parameterName, boolean defaultVisibility) {
        super();
        this.mChart = chart;
        
        this.mName = name;
        this.mParamName = parameterName;
        this.mDefaultVisibility = defaultVisibility;
        
        // The slider is given bounds 0.004 and 3.0 and a 60 by 12 pixel size.
        this.mSlider   = new Slider(0.004f,
                        3.0f,
                        new Dimension(ZoomSlider.SLIDER_WIDTH, 12),
                        chart);
        this.mMinus   = new TextCanvas(chart, "-", 10, 10);
        this.mPlus    = new TextCanvas(chart, "+", 10, 12);
        
        // Build slider.
        this.add(this.mMinus);
        // Adding in this order puts minus, slider and plus left to right under the panel's default
        // FlowLayout.
        this.add(this.mSlider);
        this.add(this.mPlus);
    }
    
    public boolean mouseEnter(Event event, int x, int y) {
        try {
            this.mSlider.setMouseIn(true);
            
            // Set up highlighted versions of useual colours.
            Color hiBgColor         = new ExtendedColor(this.mBackgroundColor).brighter(0.97);
            Color hiFgColor         = new ExtendedColor(this.mForegroundColor).darker(0.92);
            
            // Apply.
            this.setBackground(hiBgColor);
            this.mSlider.setBackground(hiBgColor);
            this.mMinus.setBackground(hiBgColor);
            this.mPlus.setBackground(hiBgColor);
            this.mMinus.setTextColor(hiFgColor);
            this.mPlus.setTextColor(hiFgColor);
            this.mSlider.setBarColor(hiFgColor);
            this.mSlider.setThumbColor(hiFgColor);
            
            // Show tooltip.
            int tooltipVal = (int)Math.ceil((this.mSlider.getChart().getZoom() * 1000) / 10);
            
            // Output tooltip with correct width.
            int maxZoomLabelLength = Slider.getToolTipText(300).length();
            Point tipLocation;
            
            // Tooltip is a special case when used as part of a toolbar overflow popup
            if (this.getParent().getParent() instanceof ToolbarOverflow) {
            	// Inside the overflow popup the control's location is relative to that popup's
            	// panel, so the popup's x is added and the tip goes one pixel below the control;
            	// on the toolbar itself the tip sits at the control's x and y 0.
            	tipLocation = new Point(this.getParent().getParent().getLocation().x + this.getLocation().x,
            							this.getLocation().y + this.getSize().height + 1);
            }
            else {
            	tipLocation = new Point(this.getLocation().x, 0);
            }
            
            this.mChart.getToolTip().showToolTip(this.bufferString(Slider.getToolTipText(tooltipVal), maxZoomLabelLength),
                               tipLocation, ZoomSlider.TOOLTIP_COLOUR, 300);
            // Overwrites the padded text just passed to showToolTip with the unpadded text and
            // repaints the label.
            this.updateTooltip();
        }
        catch(RuntimeException re) {
        	this.mChart.getEventManager().raiseException(EventManager.Event.ERROR,
        												 "Error running 'ZoomSlider.mouseEnter': " + re.getLocalizedMessage(),
        												 re);
        }
        
        return true;
    }
    
    public boolean mouseExit(Event event, int x, int y) {
        try {
            // Ignore exit events reported while the pointer is still within the slider bounds.
            Rectangle bounds = this.getBounds();
            
            // Only points strictly inside the bounds return early, so x or y equal to 0 or to the
            // width or height go on to reset; with a 110 wide control, x 50 returns early and x 0
            // does not.
            if ((x > 0) && (x < bounds.width) && (y > 0) && (y < bounds.height)) {
                return true;
            }
            
            // Reset mouse flag.
            this.mSlider.setMouseIn(false);
            
            // Reset colours.
            this.setBackground(this.mBackgroundColor);
            this.mSlider.setBackground(this.mBackgroundColor);
            this.mMinus.setBackground(this.mBackgroundColor);
            this.mPlus.setBackground(this.mBackgroundColor);
            this.mMinus.setTextColor(this.mForegroundColor);
            this.mPlus.setTextColor(this.mForegroundColor);
            this.mSlider.setBarColor(this.mForegroundColor);
            this.mSlider.setThumbColor(this.mForegroundColor);
            
            // Remove tooltip.
            this.mChart.getToolTip().clearTooltip();
        }
        catch(RuntimeException re) {
        	this.mChart.getEventManager().raiseException(EventManager.Event.ERROR,
        												 "Error running 'ZoomSlider.mouseExit': " + re.getLocalizedMessage(),
        												 re);
        }
        
        return true;
    }
    
    public Insets insets() {
        return new Insets(1, 1, 1, 1);
    }
    
    public void paint(Graphics g) {
        // Draws only the outline, covering pixels 1 to width-2 and 1 to height-2; a width of 110
        // gives a rectangle from x 1 to x 108.
        g.setColor(this.mForegroundColor);
        // Draw border.
        g.drawRect(1, 1, this.getSize().width - 3, this.getSize().height - 3);
    }
    
    public String getName() {
    	return this.mName;
    }
    
    public String getParamName() {
    	return this.mParamName;
    }

    public boolean isVisibilitySetable() {
    	return true;
    }
    
    public boolean isShown() {
    	return this.mIsShown;
    }

    public void setShown(boolean isShown) {
    	this.mIsShown = isShown;
    }
    
    public void setText(String value) {
    	;
    }

    public void setImageUri(String value) {
    	;
    }
    
    public boolean isVisibleByDefault() {
    	return this.mDefaultVisibility;
    }
    
    public ToolbarElementType getElementType() {
    	return ToolbarElementType.SLIDER;
    }
    
    public int getActualWidth() {
    	// Reports the fixed 110 regardless of the panel's laid-out size.
    	return ZoomSlider.ZOOMER_WIDTH;
    }
    
    protected void initialize() {
        // Determine colours.
        this.mBackgroundColor = new ExtendedColor(this.mChart.getToolbarColour()).brighter(0.95);
        this.mForegroundColor = this.mChart.getToolbarButtonBorderColour();
        
        // Apply.
        this.mSlider.setBarColor(this.mForegroundColor);
        this.mSlider.setThumbColor(this.mForegroundColor);
        this.mMinus.setTextColor(this.mForegroundColor);
        this.mPlus.setTextColor(this.mForegroundColor);
        this.setBackground(this.mBackgroundColor);
    }
    
    protected void setValue(float val) {
        this.mSlider.setValue(val);
    }
    
    protected boolean isDragging() {
        return this.mSlider.isDragging();
    }
    
    // Pads the tooltip text so it keeps a consistent width
    private String bufferString(String str, int noOfChars) {
        // Appends two spaces for every count from the text's length up to noOfChars inclusive, so
        // even an equal length gets two; 3 characters with noOfChars 5 gets 6 spaces.
        String retStr = str;
        
        for (int i = str.length(); i <= noOfChars; i++) {
            retStr += "  ";
        }
        
        return retStr;
    }
    
    private void updateTooltip() {
        // Uses the same rounding as mouseEnter but sets the label directly.
        int tooltipVal = (int)Math.ceil((this.mSlider.getChart().getZoom() * 1000) / 10);
        
        this.mChart.getToolTip().getLabel().setLabel(Slider.getToolTipText(tooltipVal));
        this.mChart.getToolTip().getLabel().repaint();
    }
}
