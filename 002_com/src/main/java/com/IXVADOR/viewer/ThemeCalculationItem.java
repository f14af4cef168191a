/*
 * Pairs a chart end with an integer theme score and orders items by that score, so collections of
 * them can be sorted by score.
 */
package com.IXVADOR.viewer;

import com.IXVADOR.viewer.vlx.ui.ChartDrawingEnd;

class ThemeCalculationItem implements Comparable {
    private final ChartDrawingEnd mChartDrawingEnd;
    private int mThemeScore = 0;

    public int compareTo(Object other) {
        int thisVal = mThemeScore;
        int anotherVal = ((ThemeCalculationItem) other).mThemeScore;
        // Compares instead of subtracting, so extreme scores cannot overflow; an argument that is
        // not a ThemeCalculationItem throws ClassCastException.
        return (thisVal < anotherVal ? -1 : (thisVal == anotherVal ? 0 : 1));
    }

    protected ThemeCalculationItem(ChartDrawingEnd chartDrawingItem, int inc) {
        mChartDrawingEnd = chartDrawingItem;
        mThemeScore = inc;
    }

    protected ChartDrawingEnd getEndRef() {
        return mChartDrawingEnd;
    }

    protected void setThemeScore(int themeScore) {
        mThemeScore = themeScore;
    }

    protected int getThemeScore() {
        return mThemeScore;
    }
}
