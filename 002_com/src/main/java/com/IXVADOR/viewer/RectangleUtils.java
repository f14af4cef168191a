package com.IXVADOR.viewer;

import java.awt.Rectangle;

public class RectangleUtils {
    /**
     * Returns true when secondRect lies wholly inside firstRect, with shared edges counting as
     * inside. Neither argument may be null. Edge sums are done in int, so they can wrap, and the
     * checks below handle that.
     */
    public static boolean contains(Rectangle firstRect, Rectangle secondRect) {
        // Get our two rectangle extents
        int r1Width = firstRect.width;
        int r1Height = firstRect.height;
        int r1X = firstRect.x;
        int r1Y = firstRect.y;
        int r2Width = secondRect.width;
        int r2Height = secondRect.height;
        int r2X = secondRect.x;
        int r2Y = secondRect.y;

        // If either rect has a negative width or height dimension, it is automatically true it is not contained
        if ((r1Width | r1Height | r2Width | r2Height) < 0) {
            return false;
        }

        // If the position of the second rect is less than the position of the first rect's position on any dimension it is not contained
        if ((r2X < r1X) || (r2Y < r1Y)) {
            return false;
        }

        // Now that we know our second rect is to the right of the left side we need to check the width/height won't cause it to fall outside the boundaries of the first rect
        r1Width += r1X;
        r2Width += r2X;
        // check for wrap around
        if (r2Width <= r2X) {
            // second rect wrapped around, if the first rect didn't, it is guarenteed it does not contain it
            if (r1Width >= r1X || r2Width > r1Width) {
                // A zero-width second rect also reaches this test, since its right edge equals its
                // x.
                return false;
            }
        } else {
            // second one didnt wrap around, but if the first one did, it is guarenteed to contain it
            if (r1Width < r1X) {
                // first rect wrapped around, so its right edge lies beyond the second rect's
            } else if (r2Width > r1Width) {
                // neither wrapped around, and the second rect is wider, so it cant be contained
                return false;
            }
        }
        // Same wrap-aware test for the vertical extent.
        r1Height += r1Y;
        r2Height += r2Y;
        // check for wrap around
        if (r2Height <= r2Y) {
            // second rect wrapped around, if the first rect didn't, it is guarenteed it does not contain it
            if (r1Height >= r1Y || r2Height > r1Height) {
                return false;
            }
        } else {
            // second one didnt wrap around, but if the first one did, it is guarenteed to contain it
            if (r1Height < r1Y) {
                // first rect wrapped around, so its bottom edge lies beyond the second rect's
            } else if (r2Height > r1Height) {
                // neither wrapped around, and the second rect is taller, so it cant be contained
                return false;
            }
        }

        // At this point, the second rect is contained inside the first rect.
        return true;
    }
}
