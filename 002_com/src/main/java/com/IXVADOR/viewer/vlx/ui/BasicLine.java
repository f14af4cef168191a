package com.IXVADOR.viewer.vlx.ui;

import java.awt.Dimension;
import java.awt.Point;

/**
 * Class representing a line. Defines handy functions to shorten the line from one end.
 */
public class BasicLine
{
    protected BasicLine(Point start, Point end)
    {
        // Copies keep the caller's points from moving this line. Trimming replaces mStart rather
        // than changing it in place.
        mStart = new Point(start);
        mEnd = new Point(end);
    }

	public String toString()
	{
		return "(" + mStart + "):(" + mEnd + ')';
	}
	
    /**
     * Shorten line to start point intersection with specified line. If no intersection, no shortening done.
     */
	protected void trimOnIntersection( BasicLine line )
    {
        // Filled in only when intersects returns true.
        Point intersectionPoint = new Point(0,0);
        if ( intersects( line, intersectionPoint ) )
            mStart = intersectionPoint;
	}

    /** 
     * Shorten line to start point intersection with specified circle. If no intersection, no shortening done.
     */
    protected void trimOnCircle( Point centre, double radius )
    {
        // Double division does not throw. A vertical line gives an infinite gradient, so width is
        // 0 and height is the radius. Example: radius 10 and gradient 1 give width = height =
        // (int)7.07 = 7.
        double gradient = (mEnd.getY() - mStart.getY()) / (mEnd.getX() - mStart.getX());
        Dimension distanceFromCircleCentre = new Dimension(
            (int)(Math.sqrt( radius * radius / (1 + gradient * gradient) ) ),
            (int)(Math.sqrt( radius * radius / (1 + 1/( gradient * gradient ) ) ) )
            );
        // The signs point the offset from the centre toward mEnd.
        if ( mEnd.x < mStart.x ) distanceFromCircleCentre.width  = -distanceFromCircleCentre.width;
        if ( mEnd.y < mStart.y ) distanceFromCircleCentre.height = -distanceFromCircleCentre.height;

        Point intersection = new Point( centre.x + distanceFromCircleCentre.width,
                centre.y + distanceFromCircleCentre.height);
        // The point is accepted only inside the segment's bounding box. Otherwise mStart is kept.
        if ( intersection.x >= Math.min(mEnd.x, mStart.x) &&
             intersection.x <= Math.max(mEnd.x, mStart.x) &&
             intersection.y >= Math.min(mEnd.y, mStart.y) &&
             intersection.y <= Math.max(mEnd.y, mStart.y) )
        {
            mStart = intersection;
        }

    }
    
    /// get the start of the line
    protected java.awt.Point getStart()
    {
        // The stored Point is returned, not a copy.
        return mStart;
    }

	/**
	 * Determines if the line intersects another.
	 *
	 * @param   line	    The line to check intersection with.
	 * @param   intersect   On return is set to intersection point.
	 * @return  True if lines intersect else false.
	 */
	private boolean intersects(BasicLine line, Point intersect)
        {
		float r, s;	//	Parametric positions to go along the lines.
		float q, d;

		//	Firstly we need to convert the line segments into vectors locating
		//	each point in the segment using a variant of the equation:
		//	P = P1 + u( P2 - P1 )
		//	Given 2D points line a ((x1,y1),(x2,y2)) and b ((x3,y3),(x4,y4))
		//	r = ((y1-y3)(x4-x3)-(x1-x3)(y4-y3)) / ((x2-x1)(y4-y3)-(y2-y1)(x4-x3))
		//	s = ((y1-y3)(x2-x1)-(x1-x3)(y2-y1)) / ((x2-x1)(y4-y3)-(y2-y1)(x4-x3))
		//	To find the point of intersection
		//	Px = x1 + r(x2-x1)
		//	Py = y1 + r(y2-y1)
		//	If both r and s are not < 0 or > 1 then the lines cross.
		//	If the denominator is zero then the lines are parallel.

		q = ( mStart.y - line.mStart.y ) * ( line.mEnd.x - line.mStart.x ) -
			( mStart.x - line.mStart.x ) * ( line.mEnd.y - line.mStart.y );

		d = ( mEnd.x - mStart.x ) * ( line.mEnd.y - line.mStart.y ) -
			( mEnd.y - mStart.y ) * ( line.mEnd.x - line.mStart.x );
		// Parallel and collinear lines report no intersection, even if they overlap.
		if ( d == 0 )
           return false;
		// r is the position along this line and s the position along the other.
		r = q / d;

		q = ( mStart.y - line.mStart.y ) * ( mEnd.x - mStart.x ) -
			( mStart.x - line.mStart.x ) * ( mEnd.y - mStart.y );
		s = q / d;
		// The bounds are inclusive, so touching at an endpoint counts.
		if ( r < 0 || r > 1 || s < 0 || s > 1 )
           return false;

        // Have intersection, so calculate it.
		intersect.x = mStart.x + (int)( 0.5f + r * ( mEnd.x - mStart.x ) );
		intersect.y = mStart.y + (int)( 0.5f + r * ( mEnd.y - mStart.y ) );
		return true;
	}

//----------------------------------------------------------------------
// Data members
	private Point mStart;
    private final Point mEnd;

}
