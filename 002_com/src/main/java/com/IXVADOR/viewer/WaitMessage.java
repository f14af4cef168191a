/*
 * A popup holding a centred bold label that shows a wait message and resizes itself along with its
 * container.
 */
package com.IXVADOR.viewer;

import java.awt.Font;
import java.awt.Label;
import java.awt.event.HierarchyBoundsListener;
import java.awt.event.HierarchyEvent;

public class WaitMessage extends Popup<Label> implements HierarchyBoundsListener {

    /**
     * Constructor.
     *
     */
    public WaitMessage() {
        super(new Label());
        getChild().setAlignment(Label.CENTER);
        getChild().setFont(new Font("Helvetica", Font.BOLD, 14));
        addHierarchyBoundsListener(this);
    }

    public void showPopup(String label) {
        // A null label keeps the previous text.
        if (label != null) {
            getChild().setText(label);
        }
        setVisible(true);
    }

    public void ancestorResized(HierarchyEvent event) {
        getParent().getBounds();
        // Covers the parent except a one-pixel strip at left and right; a 400 by 300 parent gives
        // bounds at 1,0 sized 398 by 300.
        setBounds(1, 0, getParent().getSize().width-2, getParent().getSize().height);
        getChild().setSize(getSize());
    }

    public void ancestorMoved(HierarchyEvent event) {
    }

}
