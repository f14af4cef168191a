package com.IXVADOR.viewer;

import java.awt.Rectangle;

/**
 * Static helper for rectangle containment that also copes with int overflow of x + width and y +
 * height.
 */
public class RectangleUtils
{
   /**
    * Tests if the <code>Rectangle</code> entirely contains the 
    * <code>Rectangle</code> non-inclusive.
    *
    * @param r1   the first specified <code>Rectangle</code>
    * @param r2   the second specified <code>Rectangle</code>
    * @return <code>true</code> if the <code>Rectangle</code> entirely 
    *          contains the <code>Rectangle</code>;
    *          <code>false</code> otherwise.
    */
   public static boolean contains(final Rectangle r1, final Rectangle r2)
   {
      int rWidth, rHeight, rWidth2, rHeight2;
      final int rX, rY, rX2, rY2;
      rWidth  = r1.width;
      rHeight = r1.height;
      rX = r1.x;
      rY = r1.y;
      rWidth2  = r2.width;
      rHeight2 = r2.height;
      rX2 = r2.x;
      rY2 = r2.y;
      // OR of the four ints is negative exactly when at least one has its sign bit set, so one
      // test covers all four.
      if ((rWidth | rHeight | rWidth2 | rHeight2) < 0)
      {
          // At least one of the dimensions is negative...
          return false;
      }
      // Note: if any dimension is zero, tests below must return false...
      if (rX2 < rX || rY2 < rY) {
          return false;
      }
      // From here the width fields hold right edges, e.g. x 10 and width 20 give 30.
      rWidth += rX;
      rWidth2 += rX2;
      if (rWidth2 <= rX2) {
          // X+W overflowed or W was zero, return false if...
          // either original w or W was zero or
          // x+w did not overflow or
          // the overflowed x+w is smaller than the overflowed x+W
          if (rWidth >= rX || rWidth2 > rWidth) return false;
      } else {
          // X+W did not overflow and W was not zero, return false if...
          // original w was zero or
          // x+w did not overflow and x+w is smaller than x+W
          if (rWidth >= rX && rWidth2 > rWidth) return false;
      }
      rHeight += rY;
      rHeight2 += rY2;
      if (rHeight2 <= rY2) {
          // Y+H overflowed or H was zero, return false if...
          // either original h or H was zero or
          // y+h did not overflow or
          // the overflowed y+h is smaller than the overflowed y+H
          if (rHeight >= rY || rHeight2 > rHeight) return false;
      } else {
          // Y+H did not overflow and H was not zero, return false if...
          // original h was zero or
          // y+h did not overflow and y+h is smaller than y+H
          if (rHeight >= rY && rHeight2 > rHeight) return false;
      }
      // Equal edges count as inside, so a 10x10 rectangle contains itself.
      return true;
   }
}
