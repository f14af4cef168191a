package com.IXVADOR.viewer;

import com.IXVADOR.viewer.chart.ChartElement;

/**
 * Any class implementing this is able to demonstrate its match and enabledness against a given chart element.
 */
public abstract class NamedElement
{
  /**
   * whether or not current element is enabled.
   */
  private boolean enabled = false;

  /**
   * Determine if the given element is of the same type as this.
   *
   * @param element Chart Element to compare to.
   * @return true if the specified ChartElement represents same item as this
   */
  protected abstract boolean matches(ChartElement element);


  /**
   * Retrieve the item key for this.
   *
   * @return String of Element's key
   */
  public abstract String getKey();


  /**
   * Determine if the element is enabled.
   *
   * @return enabled status
   */
  public boolean isEnabled()
  {
    return enabled;
  }


  /**
   * Set whether this element is enabled.
   *
   * @param enableElement if true indicate this element should become
   *                      enabled. Otherwise disable.
   */
  protected void setEnabled(boolean enableElement)
  {
    enabled = enableElement;
  }


  /*
   * (non-Javadoc)
   * @see java.lang.Object#equals(java.lang.Object)
   */
  public boolean equals(Object o)
  {
    // Identity shortcut before the key comparison.
    if (super.equals(o))
    {
      return true;
    }

    if (o instanceof NamedElement)
    {
      // Equality uses the key alone. The enabled flag and the concrete subclass are ignored, and
      // hashCode matches this. getKey must not return null.
      return getKey().equals(((NamedElement) o).getKey());
    }

    return false;
  }


  /*
   * (non-Javadoc)
   * @see java.lang.Object#hashCode()
   */
  public int hashCode()
  {
    // Consistent with equals: equal keys give equal hashes.
    return getKey().hashCode();
  }
}
