/*
 * Wraps one AWT scrollbar for one axis of a ChartPanel2 and keeps the two in step both ways.
 * adjustmentValueChanged turns clicks and drags on the bar into chart scrollBy calls.
 * updateScrollbar rebuilds the bar's range, thumb and value from the chart's transformed data
 * bounds. The two paths share lastValue and ignoreNextEvent: a drag measures its movement from
 * lastValue and makes the next updateScrollbar call return at once.
 */
package com.IXVADOR.viewer.d;

import com.IXVADOR.viewer.ChartPanel2;
import com.IXVADOR.viewer.EventManager;
import com.IXVADOR.viewer.RefreshScheduler;
import com.IXVADOR.viewer.api.ChartComponent;

import java.awt.BorderLayout;
import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.Scrollbar;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

public class ScrollPanel extends Panel implements AdjustmentListener
{
    /**
     * Pixels the chart moves per unit click; a block click moves step times the block increment.
     */
    private static final int step = 20;
    private static final int flushDelay = 80;
    
    private final ChartComponent viewer;
    private final ChartPanel2 chart;
    private final Scrollbar scrollbar;
    
    
    /**
     * Scrollbar value from the last sync or drag event; a drag scrolls the chart by its difference
     * from this value.
     */
    private int lastValue;
    private RefreshScheduler scrollHelper = null;
    
    private boolean ignoreNextEvent = false;
    
    public ScrollPanel(ChartComponent bv, ChartPanel2 chart, int orientation)
    {
        super();
        
        this.viewer = bv;
        scrollHelper = new RefreshScheduler(bv);
        setLayout(new BorderLayout());
        
        this.chart = chart;
        
        scrollbar = new Scrollbar(orientation, 0, 0, 0, 0);
        scrollbar.addAdjustmentListener(this);
        
        if (orientation == 0) // Horizontal
        {
            // With no tag line text, the east end shows the corner image and the west end shows
            // either a rounded-corner image or a 1-pixel border strip. Otherwise both ends get
            // plain border strips, with a toolbar-coloured square at the east end.
            if (bv.getTagLineText().equals(""))
            {
                add("East", new ImageCanvas(bv.getMBottomRightCorner(), new Dimension(15, 15)));
                
                if (bv.isMRoundCorners())
                {
                    add("West", new ImageCanvas(bv.getMBottomLeftCorner(), new Dimension(8, 15)));
                }
                else
                {
                    Canvas left = new Canvas();
                    left.setSize(new Dimension(1, 15));
                    left.setBackground(bv.getBorderColour());
                    add("West", left);
                }
            }
            else
            {
                Panel tempPanel = new Panel(new BorderLayout());
                Canvas TempCanvas = new Canvas();
                
                TempCanvas.setSize(new Dimension(15, 15));
                TempCanvas.setBackground(bv.getToolbarColour());
                
                Canvas left = new Canvas();
                left.setSize(new Dimension(1, 15));
                left.setBackground(bv.getBorderColour());
                
                Canvas right = new Canvas();
                right.setSize(new Dimension(1, 15));
                right.setBackground(bv.getBorderColour());
                
                tempPanel.add("Center", TempCanvas);
                tempPanel.add("East", right);
                add("East", tempPanel);
                add("West", left);
            }
            
            add("Center", scrollbar);
        }
        else
        {
            // A vertical panel holds only the scrollbar, which BorderLayout puts in the center.
            add(scrollbar);
        }
    }
    
    public void adjustmentValueChanged(AdjustmentEvent e)
    {
        try
        {
            switch (e.getAdjustmentType())
            {
                case AdjustmentEvent.UNIT_INCREMENT:
                    // For example, from value 100 the bar goes to 119 and the chart scrolls by
                    // -20; moving the bar up moves the chart content by a negative amount.
                    scrollbar.setValue(scrollbar.getValue() + step - 1);
                    chart.scrollBy(scrollbar.getOrientation(), -step);
                    chart.notifyViewportListeners();
                    break;
                
                case AdjustmentEvent.UNIT_DECREMENT:
                    scrollbar.setValue(scrollbar.getValue() - step + 1);
                    chart.scrollBy(scrollbar.getOrientation(), step);
                    chart.notifyViewportListeners();
                    break;
                
                case AdjustmentEvent.BLOCK_DECREMENT:
                    // Scaled by the block increment. With a block increment of 10, the thumb and
                    // the chart both move 200.
                    scrollbar.setValue(scrollbar.getValue() - (step - 1) * scrollbar.getBlockIncrement());
                    chart.scrollBy(scrollbar.getOrientation(), step * scrollbar.getBlockIncrement());
                    chart.notifyViewportListeners();
                    break;
                
                case AdjustmentEvent.BLOCK_INCREMENT:
                    scrollbar.setValue(scrollbar.getValue() + (step - 1) * scrollbar.getBlockIncrement());
                    chart.scrollBy(scrollbar.getOrientation(), -step * scrollbar.getBlockIncrement());
                    chart.notifyViewportListeners();
                    break;
                
                case AdjustmentEvent.TRACK:
                    ignoreNextEvent = true;
                    // A drag scrolls by the change in value, scaled by 1.1 and divided by the
                    // zoom: from 50 to 60 at zoom 2 gives (int)(-11 / 2) = -5. Viewport listeners
                    // are not told here; a refresh is scheduled after flushDelay instead.
                    chart.scrollBy(scrollbar.getOrientation(), (int)((lastValue - e.getValue()) * 1.1 / viewer.getZoom()));
                    lastValue = e.getValue();
                    scrollHelper.scheduleRefresh(flushDelay);
                    break;
            }
            // Every adjustment type marks the viewport as modified.
            viewer.setViewportModified(true);
        }
        catch (RuntimeException ex)
        {
            this.viewer.getEventManager().log(EventManager.EventType.ERROR, "Error running 'ScrollPanel.adjustmentValueChanged': " + ex.getLocalizedMessage(), ex);
        }
    }
    
    public void updateScrollbar()
    {
        if (ignoreNextEvent) // try to not mess up the scrollbar if the events
        {
            ignoreNextEvent = false; // come too fast
            return;
        }
        
        // position is how far the data starts before the visible edge, and size is how far it runs
        // past the far edge; both are clamped at 0. For example, a view of 500 with data at x -100
        // and width 800 gives position 100 and size 200.
        Rectangle bounds = chart.transformRect(chart.getDataBounds());
        int visibleSize = scrollbar.getOrientation() == 0 ? chart.getSize().width : chart.getSize().height;
        int position = -(scrollbar.getOrientation() == 0 ? bounds.x : bounds.y);
        int size = (scrollbar.getOrientation() == 0 ? bounds.width + bounds.x : bounds.height + bounds.y) - visibleSize;
        
        if (size < 0)
        {
            size = 0;
        }
        
        if (position < 0)
        {
            position = 0;
        }
        
        lastValue = position + 1;
        
        // If the data leaves no room for a thumb, the thumb is 1 wide and the maximum is size +
        // position; position 400 and size 300 in a view of 500 give maximum 700 and value 401.
        // Otherwise the maximum is the view size and the thumb fills the rest: the earlier example
        // gives a thumb of 200 and value 101.
        if (visibleSize - size - position < 1)
        {
            scrollbar.setVisibleAmount(1);
            scrollbar.setMaximum(size + position);
            
            if (lastValue > size + position)
            {
                lastValue = size + position;
            }
        }
        else
        {
            scrollbar.setMaximum(visibleSize);
            scrollbar.setVisibleAmount(visibleSize - size - position);
            
            if (lastValue >= visibleSize - scrollbar.getVisibleAmount())
            {
                lastValue = visibleSize - scrollbar.getVisibleAmount();
            }
        }
        
        scrollbar.setValue(lastValue);
        
        // With no data extent on this axis, the thumb is set to the bar's own length in pixels.
        if (bounds.width == 0 && scrollbar.getOrientation() == 0)
        {
            scrollbar.setVisibleAmount(scrollbar.getSize().width);
        }
        else if (bounds.height <= 0 && scrollbar.getOrientation() == 1)
        {
            scrollbar.setVisibleAmount(scrollbar.getSize().height);
        }
    }
}
