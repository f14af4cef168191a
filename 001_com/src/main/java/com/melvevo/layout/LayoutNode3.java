package com.melvevo.layout;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.Enumeration;

/**
 * This interface defines a vertex in the graph.
 */
public interface LayoutNode3
{
    /**
     * Return the current (x,y) coordinates of this LayoutNode.
     */
    Point getOrigin();
    
    /**
     * Move this LayoutNode to the indicated (x,y) coordinates.
       Graph routines will use this command to position the LayoutNodes.
     */
    void setPosition(Point newPosition);
    
    /**
     * Return the bounding rectangle of this LayoutNode.
     */
    Rectangle getBounds();
    
    /**
     * Return the Edges connected to this LayoutNode.
     */
    Enumeration getEdges();
    
    /**
     * Tells us whether the position of this LayoutNode is fixed.
     */
    boolean isFixed();
    
    /**
     * Return the name of this LayoutNode.
     */
    String getName();
    
    /**
     * Return the first component of the lexicographical ID of this vertex.
       Vertices are compared using the primary key, the secondary key and
       the name, in that order.
     */
    String getPrimaryKey();
    
    /**
     * Return the second component of the lexicographical ID of this vertex.
       Vertices are compared using the primary key, the secondary key and
       the name, in that order.
     */
    String getSecondaryKey();
}
