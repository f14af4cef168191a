package com.i2.i2Layout;

import java.awt.Point;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

//---------------------------------------------------------------------------------------------------------------------
//! The clsEnd class represents ends that are being laid out by clsLayout classes.

class clsEnd 
{
	
	//
	// Protected Constants
	//

	protected static final int DD_None    = 0;		//!< End doesn't represent a constraint.
	/**
	 * The DD_ values equal the matching clsLink LD_ values (1, 2, 3), because createDependencies
	 * passes a link direction straight into addDependency; LD_Both therefore lands on DD_EqualTo.
	 */
	protected static final int DD_Greater = 1;		//!< End represents a constraint for the other end to have a greater rank.
	protected static final int DD_Lesser  = 2;      //!< As above but represents a constraint for the other end to have a lesser rank.
	protected static final int DD_EqualTo = 3;		//!< End represents a constraint for the target to have the same rank as this.


	//
	// Private Variables
	//

	private final i2NL_End      mNLEnd;             //!< The layout end this clsEnd represents.
	/**
	 * Starts as a copy of the wrapped end's position and holds the target that getX/getY animate
	 * towards; the wrapped end moves only through updatePosition.
	 */
	private final Point         mPos;               //!< The current position of the end (the position to be swept to given the new arrangement).
	private final Hashtable     mEnsureGreater;     //!< A list of ends of whom we're required to be above.
	private final Hashtable     mEnsureLesser;      //!< The list of ends we're to be beneath.
	private final Hashtable     mCloseTo;           //!< A list of ends we should try to be as close as possible to.
	private final clsNetwork    mNetwork;           //!< The network that contains the end.		
	private       int           mRank;              //!< The rank of the end (whole number)
	private       boolean       mIsHierachical;     //!< Whether the attached links go across ranks.	
	private       double        mHRank;             //!< The fractional rank of the end (when nodes barycentres move)
	private       double        mBarycenter;        //!< The barycenter of the end (calculated from the two adjacent ranks)
	private       double        mGlobalBarycenter;  //!< The barycenter of the end calculated from all of its attached links.
	/**
	 * Stays null until calculateLinks runs from createDependencies, so getLinks,
	 * calculateIsHierachical, calculateGlobalBarycenter and the fallback in calculateBarycenter
	 * must come after it.
	 */
	private       Hashtable     mLinks;             //!< The links that end is attached to.
	private       boolean       mProcessed;         //!< Processed Flag
	private       boolean       mBeingRecursed;     //!< Recursion flag
	private       boolean       mGlobalBarycenterFlag;
	private       boolean       mZigZagFlag;
	

	//
	// Constructors
	//

	//-----------------------------------------------------------------------------------------------------------------
	//! Constructor for clsEnd.
	//! @param objNetwork is the network that contains the clsEnd instance.
	//! @param objNLEnd   is the representation of the end in its layout specific representation

	protected clsEnd( clsNetwork objNetwork, i2NL_End objNLEnd )
	{
		mNetwork		= objNetwork;
		mNLEnd			= objNLEnd;
		// Copied rather than shared, so setX/setY change only the target and never the wrapped
		// end's own Point.
		mPos			= new Point( objNLEnd.getPosition() );
		mRank			= 0;
		mHRank			= 0.0;
		mCloseTo		= new Hashtable();
		mEnsureGreater	= new Hashtable();
		mEnsureLesser	= new Hashtable();
	
	}
	
	//
	// Protected Methods
	//

	//-----------------------------------------------------------------------------------------------------------------
	//! Returns a key identifying the end e.g. its textual database id.

	protected String getKey ()
	{
		// Return the key for the end as provided by the layout'able.
		return mNLEnd.getID();
	}

	//-----------------------------------------------------------------------------------------------------------------
	//! Returns the list of ends that this end is constrained to be above.

	protected Hashtable getGreaterEnds ()
	{
		// Return the table ensuring greater ends
		return mEnsureGreater;
	}

	//-----------------------------------------------------------------------------------------------------------------
	//! Returns the list of ends that this end is constrained to be below.

	protected Hashtable getLesserEnds ()
	{
		// Return the table ensuring lesser ends
		return mEnsureLesser;
	}

	//-----------------------------------------------------------------------------------------------------------------
	//! Returns the list of ends that this end should be as close as possible to.

	protected Hashtable getEqualEnds ()
	{
		// Return the table of close to ends
		return mCloseTo;
	}


	//-----------------------------------------------------------------------------------------------------------------
	//! Returns the layout end wrapped by the clsEnd instance.

	protected i2NL_End getNLEnd ()
	{
		// Return the i2NL_End instance
		return mNLEnd;
	}
	
	//-----------------------------------------------------------------------------------------------------------------
	//! Returns the rank that the clsEnd has been assigned. Note that the getHRank method returns a double that reflects the
	//! optimization of the end's proximity to its connected ends. This method should be used to determine quickly the
	//! layer the end belongs to.

	protected int getRank ()
	{
		// Return the assigned rank
		return mRank;
	}

	//-----------------------------------------------------------------------------------------------------------------
	//! Sets the rank of the end.

	protected void setRank( int i )
	{
		mRank = i;
	}
	
	//-----------------------------------------------------------------------------------------------------------------
	//! Returns the fractional rank of the end.

	protected double getHRank ()
	{
		// Return the optimized rank
		return mHRank;
	}

	//-----------------------------------------------------------------------------------------------------------------
	//! Sets the optimized rank of the end to be the specified value.

	protected void setHRank( double d )
	{
		mHRank = d;
	}

	//-----------------------------------------------------------------------------------------------------------------
	//! Returns the clsLink's this clsEnd is attached to.

	protected Hashtable getLinks()
	{
		// Return the links
		return mLinks;
	}	
	
	//-----------------------------------------------------------------------------------------------------------------
	//! Assigns the rank of the end to the specified value. It also causes:-
	//!
	//! 1) All ends constrained to go above or below this end to receive that rank +/- 1, recursively.
	//! 2) All ends that should be close to this end to be asked to take the same rank.
 
	protected void assignRank( int i )  
	{
		assignRank( i, new Vector(), 0 );
	}

	//! vPath holds one { end, direction, rank } step for each assignRank still running: direction +1 means pushed
	//! above its caller, -1 beneath it, and 0 the first call.
	private void assignRank( int i, Vector vPath, int iDir )
	{
		// Assign the end's new rank
		mProcessed = true;
		vPath.addElement( new Object[] { this, new Integer( iDir ), new Integer( i ) } );
		// The flag is set before recursing, so an end already placed on the correct side is left
		// alone and not visited again.
		mRank = i;

		// Make any above ends go above
		Enumeration eEnds = mEnsureGreater.elements();
		while (eEnds.hasMoreElements())
		{
			clsEnd objEnd = (clsEnd)eEnds.nextElement();
			// An end is left alone only when it is both processed and already above; otherwise it
			// gets mRank + 1 and its own constraints are pushed on. With rank 3, a processed
			// greater end at 5 stays put, while one at 3 becomes 4.
			if (!(objEnd.getRank() > mRank && objEnd.mProcessed) && mayPush( vPath, objEnd, 1 ))
			{
				objEnd.assignRank( mRank + 1, vPath, 1 );
			}
		}

		// Make any beneath ends go beneath
		eEnds = mEnsureLesser.elements();
		while (eEnds.hasMoreElements())
		{
			clsEnd objEnd = (clsEnd)eEnds.nextElement();
			if (!(objEnd.getRank() < mRank && objEnd.mProcessed) && mayPush( vPath, objEnd, -1 ))
			{
				objEnd.assignRank( mRank - 1, vPath, -1 );
			}
		}

		// Make any same ends go to the same
		eEnds = mCloseTo.elements();
		while (eEnds.hasMoreElements())
		{
			clsEnd objEnd = (clsEnd)eEnds.nextElement();
			// Close-to ends go through requestRank, which does not recurse, so propagation stops
			// at them.
			if (!(objEnd.getRank() == mRank && objEnd.mProcessed))
			{
				objEnd.requestRank( mRank );
			}
		}
		vPath.removeElementAt( vPath.size() - 1 );
	}

	//-----------------------------------------------------------------------------------------------------------------
	//! False when pushing objEnd the iDir way could only go round a cycle of directed links: the rank would pass the
	//! link count, which bounds the ranks of any chart without cycles, or objEnd is further up vPath and every step
	//! since went the iDir way, or it already stands there with that rank.

	private boolean mayPush( Vector vPath, clsEnd objEnd, int iDir )
	{
		int iRank = mRank + iDir;
		if (Math.abs( iRank ) > mNetwork.getLinks().size())
			return false;
		boolean blnSameWay = true;
		for (int k = vPath.size() - 1; k >= 0; k--)
		{
			Object[] aStep = (Object[])vPath.elementAt( k );
			if (aStep[0] == objEnd && (blnSameWay || ((Integer)aStep[2]).intValue() == iRank))
				return false;
			if (((Integer)aStep[1]).intValue() != iDir)
				blnSameWay = false;
		}
		return true;
	}

	//-----------------------------------------------------------------------------------------------------------------
	//! Shortens the end's constrained links by asking ends more than one rank away to move to the adjacent rank.

	protected void shortenLinks()
	{
		// Get the greater ends
		Enumeration eEnds = mEnsureGreater.elements();
		while (eEnds.hasMoreElements())
		{
			// Get each end of whom we shall be above
			clsEnd objEnd = (clsEnd)eEnds.nextElement();

			// if the end is not adjacent make it adjacent
			if ( objEnd.getRank() > mRank + 1 )
			{
				objEnd.requestRank( mRank + 1 );
			}
		}

		// Get the lesser ends
		eEnds = mEnsureLesser.elements();
		while (eEnds.hasMoreElements())
		{
			// Get each end of whom we shall be below
			clsEnd objEnd = (clsEnd)eEnds.nextElement();

			// if the end is not adjacent make it adjacent
			if ( objEnd.getRank() < mRank - 1 )
			{
				objEnd.requestRank( mRank - 1 );
			}
		}
	}

	//-----------------------------------------------------------------------------------------------------------------
	//! Examines the ends links to determine how the end should be placed relative to the field of ends to which it is
	//! linked (each other end of the link to build up a list containing each end that may need to move above, below
	//! or to the same rank.)

	protected void createDependencies()
	{
		// Get the list of links related to this end
		Enumeration eLinks = calculateLinks().elements();

		// Get each link related to our end
		while (eLinks.hasMoreElements())
		{
			// Get the link itself
			clsLink objLink = (clsLink)eLinks.nextElement();

			// Add a dependency for the other end to be as specified here
            int iDirection = objLink.getDirectionFrom( this ); // the direction includes self and other-end relation
            // An undirected link still ties the two ends together as a close-to constraint.
            if ( iDirection == clsLink.LD_None )
            {
                // we don't know the direction - but it is related
                iDirection = DD_EqualTo;
            }
            
			// The LD_ value is used as a DD_ value, so LD_Forwards makes the other end greater and
			// LD_Reverse makes it lesser. Tables are keyed by end key, so running this again does
			// not add duplicates.
			addDependency( iDirection, objLink.getOtherEnd( this ) );
		}
	}

	//-----------------------------------------------------------------------------------------------------------------
	//! Returns the Y position of the end on its paint extents (representing a Y position on screen).

	protected int getY()
	{
        // Get the Y position on screen where the end is placed
        return getY( 1.0f );
	}
	
	//-----------------------------------------------------------------------------------------------------------------
	//! Sets the Y position of the end on its paint extents (representing a Y position on screen).
    //! @param iY is the Y position to set
 
	protected void  setY(int iY)
	{
		// Changes only the target; the wrapped end's position changes only when updatePosition is
		// called.
		mPos.y = iY;
		
	}

	//-----------------------------------------------------------------------------------------------------------------
	//!Returns the X position of the end on its paint extents (representing a X position on screen).

	protected int getX()
	{
        // Get the X position on screen where the end is placed
        return getX( 1.0f );
	}
	
	//-----------------------------------------------------------------------------------------------------------------
	//!Sets the X position of the end on its paint extents (representing a X position on screen).
    //!@param iX is the X position to set
 
	protected void  setX(int iX)
	{
		mPos.x = iX;
	}
	 	
	
	//-----------------------------------------------------------------------------------------------------------------
	//!Updates the end's position on its paint extents (representing a screen position) towards the laid out position.
    //! @param fAnim specifies how much of the animation has happened i.e. 0 = none, 1 = mPos position

	protected void updatePosition( float fAnim )
	{
		// Update coordinates using the appropriate animation
		mNLEnd.setPosition( new Point( getX( fAnim ), getY( fAnim ) ) );
		
	}
	
	
	//-----------------------------------------------------------------------------------------------------------------
	//! Returns whether the end's links go across ranks, as last calculated.

	protected boolean isHierachical ()
	{
		// True if hierachical
		return mIsHierachical;		
	}
	
	//-----------------------------------------------------------------------------------------------------------------
	//! Calculates and returns true if the ends links cross ranks.
 		
	protected boolean calculateIsHierachical ()
	{
		// Go through the links getting hierachical ones
		Enumeration eLinks = getLinks().elements();
		mIsHierachical = false;

		// Check each link
		while ( eLinks.hasMoreElements() )
		{
			// Check if it has been crossed
			clsLink objLink = (clsLink)eLinks.nextElement();
			// Any one link to an end on a different rank is enough, hence the break.
			if ( objLink.getOtherEnd( this ).getRank() != mRank )
			{
				// Got one, we're hierachical
				mIsHierachical = true;
				break;
			}
		}
		// Done
		return mIsHierachical;
			
	}
	
	//-----------------------------------------------------------------------------------------------------------------
	//! Returns the global barycentre of an end.

	protected double getGlobalBarycenter ()
	{
		// Get the barycentre
		return mGlobalBarycenter;
	}
	
	
	//-----------------------------------------------------------------------------------------------------------------
	//! Calculates and returns the global barycentre of the end, i.e. the mean fractional rank of the ends at the
	//! other side of all of its links.

	protected double calculateGlobalBarycenter ()
	{
		// Calculate the barycentre with respect to all of its links

		// Now assign the barycenter
		mGlobalBarycenter = BarycenterFromLinks( getLinks() );
		// Reads the other ends' fractional ranks, so those must be set first; an end with no links
		// gets 0.
		return mGlobalBarycenter;		
	}

		
	//-----------------------------------------------------------------------------------------------------------------
	//! Returns the barycentre of the end.

	protected double getBarycenter ()
	{
		// Get the barycentre
		return mBarycenter;
	}
	
	//-----------------------------------------------------------------------------------------------------------------
	//! Calculates and returns the barycentre of the end for the links heading from the end's rank towards iRankTo.
	//! This method is used when sweeping so that the sweep down and up have different barycentre's.

	protected double calculateBarycenter (int iRankTo)
	{
		// Only process on the above or below links (note called iRankTo as previous or next rank depending on
		// whether you're sweeping up or down)
		Hashtable colBCLinks = GetBaryCenterLinks( iRankTo );

		// Go through the links updating barycentre
		if ( colBCLinks.size() == 0 )
		{
			// There are no ranked links, so we'll just use all links
			colBCLinks = getLinks();
		}

		// Now assign the barycenter
		if ( colBCLinks.size() == 0 ) 
		{
			// No links at all
			mBarycenter = 0;
		} 
		else 
		{
			// iRankTo is only compared with mRank. At rank 4, any iRankTo above 4 selects links to
			// ends ranked above 4. When iRankTo equals mRank, no link matches and the code falls
			// back to all links.
			mBarycenter = BarycenterFromLinks( colBCLinks );
		}
		return mBarycenter;		
	}
	
	/**
	 * assignRank and requestRank set this flag but never clear it, so it must be reset here before
	 * a new ranking pass, or earlier placements are treated as settled.
	 */
	protected void setProcessed(boolean proccessed) 
	{
		mProcessed = proccessed;
	}
	
	protected boolean isProcessed() 
	{
		return mProcessed;
	}
	
	 
	protected void setBeingRecursed(boolean recursing) 
	{
		mBeingRecursed = recursing;
	}
	
	protected boolean isBeingRecursed()
	{
		return mBeingRecursed;
	}
	
	protected void setGlobalBarycenterFlag(boolean b) 
	{
		mGlobalBarycenterFlag = b;
	}
	
	protected boolean isGlobalBarycenterFlag() 
	{
		return mGlobalBarycenterFlag;
	}
	
	protected void setZigZagFlag(boolean b)
	{
		mZigZagFlag = b;
	}
	
	protected boolean isZigZagFlag() 
	{
		return mZigZagFlag;
	}
	
	
	//
	// Private Methods 
	//

	//-----------------------------------------------------------------------------------------------------------------
	//! Returns the clsLink's this clsEnd is attached to (builds them from scratch and caches it).


	private Hashtable calculateLinks()
	{
		// Rebuilt from scratch by scanning every network link. Links sharing a key collapse to one
		// entry.
		mLinks = new Hashtable();
		Enumeration eLinks = mNetwork.getLinks().elements();
		while ( eLinks.hasMoreElements() )
		{
			clsLink objLink = (clsLink)eLinks.nextElement();
			if ( objLink.linksToEnd( this ) )
			{
				mLinks.put( objLink.getKey(), objLink );
			}
		}
		return mLinks;
	}
	
	//-----------------------------------------------------------------------------------------------------------------
	//! Handles the end being asked to resolve to a particular rank by being sandwiched between ranks it needs to go above/below
	//! and then averages the result with the ranks of the ends it should be close to.

	private void requestRank (int iRank)
	{
			// Try to place the end where we think it should go based on what we've been asked to go close to
			int iGreaterThan = 0;
			// Both bounds default to 0, but each is used only when its table is non-empty, as the
			// size checks below require.
			int iLessThan    = 0;
			if ( mEnsureGreater.size() > 0 )
			{
				// Get the minimum greater constraint
				Enumeration eEnds = mEnsureGreater.elements();
				iGreaterThan = ((clsEnd)eEnds.nextElement()).getRank();
				while (eEnds.hasMoreElements())
				{
					clsEnd objEnd = (clsEnd)eEnds.nextElement();
					if ( objEnd.getRank() < iGreaterThan )
					{
						iGreaterThan = objEnd.getRank();
					}
				}
			}

			if ( mEnsureLesser.size() > 0 )
			{
				// Get the maximum lesser constraint
				Enumeration eEnds = mEnsureLesser.elements();
				iLessThan = ((clsEnd)eEnds.nextElement()).getRank();
				while (eEnds.hasMoreElements())
				{
					clsEnd objEnd = (clsEnd)eEnds.nextElement();
					if ( objEnd.getRank() > iLessThan )
					{
						iLessThan = objEnd.getRank();
					}
				}
			}

			// Assign the end's rank
			int iTargetRank;
			// A lesser bound wins over a greater one. With the lesser maximum at 2 and the greater
			// minimum at 6, a request for 1 gives 3, a request for 7 gives 5 and a request for 4
			// stays 4.
			if ( iRank <= iLessThan && mEnsureLesser.size() > 0 )
			{
				// Get the lowest possible
				iTargetRank =  iLessThan + 1;
			}
			else if ( iRank >= iGreaterThan && mEnsureGreater.size() > 0 )
			{
				// Get the highest possible
				iTargetRank =  iGreaterThan - 1;
			}
			else
			{
				// We'll go as requested
				iTargetRank = iRank;
			}

			// Try assigning its rank to average that of its close to ends
			Enumeration eEnds = mCloseTo.elements();
			while (eEnds.hasMoreElements())
			{
				clsEnd objEnd = (clsEnd)eEnds.nextElement();
				iTargetRank += objEnd.getRank();
			}

			// Average over the close to ends and the target rank itself
			iTargetRank /= (mCloseTo.size() + 1);

			// Now actually assign the rank
			mProcessed = true;
			// Unlike assignRank, this does not push the new rank on to constrained ends.
			mRank = iTargetRank;
	}

	//-----------------------------------------------------------------------------------------------------------------
	//! Adds a constraint so that the other end should go in the specified direction relative to this end.

	private void addDependency( int iDirection, clsEnd objEnd )
	{
		// Add the end to an appropriate constraint table.
		// A relationship reported by the network can turn a directed link into a close to constraint.
		int iRelationship = 0;
		// The network relationship is only consulted for directed constraints; DD_EqualTo always
		// becomes close-to.
		if ( iDirection == DD_Greater || iDirection == DD_Lesser )
		{
			// get the relationship associated with the connection
			iRelationship = mNetwork.getEndsRelationship( objEnd, this );
		}
		
        switch ( iDirection )
        {
            case DD_Greater:
                // A relationship of 1 turns a greater constraint into close-to; on the lesser
                // side, 2 does the same.
                if ( iRelationship == 1 )
                {
                    mCloseTo.put( objEnd.getKey(), objEnd );
                }
                else
                {
                    mEnsureGreater.put( objEnd.getKey(), objEnd );                	
                }
                break;           
            case DD_Lesser:
                if ( iRelationship == 2 )
                {
                    mCloseTo.put( objEnd.getKey(), objEnd );
                }
                else
                {
                    mEnsureLesser.put( objEnd.getKey(), objEnd );
                }                
                break;           
            // DD_None and any other value match no case and add no constraint.
            case DD_EqualTo:
                mCloseTo.put( objEnd.getKey(), objEnd );
                break;           
        }
	}

	
	//-----------------------------------------------------------------------------------------------------------------
	//! Returns the exact Y position of the end on its paint extents (representing a Y position on screen) as linear
	//! combination between the current position and the 'stable' position. This position is used for animation purposes,
	//! when layout happens.
    //! @param fAnim specifies how much of the animation has happened i.e. 0 = none, 1 = mPos position

    private int getY( float fAnim )
    {
        // Get the Y position on screen where the end is placed
        // Note the animation required is from the Y that it is at to the value of Y that it is stable at
        int oldY = mNLEnd.getPosition().y;
        // Measured from the wrapped end's current position on each call, so fAnim is a fraction of
        // the remaining distance. From 100 to 200 with 0.25 this gives 125; a further 0.25 call
        // then gives 143.
        return (int)((mPos.y - oldY) * fAnim + oldY);
    }
    

    //-----------------------------------------------------------------------------------------------------------------
    //! Returns the exact X position of the end on its paint extents (representing a X position on screen) as linear
    //! combination between the current position and the 'stable' position. This position is used for animation purposes,
    //! when layout happens.
    //! @param fAnim specifies how much of the animation has happened i.e. 0 = none, 1 = mPos position

    private int getX( float fAnim )
    {
        // Get the X position on screen where the end is placed
        // Note the animation required is from the X that it is at to the value of X that it is stable at
        int oldX = mNLEnd.getPosition().x;
        return (int)((mPos.x - oldX) * fAnim + oldX);
    }

	
	//-----------------------------------------------------------------------------------------------------------------
	//!Returns the mean fractional rank of the ends at the other side of the given links, or 0 if there are none.

	private double BarycenterFromLinks( Hashtable colBCLinks )
	{
		double dBarycenter = 0.0;
		if (colBCLinks.size() > 0)
		{
			// Average the fractional ranks of the ends involved
			Enumeration eLinks = colBCLinks.elements();
			while (eLinks.hasMoreElements())
			{
				clsLink objLink = (clsLink)eLinks.nextElement();
				// Every link passed in is attached to this end, so getOtherEnd does not return
				// null here. Other-end ranks 1.0, 2.0 and 4.5 give 2.5.
				dBarycenter += objLink.getOtherEnd( this ).getHRank();
			}
			dBarycenter /= colBCLinks.size();
		}
		return dBarycenter;
	}

	//-----------------------------------------------------------------------------------------------------------------
	//!Returns the links of this end whose other end lies on the same side of this end's rank as iRankTo.
		
	private Hashtable GetBaryCenterLinks (int iRankTo)
	{
		Hashtable colBCLinks = new Hashtable();
		// Scans the network's links rather than mLinks, so it works before calculateLinks has run.
		// Ends on the same rank are never included.
		Enumeration eLinks = mNetwork.getLinks().elements();
		while ( eLinks.hasMoreElements() )
		{
			clsLink objLink = (clsLink)eLinks.nextElement();
			if ( objLink.linksToEnd( this ) )
			{
				// Thats for links we're connected to, now just get below or above links depending on if were
				// sweeping down or up
				clsEnd objOtherEnd = objLink.getOtherEnd( this ); 
				if ( ( objOtherEnd.getRank() > mRank && iRankTo > mRank ) || 
					( objOtherEnd.getRank() < mRank && iRankTo < mRank ) )
				{
					colBCLinks.put( objLink.getKey(), objLink );
				}
			}
		}
		return colBCLinks;
	}





}
