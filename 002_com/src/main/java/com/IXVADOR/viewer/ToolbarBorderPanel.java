package com.IXVADOR.viewer;

import com.IXVADOR.viewer.api.IChart;

import java.awt.Graphics;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Panel;

/**
 * Panel that paints a border around the edge of the toolbar.
 */
class ToolbarBorderPanel extends Panel {

    /** The chart to which this toolbar will belong. */
    private final IChart mChart;

    /**
     * Creates a new instance attached to the given chart.
     *
     * @param chart the chart to which this object will belong.
     * @param lm the layout manager of the panel.
     */
    protected ToolbarBorderPanel(IChart chart, LayoutManager lm) {
        super(lm);
        mChart = chart;
    }

    /** The insets around the panel. */
    @Override
    public Insets insets() {
        // AWT's getInsets delegates to this older method, so layout keeps 3 pixels top and bottom
        // and 8 at each side.
        return new Insets(3, 8, 3, 8);
    }

    /** Painting the panel. */
    @Override
    public void paint(Graphics g) {
        // Paint the two corners of the border
        g.drawImage(mChart.getMTopLeftCorner(), 0, 0, this);
        // The right corner image is drawn 15 pixels in from the right edge.
        g.drawImage(mChart.getMTopRightCorner(), getSize().width - 15, 0, this);
        
        // Add the border lines
        g.setColor(mChart.getBorderColour());
        // The top line runs from 8 pixels in to where the right corner starts.
        g.drawLine(8, 0, getSize().width - 15, 0 );
        g.setColor(mChart.getToolbarBorderColour());
        // The bottom line stops one pixel short of each side edge.
        g.drawLine(1, getSize().height-1, getSize().width-2, getSize().height-1);
    }

    /**
     * Get the chart.
     *
     * @return the chart
     */
    protected IChart getChart() {
        return mChart;
    }

}
