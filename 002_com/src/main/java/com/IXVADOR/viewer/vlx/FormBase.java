/*
 * Maps a form's base name to one of four shared constants, which Form uses to choose its parser
 * and its comparison.
 */
package com.IXVADOR.viewer.vlx;

public class FormBase {
    // Defines the base for the possible formatter types
    protected final static FormBase TEXT = new FormBase(0);
    protected final static FormBase DATETIME = new FormBase(1);
    protected final static FormBase NUMBER = new FormBase(2);
    protected final static FormBase BOOLEAN = new FormBase(3);
    private final int mBase;

    private FormBase(int base) {
        mBase = base;
    }

    protected boolean equals(FormBase base) {
        return (mBase == base.mBase);
    }

    /**
     * Matching is exact and case-sensitive, so "DateTime" or any unknown name yields TEXT, and a
     * null name throws NullPointerException.
     */
    protected static FormBase getFormBase(String base) {
        if (base.equals("dateTime")) return DATETIME;
        if (base.equals("number")) return NUMBER;
        if (base.equals("boolean")) return BOOLEAN;
        return TEXT;
    }
}
