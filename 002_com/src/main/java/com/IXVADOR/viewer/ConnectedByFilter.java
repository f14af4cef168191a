package com.IXVADOR.viewer;

import com.IXVADOR.viewer.api.IChart;
import com.IXVADOR.viewer.vlx.End;
import com.IXVADOR.viewer.vlx.EndType;
import com.IXVADOR.viewer.vlx.Item;
import com.IXVADOR.viewer.vlx.ItemType;
import com.IXVADOR.viewer.vlx.LinkType;
import com.IXVADOR.viewer.vlx.ui.ChartDrawingEnd;
import com.IXVADOR.viewer.vlx.ui.ChartDrawingLink;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * A subclass of {@link Filter} which provides the behaviour of a <code>EndFilter</code> but only
 * retains ends if they are connected by a link (or specified set thereof).  This is useful 
 * if only the ends which are connected by a certain type of link are wanted.
 * Ends are removed if they are not connected by a wanted link type or have no 
 * links.
 */
public class ConnectedByFilter extends Filter
{
	/**
	 * Owning chart.
	 */
	private final IChart mChart;

	/**
	 * All the end types retained.
	 */
	private final Set<EndType> mEndTypes;

	/**
	 * All the link types retained.
	 */
	private final Set<LinkType> mLinkTypes;

	/**
	 * Constructor. Initializes end types and link types.
	 * @param chart  The owning chart.
	 * @param endTypes  The types of {@link End} to retain.  If a <code>null</code> is given, ends of every type are considered.
	 * @param linkTypes  The types of link to retain.  If a <code>null</code> is given, all links are retained.
	 */
	protected ConnectedByFilter(final IChart chart, final EndType[] endTypes, final LinkType[] linkTypes)
	{
		super();

		mChart = chart;

		// Internally save sets of wanted end and link types,
		// constructed from their accompanying input arrays.
		if (endTypes == null)
		{
			// An empty set means no restriction, because needsFiltering skips the type check when
			// a set is empty. A null array and an empty array therefore behave the same.
			mEndTypes = Collections.emptySet();
		}
		else
		{
			mEndTypes = new HashSet<EndType>(Arrays.asList(endTypes));
		}
		if (linkTypes == null)
		{
			mLinkTypes = Collections.emptySet();
		}
		else
		{
			mLinkTypes = new HashSet<LinkType>(Arrays.asList(linkTypes));
		}
	}

	/**
	 * Determines whether a {@link com.IXVADOR.viewer.vlx.Item} is retained by this
	 * <code>ConnectedByFilter</code>.  A link is retained if no LinkTypes are given
	 * or its type is among the retained LinkTypes.  An {@link com.IXVADOR.viewer.vlx.End}
	 * is retained if it fits the retained EndTypes (or none are given), has links,
	 * and all of its links are of retained LinkTypes.
	 * @param  checkItem	The chart {@link com.IXVADOR.viewer.vlx.Item} to check.
	 * @return  <tt>true</tt> if the given <tt>checkItem</tt> is retained,
	 *           <tt>false</tt> otherwise.
	 */
	@Override
	protected boolean needsFiltering(final Item checkItem)
	{
		if (checkItem instanceof End)
		{
			// If End types are specified, only ends of those types are retained.
			final End end = (End) checkItem;
			if (!mEndTypes.isEmpty() && !mEndTypes.contains(end.getType()))
			{
				return false;
			}

			final ChartDrawingEnd chartEnd;
			try
			{
				chartEnd = mChart.chartEndFromRef(end.getId());
			}
			catch (final EndNotFoundException e)
			{
				// An end with no chart drawing is not retained.
				return false; 
			}

			// Retain none of the ends that have no links.
			if (chartEnd.getLinkCount(false) == 0)
			{
				return false;
			}

			// A single link of an unwanted type is enough to drop the end, because every link must
			// be of a wanted type.
			for (final ChartDrawingLink link : chartEnd.getLinks(true))
			{
				// Only wanted LinkTypes are retained.
				if (!mLinkTypes.isEmpty() && !mLinkTypes.contains(link.getItem().getType()))
				{
					return false;
				}
			}

			// All conditions satisfied, retain the given End instance.
			return true;
		}
		else
		{
			// Only wanted LinkTypes are retained.
			if (mLinkTypes.isEmpty() || mLinkTypes.contains(checkItem.getType()))
			{
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Returns a unique key (String) for this implementation, based on filter
	 * type and end/link types retained (see {@link Filter#getKey()}).
	 * @return  A unique key.
	 */
	@Override
	public String getKey()
	{
		// Null or empty type sets appear as "{}", giving for example
		// "com.IXVADOR.viewer.ConnectedByFilter:{}:{}". Entry order follows the sets' iteration order.
		return this.getClass().getName() +
		':' + mimicHashtable(mEndTypes) +
		':' + mimicHashtable(mLinkTypes);
	}
	
	/**
	 * Mimic the toString() representation of a Hashtable.
	 * @param itemTypes The ItemTypes in the collection.
	 * @return A string formated as a Hashtable would be.
	 */
	private static String mimicHashtable(final Iterable<? extends ItemType> itemTypes) {
	    final StringBuilder result = new StringBuilder();
	    result.append('{');
	    for (final ItemType itemType : itemTypes) {
	        // A length above 1 means an entry already follows the "{", so a separator is needed.
	        if (result.length() > 1) {
	            result.append(", ");
	        }
	        // Each entry is written as name=name to match Hashtable's key=value form.
	        result.append(itemType.getLocalName());
	        result.append('=');
	        result.append(itemType.getLocalName());
	    }
	    result.append('}');
	    return result.toString();
	}
}
