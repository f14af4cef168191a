package com.i2.i2Layout;

/**
 * A layout graph node. It keeps its start and current position, two sort keys, links, group
 * memberships and depth-first search bookkeeping.
 */
class CGNode
{
  
  
  
//====================================================
// Private Variables
//====================================================
  
  /**
   * Reference to structure that got nodes into groups.
   */
  private final CList    Groups      = new CList();
  
  /**
   * Reference to explorer node that is represented by this graph node.
   * From this we can get at the UniqueKey.
   */
  private final i2NL_End ChartEnd;
  
  /**
   * Starting X,Y values passed in at the constructor.
   */
  private final int     X0;
  private final int     Y0;
  
  /**
   * The standard Sort Keys used for node ordering.
   */
  private final String  SortKey1;
  private final String  SortKey2;
  
  /**
   * References to CGLink structures.
   */
  private final CList Links   = new CList();
  
  /**
   * Current X,Y values.
   */
  private       int     X;
  private       int     Y;
  
  
//====================================================
// DFS Private Variables
//====================================================
  
  /** 
   * DFS Traverse - order in which the node was reached 
   */
  private boolean DFSTag      = false;
  private int     DFSCount    = 0;
  private int     MinDFSCount = 0;
  
  /**
   * If this is an Articulation point, then characterise it here.
   */ 
  private CGArtic Artic = null;
  
  
  
//====================================================
// Methods
//====================================================
  
  protected CGNode(int lngX, int lngY, String strSortKey1, String strSortKey2, i2NL_End objNLEnd)
  {
    // X0 and Y0 are final copies of the constructor position, so later setX and setY calls never
    // change them.
    X = lngX;
    Y = lngY;
    
    //  Remember the starting position.
    X0 = lngX;
    Y0 = lngY;
    
    SortKey1 = strSortKey1;
    SortKey2 = strSortKey2;
    
    //  Store a link to the Explorer Node
    ChartEnd = objNLEnd;
  }
  
  /**
   * This key is the last tie-breaker in node ordering, after the two sort keys. It needs ChartEnd
   * to be non-null.
   */
  protected String UniqueKey()
  {
    return ChartEnd.getID();
  }
  
  /**
   * Add Link to this Node
   */
  protected void AddLink(CGLink objLink)
  {
    // Links are appended here. CGSortHelper later reorders this same list in place.
    Links.push(objLink);
  }

  protected i2NL_End getChartEnd()
  {
    return ChartEnd;
  }

  protected void setX(int x)
  {
    X = x;
  }

  protected int getX()
  {
    return X;
  }

  protected void setY(int y)
  {
    Y = y;
  }

  protected int getY()
  {
    return Y;
  }

  protected int getX0()
  {
    return X0;
  }

  protected int getY0()
  {
    return Y0;
  }

  protected String getSortKey1()
  {
    return SortKey1;
  }

  protected String getSortKey2()
  {
    return SortKey2;
  }

  protected CList getLinks()
  {
    return Links;
  }

  protected void setDFSTag(boolean dFSTag)
  {
    DFSTag = dFSTag;
  }

  protected boolean isDFSTag()
  {
    return DFSTag;
  }

  protected void setDFSCount(int dFSCount)
  {
    DFSCount = dFSCount;
  }

  protected int getDFSCount()
  {
    return DFSCount;
  }

  protected void setMinDFSCount(int minDFSCount)
  {
    MinDFSCount = minDFSCount;
  }

  protected int getMinDFSCount()
  {
    return MinDFSCount;
  }

  /**
   * Returns a reference to the Groups list. Supports adding and removing.
   */
  protected CList getGroups()
  {
    // This is the live field, so changes made by callers affect this node.
    return Groups;
  }

  protected void setArtic(CGArtic artic)
  {
    Artic = artic;
  }

  protected CGArtic getArtic()
  {
    return Artic;
  }
}
