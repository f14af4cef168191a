/*
 * Canvas that paints one image at its top-left corner and reports the given size as both its
 * minimum and preferred size, whatever the image's own dimensions.
 */
package com.IXVADOR.viewer.ui;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

public class ImageCanvas extends Canvas {

		private Image mImage;
		private Dimension mSize;
		
		public ImageCanvas(final Image img, final Dimension imageDim) {
			mImage = img;
			mSize = imageDim;
		}
		
		public Dimension minimumSize() {
			return mSize;
		}
		
		public Dimension preferredSize() {
			return mSize;
		}
		
		public void paint(final Graphics g) {
			g.drawImage(mImage, 0, 0, this);
		}
		
	}
