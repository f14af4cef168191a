package com.IXVADOR.viewer.vlx.ui;

import com.IXVADOR.viewer.IChartPanel;
import com.IXVADOR.viewer.TimeRelatedItem;
import com.IXVADOR.viewer.api.IChart;
import com.IXVADOR.viewer.vlx.Item;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Date;
import java.util.Enumeration;

/**
 * This is the superclass of all drawing items, like boxes and links. It stores the visibility state of an item
 * and keeps its list of primitives. It must be able to provide its extents. 
 * This superclass also defines abstract functions, which will be overriden by subclasses, e.g. draw or setXY. 
 */
public abstract class ChartDrawingItem implements TimeRelatedItem {
	private final IChart mChart;
	private final Item mItem;
	private String mFirstLabelLine = "";
	private String mTooltip = "";
	private boolean mIsFiltered = false;
	/**
	 * Items start faded. initControllingItems clears this for shown controlling items that have a
	 * date.
	 */
	private boolean mIsFaded = true;
	private boolean mIsDeleted;
	/**
	 * Holds the last full extent of a ChartDrawingEnd relative to its position. It is read only
	 * once mRecalcExtents is false.
	 */
	private Rectangle mCachedExtents = null;
	/**
	 * Starts true, so the first extent request always measures the primitives.
	 */
	private boolean mRecalcExtents = true;
	private boolean mUpdatePositionBeforeDraw;	// true: update before next drawing
	private boolean mUpdatePrimitiveSize = false;//default: there exists no TextPrimitive in primitive list or that need an recalculation
	private ChartDrawingPrimitive mFirstPrimitive;
	private ChartDrawingPrimitive mLastPrimitive;
	private float mZoom = 1.0f;
	private boolean mInViewport = false;
	
    protected ChartDrawingItem(IChart chart, Item item ) {
    	mChart = chart;
    	mItem = item;
    	
    }
    
    public abstract int getXPos();
    
    public abstract int getYPos();
    
    public abstract void setXY(int iXPos,int iYPos);
    
    /**
     * Inserts the ChartDrawingPrimitive into the primitiveList. The method has to be overridden to support different 
     * primitive list building (like from the front or from the back)
     * @param primitive the primitive to be added
     * @param g graphics for resizing TextBoxes
     */
    public abstract void addPrimitive(ChartDrawingPrimitive primitive, Graphics g);
    
    public abstract void draw(Graphics g,IChartPanel pnlChartPanel);
    
	/**
	 * Updates the dependent points of this element. Typically used in layout or when a primitive has changed it's size.
	 * @param blnRecursive indicates whether this update should involve all of the elements contentList
	 */
	public abstract void updateDependentPositions(boolean blnRecursive);
	
	/**
	 * Sets a flag which causes that update of the primitives positions is done before the next drawing
	 */
	public abstract void setUpdatePositionBeforeDraw();
    
    /**
     * Tests if the extent of this item contains the whole rectangle given by {@code rectangle}.
     * @param rectangle rectangle to test
     * @return indicates whether {@code this} contains the whole {@code rectangle}
     */
    public abstract boolean hitTest(Rectangle rectangle);
    
    /**
     * Tests if the extent of this item contains the point {@code p}
     * 
     * @param p to test
     * @return true, if this item contains the point. false otherwise
     */
    public abstract boolean hitTest(Point p);
    
    /** 
     * True if this ChartDrawingItem is the same item as obj (based on ids)
     * @param obj ChartDrawingItem to compare
     * @return True if these items are equal
     */
    public boolean equals(Object obj) {
    	if (obj == null) {
    		return false;
    	}
    	if (!(obj instanceof ChartDrawingItem)) {
    		return false;
    	}
    	// Equality depends only on the item id. Two drawing items wrapping different Item objects
    	// with the same id are equal.
    	return ((ChartDrawingItem)obj).mItem.getId().equals(mItem.getId());
    }

    /**
     * @return Just the hashcode of the id (which is a String)
     */
    public int hashCode() {
    	// Must stay consistent with equals, which also compares ids only.
    	return mItem.getId().hashCode();
    }
    
    /**
     * @return Returns the id of the item
     */
    public String toString() {
    	return mItem.getId();
    }
    public Date getDateTime() {
    	return mItem.getDateTime();
    }
    
	
	/**
	 * 
	 * @return Returns the value of control of this item
	 */
	public boolean isControlling() {
		// An item without a date never counts as controlling, whatever its flag says.
		return mItem.isControlling() && mItem.getDateTime() != null;
	}

	
	public void setShown(boolean blnShown) {
		// Changes are ignored while the item is deleted. Listeners are notified only when the
		// shown state actually changes.
		if (!mIsDeleted) {
			if (mItem.isShown() != blnShown) {
				mItem.setShown(blnShown);
				mChart.getChartPanel().updateTimedWorld(this);
				mChart.getVizChangeNotifier().setChanged();
			}
		}
	}

	public String getID() {
		return mItem.getId();
	}
			
	public boolean isShown() {
		// A deleted item is never reported as shown.
		return mItem.isShown() && !mIsDeleted ;
	}
	
	/**
	 * 
	 * @param blnDeleted value to set the deleted status to
	 */
	public void setDeleted(boolean blnDeleted) {
		if (mIsDeleted != blnDeleted) {
			mIsDeleted = blnDeleted;
			mChart.getChartPanel().updateTimedWorld(this);
			mChart.getVizChangeNotifier().setChanged();
		}
	}	
	
	/**
	 * 
	 * @return Returns true if this object has been deleted
	 */
	public boolean isDeleted() {
		return mIsDeleted;
	}
	
	public void setSelected(boolean blnSelected) {
		// Compared against the effective selection before it is changed. Selecting a hidden or
		// deleted item therefore still counts as a change.
		boolean blnChanged = (blnSelected!=this.isSelected());
		mItem.setSelected(blnSelected);
		if (blnChanged) {
			this.setUpdatePrimitiveSize(true);
			recalculatePrimitiveSizes();
			this.setUpdatePositionBeforeDraw();			
		}
	}

	/**
	 * Needed for resizing of allTextPrimitives that are influenced by non-textPrimitive changes    
	 * This method should be called if an event occurs that changes the size of a TextPrimitive that is in this primitiveList or changes 
	 * the position of TextPrimitives in this primitive List
	 * Attention: This does not refresh the Extent or draw the item itself 
	 */
	public void recalculatePrimitiveSizes() {
		// Sizes are recomputed only when flagged, and the flag is cleared afterwards. Repeated
		// calls cost nothing until the next change.
		if (mUpdatePrimitiveSize) {
			Graphics g = mChart.getChartPanel().getGraphics();
			ChartDrawingPrimitive currentPrimitive = mFirstPrimitive;
			while (currentPrimitive != null) {
				if (currentPrimitive instanceof ChartTextPrimitive) {
					((ChartTextPrimitive)currentPrimitive).findSize(g);
				}
				currentPrimitive = currentPrimitive.getNextPrimitive();
			}
			if (g != null) {
				g.dispose();
			}
			mUpdatePrimitiveSize = false;
		}
	}
	
	public boolean isSelected() {
		// Selection counts only for items that are shown and not deleted.
		return (mItem.isSelected() && mItem.isShown() && !mIsDeleted);
	}

	/**
	 * Empties the primitive list.
	 */
	public void clearPrimitives() {
		// Only the list ends are dropped; links between the primitives themselves are left as they
		// are.
		this.mFirstPrimitive = null;
		this.mLastPrimitive = null;
	}
	
    /**
     * sets the Zoom of all primitives of this chartDrawingItem to 'zoom'. This will change the Extent (no update made here; 
     * will be done before next draw)
     * @param zoom Zoom-Factor (1 = 100 %)
     */
	public void setZoom(float zoom) {
		ChartDrawingPrimitive currentPrimitive = mFirstPrimitive;
		while (currentPrimitive != null) {
			// Every primitive gets the new zoom before positions are flagged for update, so the
			// next draw lays them out at that zoom.
			currentPrimitive.setZoom(zoom);
			currentPrimitive = currentPrimitive.getNextPrimitive();
		}
		mZoom = zoom;
		mChart.getChartPanel().getViewportChangeNotifier().setChanged();
		setUpdatePositionBeforeDraw();
	}
	
    public float getZoom() {
		return mZoom;
	}
    
	public void setTooltip(String tooltip) {
		mTooltip = tooltip;
	}

	
	/**
	 * 
	 * @return Returns the ToolTip 
	 */
	public String getToolTip() {
		return mTooltip;
	}

	
	/**
     * Returns the extent occupied by this item
     * @return extent - returns extent occupied by this item
     */
    public Rectangle getExtent() {
    	
    	return getExtent(false);
	}

	/**
     * Calculates the Extent of the ChartDrawingItem, if wanted without
     * text and/or lines
     * @param ignoreText flag if text should be ignored
     * @param ignoreLine falg if lines should be ignored
     * @param ignoreThemes flag if themes should be ignored
     * @return the extent occupied by this item
     */
    public Rectangle getExtent(boolean ignoreText, boolean ignoreLine, boolean ignoreThemes) {    	
    	Rectangle rExtent = null;
    	// ChartDrawingEnd items reuse their cached extent, stored relative to their position
    	if(!mRecalcExtents && !ignoreText && !ignoreThemes && this instanceof ChartDrawingEnd) {
	    	rExtent = new Rectangle(mCachedExtents);
	    	rExtent.setLocation(rExtent.x + ((ChartDrawingEnd)this).getXPos(),
	    			rExtent.y + ((ChartDrawingEnd)this).getYPos());
	    	return rExtent;
    	}
    	// Pending position updates run before measuring, so the extent reflects moves not yet
    	// drawn. The flag is cleared so this happens once per request.
    	if(mUpdatePositionBeforeDraw) {
    		if (this instanceof ChartDrawingLink) {
    			((ChartDrawingLink)this).updateReferencePosition();
    		}
    		this.updateDependentPositions(true);
    		mUpdatePositionBeforeDraw = false;
    	}
    	// we need to add the line of the link to these primitives, 
    	// otherwise no dimension would be calculated
    	ChartDrawingPrimitive currentPrimitive;
    	// The no-argument getExtent() passes ignoreLine as true, so only the public three-argument
    	// call includes the line.
    	if(this instanceof ChartDrawingLink && !ignoreLine) {
    		currentPrimitive = ((ChartDrawingLink) this).getLine();
    		// The link's line is chained in front of the item's own primitives so one loop
    		// measures both. The line keeps this next pointer after the call returns.
    		currentPrimitive.setNextPrimitive(mFirstPrimitive);
    	} else {
    		currentPrimitive = mFirstPrimitive;
    	}
     	while(currentPrimitive != null) {
    		if (currentPrimitive instanceof ChartThemePrimitive && ignoreThemes) {
    			currentPrimitive = currentPrimitive.getNextPrimitive();
    			continue;
    		}
    		
			if(currentPrimitive instanceof ChartTextPrimitive && ignoreText) {
				currentPrimitive = currentPrimitive.getNextPrimitive();
				continue;
			}
			// The first counted primitive seeds a zero-size rectangle at its own top-left. This
			// keeps the union from being stretched to the origin.
			if (rExtent == null) {
				rExtent = new Rectangle(currentPrimitive.getTopLeft());
			}
	    	Point pTopLeft = currentPrimitive.getTopLeft();
	    	Dimension dSize = currentPrimitive.getSize();
	    	rExtent.add(new Rectangle(pTopLeft, dSize));
     		currentPrimitive = currentPrimitive.getNextPrimitive();
    	}
     	
     	// if we ignore text but have no extent, recreate it now with the text
     	if(ignoreText && rExtent == null) {
     		rExtent = getExtent(false);
     	}
     	// Only full measurements, with text and themes, are cached. The cache is stored relative to the end's
     	// position: an extent at (120,80) for an end at (100,50) is cached at (20,30).
     	if(!ignoreText && !ignoreThemes && rExtent != null && this instanceof ChartDrawingEnd) {
    		mCachedExtents = new Rectangle(rExtent);
    		mCachedExtents.setLocation(mCachedExtents.x - ((ChartDrawingEnd)this).getXPos(),
    				mCachedExtents.y - ((ChartDrawingEnd)this).getYPos());
    		mRecalcExtents = false;
     	}
    	return rExtent;
	}
    
    private Rectangle getExtent(boolean ignoreText) {
    	return getExtent(ignoreText, true, false);
    }

    
	/**
	 * Initializes the controlling item
	 */
	public void initControllingItems() {
		if (mItem.getDateTime() != null && mItem.isControlling() && isShown()) {
			// The item is registered with the timed world only while temporal control is on. It is
			// unfaded either way.
			if (isControlling() && getChart().getTemporalController().isControllingOn()) {
		    	mChart.getChartPanel().getTimedWorld().addControllingItem(this);
			}
			setFaded(false);
		}
	}
	
	
	/**
	 * Sets a new string to show
	 * @param currentline The string to show
	 */
	public void setFirstLabelLine(String currentline) {
		mFirstLabelLine = currentline;
	}

	
	
	/**
	 * @return The current first line to display
	 */
	public String getFirstLabelLine() {
		return mFirstLabelLine;
	}
	
	public boolean isFaded() {
		return mIsFaded;
	}
	
	public boolean isFiltered() {
		return mIsFiltered;
	}
	
	public boolean setFiltered(boolean isFiltered) {
		// Returns true only when the filter state changed and listeners were notified.
		if (this.isFiltered() != isFiltered) {
			mIsFiltered = isFiltered;
			mChart.getChartPanel().updateTimedWorld(this);
			mChart.getVizChangeNotifier().setChanged();
			return true;
		}
		return false;
	}
	
	/**
	 * 
	 * @return enumeration over the primitives of this item
	 */
	public Enumeration getPrimitives() {
		return new PrimitivesEnumeration(this);
	}

	
	/**
	 * sets a flag which indicates that a TextPrimitive has changed in size; the recalculation will be done
	 * when {@link ChartDrawingItem#recalculatePrimitiveSizes()} is called.
	 * @param blnupdatePrimitiveSize true = force primitive size recalculation in next update; false = default;
	 */
	public void setUpdatePrimitiveSize(boolean blnupdatePrimitiveSize) {
		mUpdatePrimitiveSize = blnupdatePrimitiveSize;
	}
	
	public void setFirstPrimitive(ChartDrawingPrimitive mFirstPrimitive) {
		this.mFirstPrimitive = mFirstPrimitive;
	}

	public ChartDrawingPrimitive getFirstPrimitive() {
		return mFirstPrimitive;
	}

	public void setLastPrimitive(ChartDrawingPrimitive mLastPrimitive) {
		this.mLastPrimitive = mLastPrimitive;
	}

	public void setInViewport(boolean inViewport) {
		mInViewport = inViewport;
	}

	public boolean getInViewport() {
		return mInViewport;
	}

	
	public boolean intersects(Rectangle visible) {
		// Tests each primitive on its own, and only the item's own list. A link's line is not
		// included unless it was chained in by getExtent.
		ChartDrawingPrimitive prim = this.getFirstPrimitive();
		while(prim != null) {
			Rectangle primRect = new Rectangle(prim.getTopLeft(), prim.getSize());
			if(primRect.intersects(visible))
				return true;
			prim = prim.getNextPrimitive();
		}
		return false;
	}
	
	
	protected IChart getChart() {
		return mChart;
	}

	protected void setRecalcExtents(boolean mRecalcExtents) {
		this.mRecalcExtents = mRecalcExtents;
	}
	
	/**
	 * 
	 * @return true if Position Update Should be done before draw
	 */
	protected boolean isUpdatePositionBeforeDraw() {
		return mUpdatePositionBeforeDraw;
	}

	
	/**
	 * 
	 * @param mUpdatePositionBeforeDraw true: indicates that a position update is necessary before the next drawing.
	 */
	protected void setUpdatePositionBeforeDraw(boolean mUpdatePositionBeforeDraw) {
		this.mUpdatePositionBeforeDraw = mUpdatePositionBeforeDraw;
	}

	protected void setFaded(boolean isFaded) {
		mIsFaded = isFaded;
	}

	protected ChartDrawingPrimitive getLastPrimitive() {
		return mLastPrimitive;
	}
	
	/**
	 * 
	 * @return Reference to the item referenced by this element.
	 */
	public Item getItem() {
		return mItem;
	}
	


}
