package com.IXVADOR.viewer;

/**
 * Used to represent the different types of objects which can appear in the
 * toolbar on the Chart.
 */
class ToolbarElementType {

    /** Button type. */
    protected static final ToolbarElementType BUTTON    = new ToolbarElementType(0);

    /** Separator type. */
    protected static final ToolbarElementType SEPARATOR = new ToolbarElementType(1);

    /** Slider type. */
    protected static final ToolbarElementType SLIDER    = new ToolbarElementType(2);

    /** Animated button type. */
    protected static final ToolbarElementType ANIBUTTON = new ToolbarElementType(3);

    /** The internal reference type. */
    private final int mInternalInt;

    /** Private constructor so that only the predefined types exist. */
    private ToolbarElementType(int internalInt) {
        // Only these four instances exist and no equals is defined, so types are compared by
        // reference with ==, as Toolbar does.
        this.mInternalInt = internalInt;
    }
}
