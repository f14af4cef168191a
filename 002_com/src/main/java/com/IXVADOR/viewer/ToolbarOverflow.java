/*
 * Shows the toolbar elements passed in inside a bordered popup panel at a given point, and keeps
 * the opening button pressed until hidePopup releases it. showPopup refills the panel in reverse
 * order without one leading or trailing separator, lays it out in the room right of and below the
 * point, then shrinks it to the elements' extent.
 */
package com.IXVADOR.viewer;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Vector;

public class ToolbarOverflow extends Popup<Panel> {
	
    private static final int MINIMUM_POPUP_WIDTH = 110;
    
	private GButton mOverflowButton;    

    
    
    /**
     * Constructor.
     */
    public ToolbarOverflow() {
        super(new Panel(new FlowLayout(FlowLayout.LEFT, Toolbar.getButtonPadding(),
                Toolbar.getButtonPadding())));
    }

    public Insets getInsets() {
        return new Insets(1, 1, Toolbar.getButtonPadding(), Toolbar.getButtonPadding());
    }
	    
    public void showPopup(Point position, GButton button, Vector toolbarElements) {
        getChild().removeAll();
        
        // Releases any other button left pressed, so only one shows pressed.
        if (mOverflowButton != null && mOverflowButton != button) {
            mOverflowButton.setPressedIn(false);
        }
        mOverflowButton = button;
        mOverflowButton.setPressedIn(true);
        
        // Needs at least one element; [sep, A, B, sep] gives start 2 and end 1, adding B then A,
        // and a lone separator adds nothing.
        int start = toolbarElements.size()-1;
        int end = 0;
        
        // Trailing separator, ditch it.
        if (((ToolbarElement)toolbarElements.get(start)).getElementType() == ToolbarElementType.SEPARATOR) {
        	start --;
        }
        
        // Leading separator, ditch it.
        if (((ToolbarElement)toolbarElements.get(end)).getElementType() == ToolbarElementType.SEPARATOR) {
        	end ++;
        }
        
        // Add all overflow elements.
        for (int i = start; i >= end; i --) { 
        	getChild().add((Component)toolbarElements.get(i));
        }
        
        // Calculate new size of popup.
        Dimension availableSpace = getParent().getSize();
        availableSpace.height -= position.y;
        availableSpace.width -= position.x;
        
        // Ensure popup isn't too small.
        if (availableSpace.width < MINIMUM_POPUP_WIDTH) {
        	availableSpace.width = MINIMUM_POPUP_WIDTH;
        }
        getChild().setSize(availableSpace);
        getChild().validate();
        
        // Rightsize popup to actual size of elements within.
        Rectangle elementBounds = new Rectangle();
        for (Component element : getChild().getComponents()) {
        	elementBounds.add(element.getBounds());
        }
        getChild().setSize(elementBounds.getSize());
        
        super.showPopup(position);
    } 
    
    public void hidePopup() {
        if (mOverflowButton != null) {
            mOverflowButton.setPressedIn(false);
            mOverflowButton = null;
        }
    	getChild().removeAll();
        super.hidePopup();
    }

    public void paint(Graphics g) {
        super.paint(g);
        g.setColor(getForeground());
        g.drawRect(0, 0, getWidth()-1, getHeight()-1);
    }
}
