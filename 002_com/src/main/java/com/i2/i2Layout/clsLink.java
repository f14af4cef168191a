package com.i2.i2Layout;

//---------------------------------------------------------------------------------------------------------------------
//! The clsLink class represents links that are being used by clsLayout classes to determine the position of the
//! clsEnd objects they are attached to.


class clsLink 
{

	//
	// Protected Constants
	//

	protected static final int LD_None    = 0;      //!< None (the link doesn't represent a particular arrangement of the ends it is attached to).
	/**
	 * These values are read by clsEnd as its DD_ constants, so renumbering them changes how
	 * constraints are built.
	 */
	protected static final int LD_Forwards = 1;     //!< The link represents a greater than relationship (end one is greater then end two).
	protected static final int LD_Reverse  = 2;     //!< The link represents a lesser than relationship (end one is lesser then end two).
	protected static final int LD_Both     = 3;      //!< The link represents both relationships.

	//
	// Private Variables
	//

	private final String  mKey;                     //!< The key for the link.
	private final clsNetwork mNetwork;              //!< The network containing the link.
	private final clsEnd     mEnd1;                 //!< The endpoint of the link at one end.
	private final clsEnd     mEnd2;                 //!< The endpoint of the link at the other end.
	/**
	 * Not final, because mergeWith can widen it to LD_Both.
	 */
	private       int     mDirection;             //!< The direction of the link expressed as values LD_None, LD_Forwards, LD_Reverse and LD_Both.


	//
	// Constructors
	//

	//-----------------------------------------------------------------------------------------------------------------
	//! Constructor for clsLink.
	//! @param objNetwork is the network that contains the clsLink instance.
	//! @param objNLLink is the representation of the link in its layout specific representation
	
	protected clsLink( clsNetwork objNetwork, i2NL_Link objNLLink )
	{	
		// Construct and get the endpoints
		mNetwork	= objNetwork;                
		// The link keeps the clsEnd instances found in the network at construction time.
		mEnd1		= mNetwork.findEndFromNLEnd( objNLLink.getEnd1() );
		mEnd2		= mNetwork.findEndFromNLEnd( objNLLink.getEnd2() );
		
		// Get the link direction
		mDirection  = objNLLink.getDirection();
		
		// Get the key value for the link
		mKey        = objNLLink.getID();
		
	}


	//
	// Protected Methods
	//

	//-----------------------------------------------------------------------------------------------------------------
	//! Returns end 1 of the clsLink.
	//! @return A reference to end one of the clsEnd instance.

	protected clsEnd getEnd1()
	{
		// Return a reference
		return mEnd1;
	}

	//-----------------------------------------------------------------------------------------------------------------
	//! Returns end 2 of the clsLink.
	//! @return A reference to end two of the clsEnd instance.

	protected clsEnd getEnd2()
	{
		// Return a reference
		return mEnd2;
	}

	
	//-----------------------------------------------------------------------------------------------------------------
	//! Returns the key of the clsLink.
	//! @return The key of the clsLink instance.

	protected String getKey()
	{
		// Return the key for the link as provided by the layout'able.
		return mKey;
		
	}

	//-----------------------------------------------------------------------------------------------------------------
	//! Merges the direction of the specified clsLink instance, as seen from end 1, into this link's direction.
    //!@param objLink The clsLink instance to merge wth.

	protected void mergeWith( clsLink objLink )
	{
		// Get the other link's direction from the point of view of end 1
		int iLinkDir = objLink.getDirectionFrom( mEnd1 );

		// Merge the directions
		switch( mDirection )
		{
			// The other link's direction is taken as seen from this link's end 1, so links stored
			// the opposite way round still merge correctly. A forwards link from end 2 to end 1
			// reads as LD_Reverse here.
			case LD_None:
				// No direction until this point so use fresh value.
				mDirection = iLinkDir;
				break;

			// Combining forwards with reverse or both gives LD_Both; LD_None leaves the direction
			// unchanged.
			case LD_Forwards:
				// We're forwards currently so check for compatibility.
				if ( iLinkDir == LD_Both || iLinkDir == LD_Reverse )
				{
					// Merge it.
					mDirection = LD_Both;
				}
				break;

			case LD_Reverse:
				// We're reverse currently so check for compatibility.
				if ( iLinkDir == LD_Both || iLinkDir == LD_Forwards )
				{
					// Merge it.
					mDirection = LD_Both;
				}
				// LD_Both has no case, so it never changes once reached.
				break;
		}
	}
	
	//-----------------------------------------------------------------------------------------------------------------
	//! This method is used to check if the clsLink object is directly connected to the clsEnd instance specified.
	//! @param objEnd is the clsEnd instance to check if the clsLink object is connected to it
	//! @return Returns true if the clsLink object is connected directly to objEnd

	protected boolean linksToEnd( clsEnd objEnd )
	{
		// See if we're links to this end
		return objEnd == mEnd1 || objEnd == mEnd2;
	}

	//-----------------------------------------------------------------------------------------------------------------
	//! This method is used to establish the relation between clsLink objects and clsEnd instances that they are connected
    //! to. The method maps the direction from the point of view of the clsEnd instance.
    //!@param objEnd is the clsEnd instance to establish the relationship to.
    //!@return LD_Forwards if clsLink reports a greater than relationship between the clsEnd instance and the end at the other end
    //!of the clsLink instance, LD_Reverse if clsLink reports a lesser than relationship, LD_Both if clsLink reports both relationships, and
    //!LD_None if there is no direction or the clsLink object doesn't link to the clsEnd instance.


	protected int getDirectionFrom( clsEnd objEnd )
	{
		// Respond or correctly mapped direction
		if ( objEnd == mEnd1 )
		{
			// Just return it as is
			return mDirection;
		}
		else if ( objEnd == mEnd2 )
		{
			// Now its the other way arround, so return the right one.
			if ( mDirection == LD_Forwards )
			{
				// Only one-way directions swap when seen from end 2; LD_None and LD_Both read the
				// same from either end.
				return LD_Reverse;
			}
			else if ( mDirection == LD_Reverse )
			{
				return LD_Forwards;
			}
			else
			{
				return mDirection;
			}
		}
		else
		{
			// This link is not linked to the given end.
			return LD_None;
		}
	}

	//-----------------------------------------------------------------------------------------------------------------
	//! This method is used to find a clsEnd across a clsLink.
	//!@param objEnd is the clsEnd instance that is one end of the clsLink instance.
	//!@return If this clsLink connects objEnd with another, the reference to the other clsEnd will be returned.
	//!If objEnd is not linked to the clsLink the method returns null.

	protected clsEnd getOtherEnd( clsEnd objEnd )
	{
		// If this link connects to the end given then return the other end connected
		if ( objEnd == mEnd1 )
		{
			// When both ends are the same instance, this returns that same end.
			return mEnd2;
		}
		else if ( objEnd == mEnd2 )
		{
			// Now its the other way arround, so reverse
			return mEnd1;
		}
		else
		{
			// Appears not
			return null;
		}
	}

}
