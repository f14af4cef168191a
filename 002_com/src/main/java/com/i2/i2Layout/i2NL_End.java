package com.i2.i2Layout;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.Enumeration;

//-----------------------------------------------------------------------------------------------------------------
// Represents an 'end' that for the point of view of the layout algorithms connected by line(s) to other 'end' instances.
// The interface presents the objects used by the layout
public interface i2NL_End 
{
	//! Used to get and set the ends position on the screen
    public abstract Point getPosition();
	/**
	 * clsEnd.updatePosition passes a new Point on each call, and clsEnd reads getPosition again as
	 * the start of each interpolation step.
	 */
	public abstract void  setPosition( Point objNewPos );
	//! Returns the extents of the end on the screen
    public abstract Rectangle getExtent();

	//! Returns a list containing i2NL_Link instances, which represent the lines attached to the end
	public abstract Enumeration getLinks();

	//! Is the end movable by layout algorithms or not?	
	public abstract boolean  	getFixed();

	//! Identifier and sort keys of the end
    public abstract String 	getID();
	public abstract String 	getSortKey1();
	public abstract String 	getSortKey2();

}
