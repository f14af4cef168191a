/*
 * Shows and clears chart tooltips for the time bar as the mouse moves. Each get*Tooltip method
 * hit-tests only the pointer's x against markers, ticks or major tick labels from the TimePanel.
 * When a hit is found, it draws a tooltip only if the hit object differs from mHoverItem.
 * mHoverItem is shared by all three tests, so staying over the same item never redraws; a miss
 * clears both it and the chart tooltip. Dates are formatted once per handler with an
 * OrdinalDateFormat in the TimePanel's time zone.
 */
package com.IXVADOR.timebar;

import com.IXVADOR.viewer.api.IChart;
import com.IXVADOR.viewer.vlx.ItemType;

import java.awt.Color;
import java.awt.Point;
import java.util.Date;
import java.util.Enumeration;

class TooltipHandler
{
	private final IChart mChart;
	private final TimePanel mTimePanel;
	private final OrdinalDateFormat mTooltipFormat;
	/**
	 * Object whose tooltip is showing, compared by identity to suppress redraws; null when no
	 * tooltip is shown.
	 */
	private Object mHoverItem = null;
	protected TooltipHandler(final IChart chart, final TimePanel panel)
	{
		mChart = chart;
		mTimePanel = panel;
		mTooltipFormat = new OrdinalDateFormat(DEFAULT_TOOLTIP_FORMAT, TimePanel.getTimeZone());
	}
	private static final Color TOOLTIP_COLOUR = new Color(255, 255, 225);
	/**
	 * The newline puts the time on a second tooltip line below the date.
	 */
	private static final String DEFAULT_TOOLTIP_FORMAT = "EEEE ddd MMMM yyyy\nHH:mm:ss Z";	
	protected void getMarkerTooltip(final Point mousePoint)
	{
		final Enumeration times = mTimePanel.getTimedWorld().getTimes();
		boolean found = false;
			while (times.hasMoreElements())
			{
				final TimeSpot time = (TimeSpot)times.nextElement();
				// Null entries and initializer spots never get a tooltip.
				if ( time != null && !time.isInitializer() )
				{				
					// The bounds are exclusive, so a marker at x 100 is hit for x 96 to 104 but
					// not for 95 or 105.
					if ((mousePoint.x > (time.getXPos() - 5)) && (mousePoint.x < (time.getXPos() + 5)))
					{
						found = true;
						if (mHoverItem != time)
						{
							final String text = getMarkerTooltipText(time);
							drawTooltip(mousePoint, text);							
							mHoverItem = time;
						}
						// The first match in enumeration order wins when markers overlap.
						break;
					}
				}
			}
			if (!found)
			{
				cancelTooltip();
			}
	}
	
	protected void cancelTooltip()
	{
		mHoverItem = null;
		mChart.getToolTip().clearTooltip();
	}
	
	protected void getTickTooltip(final Point mousePoint)
	{
		boolean found = false;
			final Enumeration ticksEnum = mTimePanel.getTicks().elements();
			while (ticksEnum.hasMoreElements())
			{
				final TimeTreeTick tick = (TimeTreeTick)ticksEnum.nextElement();
				// The hit zone is narrower than for markers: a tick at x 50 is hit only for x 49
				// to 51.
				if ((mousePoint.x > (tick.getTickX() - 2)) && (mousePoint.x < (tick.getTickX() + 2)) )
				{
					found = true;
					if (mHoverItem != tick)
					{
						final String text = getTickTooltipText(tick);
						drawTooltip(mousePoint, text);
						mHoverItem = tick;
					}
					break;
				}
			}
			if (!found)
			{
				cancelTooltip();
				mHoverItem = null;
			}		
	}
	
	protected void getTickLabelTooltip(final Point mousePoint)
	{
		boolean found = false;
			final Enumeration ticksEnum = mTimePanel.getTicks().elements();
			while (ticksEnum.hasMoreElements())
			{
				final TimeTreeTick tick = (TimeTreeTick)ticksEnum.nextElement();
				// Only major ticks are tested, between their label's left and right edges,
				// exclusive.
				if (tick.isMajor())
				{
					if ((mousePoint.x > tick.getLabelLeft()) && (mousePoint.x < tick.getLabelRight()))
					{
						found = true;
						if (mHoverItem != tick)
						{
							final String text = getTickTooltipText(tick);
							drawTooltip(mousePoint, text);
							mHoverItem = tick;
						}
						break;
					}
				}
			}
			if (!found)
			{
				cancelTooltip();
				mHoverItem = null;
			}
	}
	
	protected Object getHoverItem()
	{
		return mHoverItem;
	}
	
	private String getMarkerTooltipText(final TimeSpot time) 
	{		
			final StringBuffer buff = new StringBuffer();
			
			// A single item shows its date, type name and first label line. Any other count,
			// including 0, shows only the count, such as "3 items", with no date.
			if ( time.getItemCount() == 1 )
			{					
				buff.append(getDateAndTimeTooltipText(time.getDate()));				
				final ItemType type = mChart.getItemTypeForElement(time.getItem(0).getID());				
				buff.append("\n");
				buff.append(type.getDisplayName());
				buff.append(" : ");
				buff.append(time.getItem(0).getFirstLabelLine());			
			}
			else
			{
				buff.append(String.valueOf(time.getItemCount()));
				buff.append(" items");
			}
			
			return buff.toString();			
		} 
		
	
	private String getDateAndTimeTooltipText( final Date date ) 
	{	
		return mTooltipFormat.format(date);
	}	
	
	private void drawTooltip(final Point ptToolTip, final String text) 
	{
		// Point is mutable, so this moves the caller's point 20 pixels down as well as the
		// tooltip.
		ptToolTip.y += 20;
		mChart.getToolTip().showToolTip(text, ptToolTip, TOOLTIP_COLOUR, 200);
	}
	
	private String getTickTooltipText(final TimeTreeTick tick) 
	{
		return getDateAndTimeTooltipText(tick.getTickDate());
	}
}
