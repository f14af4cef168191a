/*
 * Holds one display rule for a property type: the prefix and suffix text, whether to show the
 * value, chart and glyph flags, the symbol, and an optional condition that limits the rule to one
 * exact value.
 */
package com.IXVADOR.viewer.vlx;

public class PropertyTypeAttribute {
    private final String mPrefix;
    private final String mSuffix;
    private final boolean mShowValue;
    private final boolean mShowOnChart;
    /**
     * Compared with equals in PropertyType.getAttributeForVal, and only when mIsShowIfValSet is
     * true.
     */
    private final String mOnlyShownIfVal;
    private final Symbol mSymbol;
    /**
     * When false, the attribute acts as the fallback and its condition value is not looked at.
     */
    private boolean mIsShowIfValSet = false;
    private boolean mdisplayAsGlyph = false;

    protected PropertyTypeAttribute(String prefix, String suffix, boolean showValue, boolean showOnChart,
            String onlyShowIfVal, boolean isShowIfValSet, boolean displayAsGlyph, Symbol symbol) {
        mPrefix = prefix;
        mSuffix = suffix;
        mShowValue = showValue;
        mShowOnChart = showOnChart;
        mIsShowIfValSet = isShowIfValSet;
        mOnlyShownIfVal = onlyShowIfVal;
        mdisplayAsGlyph = displayAsGlyph;
        mSymbol = symbol;
    }

    public boolean isDisplayAsGlyph() {
        return this.mdisplayAsGlyph;
    }

    public boolean isShowOnChart() {
        return mShowOnChart;
    }

    public boolean isImageShown() {
        return mSymbol.isShown();
    }

    public String getPrefix() {
        return mPrefix;
    }

    public boolean isShowValue() {
        return mShowValue;
    }

    public String getSuffix() {
        return mSuffix;
    }

    public Symbol getSymbol() {
        return mSymbol;
    }

    protected String getOnlyShownIfVal() {
        return mOnlyShownIfVal;
    }

    protected boolean isShowIfValSet() {
        return mIsShowIfValSet;
    }
}
