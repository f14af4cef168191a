package com.i2.i2Layout;

import com.IXVADOR.timebar.TimedWorld;

import java.awt.Rectangle;
import java.util.Enumeration;

//-----------------------------------------------------------------------------------------------------------------
// Interface describing functions which for the point of view of the layout algorithms must be supported
// by the network container.
public interface i2NL_NetworkLayout 
{
	// Access the ends and links of a network
	public abstract Enumeration getEnds ();
	/**
	 * An Enumeration can be walked only once, so each pass over the ends or links needs a new
	 * call.
	 */
	public abstract Enumeration getLinks ();
    public abstract Rectangle getViewport();

	public abstract TimedWorld getTimedWorld();
	public abstract Enumeration getThemes();
	
    // For the Theme line layout we need to be able to determine the visible themes
    public abstract Enumeration getThemelineVisibleThemes();
    
    // redraw the layout
    public abstract void redraw();	

	// this call is made by the layout to inform the network that the layout has completed
	public abstract void layoutCompleted( String strLayoutManager );

} // interface i2NL_NetworkLayout
