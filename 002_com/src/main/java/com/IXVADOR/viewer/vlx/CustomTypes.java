/*
 * Groups small fixed-value classes that each give a closed set of values in the manner of an enum.
 * Each has a private constructor and public static constants. Direction and LineStyle wrap an int
 * and compare by it through an overloaded equals(Type). ImagePosition pairs two alignment ints,
 * and Representation wraps a string that toString returns.
 */
package com.IXVADOR.viewer.vlx;

/**
 * A bucket for custom non-standard classes devised for
 * VLXViewer.
 *
 */
public final class CustomTypes {

    public static class Direction {
        public static final Direction NONE = new Direction(0);
        public static final Direction FORWARD = new Direction(1);
        public static final Direction REVERSE = new Direction(2);
        public static final Direction BOTH = new Direction(3);
        /**
         * getArrowStyle returns this integer code: 0 NONE, 1 FORWARD, 2 REVERSE, 3 BOTH.
         */
        private final int mArrowStyle;


        private Direction(int arrowStyle) {
            mArrowStyle = arrowStyle;
        }


        public int getArrowStyle() {
            return mArrowStyle;
        }


        /**
         * This overloads rather than overrides Object.equals, so it is chosen only when the
         * argument's static type is Direction, and an Object-typed argument gets identity
         * comparison. The shown code creates only the four constants, so both comparisons agree.
         */
        protected boolean equals(Direction dir) {
            return mArrowStyle == dir.mArrowStyle;
        }
    }


    public static class LineStyle {
        public static final LineStyle CONFIRMED = new LineStyle(0);
        public static final LineStyle UNCOMFIRMED = new LineStyle(1);
        public static final LineStyle TENTATIVE = new LineStyle(2);
        private final int mLineStyle;


        private LineStyle(int lineStyle) {
            mLineStyle = lineStyle;
        }


        /**
         * Like Direction.equals, this overload is chosen only for a LineStyle-typed argument and
         * compares the integer codes 0, 1 or 2.
         */
        protected boolean equals(LineStyle lineStyle) {
            return mLineStyle == lineStyle.mLineStyle;
        }


        protected int getLineStyle() {
            return mLineStyle;
        }
    }


    /**
     * Utility class to hold two position integer parameters
     * with convenience static instances.
     *
     */
    public static class ImagePosition {

        /**
         * Each constant is an (alignmentSelf, alignmentOrigin) pair. All but ATTRIBUTE use the
         * same value twice, while ATTRIBUTE uses 6 for self and 4 for origin.
         */
        public static final ImagePosition MIDDLE = new ImagePosition(5, 5);
        public static final ImagePosition TOPLEFT = new ImagePosition(0, 0);
        public static final ImagePosition TOPRIGHT = new ImagePosition(2, 2);
        public static final ImagePosition BOTTOMLEFT = new ImagePosition(8, 8);
        public static final ImagePosition BOTTOMRIGHT = new ImagePosition(10, 10);
        public static final ImagePosition BOTTOMMIDDLE = new ImagePosition(9, 9);
        public static final ImagePosition ATTRIBUTE = new ImagePosition(6, 4);

        private final int mAlignmentSelf;
        private final int mAlignmentOrigin;


        private ImagePosition(int alignmentSelf, int alignmentOrigin) {
            mAlignmentSelf = alignmentSelf;
            mAlignmentOrigin = alignmentOrigin;
        }


        public int getAlignmentSelf() {
            return mAlignmentSelf;
        }


        public int getAlignmentOrigin() {
            return mAlignmentOrigin;
        }
    }


    /*
     * Allowed representation values. Defined as an inner class to create a
     * restricted enumeration of values.
     */
    public static class Representation {

        public static final Representation THEME = new Representation("theme");
        public static final Representation ICON = new Representation("icon");

        /**
         * Not final, but only the private constructor assigns it, so each constant keeps the
         * string it was built with.
         */
        private String mRepresentation;


        private Representation(String repStr) {
            mRepresentation = repStr;
        }


        /**
         * Returns the raw string, e.g. "theme" for THEME; End writes this value into its
         * representation XML attribute.
         */
        public String toString() {
            return mRepresentation;
        }
    }
}
