/*
 * Stores one chart end with its position, fixed flag, representation, custom image, group members
 * and frame, on top of the shared Item state. Setters that really change position or fixed status
 * mark it dirty. getXML refreshes the item's XML from live state and then returns that element:
 * properties first, then representation, position and group data read from the chart's drawn
 * element, then an embedded image.
 */
package com.IXVADOR.viewer.vlx;

import com.IXVADOR.viewer.Base64;
import com.IXVADOR.viewer.CachedImage;
import com.IXVADOR.viewer.ElementNotFoundException;
import com.IXVADOR.viewer.EndNotFoundException;
import com.IXVADOR.viewer.EventManager;
import com.IXVADOR.viewer.IEventManager;
import com.IXVADOR.viewer.ImportException;
import com.IXVADOR.viewer.XMLParserHelper;
import com.IXVADOR.viewer.api.ChartUI;
import com.IXVADOR.viewer.vlx.ui.ChartDrawingEnd;

import java.awt.Color;
import java.awt.Point;
import java.util.HashSet;
import java.util.Set;

import nanoxml.XMLElement;

public class End extends Item {

	private Point mPosition = new Point(0, 0);
	private boolean mFixed = false;
	private CustomTypes.Representation mRepresentation = null;
	private ImageDefinition mImageDefinition = null;
	private String mPrimary = null;
	/**
	 * Ids of group members; as a set, adding an id twice keeps one copy. They are exported only
	 * while a primary id is set.
	 */
	private Set<String> mGroupMembers = new HashSet<String>();
	private boolean mHasFrame = false;
	/**
	 * Margin and color matter only after setFrame has set mHasFrame; no method in this class
	 * resets it to false.
	 */
	private int mFrameMargin;
	private Color mFrameColor;


	public End(ChartUI chart, String pId, String pTypeName, int xPos, int yPos,
			boolean pFixed, boolean pSelected, boolean pShown,
			CustomTypes.Representation representation, IEventManager eventManager) {
		super(chart, eventManager);
		// Position is set first, so setPosition compares against the initial (0,0): an end built
		// at (0,0) is not marked dirty by it, while any other position marks it dirty.
		setPosition(new Point(xPos, yPos));
		setId(pId);
		setTypeName(pTypeName);
		setShown(pShown);
		setFixed(pFixed);
		setSelected(pSelected);
		this.setRepresentation(representation);
	}


	/**
	 * A protected constructor for just creating the basic structure of the End
	 * object, leaving the remaining state to be set up by the caller.
	 * 
	 * @param chart
	 * @param eventManager
	 */
	protected End(ChartUI chart, IEventManager eventManager) {
		super(chart, eventManager);
	}


	public XMLElement getXML() {
		// Order matters: each update writes into the element that getItemXML returns, so all of
		// them must run before it is returned.
		updatePropertiesInXML();
		updateRepresentationInfo();
		updateCustomImageInXML();
		return getItemXML();
	}


	public void setRepresentation(CustomTypes.Representation representation) {
		mRepresentation = representation;
	}


	public CustomTypes.Representation getRepresentation() {
		// With no explicit representation, the type's value is fetched and cached here; the cast
		// requires getType to return an EndType.
		if (mRepresentation == null) {
			mRepresentation = ((EndType)getType()).getRepresentation();
		}
		return mRepresentation;
	}


	public void setCustomImage(ImageDefinition imDef) {
		mImageDefinition = imDef;
	}


	public ImageDefinition getCustomImage() {
		return mImageDefinition;
	}


	public Point getPosition() {
		return mPosition;
	}


	public boolean isFixed() {
		return mFixed;
	}


	public void setFixed(boolean fixed) {
		// Only an actual change marks the item dirty.
		if (mFixed != fixed) {
			this.setDirty();
			mFixed = fixed;
		}
	}


	public void setPrimary(String endId) {
		mPrimary = endId;
	}

	public String getPrimary() {
		return mPrimary;
	}
	
	public void clearGroupMembers() {
		mGroupMembers.clear();
	}

	public void addGroupMember(String endId) {
		mGroupMembers.add(endId);
	}

	public void removeGroupMember(String endId) {
		mGroupMembers.remove(endId);
	}

	public Iterable<String> getGroupMembers() {
		return mGroupMembers;
	}
	
	/**
	 * Each call switches the frame on and overwrites margin and color with the given values.
	 */
	public void setFrame(int margin, Color color) {
		mHasFrame = true;
		mFrameMargin = margin;
		mFrameColor = color;
	}
	
	public boolean hasFrame() {
		return mHasFrame;
	}
	
	public int getFrameMargin() {
		return mFrameMargin;
	}
	
	public Color getFrameColor() {
		return mFrameColor;
	}
	

	protected void updateRepresentationInfo() {
		super.updateRepresentationInfo();
		ChartDrawingEnd drawingEnd;
		try {
			// Position and representation are read from the drawn element, not from mPosition;
			// with no drawn element for this id, the earlier XML values stay.
			drawingEnd = (ChartDrawingEnd)getChart().chartElementFromRef(getId());
		} catch (ElementNotFoundException e) {
			return; // can't update XML without the chart element
		}
		// Subtracts the panel's current mouse-drag offset. A drawn x of 150 with a drag offset
		// width of 20 exports xPos 130.
		getItemXML().setIntAttribute("xPos",
				drawingEnd.getXPos() - getChart().getChartPanel().getMouseDragOffset().width);
		getItemXML().setIntAttribute("yPos",
				drawingEnd.getYPos() - getChart().getChartPanel().getMouseDragOffset().height);
		// The theme value is written only when themelines are shown and the drawn end is a theme;
		// in every other case the attribute is removed.
		if (getChart().getTemporalController().getThemelinesShown()
				&& (drawingEnd.getRepresentation() == CustomTypes.Representation.THEME)) {
			getItemXML().setAttribute("representation", CustomTypes.Representation.THEME.toString());
		} else {
			getItemXML().removeAttribute("representation");
		}
		// remove existing group node
		try {
			XMLElement groupXML = XMLParserHelper.getChildCalled("group",
					getItemXML(), false);
			// The old group child is removed first, so repeated exports do not pile up group
			// elements.
			if (groupXML != null) {
				getItemXML().removeChild(groupXML);
			}
			// A group element is written only for ends with a primary id, with each member added
			// as an end child carrying its id, in set order.
			if (getPrimary() != null) {
				groupXML = new XMLElement("group");
				getItemXML().addChild(groupXML);
				groupXML.setAttribute("primaryId", getPrimary());
				for (String memberId : getGroupMembers()) {
					XMLElement memberXML = new XMLElement("end");
					groupXML.addChild(memberXML);
					memberXML.setAttribute("id", memberId);
				}
			}
		} catch (ImportException e) {
			// the group XML is not essential for the export
		}
	}


	private void setPosition(Point position) {
		// Uses Point.equals, so only a changed coordinate marks the item dirty.
		if (!mPosition.equals(position)) {
			mPosition = position;
			this.setDirty();
		}
	}


	private void updateCustomImageInXML() {
		if (mImageDefinition != null) {
			// If the end cannot be found, a warning is raised and dEnd stays null, which skips the
			// embedding below.
			ChartDrawingEnd dEnd = null;
			try {
				dEnd = getChart().chartEndFromRef(this.getId());
			} catch (EndNotFoundException e) {
				getEventManager().raiseException(EventManager.Event.WARNING,
						"Could not embed external image in item VLX. " + e.getMessage(), e);
			}
			// embed the image as Base64 if it is not embedded yet
			// and the End is selected
			if ((mImageDefinition.hasBase64Image() == false) &&
					dEnd != null && dEnd.isSelected()) {
				try {
					XMLElement form = XMLParserHelper.getChildCalled("formatting", getItemXML());
					XMLElement image = XMLParserHelper.getChildCalled("image", form);
					CachedImage cIm = getChart().getChartPanel().getCachedImage(mImageDefinition);
					// The url gives way to the content only when the cached image has bytes.
					if (cIm.getImageBytes() != null) {
						image.removeAttribute("url");
						// The image bytes are Base64-encoded into the element's content, taking
						// the place of the removed url attribute.
						String base64Str = Base64.encodeBytes(cIm.getImageBytes());
						image.setContent(base64Str);
					}
				} catch (ImportException e) {
					getEventManager().raiseException(EventManager.Event.WARNING,
							"Could not add image to the VLX.", e);
				}
			}

		}
	}
}
