package com.IXVADOR.viewer;

/**
 * Receives clicks on a toolbar button.
 */
public interface ButtonListener
{
    /**
     * The button has been clicked.
     * @param button the toolbar button which has been clicked
     */
    void buttonClicked(ToolbarButton button);
}
