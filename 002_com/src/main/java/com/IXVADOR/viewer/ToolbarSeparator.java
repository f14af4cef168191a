/*
 * A fixed 8 by 26 pixel toolbar element that paints a thin vertical bar in the chart's toolbar
 * button border colour. It reports itself as a separator, is always shown, cannot have its
 * visibility set, and ignores text, image and shown-state changes.
 */
package com.IXVADOR.viewer;

import com.IXVADOR.viewer.api.ChartUI;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Graphics;

class ToolbarSeparator extends Canvas implements ToolbarElement {
	private static final int WIDTH = 8;
	private static final int HEIGHT = 26;
	
	private final ChartUI mChart;
	private final IEventManager mEventManager;

	protected ToolbarSeparator(ChartUI chart,
	                           IEventManager eventManager) {
		
		super();
		mChart = chart;
		mEventManager = eventManager;
	}
	
	public Dimension getPreferredSize() {
		return new Dimension(WIDTH, HEIGHT);
	}

	public Dimension getMinimumSize() {
		return new Dimension(WIDTH, HEIGHT);
	}
	
	public void paint(Graphics g) {
		try {
			// Any runtime error while painting, such as from the colour lookup, is raised as an
			// ERROR event on the event manager instead of leaving the paint call.
			g.setColor(mChart.getToolbarButtonBorderColour());
		    g.fillRect(3, 5, 2, 16);
		}
		catch(RuntimeException re) {
			this.mEventManager.raiseException(EventManager.Event.ERROR,
											  "Error running 'ToolbarSeparator.paint': " + re.getLocalizedMessage(),
											  re);
		}
	}

	public String getName() {
		return "separator";
	}
	
	public String getParamName() {
		return "";
	}

	public boolean isVisibilitySetable() {
		return false;
	}
	
	public boolean isShown() {
		return true;
	}

	public void setShown(boolean isShown) {
	}
	
	public void setText(String value) {
	}

	public void setImageUri(String value) {
	}

	public boolean isVisibleByDefault() {
		return true;
	}

	public ToolbarElementType getElementType() {
		return ToolbarElementType.SEPARATOR;
	}

	public int getActualWidth() {
		return WIDTH;
	}
}
