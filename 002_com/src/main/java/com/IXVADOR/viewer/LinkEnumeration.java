package com.IXVADOR.viewer;

import com.IXVADOR.viewer.vlx.Connection;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Enumerates all the Links within a Hashtable of Connection objects
 *
 */
public class LinkEnumeration implements Enumeration
{
  // The Enumeration of Connections read from the hashtable that was passed to this class
  private Enumeration mCurrentConnEnumeration = null;
  
  // The Enumeration of links read from the current Connection
  private Enumeration mCurrentLinkEnumeration = null;

  /**
   * Constructor
   * @param theChartConnectionsHashtable the Hashtable of Connection objects
   */
  public LinkEnumeration(Hashtable theChartConnectionsHashtable)
  {
    // Only the first connection is opened here. If the table is empty or that first entry is null,
    // the link enumeration stays null and the whole enumeration reports no elements.
    mCurrentConnEnumeration = theChartConnectionsHashtable.elements();

    if (mCurrentConnEnumeration.hasMoreElements()) {
      Connection theConnection = (Connection) mCurrentConnEnumeration.nextElement();
      
      if (theConnection != null) {
        mCurrentLinkEnumeration = theConnection.getLinksEnumeration();
      }
    }
  }

  /**
   * Returns true if there are more links to iterate over in this hashtable
   */
  public boolean hasMoreElements()
  {
    // If the start conditions were never met then we are not going to get anywhere
    if (mCurrentLinkEnumeration == null || mCurrentConnEnumeration == null)
      return false;
    // Connections with no links are skipped here too.
    while (!mCurrentLinkEnumeration.hasMoreElements() && mCurrentConnEnumeration.hasMoreElements())
      mCurrentLinkEnumeration = ((Connection) mCurrentConnEnumeration.nextElement()).getLinksEnumeration();
    return mCurrentLinkEnumeration.hasMoreElements();
  }

  /**
   * Get the next element from the hashtable
   */
  public Object nextElement()
  {
    // Connections with no links are skipped. Null comes back once every connection has
    // been used.
    while (!mCurrentLinkEnumeration.hasMoreElements())
    {
      // If we don't have any connections left then return null
      if (!mCurrentConnEnumeration.hasMoreElements())
        return null;
      else
        // otherwise lets get a new link enumerator from the next Connection
        mCurrentLinkEnumeration = ((Connection) mCurrentConnEnumeration.nextElement()).getLinksEnumeration();
    }
    
    return mCurrentLinkEnumeration.nextElement();
  }
}
