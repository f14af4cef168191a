/*
 * Groups small constant classes whose private constructors limit each one to the instances
 * declared here: element kinds with a text value, paddings with two ints, and alignments and
 * placements with an int code compared by matches.
 */
package com.IXVADOR.viewer.chart;

public final class ChartConstants
{
	/**
	 * toString returns the text given at creation, for example "theme" for THEME.
	 */
	public static class ElementKind
	{
		public static final ElementKind THEME = new ElementKind("theme");
        public static final ElementKind ICON = new ElementKind("icon");   

        private String value;
        private ElementKind(String s)
        {
            value = s;
        }

        @Override
        public String toString()
        {
            return value;
        }
	}
	
	/**
	 * The first constructor argument comes back from getLeft and the second from getTop, so WIDE
	 * gives 6 and 4.
	 */
	public static class Padding
	{
		public static final Padding MEDIUM = new Padding(5, 5);
		public static final Padding NONE = new Padding(0, 0);
		public static final Padding SMALL = new Padding(2, 2);
		public static final Padding LARGE = new Padding(8, 8);
		public static final Padding XLARGE = new Padding(10, 10);
		public static final Padding XXLARGE = new Padding(9, 9);
		public static final Padding WIDE = new Padding(6, 4);
		private final int height;
        private final int width;
        
        private Padding(int i, int j)
        {
            height = i;
            width = j;
        }

        public int getLeft()
        {
            return height;
        }

        public int getTop()
        {
            return width;
        }
	}
	
	/**
	 * Two alignments match when their int codes are equal; since only these three instances exist,
	 * this is the same as comparing the constants.
	 */
	public static class Alignment
	{
		public static final Alignment LEFT = new Alignment(0);
		public static final Alignment CENTER = new Alignment(1);
		public static final Alignment RIGHT = new Alignment(2);

        private final int value;
        private Alignment(int i)
        {
            value = i;
        }

        protected boolean matches(Alignment alignment)
        {
            return value == alignment.value;
        }

        protected int getValue()
        {
            return value;
        }
	}
	
	/**
	 * ContentModel.addLink uses matches to reconcile placements, treating AUTO and MANUAL
	 * specially when a link is merged.
	 */
	public static class Placement
	{
		public static final Placement AUTO = new Placement(0);
		public static final Placement FIXED = new Placement(1);
		public static final Placement RELATIVE = new Placement(2);
		public static final Placement MANUAL = new Placement(3);

        private final int value;

        public int getValue()
        {
            return value;
        }

        private Placement(int i)
        {
            value = i;
        }

        protected boolean matches(Placement placement)
        {
            return value == placement.value;
        }
	}
}
