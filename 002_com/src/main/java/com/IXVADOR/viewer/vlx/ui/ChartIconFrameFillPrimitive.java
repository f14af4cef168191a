/*
 * Fills an icon frame, rectangular or oval, with a diagonal gradient from a richer to a paler
 * translucent version of the frame colour.
 */
package com.IXVADOR.viewer.vlx.ui;

import com.IXVADOR.viewer.IChartPanel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Point;

public class ChartIconFrameFillPrimitive extends ChartIconFramePrimitive {
	private static final double	FadeFactorLight	= 0.1D;
	private static final double	FadeFactorDark	= 0.8D;


	public ChartIconFrameFillPrimitive(final IChartPanel chartPanel, final Fader fader, final int margin, final Color color, final boolean rectFrame, final ChartDrawingPrimitive iconPrimitive) {
		super(chartPanel, fader, margin, color, rectFrame, iconPrimitive);
	}


	protected void draw(final Graphics2D g2d, final Point drawPoint, final Dimension drawSize, final boolean rectangular, final float lineThickness) {
		final Color fillFrom = adjustColor(getColor(), FadeFactorDark);
		final Color fillTo = adjustColor(getColor(), FadeFactorLight);
		final Paint previousPaint = g2d.getPaint();
		// The gradient runs from the frame's top-left corner to its bottom-right corner.
		g2d.setPaint(new GradientPaint(drawPoint.x, drawPoint.y, fillFrom, drawPoint.x + drawSize.width, drawPoint.y + drawSize.height, fillTo));
		try {
			if (rectangular)
				g2d.fillRect(drawPoint.x, drawPoint.y, drawSize.width, drawSize.height);
			else
				g2d.fillOval(drawPoint.x, drawPoint.y, drawSize.width, drawSize.height);
		}
		finally {
			// The previous paint is restored even if filling throws, so later drawing is
			// unaffected.
			g2d.setPaint(previousPaint);
		}
	}

	/**
	 * Scales saturation by the factor, keeping hue and brightness: 0.8 keeps 80 percent and 0.1
	 * keeps 10 percent. It then forces alpha to 0xA3 (163 of 255).
	 */
	private Color adjustColor(final Color color, final double fadeFactor) {
		final float[] hsb = new float[3];
		Color.RGBtoHSB(color.getRed(), color.getGreen(), color.getBlue(), hsb);
		// Decrease the amount of saturation
		hsb[1] *= fadeFactor;
		final int rgba = 0xA3000000 | (0xFFFFFF & Color.HSBtoRGB(hsb[0], hsb[1], hsb[2])); 
		return new Color(rgba, true);
	}
}
