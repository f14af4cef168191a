/*
 * Pairs a ChartDrawingEnd owner with a mutable integer index, and orders items by that index
 * through indexOf.
 */
package com.IXVADOR.viewer;

import com.IXVADOR.viewer.chart.drawing.ChartDrawingEnd;

/** Holds an owner together with an ordering index. */
class OrderedItem implements IndexProvider {
  private final ChartDrawingEnd owner;
  private int index = 0;

  /** IndexProvider interface implementation: compares by index */
  @Override
  public int indexOf(Object obj) {
    // Returns -1, 0 or 1 like a comparator, e.g. index 2 against 5 gives -1; the argument must be
    // an OrderedItem or the cast fails.
    int thisIndex = this.index;
    int oIndex = ((OrderedItem)obj).index;
    if (thisIndex < oIndex) {
      return -1;
    } else if (thisIndex == oIndex) {
      return 0;
    } else {
      return 1;
    }
  }

  protected OrderedItem(ChartDrawingEnd owner, int index) {
    this.owner = owner;
    this.index = index;
  }

  protected ChartDrawingEnd getOwner() {
    return owner;
  }

  protected void setIndex(int index) {
    this.index = index;
  }

  protected int getIndex() {
    return index;
  }
}
