/*
 * Pairs two ReversedStack objects: the spare is created once and never replaced, while setCurrent
 * can swap in any other stack as current.
 */
package com.melvevo.layout;

/**
 * Holds a current and a spare stack.
 */
class VectorPair
{
  private final ReversedStack spare;
  private ReversedStack current;

  // ----------------------------------------------------------------
  //
  //
  protected VectorPair()
  {
    spare = new ReversedStack();
    current = new ReversedStack();
  }

  //------------------------------------------------------------------
  protected void setCurrent(final ReversedStack currentD)
  {
    current = currentD;
  }

  //------------------------------------------------------------------
  protected ReversedStack getCurrent()
  {
    return current;
  }

  //------------------------------------------------------------------
  protected ReversedStack getSpare()
  {
    return spare;
  }
}
