package com.IXVADOR.viewer.chart.drawing;

import java.awt.Font;

/**
 * This class makes fonts.
 *
 */
public class FontSpec {
    private Font font;

    /**
     * Create a new FontSpec with the given properties.
     *
     * @param family
     *            Font family.
     * @param pixels
     *            Size in pixels.
     * @param style
     *            One of <code>Font.PLAIN</code>, <code>Font.BOLD</code>,
     *            <code>Font.ITALIC</code> or
     *            <code>Font.BOLD | Font.ITALIC</code>.
     */
    public FontSpec(String family, int pixels, int style) {
        // Font takes style before size, the reverse of this constructor's parameter order.
        font = new Font(family, style, pixels);
    }

    /**
     *
     * @return  font
     */
    public Font getFont() {
        return font;
    }
}
