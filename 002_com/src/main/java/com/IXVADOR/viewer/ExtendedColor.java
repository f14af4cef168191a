package com.IXVADOR.viewer;

import java.awt.Color;

/*
 * ExtendedColor. Utility class which extends the capabilities of the java.awt.Color class
 * by adding blend, brighter, and darker methods.
 * 
 */
public class ExtendedColor extends Color {

	/**
	 * The constructor creates a ExtendedColor object from a Color object.
	 * 
	 * @param col
	 *            The color that wants to be extended
	 */
	public ExtendedColor(Color col) {
		// Only red, green and blue are copied, so the result is always fully opaque.
		super(col.getRed(), col.getGreen(), col.getBlue());
	}

	/**
	 * The blend method creates a new color blending this color and the inputted
	 * color.
	 * 
	 * @param bColor
	 *            The color that wants to be blended with this color
	 * @param blendFactor
	 *            The blending factor, should be between 0 and 1.
	 * @return Color - The new color produced by the blend
	 */
	public Color blend(Color bColor, double blendFactor) {
		// Linear mix: this * (1 - f) + other * f, so red 200 blended with 100 at 0.25 gives 175.
		// Only the top is clamped; a factor outside 0..1 can give a negative channel, which Color
		// rejects with an IllegalArgumentException.
		double originalFactor = 1 - blendFactor;

		return new Color(Math.min((int) (this.getRed() * originalFactor
				+ bColor.getRed() * blendFactor), 255), Math.min((int) (this
				.getGreen()
				* originalFactor + bColor.getGreen() * blendFactor), 255),
				Math.min(
						(int) (this.getBlue() * originalFactor + bColor
								.getBlue()
								* blendFactor), 255));
	}

	/**
	 * The darker method creates a new darker color based on this color.
	 * 
	 * @param shadeFactor
	 *            The amount to change the shade by.
	 * @return Color - The new darker color
	 */
	protected Color darker(double shadeFactor) {
		// Multiplies each channel, so 0.5 turns 200 into 100. A factor above 1 brightens, and any
		// channel past 255 makes Color throw.
		return new Color(Math.max((int) (this.getRed() * shadeFactor), 0), Math
				.max((int) (this.getGreen() * shadeFactor), 0), Math.max(
				(int) (this.getBlue() * shadeFactor), 0));
	}

	/**
	 * The brighter method creates a new brighter color based on this color.
	 * 
	 * @param shadeFactor
	 *            The amount to change the shade by.
	 * @return Color - The new brighter color
	 */
	protected Color brighter(double shadeFactor) {
		// Divides each channel, so 0.5 turns 100 into 200, capped at 255. A factor above 1 darkens
		// instead.
		return new Color(Math.min((int) (getRed() / shadeFactor), 255), Math
				.min((int) (getGreen() / shadeFactor), 255), Math.min(
				(int) (getBlue() / shadeFactor), 255));
	}

}
