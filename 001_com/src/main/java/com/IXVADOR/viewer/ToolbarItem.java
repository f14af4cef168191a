package com.IXVADOR.viewer;

/**
 * An interface for items on the toolbar. 
 * Since both all buttons and separators that appear on the 
 * Toolbar must implement this interface, it works as way of 
 * giving buttons and separators a common representation.
 */
public interface ToolbarItem
{
    /**
     * Returns <code>true</code> if this button is highlighted.
     * 
     * @return <code>true</code> if this button is highlighted.
     */
    boolean isHighlighted();
    
    /**
     * Returns <code>true</code> if this button is available.
     * 
     * @return <code>true</code> if this button is available.
     */    
    boolean isAvailable();
    
    /**
     * Sets the visibility of this item.
     * 
     * @param visible <code>true</code> to make this item visible.
     */
    void setItemVisible(boolean visible);
    
    /**
     * Sets the enabled status ({@link #isAvailable()}) 
     * of this button to <code>enabled</code>.
     * 
     * @param enabled the enabled status.
     */
    void setEnabled(boolean enabled);

    /**
     * Sets the tooltip of this button.
     * 
     * @param hint the tooltip.
     */
    void setTooltip(String hint);

    /**
     * Sets the label of this button to <code>label</code>.
     * 
     * @param label the label.
     */
    void setLabel(String label);
    
    /**
     * Gets whether this item is focusable.
     * 
     * @return <code>true</code> if this item is focusable.
     */
    boolean isItemFocusable();
        
    /**
     * Gets the button or separator name.
     * 
     * @return the button or separator name.
     */
    String getName();

    /**
     * Gets the button's text.
     * 
     * @return the button's text.
     */
    String getText();
    
    /**
     * Gets the type {@link Level} this item.
     * 
     * @return the type.
     */
    Level getType();
    
    /**
     * Gets second (inner) width of this item. The space
     * needed to represent the icon or text.
     * 
     * @return the inner width.
     */
    int getWidth2();
}
