package com.IXVADOR.timeline;

import com.IXVADOR.viewer.ChangeSupport;
import com.IXVADOR.viewer.CommandHandler;
import com.IXVADOR.viewer.api.ChartComponent;
import com.IXVADOR.viewer.chart.drawing.FontSpec;
import com.IXVADOR.viewer.logging.EventType;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Date;
import java.util.Enumeration;
import java.util.TimeZone;
import java.util.Vector;

/**
 * The Panel displaying the labels and ticks along the bottom edge of the chart.
 * 
 * <p>
 * It holds a single 'TimeIndex' instance, obtained from the chart panel, which stores the primitive data from which everything is generated.
 * 
 * <p>
 * This class also creates and listens to a TooltipController object to display information when certain elements are hovered over.
 */
public class TimePanel extends Canvas implements CommandHandler, MouseMotionListener, MouseListener
{
	/** The fixed height of the panel */
	public static final int	HEIGHT	= 40;
	
	/** The font to use for the labels and ticks */
	protected static final FontSpec FONT = new FontSpec("SansSerif", 11, 0);
	
	/**
	 * The colour to use for base markers and ticks.
	 */
	private static final Color	COLOR_BLACK			= Color.black;

	/**
	 * The colour to use for all grouping ticks and markers.
	 */
	private static final Color	COLOR_BLUE			= Color.blue;

    /**
     * Vertical pixel rows inside the 40-pixel panel. mouseMoved uses the literal bands 16, 29 and
     * 35, so moving a row here means updating those bands too.
     */
    private static final int    LABEL_ROW_Y          = 29;
    private static final int    SELECTED_TICK_EXTRA  = 4;
    private static final int    TICK_TOP             = 31;
    private static final int    TICK_BOTTOM_PAD      = 2;
    private final static int    ITEM_TEXT_Y          = 27;
    private static final int    RANGE_TOP            = 2;
    private static final int    TEXT_BASELINE_Y      = 13;
    private static final int    LABEL_BASELINE_Y     = 13;
    private static final int    BRACKET_Y            = 34;
    private static final int    BRACKET_INNER        = 4;
    private static final int  TICK_BASE_Y          = 30;

	private final ChartComponent chart;

	private final TooltipController hoverHandler;

	/** The walker objects used to 'walk' the TimeIndex structure during layout */
	private final BreadthFirstWalker	nodeDispatcher	= new BreadthFirstWalker();
	private final TreeWalker			itemDispatcher	= new TreeWalker();

	/** Current width of the panel */
	private int				panelWidth		= 0;

	/** Left pixel position of the range being drawn */
	private int				rangeStart		= 0;

	/** Objects containing meta information for painting labels */
	private Vector			labels			= new Vector();

	/** Object containing date information */
	private TimeIndex			timeRange		= null;

	/** Objects containing segment information for painting ticks */
	private Vector			tickEntries = new Vector();
	
	/** Static timezone for use by all time plots */
	private static TimeZone	timeZone		= null;

	/**
	 * Constructor
	 */
	public TimePanel(final ChartComponent chart)
	{
		super();

		this.chart = chart;

		// The width starts at 0. paint tracks the chart's width through panelWidth and does not
		// use this component's own width.
		setSize(0, HEIGHT);
		setBackground(new Color(232, 245, 255));

		// The TimeIndex belongs to the chart panel and is shared. This panel only reads it, except
		// in refresh, which rebuilds it.
		timeRange = chart.getChartPanel().getTimeIndex();

		hoverHandler = new TooltipController(chart, this);

		// panelWidth is still 0 here, so the first paint with a non-zero chart width lays
		// everything out again.
		rebuildLayout();

		addMouseMotionListener(this);
		addMouseListener(this);
		repaint();
	}
	
	/** Set the timezone for use in all time plots */
	static public void setTimeZone(TimeZone theTimeZone)
	{
		timeZone = theTimeZone;
	}

	/**
	 * Paints the object onto given graphics context.
	 * 
	 * @see Canvas#paint(Graphics)
	 */
	@Override
	public void paint(Graphics g)
	{
		try
		{
			// Layout is rebuilt only when the chart's width changes, not on every repaint.
			if (panelWidth != chart.getSize().width)
			{
				panelWidth = chart.getSize().width;
				rebuildLayout();
			}
			
			// drawTicks sets the font that drawLabels relies on, so it must run first. Markers and
			// then the border are drawn last so they sit on top.
			drawTicks(g);
			drawLabels(g);
			drawSegments(g);
			drawBorder(g);

		} catch (RuntimeException e) {
			// Paint errors are logged rather than rethrown, so a bad layout only leaves the panel
			// partly drawn.
			chart.getEventManager().log(EventType.ERROR,"Error running 'TimePanel.paint': " + e.getLocalizedMessage(),e);
		}
	}
	
	/**
	 * Draws the range startPos..endPos into another graphics context at origin and always returns
	 * true. It replaces panelWidth, labels and tickEntries with the layout for this range, and
	 * paint rebuilds only when panelWidth differs from the chart's width.
	 */
	public boolean paintAt(Graphics g, int startPos, int endPos, Point origin) {
        startPos = chart.getChartPanel().translatePosition(startPos);
	    endPos = chart.getChartPanel().translatePosition(endPos);
	    panelWidth = endPos - startPos;
	    rangeStart = startPos;
	    
	    buildLabels(startPos, endPos, g);
	    
        Graphics g2 = g.create();
        try {
            // For example, origin.x 10 and startPos 200 translate by -190, so pixel 200 lands at x
            // 10.
            int xOffset = origin.x - startPos;
            int yOffset = origin.y;
            g2.translate(xOffset, yOffset);
            
            g2.setColor(getBackground());
            // The background is filled explicitly because only this range is painted. No border is
            // drawn here.
            g2.fillRect(startPos, 0, this.panelWidth, HEIGHT);
            g2.setColor(getForeground());
            
            drawTicks(g2);
            drawLabels(g2);
            drawSegments(g2);
        }
        finally {
            g2.dispose();
            rangeStart = 0;
        }
        return true;
	}
	
	/**
	 * Called when we need to update the labels and ticks.
	 * 
	 * @see CommandHandler#handle(ChangeSupport, Object)
	 */
	public void handle(ChangeSupport source, Object command)
	{
		// nothing to lay out while the panel is collapsed
		if (getSize().height == 0)
		{
			return;
		}
		
		rebuildLayout();
		repaint();
	}

	/**
	 * Handler for 'mouse-moved' events. We display appropriate tooltips for the marker and label times shown.
	 * 
	 * @see MouseMotionListener#mouseMoved(MouseEvent)
	 */
	public void mouseMoved(MouseEvent ev)
	{
		try
		{
			Point pt_ = ev.getPoint();
            // Bands: y 1-15 hides the tooltip, 16-28 shows the range tooltip, 29-34 the marker
            // tooltip, and 36 and above the meta tooltip. y 0 and y 35 leave the current tooltip
            // as it is.
            if (pt_.y > 0 && pt_.y < 16)
            {
                hoverHandler.hideTooltip();
            }
            else if (pt_.y >= 16 && pt_.y < 29)
            {
                hoverHandler.updateRangeTooltip(pt_);
            }
            else if (pt_.y >= 29 && pt_.y < 35)
            {
                hoverHandler.updateMarkerTooltip(pt_);
            }
            else if (pt_.y > 35)
            {
                hoverHandler.updateMetaTooltip(pt_);
            }
		}
		catch (RuntimeException e)
		{
            chart.getEventManager().log(EventType.ERROR,"Error running 'TimePanel.mouseMoved': " + e.getLocalizedMessage(),e);
		}
	}

	/**
	 * Handler for 'mouse-dragged' events. Unused.
	 * 
	 * @see MouseMotionListener#mouseDragged(MouseEvent)
	 */
	public void mouseDragged(MouseEvent ev)
	{
	}

	/**
	 * Handler for 'mouse-entered' events. Replicates a 'mouse-moved' event.
	 * 
	 * @see MouseListener#mouseEntered(MouseEvent)
	 */
	public void mouseEntered(MouseEvent ev)
	{
		mouseMoved(ev);
	}

	/**
	 * Handler for 'mouse-exited' events.
	 * 
	 * @see MouseListener#mouseExited(MouseEvent)
	 */
	public void mouseExited(MouseEvent ev)
	{
		try
		{
			hoverHandler.hideTooltip();
		}
		catch (RuntimeException e)
		{
            chart.getEventManager().log(EventType.ERROR,"Error running 'TimePanel.mouseExited': " + e.getLocalizedMessage(),e);
		}
	}

	/**
	 * Handler for 'mouse-clicked' events.
	 * 
	 * @see MouseListener#mouseClicked(MouseEvent)
	 */
	public void mouseClicked(MouseEvent ev)
	{
		try
		{
			// Only a hovered ItemGroup reacts to a click. It replaces the whole selection, and any
			// other hovered object leaves the selection unchanged.
			if (hoverHandler.getHovered() != null
			    && hoverHandler.getHovered() instanceof ItemGroup)
			{
				ItemGroup grp = (ItemGroup) hoverHandler.getHovered();
				chart.clearSelection();
				// select every item of the hovered group
				for (int x = 0; x < grp.size(); x++)
				{
					grp.getItem(x).setSelected(true);
				}
			}
		}
		catch (RuntimeException e)
		{
            chart.getEventManager().log(EventType.ERROR,"Error running 'TimePanel.mouseClicked': " + e.getLocalizedMessage(),e);
		}
	}

	/**
	 * Handler for 'mouse-pressed' events. Unused.
	 * 
	 * @see MouseListener#mousePressed(MouseEvent)
	 */
	public void mousePressed(MouseEvent ev)
	{
	}

	/**
	 * Handler for 'mouse-released' events. Unused.
	 * 
	 * @see MouseListener#mouseReleased(MouseEvent)
	 */
	public void mouseReleased(MouseEvent ev)
	{
	}

	/**
	 * Rebuilds the internal data representation according to any changes to the underlying chart data.
	 */
	public void refresh()
	{
		// The TimeIndex must be rebuilt before the layout, because the layout reads its dates and
		// positions.
		timeRange.rebuild();
		rebuildLayout();
	}

	/** Returns the timezone in use by all time plots */
	static protected TimeZone getTimeZone()
	{
		if (timeZone == null)
		{
			// A null zone falls back to the JVM default, looked up again on each call.
			return TimeZone.getDefault();
		}
		return timeZone;
	}
	
	/**
	 * Returns the 'TimeIndex' object used by the panel.
	 */
	protected TimeIndex getTimeRange()
	{
		return timeRange;
	}

	/**
	 * Returns the segment information for painting ticks.
	 */
	protected Vector getTickEntries()
	{
		return tickEntries;
	}

	/**
	 * Builds the layout data vectors from the underlying 'TimeIndex' object.
	 */
	private void rebuildLayout()
	{
		Graphics g = chart.getGraphics();
		try
		{
			buildLabels(0, chart.getSize().width, g);
		}
		finally
		{
			if (g != null)
			{
				g.dispose();
			}
		}
	}

    /**
     * Clears both vectors first. If either edge date is null, the panel then shows no labels or
     * ticks.
     */
    private void buildLabels(int startPos, int endPos, Graphics g) {
        labels.removeAllElements();
        tickEntries.removeAllElements();

        // The range is widened by 30 pixels on each side so labels that straddle an edge are still
        // laid out.
        Date minDate = timeRange.pixelToDate(startPos - 30);
        Date maxDate = timeRange.pixelToDate(endPos + 30);
        if (minDate != null && maxDate != null)
        {
            // 1. create item tree based on the current x-axis scale
            TimelineBuilder root = new TimelineBuilder(getTimeRange(), minDate, maxDate);
            
            // 2. process label layout for each group + leaf
            LabelLayout labelLayout = new LabelLayout(g);
            nodeDispatcher.walk(root.getRoot(), labelLayout);

            GroupFlagger selection = new GroupFlagger();
            itemDispatcher.walk(root.getRoot(), selection);
            
            LabelPainter labelPainter = new LabelPainter(g);
            itemDispatcher.walk(root.getRoot(), labelPainter); // attach labels
            
            NeighbourLinker overlaps = new NeighbourLinker();
            nodeDispatcher.walk(root.getRoot(), overlaps);
            
            TextMeasurer textMeasure = new TextMeasurer(g);
            nodeDispatcher.walk(root.getRoot(), textMeasure);
            
            // 3. process item layout scanning the entire item set at the current
            // level
            ItemLayout itemLayout = new ItemLayout(startPos, endPos);
            nodeDispatcher.walk(root.getRoot(), itemLayout);

            SlotFlagger slotFlagger = new SlotFlagger();
            itemDispatcher.walk(root.getRoot(), slotFlagger);

            EdgeLabeler edgeLabeler = new EdgeLabeler();
            nodeDispatcher.walk(root.getRoot(), edgeLabeler);
            
            VisibilityFilter visibilityFilter = new VisibilityFilter();
            nodeDispatcher.walk(root.getRoot(), visibilityFilter);
        	
            ItemCollector collector = new ItemCollector();
            itemDispatcher.walk(root.getRoot(), collector);

            // These are new vectors from the collector. A vector returned earlier by
            // getTickEntries is not updated. labels holds TimeSlot objects and tickEntries holds
            // TimelineItem objects, matching the casts in drawLabels and drawTicks.
            labels = collector.metaList();
            tickEntries = collector.segmentList();
        }
    }

	/**
	 * Render segment markers onto the given graphics context.
	 */
	private void drawSegments(final Graphics g)
	{
		Enumeration vEnum = timeRange.entries();

		while (vEnum.hasMoreElements())
		{
			ItemGroup grp = (ItemGroup) vEnum.nextElement();
			// Null and empty groups are skipped. One item gives a black marker, more than one a
			// blue marker.
			if (grp != null && !grp.isEmpty())
			{
				if (grp.size() == 1)
				{
					drawMarker(g, grp.getPosition(), COLOR_BLACK);
				}
				else
				{
					drawMarker(g, grp.getPosition(), COLOR_BLUE);
				}
			}
		}
	}

	/**
	 * Render marker symbol onto the given graphics context.
	 */
	private void drawMarker(final Graphics g, final int x, final Color colour)
	{
		// Clears rows 33-34 to the background, then draws a stem on rows 34-38 that widens to x±1
		// from row 36 and x±2 on row 38. The caller's colour is restored afterwards.
		Color col = g.getColor();
		g.setColor(getBackground());
		g.drawLine(x, 33, x, 34);
		g.setColor(colour);
		g.drawLine(x, 34, x, 38);
		g.drawLine(x - 1, 36, x - 1, 38);
		g.drawLine(x + 1, 36, x + 1, 38);
		g.drawLine(x + 2, 38, x + 2, 38);
		g.drawLine(x - 2, 38, x - 2, 38);
		g.setColor(col);
	}

	/**
	 * Render items the labels onto the given graphics context.
	 */
	private void drawLabels(final Graphics g)
	{
		Enumeration vEnum = labels.elements();

		while (vEnum.hasMoreElements())
		{

			TimeSlot slot = (TimeSlot) vEnum.nextElement();

			int startRange = slot.getStartIndex();
			int endRange = slot.getEndIndex();
			int startLabel = slot.getTop();
			// Top and bottom are the label's horizontal pixel extent, so spacing is the label
			// width.
			int spacing = slot.getBottom() - slot.getTop();

			if (slot.isCoarse())
			{

				// Coarse slots repeat the label in the gaps left and right of the main label.
				drawCenteredLabel(g, startRange, slot.getTop(), slot.getLabel(), spacing);
				drawCenteredLabel(g, slot.getBottom(), endRange, slot.getLabel(), spacing);

			}

			// draw range
			g.drawLine(startRange, RANGE_TOP, startRange, TEXT_BASELINE_Y + 2);
			g.drawLine(endRange, RANGE_TOP, endRange, TEXT_BASELINE_Y + 2);

			// draw start at 'startLabel'
			g.drawString(slot.getLabel(), startLabel, TEXT_BASELINE_Y);

		}

	}

	private void drawCenteredLabel(final Graphics g, 
			                       final int start, 
			                       final int end, 
			                       final String label, 
			                       final int labelWidth)
	{

		// Keeps 30 pixels of padding at each end. For example, start 0, end 400 and width 100 give
		// margin 340 and pos 150. Both remaining gaps are then 150 wide, margin 90 is less than
		// 100, and the recursion stops.
		int margin = (end - start) - 60;

		// Recursion ends when a gap cannot hold the label plus 60 pixels, or when the gap lies
		// entirely off the panel.
		if (margin < labelWidth || end < 0 || start > rangeStart + panelWidth)
			return;

		// draw label roughly in the center of the range
		int pos = start + ((int) margin / 2) - (labelWidth / 2) + 30;

		// label is required, draw at this location
		g.drawString(label, pos, LABEL_BASELINE_Y);

		// try to draw another label to the left
		drawCenteredLabel(g, start, pos, label, labelWidth);

		// try to draw another label to the right
		drawCenteredLabel(g, pos + labelWidth, end, label, labelWidth);

	}

	/**
	 * Render active ticks onto the given graphics context.
	 */
	private void drawTicks(final Graphics g)
	{
		g.setFont(FONT.getFont());

		Enumeration vEnum = tickEntries.elements();

		while (vEnum.hasMoreElements())
		{
			TimelineItem item = (TimelineItem) vEnum.nextElement();

			// Plain ticks span rows 31-33. Emphasized ticks span rows 29-33 and get text at row
			// 27.
			int start = TICK_TOP;
			int end = start + TICK_BOTTOM_PAD;

			if (item.isEmphasized())
			{
			    start = LABEL_ROW_Y;
			    end = start + SELECTED_TICK_EXTRA;
				
				// The text starts at getStartLevel while the tick is drawn at getLevel.
				g.drawString(item.getText(), item.getStartLevel(), ITEM_TEXT_Y);
			}

			g.drawLine(item.getLevel(), start, item.getLevel(), end);
		}
	}

	/**
	 * Draws outlines for the Panel on the given graphics context.
	 */
	private void drawBorder(final Graphics g)
	{
		g.setColor(chart.getBorderColour());

		// Only the left and right edges are outlined.
		g.drawLine(0, 0, 0, (getSize().height - 1));
		g.drawLine((getSize().width - 1), 0, (getSize().width - 1), (getSize().height - 1));
	}

}
