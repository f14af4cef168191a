package com.IXVADOR.viewer;

import java.awt.Font;
import java.awt.Label;
import java.awt.event.HierarchyBoundsListener;
import java.awt.event.HierarchyEvent;

/** On-chart information panel. */

public class InfoLabel extends PopupPanel2 implements HierarchyBoundsListener
{
    /** Creates a panel holding a centered bold label. */

    public InfoLabel()
    {
        // The content is always a Label, which the casts in this class rely on.
        super(new Label());
        ((Label)getContent()).setAlignment(Label.CENTER);
        ((Label)getContent()).setFont(new java.awt.Font("Helvetica", Font.BOLD, 14));
        // Ancestor resizes are tracked so the panel keeps covering its parent.
        addHierarchyBoundsListener(this);
    }

    /** Updates the label text and shows the label. */

    public void setMessage(String inMessage)
    {
        // With a null message the previous text is kept, but the panel is still shown.
        if (inMessage != null) {
            ((Label)getContent()).setText(inMessage);
        }
        setVisible(true);
    }

    /** Updates the label size when the parent resizes. */

    public void ancestorResized(HierarchyEvent e)
    {
        getParent().getBounds();
        // The panel leaves a 1-pixel margin on the left and right and takes the full height. A
        // 300-pixel-wide parent gives x 1 and width 298.
        setBounds(1, 0, getParent().getSize().width - 2, getParent().getSize().height);
        ((Label)getContent()).setSize(getSize());
    }

    /** Does nothing. */

    public void ancestorMoved(HierarchyEvent e)
    {

    }
}
