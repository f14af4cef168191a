/*
 * Draws a fixed string in bold 14-point Helvetica at a fixed preferred and minimum size, using an
 * optional colour set through setColor. When the text is exactly "-" or "+", a mouse click divides
 * or multiplies the chart panel's zoom by 1.7 and marks the viewport as modified; any other text
 * makes clicks do nothing. Key events go to the viewer, which therefore has to be a KeyListener.
 */
package com.IXVADOR.viewer;

import com.IXVADOR.viewer.api.ChartComponent;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

/**
 * Small canvas drawing a text; a "+" or "-" 
 * zooms the chart in or out when clicked. 
 */
class TextCanvas extends Canvas implements MouseListener
{

	private final ChartComponent viewer;
	private final int height;
	private final int width;
	private final String text;
	private Color color = null;



	/**
	 * @param text The text to draw
	 */
	protected TextCanvas(final ChartComponent viewer,
						 final String text, 
						 final int width,
						 final int height) {
		
		this.viewer = viewer;
		this.text = text;
		this.width = width;
		this.height = height;
		addKeyListener(viewer);
		addMouseListener(this);
	}

	
	
	/**
	 * @see java.awt.Component#minimumSize()
	 */
	public Dimension minimumSize() {
		
		return new Dimension(width, height);
	}


	/**
	 * @see java.awt.Component#preferredSize()
	 */
	public Dimension preferredSize() {
		
		return new Dimension(width, height);
	}

	
	
	/**
	 * @see java.awt.Component#paint(java.awt.Graphics)
	 */
	public void paint(final Graphics g) {
		
		try {
			// With no colour set, the Graphics keeps whatever colour it already has.
			if (color != null) {
				g.setColor(color);
			}
			g.setFont(new Font("Helvetica", Font.BOLD, 14));
			// The baseline sits at the full height, so the text rests on the bottom edge, and x =
			// 2 leaves a small left margin.
			g.drawString(text, 2, height);

		
		} catch ( RuntimeException e ) {
			viewer.getEventManager().log(EventManager.Severity.ERROR,
				"Error running 'TextCanvas.paint': " + e.getLocalizedMessage(), e);
		} 
	}



	/**
	 * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
	 */
	public void mouseClicked(final MouseEvent e) {
	
		try {
			if (text.equals("-")) {
				// Zooming out: a zoom of 1.7 becomes 1.0, and one click on "+" brings it back up
				// to float rounding.
				viewer.getChartPanel().setZoom(
					viewer.getChartPanel().getZoom() / 1.7f);
				viewer.setViewportModified(true);
				
			} else if (text.equals("+")) {
				viewer.getChartPanel().setZoom(
					viewer.getChartPanel().getZoom() * 1.7f);
				viewer.setViewportModified(true);
			}
		
		} catch ( RuntimeException re ) {
			viewer.getEventManager().log(EventManager.Severity.ERROR,
				"Error running 'TextCanvas.mouseReleased': "
					+ re.getLocalizedMessage(), re);
		}
	}



	/**
	 * Sets the text color.
	 */
	protected void setColor(final Color color2) {

		this.color = color2; 
	}
	
	
	/**
	 * @see java.awt.event.MouseListener#mouseReleased(java.awt.event.MouseEvent)
	 */
	public void mouseReleased(final MouseEvent e) {
		// Only clicks matter; press, release, enter and exit do nothing.
		;
	}

			
	/**
	 * @see java.awt.event.MouseListener#mouseEntered(java.awt.event.MouseEvent)
	 */
	public void mouseEntered(final MouseEvent e) {
		;
	}

	
	/**
	 * @see java.awt.event.MouseListener#mouseExited(java.awt.event.MouseEvent)
	 */
	public void mouseExited(final MouseEvent e) {
		;
	}

	
	/**
	 * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
	 */
	public void mousePressed(final MouseEvent e) {
		;
	}
}
