/*
 * Shows and hides a chart tooltip for whatever lies under a pointer position, in three modes:
 * groups of the time index, tick items by level, and emphasized tick items by span. Each update
 * scans entries in order, stops at the first match and redraws only when that match differs from
 * hovered. No match hides the tooltip and clears hovered. The text is a formatted date, plus a
 * title and the item tooltip when a group holds one item.
 */
package com.IXVADOR.timeline;

import com.IXVADOR.viewer.api.ChartComponent;
import com.IXVADOR.viewer.chart.ChartBase;
import java.awt.Color;
import java.awt.Point;
import java.util.Date;
import java.util.Enumeration;

class TooltipController
{
	private static final Color tooltipColor = new Color(0xff, 0xff, 0xe1);
	private static final String dateFormat = "EEEE ddd MMMM yyyy\nHH:mm:ss Z";

	private final ChartComponent viewer;
	private final TimePanel model;
	private final OrdinalDateFormat formatter;

	/**
	 * Entry last shown, compared by identity so the same entry does not re-show the tooltip; null
	 * when nothing is shown.
	 */
	private Object hovered = null;
	
	protected TooltipController(ChartComponent control, TimePanel parent)
	{
		viewer = control;
		model = parent;
		formatter = new OrdinalDateFormat(dateFormat, TimePanel.getTimeZone());
	}

	protected void updateMetaTooltip(Point pt)
	{
		boolean found = false;

		Enumeration en = model.getTimeRange().entries();
		while (en.hasMoreElements())
		{
			ItemGroup entry = (ItemGroup) en.nextElement();
			
			// Find the meta entry
			if (entry == null || entry.isEmpty()) continue;
			// The hit window is strictly within 5 positions: a group at 100 matches x from 96 to
			// 104.
			if (pt.x > entry.getPosition() - 5 && pt.x < entry.getPosition() + 5)
			{
				found = true;
				// When several entries match, the first match wins.
				if (hovered != entry)
				{
					showTooltip(pt, buildBucketText(entry));
					hovered = entry;
				}
				break;
			}
		}
		if (!found) hideTooltip();
	}

	protected void hideTooltip()
	{
		hovered = null;
		viewer.getToolTip().hide();
	}

	protected void updateMarkerTooltip(Point pt)
	{
		boolean found = false;

		Enumeration en = model.getTickEntries().elements();
		while (en.hasMoreElements())
		{
			TimelineItem entry = (TimelineItem) en.nextElement();

			// A narrower window: an item at level 100 matches only x 99, 100 or 101.
			if (pt.x > entry.getLevel() - 2 && pt.x < entry.getLevel() + 2)
			{
				found = true;
				if (hovered != entry)
				{
					showTooltip(pt, segmentText(entry));
					hovered = entry;
				}
				break;
			}
		}
		if (!found)
		{
			hideTooltip();
			hovered = null;
		}
	}

	protected void updateRangeTooltip(Point pt)
	{
		boolean found = false;

		Enumeration en = model.getTickEntries().elements();
		while (en.hasMoreElements())
		{
			TimelineItem entry = (TimelineItem) en.nextElement();

			// Both ends are excluded, so a pointer exactly on a start or end level misses.
			if (entry.isEmphasized() && pt.x > entry.getStartLevel() && pt.x < entry.getEndLevel())
			{
				found = true;
				if (hovered != entry)
				{
					showTooltip(pt, segmentText(entry));
					hovered = entry;
				}
				break;
			}
		}
		if (!found)
		{
			hideTooltip();
			hovered = null;
		}
	}

	protected Object getHovered()
	{
		return hovered;
	}
	
	// -----------------------------------------------------------------

	private String buildBucketText(ItemGroup entry)
	{
		StringBuffer text = new StringBuffer();
		
		// A group of more than one item gets only a count, such as "3 items".
		if ((entry).size() == 1)
		{
			text.append(formatDate(entry.getDate()));
			ChartBase chart = viewer.getItemTypeForElement(entry.getItem(0).getName());		
			text.append("\n").append(chart.getTitle()).append(" : ").append(entry.getItem(0).getTooltip());
		}
		else
		{
			text.append(String.valueOf(entry.size())).append(" items");
		}
		return text.toString();
	}
	
	private String formatDate(Date date) {
		return formatter.format(date);
	}
	
	private void showTooltip(Point pt, String theText)
	{
		// Moves the caller's point 20 down in place, so the tooltip sits below the pointer.
		pt.y += 20;
		viewer.getToolTip().show(theText, pt, tooltipColor, 200);
	}

	private String segmentText(TimelineItem item)
	{
		return formatDate(item.getDate());
	}
}
