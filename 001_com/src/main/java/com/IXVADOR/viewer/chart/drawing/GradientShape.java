/*
 * Ring marker variant that fills its shape with a diagonal gradient paint. The gradient runs from
 * a colour keeping 80% of the current colour's saturation at the top-left to one keeping 10% at
 * the bottom-right. Both colours get a fixed partial alpha.
 */
package com.IXVADOR.viewer.chart.drawing;

import com.IXVADOR.viewer.ChartPanel2;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Point;

/**
 * Shape whose interior is filled with a gradient of reduced saturation from top-left to bottom-right.
 */
public class GradientShape extends RingMarker {
	/**
	 * Saturation multipliers: 0.1 keeps a tenth of the saturation, 0.8 keeps most of it.
	 */
	private static final double lightFactor = 0.1;
	private static final double darkFactor = 0.8;

	public GradientShape(ChartPanel2 c, ColorFader tracker, int shapeType, Color color, boolean fillFlag,
			Drawable owner) {
		super(c, tracker, shapeType, color, fillFlag, owner);
	}

	/**
	 * filledType picks a rectangle, otherwise an oval. The previous paint is restored in finally
	 * even if filling throws.
	 */
	protected void drawShape(Graphics2D g, Point p, Dimension size, boolean filledType, float lineWidth) {
		Color	dark = deriveColor(getCurrentColor(), darkFactor);
		Color	light = deriveColor(getCurrentColor(), lightFactor);
		Paint	save = g.getPaint();
		Paint	grad;

		grad = new GradientPaint(p.x, p.y, dark, p.x + size.width, p.y + size.height, light);
		g.setPaint(grad);

		try {
			if (filledType) {
				g.fillRect(p.x, p.y, size.width, size.height);
			} else {
				g.fillOval(p.x, p.y, size.width, size.height);
			}
		} finally {
			g.setPaint(save);
		}
	}

	/**
	 * Keeps hue and brightness and scales saturation by factor. It then replaces the alpha byte
	 * with 0xA3 (163 of 255), so the colour is partly transparent; new Color(rgb, true) reads that
	 * alpha.
	 */
	private Color deriveColor(Color c, double factor) {
		float[] hsb = new float[3];
		Color.RGBtoHSB(c.getRed(), c.getGreen(), c.getBlue(), hsb);
		hsb[1] *= factor;

		int rgb = Color.HSBtoRGB(hsb[0], hsb[1], hsb[2]);
		rgb &= 0x00FFFFFF;
		rgb |= 0xA3 << 24;

		return new Color(rgb, true);
	}
}
