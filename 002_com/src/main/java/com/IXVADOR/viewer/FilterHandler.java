package com.IXVADOR.viewer;

import com.IXVADOR.viewer.vlx.Item;
import com.IXVADOR.viewer.vlx.ui.ChartDrawingEnd;
import com.IXVADOR.viewer.vlx.ui.ChartDrawingItem;
import com.IXVADOR.viewer.vlx.ui.ChartDrawingLink;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * This class deals with applying filters onto items and handles notification
 * of listeners.
 */
public class FilterHandler{
	/**
	 * Maps each key to a single Filter instance.
	 */
	private final Hashtable mFilters;
	private final ChartCore mChart;
	private FilterMode mFilterMode;
	
	
	protected FilterHandler(ChartCore chart){
		mFilters = new Hashtable();
		mFilterMode = FilterMode.REVEAL_SHOW_LINKS; 
		mChart = chart;
	}

	/**
	 * The VDK filtering functionality has the nature of appearing to hide items
	 * (revealing a hidden layer). However depending upon the FilterMode, this is a 
	 * linkHidden situation but also might be a "force it to be invisible" 
	 */
	public boolean isFilteringCausingHidden( boolean isFiltered, ChartDrawingEnd end ){
		// For ends in both reveal modes, items the filters do not match are hidden and matched
		// ones are revealed. Only CONCEAL hides the matched ends.
		if( mFilterMode.equals( FilterMode.REVEAL_HIDE_LINKS ) || mFilterMode.equals( FilterMode.REVEAL_SHOW_LINKS ))
			return !isFiltered;
		else
			return isFiltered;
	}

	/**
	 * The VDK filtering functionality has the nature of appearing to hide items
	 * (revealing a hidden layer). However depending upon the FilterMode, this is a 
	 * linkShown situation but also might be a "force it to be invisible" 
	 */
	public boolean isFilteringCausingHidden( boolean isFiltered,  ChartDrawingLink link ){
		// For links, only REVEAL_HIDE_LINKS inverts. REVEAL_SHOW_LINKS and CONCEAL hide filtered
		// links.
		if( mFilterMode.equals( FilterMode.REVEAL_HIDE_LINKS ))
			return !isFiltered;
		else
			return isFiltered;
	}
	
	/**
	 * The first filter registered under a key wins. A later filter with the same key is ignored,
	 * so callers must use the instance returned.
	 */
	protected Filter addFilter( Filter filter ){
		String filterID = filter.getKey();
		
		Filter existingFilter = (Filter) mFilters.get(filterID);
		
		if(existingFilter != null){
			return existingFilter;
		}
		else{
			mFilters.put(filterID,  filter);
		}
		
		return filter;
	}

	
	/**
	 * Checks whether the given item needs filtering.
	 * @param item
	 * @return
	 */
	protected boolean needsFiltering(Item item){
		// An item is filtered if any filter that is on matches it.
		for( final Enumeration filterEnum = mFilters.elements(); filterEnum.hasMoreElements();){
			final Filter filter = (Filter) filterEnum.nextElement();
			if(filter.getOnState() && filter.needsFiltering(item)){
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Checks to see whether the given filter is on or off.
	 * 
	 * @param filterID The unique identifier for the filter
	 * @return boolean Whether the filter is on or off.
	 */
	protected boolean isFilterOn(String filterID){
		if(mFilters.containsKey(filterID)){
			return getFilter(filterID).getOnState();
		}else{
			return false;
		}
	}
	
	/**
	 * The state must be set first because applyFilter reads it. Selection is counted before and
	 * after because newly filtered items are deselected, and SELECTIONCHANGED is raised only when
	 * the count changes.
	 */
	protected void updateFilterState(Filter filter, boolean hide){	
		filter.setOnState(hide);

		final Enumeration ends = mChart.getDocument().getDataset().getEndsEnumeration();
		final Enumeration links = mChart.getDocument().getDataset().getLinksEnumeration();
		
		final int selectedBefore = countSelection();
		
		applyFilter(ends, filter);
		applyFilter(links, filter);
		
		final int selectedAfter = countSelection();
		if (selectedBefore != selectedAfter) 
		{
			mChart.getEventManager().raiseEvent(EventManager.Event.SELECTIONCHANGED);	
		}	
    	
		mChart.getVizChangeNotifier().notifyListeners();
		mChart.getChartPanel().getViewportChangeNotifier().notifyListeners();
		
    	mChart.getChartPanel().repaint();
	}
	
	/**
	 * Returns the filter matching the given unique ID.
	 * @param filterID
	 * @return
	 */
	protected Filter getFilter(String filterID){
		return (Filter)mFilters.get(filterID);
	}
	
	/**
	 * Returns the chart items which the chart would need to
	 * update in order to apply the filter.
	 * @param filter
	 * @param newState
	 * @return
	 */
	protected Iterable<ChartDrawingItem> getFilterChangeItems( final Filter filter, boolean newState ){
		// The new state is set only to preview the result, then restored, so the filter ends as it
		// started.
		final boolean oldState = filter.getOnState();
		filter.setOnState( newState );
		
		final ArrayList<ChartDrawingItem> results = new ArrayList<ChartDrawingItem>();
		
		for (ChartDrawingItem drawingItem : mChart.getItems(true, true, false, false)) {
			boolean needsFiltering = needsFiltering( drawingItem.getItem() );
			// Collects only the items whose filtered flag would flip.
			if(needsFiltering != drawingItem.isFiltered()) results.add(drawingItem); 
		}

		filter.setOnState(oldState);
		
		return results;
	}
	
	
	/**
	 * Clear all the filters that have been created
	 */
	protected void clearFilters()  {
    	// Each filter is switched off, updating items and raising events, before the map is
    	// cleared, so no item stays hidden by a filter that is gone.
    	for (Object filter : mFilters.values())  {
    		updateFilterState( (Filter)filter, false );
    	}
    	
    	mFilters.clear();
    }

	/**
	 * Set the 'filter mode':
	 * <b>Reveal-hide-links</b>: Applying a filter will hide items which don't need 
	 * filtering (and links to these items); 
	 * <b>Reveal-show-links</b>(default): Applying a filter will show items which don't need 
	 * filtering (and links to these items); 
	 * <b>Conceal</b>: Applying a filter will hide items and links to these items which 
	 * need filtering.
	 * @param modeStr
	 */
	protected void setFilterMode( final String modeStr )  {
    	// Any unrecognised string selects CONCEAL.
    	mFilterMode =  FilterMode.getFilterMode(modeStr);
    }

	/**
	 * Responsible for updating chart items so that they are filtered or unfiltered. Any chart
	 * elements which have their filtered state changed will be notified.
	 *
	 * @return boolean True if any elements have their filtered state change, false
	 *         otherwise
	 */
	private boolean applyFilter(final Enumeration items, final Filter filter){
		 boolean filterChange = false;

		while(items.hasMoreElements()){
			final Item item = (Item) items.nextElement();
			try{
				final ChartDrawingItem drawingItem = mChart.chartElementFromRef(item.getId());

				// A cheap test against this filter alone; items whose flag already agrees are
				// skipped.
				boolean filterIt = filter.getOnState() && filter.needsFiltering(item);
				if(filterIt != drawingItem.isFiltered()){
					//Filter the item if any of the active filters is filtering it
					filterIt = needsFiltering(item);
					
					if( filterIt ) drawingItem.setSelected( false );
					
					// setFiltered comes first so it is always called, even once a change has been
					// recorded.
					filterChange = drawingItem.setFiltered(filterIt) || filterChange;
					
					// A link's fan is always rebuilt. An end's fans are rebuilt only when it
					// becomes visible.
					if( drawingItem instanceof ChartDrawingLink )
						mChart.getRenderer().recalculateLinkFan( (ChartDrawingLink)drawingItem );
					else if( !filterIt ){// rebuild fan if endItem was previously hidden and will be shown
						mChart.getRenderer().recalculateLinkFans( (ChartDrawingEnd)drawingItem );
					}
				}
			}
			catch(ElementNotFoundException e){
				// A missing chart element raises ERROR, and the remaining items are still
				// processed.
				mChart.getEventManager().raiseEvent(EventManager.Event.ERROR, 
				"Could not find item with id '" + item.getId() + "' on the chart.");
			}
		}

		return filterChange;
	}
	
    /**
     * Calculate how many shown chart items are selected.
     */
    private int countSelection()  {
    	int count = 0;
    	
        for (Enumeration items = mChart.getChartPanel().getDrawingItems(); items.hasMoreElements(); )    {
            ChartDrawingItem drawingItem = (ChartDrawingItem) items.nextElement();

            // Hidden items are not counted, even if they are still selected.
            if ((drawingItem.isShown()) && (drawingItem.isSelected())) {
            	count ++;            	
            }
        }
        
        return count;
    }
    
        
    /**
     * Typesafe enumeration. equals overloads rather than overrides Object.equals.
     */
    static class FilterMode{
    	protected static final FilterMode REVEAL_HIDE_LINKS = new FilterMode(0);
    	protected static final FilterMode REVEAL_SHOW_LINKS = new FilterMode(1);
    	protected static final FilterMode CONCEAL = new FilterMode(2);
    	
    	private final int mMode;
		
    	private FilterMode( int filterMode ){
			mMode = filterMode;	
		}
		
		protected static FilterMode getFilterMode( String mode ){
			// Matching ignores case. A null mode throws a NullPointerException.
			if( mode.equalsIgnoreCase( "REVEAL-HIDE-LINKS" ))
				return REVEAL_HIDE_LINKS;
			else if( mode.equalsIgnoreCase( "REVEAL-SHOW-LINKS" ))
				return REVEAL_SHOW_LINKS;
			else
				return CONCEAL;	
		}
    	
		protected boolean equals( FilterMode filterMode ){
			return mMode == filterMode.mMode;
		}
    }
}
