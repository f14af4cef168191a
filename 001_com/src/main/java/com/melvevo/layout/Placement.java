/*
 * Keeps a working position for a user node apart from the node itself, starting at the node's
 * origin. Layout code moves it with setX, setY and translate and reads bounds shifted by the same
 * offset. The position reaches the node only through applyPosition, which can scale the offset
 * from the origin.
 */
package com.melvevo.layout;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

/**
 * This is a user-defined integer XY position.
 */
class Placement
{
    private final LayoutNode3 layoutNode;                              // The user's node.
    private final Point position;                       // New (rearranged) position for node.
    private final ArrayList members;
    private boolean selected;
    
    public
    Placement(LayoutNode3 layoutNode)
    {
        this.members = new ArrayList();
        this.layoutNode = layoutNode;
        position = new Point(layoutNode.getOrigin());
    }

    /**
     * This method returns the secondary members of this Placement.
     */
    public List
    getMembers()
    {
        // Returns the list field itself, so changes a caller makes are kept here.
        return members;
    }

    public void
    setSelected(boolean selected)
    {
        this.selected = selected;
    }

    public boolean
    isSelected()
    {
        return selected;
    }

    protected LayoutNode3
    getLayoutNode()
    {
        return layoutNode;
    }

    protected int
    getY()
    {
        return scaledY(1.0F);
    }

    protected void
    setY(final int y)
    {
        position.y = y;
    }

    protected int
    getX()
    {
        return scaledX(1.0F);
    }

    protected void
    setX(final int x)
    {
        position.x = x;
    }

    protected Rectangle
    getBounds()
    {
        Rectangle bounds = layoutNode.getBounds();
        Point corner = layoutNode.getOrigin();
        // Example: with origin (10,10) and position (40,25), node bounds at (5,5) move to (35,20).
        bounds.translate(position.x - corner.x, position.y - corner.y);
        return bounds;
    }

    protected void
    translate(int dx, int dy)
    {
        position.translate(dx, dy);
    }

    protected void
    applyPosition(float scale)
    {
        // Example: with origin (0,0) and position (100,40), scale 0.5 moves the node to (50,20),
        // while scale 1 moves it to the working position.
        layoutNode.setPosition(new Point(scaledX(scale), scaledY(scale)));
    }

    private int
    scaledY(float scale)
    {
        final Point corner = layoutNode.getOrigin();

        return (int) ((position.y - corner.y) * scale + corner.y);
    }

    private int
    scaledX(float scale)
    {
        Point corner = layoutNode.getOrigin();

        return (int) ((position.x - corner.x) * scale + corner.x);
    }
}
