package com.i2.i2Layout;

/**
 * One segment in a circular, doubly-linked ring. It holds a radius, angular limits (minimum,
 * current and maximum), and an optional articulation point or inner group.
 */
class CGSegment {
  
  
  
//====================================================
// Private Variables
//====================================================
  
  /**
   * This is the segment's polar radius
   */
  private int mRadius;
  
  /**
   * This is the circular, doubly-linked list of segments
   */
  private CGSegment mPreviousSegment;

  /**
   * These are the current angular limits for this segment
   */
  private double mMinAngle;
  private double mAngle;
  private double mMaxAngle;

  private CGSegment mNextSegment;
  
  /**
   * This is pointer to articulation point associated with segment, or NULL
   */
  private CGArtic mArtic;
  
  /**
   * This is pointer to an inner group associated with segment, or NULL
   */
  private CGroup mInnerGroup;
  
  /**
   * These variables detail a segment after it has been processed
   * mReplacements is a circular, doubly-linked list of replacement segments
   * mProcessed is true if the segment has been processed and when true the following variables are valid
   */
  private boolean mProcessed;
  
  private CGSegment mReplacements;

  
  
//====================================================
// Methods
//====================================================
  
  protected CGSegment()
  {
    Initialise();
  }

  /**
   * Resets every field to zero, null or false. A segment still in a ring keeps its neighbours
   * pointing at it after this call.
   */
  protected void Initialise()
  {
    setRadius(0);
    mPreviousSegment = null;
    mMinAngle = 0;
    mAngle = 0;
    mMaxAngle = 0;
    mNextSegment = null;
    mArtic = null;
    mInnerGroup = null;
    mProcessed = false;
    mReplacements = null;
  }

  protected void setRadius(int radius)
  {
    mRadius = radius;
  }

  protected int getRadius()
  {
    return mRadius;
  }

  protected void setPreviousSegment(CGSegment previousSegment)
  {
    mPreviousSegment = previousSegment;
  }

  protected CGSegment getPreviousSegment()
  {
    return mPreviousSegment;
  }

  /**
   * Returns the stored value so the assignment can be chained.
   */
  protected double setMinAngle(double minAngle)
  {
    mMinAngle = minAngle;
    return minAngle;
  }

  protected double getMinAngle()
  {
    return mMinAngle;
  }

  protected void setAngle(double angle)
  {
    mAngle = angle;
  }

  protected double getAngle()
  {
    return mAngle;
  }

  protected void setMaxAngle(double maxAngle)
  {
    mMaxAngle = maxAngle;
  }

  protected double getMaxAngle()
  {
    return mMaxAngle;
  }

  protected void setNextSegment(CGSegment nextSegment)
  {
    mNextSegment = nextSegment;
  }

  protected CGSegment getNextSegment()
  {
    return mNextSegment;
  }

  protected void setArtic(CGArtic artic)
  {
    mArtic = artic;
  }

  protected CGArtic getArtic()
  {
    return mArtic;
  }

  protected void setInnerGroup(CGroup innerGroup)
  {
    mInnerGroup = innerGroup;
  }

  protected CGroup getInnerGroup()
  {
    return mInnerGroup;
  }

  protected void setProcessed(boolean processed)
  {
    mProcessed = processed;
  }

  protected boolean isProcessed()
  {
    return mProcessed;
  }

  /**
   * As the field comment says, the replacement list is meaningful only once isProcessed() is true.
   */
  protected void setReplacements(CGSegment replacements)
  {
    mReplacements = replacements;
  }

  protected CGSegment getReplacements()
  {
    return mReplacements;
  }
}
