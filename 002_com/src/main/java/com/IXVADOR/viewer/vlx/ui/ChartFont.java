/*
 * Holds one AWT Font built from face, style and point size.
 */
package com.IXVADOR.viewer.vlx.ui;

import java.awt.Font;

public class ChartFont {
	private Font	mFont;

	public ChartFont(final String face, final int pointSize, final int style) {
		mFont = new Font(face, style, pointSize);
	}

	public Font getFont() {
		return mFont;
	}

}
