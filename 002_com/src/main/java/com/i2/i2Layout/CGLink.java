package com.i2.i2Layout;

class CGLink {
  
  
  
//====================================================
// Private Variables
//====================================================
  
  /**
   * Reference to one node in link
   */
  private final CGNode mNodeA;
  
  /**
   * Reference to the other node in link
   */
  private final CGNode mNodeB;
  
  
  
//====================================================
// Methods
//====================================================

  protected CGLink(CGNode objNodeA, CGNode objNodeB)
  {
    mNodeA = objNodeA;    
    mNodeB = objNodeB;    

    // Building a link registers it with both end nodes, so no separate AddLink call is needed.
    objNodeA.AddLink(this);
    objNodeB.AddLink(this);
  }

  protected CGNode OtherNode(CGNode objNode)
  {
    // Any node other than mNodeB yields mNodeB, including a node not on this link.
    if (objNode == mNodeB) {
      return mNodeA;
    }
    else {
      return mNodeB;
    }
  }
}
