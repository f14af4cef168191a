package com.i2.i2Layout;

//-----------------------------------------------------------------------------------------------------------------
// Represents a 'link' that for the point of view of the layout algorithms connects two 'end' instances.
// The i2NL_Link interface presents the parts of the object that are used by the layout algorithms.

public interface i2NL_Link 
{

    // Link leg access methods
    public abstract i2NL_End getEnd1();
    /**
     * clsLink treats end 1 as the reference for getDirection, whose values are read as the clsLink
     * LD_ constants 0 to 3.
     */
    public abstract i2NL_End getEnd2();
    
    // Link key methods
    public abstract String getID();

    // Direction methods
    public abstract int getDirection();
    
} // interface i2NL_Link
