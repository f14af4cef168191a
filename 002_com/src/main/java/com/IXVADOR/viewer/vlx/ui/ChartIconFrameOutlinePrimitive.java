/*
 * Strokes an icon frame outline, rectangular or oval, in the frame colour at the given line
 * thickness.
 */
package com.IXVADOR.viewer.vlx.ui;

import com.IXVADOR.viewer.IChartPanel;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Stroke;

public class ChartIconFrameOutlinePrimitive extends ChartIconFramePrimitive {


	public ChartIconFrameOutlinePrimitive(final IChartPanel chartPanel, final Fader fader, final int margin, final Color color, final boolean rectFrame, final ChartDrawingPrimitive iconPrimitive) {
		super(chartPanel, fader, margin, color, rectFrame, iconPrimitive);
	}


	protected void draw(final Graphics2D g2d, final Point drawPoint, final Dimension drawSize, final boolean rectangular, final float lineThickness) {
		final Stroke previousStroke = g2d.getStroke();		
		// The stroke is restored in the finally block, but the colour set here is left on the
		// graphics context.
		g2d.setStroke(new BasicStroke(lineThickness));
		try {
			g2d.setColor(getColor());
			if (rectangular)
				g2d.drawRect(drawPoint.x, drawPoint.y, drawSize.width, drawSize.height);
			else
				g2d.drawOval(drawPoint.x, drawPoint.y, drawSize.width, drawSize.height);
		}
		finally {
			g2d.setStroke(previousStroke);
		}
	}
}
