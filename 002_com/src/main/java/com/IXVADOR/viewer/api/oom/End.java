/*
 * Presents one chart end to the object model by wrapping its ChartDrawingEnd. Queries read the
 * drawing end directly, while changes such as position, fixing and grouping go through ChartCore.
 * Bulk ID-based chart methods are reused by passing a one-element array holding this end's ID.
 */
package com.IXVADOR.viewer.api.oom;

import com.IXVADOR.viewer.ChartCore;
import com.IXVADOR.viewer.vlx.CustomTypes;
import com.IXVADOR.viewer.vlx.ui.ChartDrawingEnd;
import com.IXVADOR.viewer.vlx.ui.ChartDrawingLink;

import java.awt.Point;
import java.util.ArrayList;
import java.util.Collections;

public class End extends Item {
	End(ChartCore aChart, ChartDrawingEnd aEndInternal)
	{
		super(aChart, aEndInternal);
	}

	/**
	 * The cast holds because the only constructor takes a ChartDrawingEnd.
	 */
	protected ChartDrawingEnd getEndInternal() {
		return (ChartDrawingEnd)mItemInternal;
	}

	@Override
	public ItemType getType() {
		return new EndType((com.IXVADOR.viewer.vlx.EndType) getEndInternal().getItem().getType());
	}

	@Override
	public Representation getRepresentation() {
		// Only THEME maps to Theme; every other internal representation becomes Icon, so an End
		// never reports Link.
		return (getEndInternal().getRepresentation() == CustomTypes.Representation.THEME)
				? Representation.Theme : Representation.Icon;
	}


	public Point getPos() {
		return getEndInternal().getPosition();
	}

	public void setPos(int aX, int aY) {
		mChart.setEndPos(getEndInternal(), aX, aY);
	}

	public void focus() {
		mChart.focusChartOnEnd(getEndInternal());
	}

	public boolean isInViewport() {
		return getEndInternal().getInViewport();
	}

	public boolean hasConnectedEnds(boolean aVisibleEndsOnly, boolean aLeadEndsOnly,
			String[] aEndTypeIDs, String[] aLinkTypeIDs) {
		// Reuses the bulk ID-based check with a one-element array, so the result concerns this end
		// alone.
		return mChart.hasConnectedEndIDs(new String[] { getID() }, aVisibleEndsOnly, aLeadEndsOnly, aEndTypeIDs, aLinkTypeIDs);
	}

	public boolean expand(String[] aEndTypeIDs, String[] aLinkTypeIDs, boolean aAnimate) {
		return mChart.expandEndIDs(new String[] { getID() }, aEndTypeIDs, aLinkTypeIDs, aAnimate);
	}

	public boolean contract(boolean aLeadEndsOnly, String[] aEndTypeIDs, String[] aLinkTypeIDs, boolean aAnimate) {
		return mChart.contractEndIDs(new String[] { getID() }, aLeadEndsOnly, aEndTypeIDs, aLinkTypeIDs, aAnimate);
	}


	public boolean isFixed() {
		return getEndInternal().isFixed();
	}

	public void setFixed(boolean aIsFixed) {
		mChart.setEndFixed(getEndInternal(), aIsFixed);
	}

	public Iterable<Link> getLinks() {
		ArrayList<Link> ret = new ArrayList<>();
		// Walks the end's link chain; nextEndLink is given this end so each link can return the
		// next link attached to the same end, and the loop stops at null.
		for (ChartDrawingLink link = getEndInternal().getFirstLink(); link != null;
				link = link.nextEndLink(getEndInternal())) {
			ret.add(new Link(mChart, link));
		}
		return ret;
	}

	public boolean isGrouped() {
		// An end counts as grouped exactly when it has a primary.
		return getEndInternal().getPrimary() != null;
	}

	public boolean setAsGroupPrimary() {
		return mChart.setGroupPrimaryEnd(getEndInternal());
	}

	public Iterable<End> getGroupMembers() {
		ChartDrawingEnd primary = getEndInternal().getPrimary();
		// An ungrouped end is its own only group member.
		if (primary == null)
			return Collections.singleton(this);

		ArrayList<End> ret = new ArrayList<>();
		// The primary is added first, followed by the members the primary reports.
		ret.add(newEndOrSelf(primary));
		for (ChartDrawingEnd e : primary.getGroupMembers()) {
			ret.add(newEndOrSelf(e));
		}
		return ret;
	}

	/**
	 * Reuses this wrapper when the drawing end is this one, so the list holds this exact object
	 * instead of a new equal wrapper.
	 */
	private End newEndOrSelf(ChartDrawingEnd aEnd) {
		if (aEnd == mItemInternal)
			return this;
		return new End(mChart, aEnd);
	}
}
