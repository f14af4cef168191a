/*
 * Drawable that paints an image from an ImageLoader at the item's position, scaled by computeScale
 * and the base scale. The size comes from the loader, refreshed in drawBody and lazily in getSize.
 * Alignment flags from getExtra shift the drawn location relative to (getX, getY). Selecting the
 * item asks the ColorFader to fade the image when no scaled image exists yet or its scale differs
 * from the fader's opacity.
 */
package com.IXVADOR.viewer.chart.drawing;

import com.IXVADOR.viewer.ViewerOptions;
import com.IXVADOR.viewer.ImageLoader;
import com.IXVADOR.viewer.ChartPanel;
import com.IXVADOR.viewer.ChartPanel2;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;

public class ImageItem extends Drawable {
	private final ColorFader tracker;
	private final ImageLoader imageSource;
	private Dimension imageSize;
	private final ViewerOptions imageOptions;

	public ImageItem(ImageLoader imageSource, ChartPanel2 c, ColorFader tracker,
			ViewerOptions properties, Dimension imageSize) {
		super(c);
		this.tracker = tracker;
		this.imageSource = imageSource;
		this.imageOptions = properties;
		this.imageSize = imageSize;
	}

	/**
	 * Uses the loader's scaled image when selected with auto-fit on; nothing is drawn while the
	 * image is null. The location is converted to chart coordinates first.
	 */
	public void paint(Graphics g, boolean enabled) {
		Image image;

		if (isSelected() && imageOptions.isAutoFit()) {
			image = imageSource.getScaledImage();
		} else {
			image = imageSource.getImage();
		}

		float scale = computeScale();

		if (image != null) {
			Point p = getChart().toChartPoint(getLocation());

			g.drawImage(image, p.x, p.y, (int) (imageSize.width * scale * getBaseScale()),
					(int) (imageSize.height * scale * getBaseScale()), (ChartPanel) getChart());
		}
	}

	public void drawBody(Graphics g) {
		imageSize = imageSource.getSize();
	}

	/**
	 * A width of zero or less means no size yet, so it is reread from the loader. The result
	 * includes computeScale but not the base scale.
	 */
	public Dimension getSize() {
		float scale = computeScale();

		if (imageSize.width <= 0) {
			imageSize = imageSource.getSize();
		}

		return new Dimension((int) (imageSize.width * scale), (int) (imageSize.height * scale));
	}

	/**
	 * Example: extra 9 (flags 1 and 8), position (50, 80) and a 40x20 image at scale 1 give (30,
	 * 60).
	 */
	public Point getLocation() {
		float scale = computeScale();
		int x = getX();
		int y = getY();

		// Alignment flags: 1 centres and 2 right-aligns horizontally, 4 centres and 8 bottom-aligns vertically
		if ((getExtra() & 1) == 1) {
			x = getX() - (int) (imageSize.width * scale / 2);
		} else if ((getExtra() & 2) == 2) {
			x = getX() - (int) (imageSize.width * scale);
		}

		if ((getExtra() & 4) == 4) {
			y = getY() - (int) (imageSize.height * scale / 2);
		} else if ((getExtra() & 8) == 8) {
			y = getY() - (int) (imageSize.height * scale);
		}

		return new Point(x, y);
	}

	/**
	 * Only enabling can start a fade, and only when the loader has no scaled image or its scale
	 * differs from the fader's opacity.
	 */
	public void setSelected(boolean enabled) {
		super.setSelected(enabled);

		if ((enabled && (imageSource.getScaledImage() == null))
				|| (enabled && imageSource.getScale() != tracker.getOpacity())) {
			tracker.fadeImage(this, imageSource);
		}
	}
}
