package com.IXVADOR.viewer.api.oom;

import com.IXVADOR.viewer.ChartCore;
import com.IXVADOR.viewer.vlx.ui.ChartDrawingEnd;
import com.IXVADOR.viewer.vlx.ui.ChartDrawingLink;

/**
 * The Link class represents a link in a VDK document.
 */
public class Link extends Item {
	Link(ChartCore chart, ChartDrawingLink linkInternal) {
		super(chart, linkInternal);
	}

	protected ChartDrawingLink getLinkInternal() {
		return (ChartDrawingLink)mItemInternal;
	}
	
	/**
	 * @see Item#getType()
	 */
	public ItemType getType() {
		// Each call builds a new LinkType wrapper, so compare results with equals, not ==.
		return new LinkType((com.IXVADOR.viewer.vlx.LinkType)getLinkInternal().getItem().getType());
	}
	
	/**
	 * @see Item#getRepresentation()
	 */
	public Item.Representation getRepresentation() {
		return Representation.Link;
	}
	
	/**
	 * Gets the first end of this link.
	 * 
	 * @return the first end of this link.
	 */
	public End getEnd1(){
		// Casts the internal end to ChartDrawingEnd and returns a new End wrapper on every call.
		return new End(mChart, (ChartDrawingEnd)this.getLinkInternal().getEnd1());
	}

	/**
	 * Gets the second end of this link.
	 * 
	 * @return the second end of this link.
	 */
	public End getEnd2(){
		return new End(mChart,(ChartDrawingEnd)this.getLinkInternal().getEnd2());
	}
}
