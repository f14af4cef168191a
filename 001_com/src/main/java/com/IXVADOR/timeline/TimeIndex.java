package com.IXVADOR.timeline;

import com.IXVADOR.viewer.api.ChartComponent;
import com.IXVADOR.viewer.chart.drawing.DrawingItem;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Index of item groups by time, used to convert between dates and pixel positions.
 */
public class TimeIndex
{
	/**
	 * Shared padding, in pixels, for the layout map and the closeness threshold.
	 */
	protected static final int margin = 30;

	/**
	 * 86,400,000 milliseconds.
	 */
	private static final long millisPerDay = (long) 24 * 60 * 60 * 1000;		// milliseconds in a day
	private static final int pixelScale = 250;									// pixels per day at zoom 1
	private final ChartComponent viewer;
	private final SkipList cache = new SkipList(5000L);

	// --------------------------------------------------------------

	public TimeIndex(ChartComponent control)
	{
		viewer = control;
	}
	
	public Vector itemsAt(DrawingItem item)
	{
		 // Groups are keyed by last-modified time in milliseconds, so items with equal times share
		 // a group.
		 final ItemGroup ig = (ItemGroup) cache.get(item.getLastModified().getTime());
		 return ig == null ? new Vector(): ig.getItems();
	}
	
	public int size2()
	{
		return cache.getSize();
	}

	/**
	 * @param item
	 * @return The position of the closest lower group without displayed items, or Integer.MIN_VALUE if there is none.
	 */
	public int lowerBoundAt(DrawingItem item)
	{
		ItemGroup lowing = (ItemGroup) cache.floor(item.getLastModified().getTime());

		while (lowing != null && hasFlaggedItem(lowing)) lowing = (ItemGroup) cache.floor(lowing.getDate().getTime());
		if (lowing != null && !hasFlaggedItem(lowing)) return lowing.getPosition();

		return Integer.MIN_VALUE;
	}

	/**
	 * @param item
	 * @return The position of the closest higher group without displayed items, or Integer.MAX_VALUE if there is none.
	 */
	public int upperBoundAt(DrawingItem item)
	{
		ItemGroup highing = (ItemGroup) cache.higher(item.getLastModified().getTime() + 1);
		while (highing != null && hasFlaggedItem(highing)) highing = (ItemGroup) cache.higher(highing.getDate().getTime() + 1);
		if (highing != null && !hasFlaggedItem(highing)) return highing.getPosition();

		return Integer.MAX_VALUE;
	}

	public void removeItem(DrawingItem item)
	{
		ItemGroup group = ((ItemGroup) cache.get(item.getLastModified().getTime()));
		if (group == null) return;

		group.removeItem(item);
		// An emptied group is removed from the index.
		if (group.getItems().size() == 0) cache.remove(item.getLastModified().getTime());
		
		// The index is never left empty: a group for the latest chart value is added back.
		if (cache.getSize() == 0) addPoint(viewer.getChartPanel().getLatestValue());
	}

	public void add(DrawingItem item)
	{
		// A lone empty group is dropped so that the first real item replaces it.
		if (cache.getSize() == 1 && ((ItemGroup) cache.first()).isEmpty()) cache.clear();
		ItemGroup g = (ItemGroup) cache.get(item.getLastModified().getTime());
		if (g == null)
		{
			cache.put(item.getLastModified().getTime(), new ItemGroup(viewer, item));
		}
		else
		{
			// An item already in the group is not added twice.
			if (!g.getItems().contains(item)) g.addItem(item);
		}		
	}
	
	/**
	 * Enumerates the stored groups.
	 */
	public Enumeration entries()
	{
		return cache.values();
	}
	
	/**
	 * Calculate the translation point for the given date
	 * @param date	The date for which to find the position at current z-factor
	 */
	protected int dateToPixel(Date date)
	{
		// Interpolate between the neighbouring groups, or extrapolate at the ends.

		ItemGroup lowing = (ItemGroup) cache.floor(date.getTime());
		ItemGroup exact = (ItemGroup) cache.get(date.getTime());
		final ItemGroup highing = (ItemGroup) cache.higher(date.getTime());

		int i = 0;
		
		if (lowing == null && highing == null)
		{
			++i;
			lowing = (ItemGroup) cache.floor(date.getTime());
		}
		if (exact == lowing) lowing = exact;
		// Before the first group, extrapolate at the zoom rate: zoom 2 gives 500 pixels per day,
		// so a date 12 hours earlier lies 250 pixels to the left.
		if (lowing == null)
		{
			// The pixels-per-day value is truncated to an int before dividing.
			double dayToPixel = ((int) (pixelScale * viewer.getZoom())) / (double) millisPerDay;
	
			if (highing != null)
			{
				long gap = highing.getDate().getTime() - date.getTime();
				return (int) (highing.getPosition() - gap * dayToPixel);
			}
		}
		else if (highing == null)
		{
			double dayToPixel = ((int) (pixelScale * viewer.getZoom())) / (double) millisPerDay;

			if (lowing != null)
			{
				long gap = date.getTime() - lowing.getDate().getTime();
				return (int) (lowing.getPosition() + gap * dayToPixel);
			}
		}
		// Linear interpolation: groups at 100 and 600 pixels one day apart put a date 6 hours
		// after the lower one at 225; equal dates give a rate of 0 and the lower position.
		long diffTotal = highing.getDate().getTime() - lowing.getDate().getTime();
		long diffPix = highing.getPosition() - lowing.getPosition();
		double dayToPixel = (diffTotal != 0) ? (double) diffPix / (double) diffTotal : 0;
		long dayInRange = date.getTime() - lowing.getDate().getTime();
		return (int) (lowing.getPosition() + dayToPixel * dayInRange);
	}

	/**
	 * Clears the index and re-adds the latest value.
	 */
	protected void rebuild()
	{
		// Afterwards the index holds exactly one group.
		cache.clear();
		addPoint(viewer.getChartPanel().getLatestValue());
	}

	private void addPoint(DatedValue point)
	{
		cache.put(point.getDate().getTime(), new ItemGroup(viewer, point, point.getDate()));
	}
	
	/**
	 * Converts a position back to a date by interpolating between the stored groups.
	 * @param pixel The position at current z-factor
	 * @return	The date represented by this position, or null if the index is empty.
	 */
	protected Date pixelToDate(int pixel)
	{
		ItemGroup last = null;
		Date result = null;
		
		final Enumeration en = cache.values();
		// The enumeration is treated as time-ordered; the first group past the pixel is paired
		// with the previous one.
		while (en.hasMoreElements() && result == null)
		{
			final ItemGroup curr = (ItemGroup) en.nextElement();
			if (pixel < curr.getPosition())
			{
				if(last == null) {
					// Left of the first group: at zoom 1, one pixel is 86,400,000 / 250 = 345,600
					// ms.
					double pixelToDay = millisPerDay / (double) ((int) (pixelScale * viewer.getZoom()));
					double offset = (curr.getPosition() - pixel) * pixelToDay;
					result = new Date((long) (curr.getDate().getTime() - offset));
				}
				else {
					// Interpolate between the previous and the current group.
					long diffTotal = curr.getDate().getTime() - last.getDate().getTime();
					// Here diffPix holds milliseconds per pixel between the two groups.
					double diffPix = (double) diffTotal / (curr.getPosition() - last.getPosition());
					int diff = (int) (pixel - last.getPosition());
					long time = (long) (diffPix * diff + last.getDate().getTime());
					result = new Date(time);
				}
			}
			last = curr;
		}
		// Returns null only when the index is empty.
		if (last == null) return null;
		
		if (result == null)
		{
			// Right of the last group: extrapolate forward at the zoom rate.
			double pixelToDay = millisPerDay / (double) ((int) (pixelScale * viewer.getZoom()));
			long dayDiff = (long) (pixelToDay * (pixel - last.getPosition()));
			result = new Date(last.getDate().getTime() + dayDiff);
		}
		return result;
	}

	/**
	 * True when any item in the group is displayed; the bound searches skip such groups.
	 */
	private boolean hasFlaggedItem(ItemGroup group)
	{
		for (int k = 0; k < group.size(); ++k)
		{
			if (group.getItem(k).isDisplayed()) return true;
		}
		return false;
	}
}
