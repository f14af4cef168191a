package com.IXVADOR.viewer;

import com.IXVADOR.viewer.api.IChart;
import com.IXVADOR.viewer.vlx.ChartCommands;
import com.IXVADOR.viewer.vlx.Connection;
import com.IXVADOR.viewer.vlx.CustomTypes;
import com.IXVADOR.viewer.vlx.DataSet;
import com.IXVADOR.viewer.vlx.Document;
import com.IXVADOR.viewer.vlx.End;
import com.IXVADOR.viewer.vlx.ImageDefinition;
import com.IXVADOR.viewer.vlx.Item;
import com.IXVADOR.viewer.vlx.Link;
import com.IXVADOR.viewer.vlx.LinkType;
import com.IXVADOR.viewer.vlx.Property;
import com.IXVADOR.viewer.vlx.PropertyType;
import com.IXVADOR.viewer.vlx.PropertyTypeAttribute;
import com.IXVADOR.viewer.vlx.ui.ChartCirclePrimitive;
import com.IXVADOR.viewer.vlx.ui.ChartDrawingEnd;
import com.IXVADOR.viewer.vlx.ui.ChartDrawingItem;
import com.IXVADOR.viewer.vlx.ui.ChartDrawingLink;
import com.IXVADOR.viewer.vlx.ui.ChartDrawingPrimitive;
import com.IXVADOR.viewer.vlx.ui.ChartFont;
import com.IXVADOR.viewer.vlx.ui.ChartIconFrameFillPrimitive;
import com.IXVADOR.viewer.vlx.ui.ChartIconFrameOutlinePrimitive;
import com.IXVADOR.viewer.vlx.ui.ChartImagePrimitive;
import com.IXVADOR.viewer.vlx.ui.ChartTextPrimitive;
import com.IXVADOR.viewer.vlx.ui.ChartThemePrimitive;
import com.IXVADOR.viewer.vlx.ui.Fader;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Vector;

/**
 * Chart renderer
 * 
 * Generates or updates the drawing model for an end or link
 *
 */
public class ChartRenderer implements IChartRenderer {

	private final static long TIMEOUT = 5000;
	private final IChart mChart;
	private final Fader mFader;
	private final boolean mDefaultTooltip;
	private final IChartPanel mChartPanel;
	private final ChartFont mDefaultFont;
	private final Color mDefaultFontColour;
	private final Color mDefaultBackColour;
	private Document mDocumentRef;
	private ChartCommands mChartCommandsRef;
	private boolean mSelectAdded = false;
	private String mOffsetEndID = "";

	/**
	 * Constructor
	 * 
	 * @param documentRef - the Document that holds the imported data
	 * @param chartCommandsRef - the ChartCommands object
	 * @param chart - the IChart object that represents the chart
	 * @param defaultTooltip - is default tooltip to be used
	 * @param fader - Represents the fader (for fading items in/out)
	 */
	public ChartRenderer(Document documentRef, ChartCommands chartCommandsRef, IChart chart, boolean defaultTooltip,
			Fader fader) {
		mChart = chart;
		mFader = fader;
		mDocumentRef = documentRef;
		mChartPanel = chart.getChartPanel();
		mChartCommandsRef = chartCommandsRef;
		mDefaultTooltip = defaultTooltip;

		// Create the default setup
		mDefaultFont = new ChartFont("SansSerif", 11, 0);
		mDefaultFontColour = Color.black;
		// The default font is registered with the panel under the name "default".
		mChartPanel.AddFont(mDefaultFont, "default");
		mDefaultBackColour = mChartPanel.getBackground();
	}

	/**
	 * Handle the update request from Document to re-render the ends and links
	 * @param observable - ignored
	 * @param arg - ignored
	 */
	@Override
	public void onUpdate(Listenable observable, Object arg) {
		// Generate the drawing primitives for the ends and links, then handle chart commands
		StringBuffer errorMsg = new StringBuffer();
		Point ptOffset = new Point(0, 0);
		// The offset end's position is read before any ends are generated. generateEndPrimitive
		// only adds the offset to ends it creates, so ends that already exist keep their position.
		if (!mOffsetEndID.equals("")) {
			ChartDrawingItem objElement = (ChartDrawingItem) mChartPanel.getElementsHash().get(mOffsetEndID);
			if (objElement != null && objElement instanceof ChartDrawingEnd) {
				ptOffset = ((ChartDrawingEnd) objElement).getPosition();
			}
		}
		generateEndDrawingPrimitives(errorMsg, ptOffset);
		// Links are generated after ends because AddLink attaches each new link to its end drawing
		// items by id.
		generateLinkDrawingPrimitives(errorMsg);
		addChartCommands();
		// The offset applies to one update only.
		mOffsetEndID = "";

		// Sync up the drawing audit structures
		mChartPanel.importComplete();
		// Draw up the newly imported and added primitives
		mChartPanel.redraw();
	}

	/**
	 * Update the drawing primitives for all ends and links
	 */
	public void updateDrawingPrimitives() {
		StringBuffer errorMsg = new StringBuffer();
		// This uses a zero offset and skips chart commands and importComplete, so it only rebuilds
		// and redraws.
		generateEndDrawingPrimitives(errorMsg, new Point());
		generateLinkDrawingPrimitives(errorMsg);
		mChartPanel.redraw();
	}

	/**
	 * Update the document and command reference
	 * @param newDocument - the Document that holds the data to be rendered
	 * @param newChartCommands - the ChartCommands object to be associated with this chart renderer
	 */
	public void updateChartRenderer(Document newDocument, ChartCommands newChartCommands) {
		mDocumentRef = newDocument;
		mChartCommandsRef = newChartCommands;
	}

	/**
	 * Recalculate the fan layout of all links
	 */
	public void recalculateLinkFans() {
		Enumeration<Connection> conns = mDocumentRef.getDataset().getConnectionsEnumerations();
		while (conns.hasMoreElements()) {
			Connection conn = conns.nextElement();

			// Generate or update links
			StringBuffer errorMsg = new StringBuffer();
			generateOrUpdateConnectionDrawingPrimitives(conn, true, errorMsg);
		}
	}

	/**
	 * Recalculate the fan layout of the links in the connection of the passed in link
	 * 
	 * @param drawingLink - the link whose connection is recalculated
	 */
	public void recalculateLinkFan(ChartDrawingLink drawingLink) {
		Connection conn = mDocumentRef.getDataset().getLink(drawingLink.getID()).getConnection();
		StringBuffer errorMsg = new StringBuffer();
		generateOrUpdateConnectionDrawingPrimitives(conn, true, errorMsg);
	}

	/**
	 * Recalculate the fan layout of the links in all connections of the passed in end
	 * 
	 * @param end - the end whose connections are recalculated
	 */
	public void recalculateLinkFans(ChartDrawingEnd end) {
		// Build a set of connections to update
		HashSet<Connection> connections = new HashSet<Connection>();
		DataSet dataset = mDocumentRef.getDataset();
		// The set holds each connection once, so several links sharing a connection trigger a
		// single recalculation.
		for (ChartDrawingLink link : end.getLinks(true)) {
			connections.add(dataset.getLink(link.getID()).getConnection());
		}

		// Process the set of connections
		StringBuffer errorMsg = new StringBuffer();
		for (Connection connection : connections) {
			generateOrUpdateConnectionDrawingPrimitives(connection, true, errorMsg);
		}
	}

	/**
	 * Update the representation state of the passed in end (default, shape + filled representation or thematic)
	 * 
	 * @param newRep - the new state
	 * @param end - the end to update
	 */
	public void updateRepresentationState(CustomTypes.Representation newRep, ChartDrawingEnd end) {
		end.setRepresentation(newRep);

		// If the drawing end is thematic, check if it has a theme primitive - if not - add one
		if (newRep == CustomTypes.Representation.THEME) {
			// The theme primitive must sit first in the chain. Removing it relinks the chain to
			// start at the next primitive.
			if (!(end.getFirstPrimitive() instanceof ChartThemePrimitive)) {
				ChartThemePrimitive theme = new ChartThemePrimitive(mChartPanel, end, mChart.getTemporalController());
				theme.setZoom(end.getZoom());
				Graphics g = mChart.getGraphics();
				try {
					end.addPrimitiveFirst(theme, g);
				} finally {
					if (g != null) {
						g.dispose();
					}
				}
			}
		} else if (end.getFirstPrimitive() instanceof ChartThemePrimitive) {
			// The drawing end isn't thematic - if it has a theme primitive - remove it
			end.setFirstPrimitive(end.getFirstPrimitive().getNextPrimitive());
		}

		// Update any link references to the theme end
		Enumeration links = end.getLinks();
		// Links are told to refresh their theme reference whether the end gained or lost its theme
		// primitive.
		while (links.hasMoreElements()) {
			ChartDrawingLink link = (ChartDrawingLink) links.nextElement();
			link.updateThemeLinkRef();
		}
	}

	/**
	 * Initialise whether the selection state of chart elements on import or undeletion
	 * @param selectAdded - True if all imported / undeleted elements should be selected as well
	 */
	public void setSelectAdded(boolean selectAdded) {
		mSelectAdded = selectAdded;
	}

	/**
	 * Set the end whose position offsets the position of newly created ends on the next update
	 * @param offsetEndID - the end id
	 */
	public void setOffsetEndID(String offsetEndID) {
		mOffsetEndID = offsetEndID;
	}

	//
	// Private methods
	//
	private void addChartCommands() {
		// Rendering comes first so the scroll, reorganise and zoom commands act on the new items.
		mChart.ChartCmdRender(); // Render new items to make sure they are drawn first
		if (mChartCommandsRef.isCenter())
			mChart.scrollCenter();
		if (mChartCommandsRef.isReorganize())
			mChart.reorganize();
		if (mChartCommandsRef.isZoomToFit())
			mChart.zoomToFit();
		// A value of -1 means no zoom percentage was requested.
		if (mChartCommandsRef.getZoomToPercent() != -1)
			mChart.ChartCmdZoomToPercent(mChartCommandsRef.getZoomToPercent());
		// Deal with un-deletes
		if (mChartCommandsRef.getUndelete() != null && !mChartCommandsRef.getUndelete().equals("")) {
			mChart.ChartCmdUndelete(mChartCommandsRef.getUndelete());
		}
		if (mChartCommandsRef.getErrorMessage() != null && !mChartCommandsRef.getErrorMessage().equals("")) {
			mChart.ChartCmdErrMsg(mChartCommandsRef.getErrorMessage());
		}
		// The commands belong to one import: later updates must not run them again.
		mChartCommandsRef.clear();
	}

	private boolean hasTimedOut(long startTime, long currentTime, long timeout) {
		return (currentTime - startTime >= timeout);
	}

	private void generateEndDrawingPrimitives(StringBuffer errorMsg, Point ptOffset) {
		// Get all the ends from the dataset
		Enumeration<End> endEnum = mDocumentRef.getDataset().getEndsEnumeration();
		while (endEnum.hasMoreElements()) {
			End dataEnd = endEnum.nextElement();
			if (dataEnd.isDirty()) {
				ChartDrawingEnd drawingEnd = generateEndPrimitive(dataEnd, ptOffset);
				// Clearing the chain first lets the AddPrimitive calls below set the draw order.
				// That order is frame fill, theme circle, icon, glyphs, frame outline, label
				// lines, then attributes.
				drawingEnd.setFirstPrimitive(null);
				drawingEnd.setLastPrimitive(null);
				drawingEnd.setRepresentation(dataEnd.getRepresentation());

				// Add the image primitive first (defaulting to placeholder circle if no image is available)
				ChartDrawingPrimitive iconPrimitive = generateImagePrimitive(dataEnd);
				// Ends always get an icon primitive, so a circle stands in when the image
				// definition has no base64 data and no path.
				if (iconPrimitive == null) {
					// Put in a coloured circle as a place holder
					iconPrimitive = new ChartCirclePrimitive(mChartPanel);
					iconPrimitive.setAlignmentSelf(CustomTypes.ImagePosition.MIDDLE.getAlignmentSelf());
					iconPrimitive.setAlignmentOrigin(CustomTypes.ImagePosition.MIDDLE.getAlignmentOrigin());
				}

				// Determine if the frame should be rectangular
				boolean rectFrane = false;
				// The frame is rectangular only when the end has a custom image with image data.
				if (dataEnd.hasFrame()) {
					rectFrane = isEndPicture(dataEnd);
					mChartPanel.AddPrimitive(drawingEnd, new ChartIconFrameFillPrimitive(mChartPanel, mFader,
							dataEnd.getFrameMargin(), dataEnd.getFrameColor(), rectFrane, iconPrimitive), errorMsg);
				}

				// If the end is thematic - add the theme circle
				if (dataEnd.getRepresentation() == CustomTypes.Representation.THEME) {
					ChartThemePrimitive theme = new ChartThemePrimitive(mChartPanel, drawingEnd,
							mChart.getTemporalController());
					mChartPanel.AddPrimitive(drawingEnd, theme, errorMsg);
				}

				// Draw the icon primitive next
				mChartPanel.AddPrimitive(drawingEnd, iconPrimitive, errorMsg);

				// Draw the glyph icons next
				addGlyphPrimitives(dataEnd, drawingEnd, errorMsg);

				// Add the end outline - if there is one..
				if (dataEnd.hasFrame()) {
					mChartPanel.AddPrimitive(drawingEnd, new ChartIconFrameOutlinePrimitive(mChartPanel, mFader,
							dataEnd.getFrameMargin(), dataEnd.getFrameColor(), rectFrane, iconPrimitive), errorMsg);
				}

				// Draw the label
				addTextLabelAndTooltipPrimitives(dataEnd, drawingEnd, errorMsg, false);

				// add attribute labels to the end
				addAttributePrimitives(dataEnd, drawingEnd, errorMsg, false);

				// The end is now up to date
				dataEnd.clearDirty();
			}
			// This runs for every end, not only dirty ones. The cast and lookup expect a drawing
			// end to exist for each data end by now, since dirty ends get one created above.
			handleDeletionState(dataEnd);
			ChartDrawingEnd drawingItem = (ChartDrawingEnd) mChartPanel.getElementsHash().get(dataEnd.getId());
			drawingItem.setFiltered(mChart.getFilterHandler().needsFiltering(dataEnd));
		}

		// Group references are resolved only after all ends in the pass exist, so a reference to
		// an end created later in the loop can still resolve. A failure is appended to errorMsg
		// and the loop moves on to the next end.
		for (ChartDrawingEnd drawingEnd = mChartPanel.getFirstEnd(); drawingEnd != null;) {
			try {
				drawingEnd.initGroupReferences(mChartPanel.getElementsHash());
			} catch (ElementNotFoundException e) {
				errorMsg.append("failed to assign grouping of end " + drawingEnd.getID()
						+ " - invalid end reference: ");
				errorMsg.append(e.getMessage());
				errorMsg.append("\n");
			}
			drawingEnd = drawingEnd.getNextChartEnd();
		}
	}

	private boolean isEndPicture(End dataEnd) {
		// Determine if the frame should be rectangular
		ImageDefinition customImage = dataEnd.getCustomImage();
		return customImage != null && customImage.hasImageData();
	}

	/**
	 * Undeletes the drawing end of a just imported end if required
	 * @param dataItem - the end being updated
	 */
	private void handleDeletionState(End dataItem) {
		// Handle deletion of ends
		if (dataItem.isJustImported()) {
			if (mChartPanel.getUndeleteOnImport()) {
				ChartDrawingEnd drawingItem = (ChartDrawingEnd) mChartPanel.getElementsHash().get(dataItem.getId());
				// When undelete-on-import is on, this cast expects a drawing end to exist for
				// every just-imported end.
				if (drawingItem.isDeleted()) {
					drawingItem.setDeleted(false);
					if (mSelectAdded)
						drawingItem.setSelected(true);
					mChartPanel.MakeEndAdded(drawingItem);
				}
			}
			// Clear the deleted import flags in the data model
			dataItem.clearJustImported();
		}
	}

	/**
	 * Undeletes the drawing link of a just imported link if required
	 * @param dataItem - the link being updated
	 */
	private void handleDeletionState(Link dataItem) {
		// Handle deletion of links
		if (dataItem.isJustImported()) {
			if (mChartPanel.getUndeleteOnImport()) {
				ChartDrawingLink drawingItem = (ChartDrawingLink) mChartPanel.getElementsHash().get(dataItem.getId());
				if (drawingItem != null && drawingItem.isDeleted()) {
					drawingItem.setDeleted(false);
					if (mSelectAdded)
						drawingItem.setSelected(true);
					mChartPanel.MakeLinkAdded(drawingItem);
				}
			}
			// Clear the deleted import flags in the data model
			dataItem.clearJustImported();
		}
	}

	/**
	 * @param conn connection whose links are counted
	 * @return the number of visible links in the connection
	 */
	private int getVisibleLinkCount(Connection conn) {
		// Is the link visible
		int visibleLinkCount = 0;

		// Go through each link in the connection
		Enumeration<Link> linkEnum = conn.getLinksEnumeration();
		while (linkEnum.hasMoreElements()) {
			Link dataLink = linkEnum.nextElement();

			// Use the drawing link if it exists, otherwise the data link
			ChartDrawingLink drawingLink = (ChartDrawingLink) mChartPanel.getElementsHash().get(dataLink.getId());
			// Once a drawing link exists, its shown state takes priority over the data link's.
			if (drawingLink != null) {
				if (drawingLink.isShown()) {
					visibleLinkCount++;
				}
			} else if (dataLink.isShown()) {
				visibleLinkCount++;
			}
		}
		return visibleLinkCount;
	}

	private void generateLinkDrawingPrimitives(StringBuffer errorMsg) {
		Enumeration<Connection> connEnum = mDocumentRef.getDataset().getConnectionsEnumerations();
		while (connEnum.hasMoreElements()) {
			generateOrUpdateConnectionDrawingPrimitives(connEnum.nextElement(), false, errorMsg);

		}
	}

	private void generateOrUpdateConnectionDrawingPrimitives(Connection conn, boolean isRecalc, StringBuffer errorMsg) {
		// Handle deleted state flags if not recalculating the layout of all links
		if (!isRecalc) {
			Enumeration<Link> linkEnum = conn.getLinksEnumeration();
			while (linkEnum.hasMoreElements()) {
				Link dataLink = linkEnum.nextElement();
				handleDeletionState(dataLink);
			}
		}

		// Assemble any groups
		ArrayList<Connection> groupConnections = new ArrayList<Connection>();
		HashSet<Connection> reversedConnections = new HashSet<Connection>();
		// Get the ends at each end of the connection
		End end1;
		End end2;
		// Is this link not in a group 
		if (conn.getEnd1().getPrimary() == null && conn.getEnd2().getPrimary() == null) {
			groupConnections.add(conn);
			end1 = conn.getEnd1();
			end2 = conn.getEnd2();
		} else {
			// Get the primaries for the group this connection is in
			end1 = getPrimaryOrSelf(conn.getEnd1());
			end2 = getPrimaryOrSelf(conn.getEnd2());

			// Assemble all the ends from each end of this connection group
			HashSet<End> end1ends = getGroupEnds(end1);
			HashSet<End> end2ends = getGroupEnds(end2);

			// Assemble all connections that link the two groups together
			Enumeration<Connection> connEnum = mDocumentRef.getDataset().getConnectionsEnumerations();
			while (connEnum.hasMoreElements()) {
				Connection testConnection = connEnum.nextElement();
				if (end1ends.contains(testConnection.getEnd1()) && end2ends.contains(testConnection.getEnd2())) {
					// This is a connection in the same direction as this group's connection
					groupConnections.add(testConnection);
				} else if (end1ends.contains(testConnection.getEnd2()) && end2ends.contains(testConnection.getEnd1())) {
					// this is a connection is the oposite direction as this group's connection
					groupConnections.add(testConnection);
					reversedConnections.add(testConnection);
				}
			}
		}

		// Work out the total visible link count
		// Need to do this to determine if links should be presented in a fan, and, if so, what the offset should be
		// based on the total visible link count
		int visibleLinkCount = 0;
		for (Connection groupConnection : groupConnections) {
			visibleLinkCount += getVisibleLinkCount(groupConnection);
		}

		// Should the links be presented in a fan representation
		// Yes it is not thematic or not in theme state
		boolean fanned = (visibleLinkCount > 1)
						&& (end1.getRepresentation() != CustomTypes.Representation.THEME
						|| end2.getRepresentation() != CustomTypes.Representation.THEME || !mChart.getTemporalController()
						.getThemelinesShown());

		// Work out the initial lateral offset (all links are staggered by 20)
		int lateralOffset = 0 - (visibleLinkCount - 1) * 10;

		// Work out the primitive stagger at high zoom levels
		int primitiveStagger = 0;
		if (visibleLinkCount > 1) {
			// The guard above keeps lateralOffset non-zero here, because with two or more visible
			// links it is at most -10. The stagger is capped at 70: two links give 4000 / 10 =
			// 400, capped to 70. Seven links give 4000 / 60 = 66, and 101 links give 4000 / 1000 =
			// 4.
			primitiveStagger = Math.min(70, 4000 / Math.abs(lateralOffset));
		}

		// Go through each connection to update or create a drawing connection
		for (Connection groupConnection : groupConnections) {
			// Go through each link in the connection
			Enumeration<Link> linkEnum = groupConnection.getLinksEnumeration();
			while (linkEnum.hasMoreElements()) {
				Link dataLink = linkEnum.nextElement();

				// New linke or needs updating
				if (dataLink.isDirty()) {
					ChartDrawingLink drawingLink = generateLinkPrimitive(dataLink, errorMsg);
					drawingLink.setFirstPrimitive(null);
					drawingLink.setLastPrimitive(null);

					// Generate images and add primitive to the link
					ChartImagePrimitive primitive = generateImagePrimitive(dataLink);
					if (primitive != null) {
						mChartPanel.AddPrimitive(drawingLink, primitive, errorMsg);
					}

					// Generate glyph primitives
					addGlyphPrimitives(dataLink, drawingLink, errorMsg);

					// Generate the text primitive for the link - this will always be drawn at the center of the link and
					// always on top of the link
					addTextLabelAndTooltipPrimitives(dataLink, drawingLink, errorMsg, true);

					// Generate text primitives for each attribute that is displayed
					addAttributePrimitives(dataLink, drawingLink, errorMsg, true);

					dataLink.clearDirty();
				}
				// Update the item in the visualisation
				if (!isRecalc) {
					// Filtering is refreshed only on a normal update, not during a layout
					// recalculation.
					ChartDrawingLink drawingLink = (ChartDrawingLink) mChartPanel.getElementsHash().get(dataLink.getId());
					drawingLink.setFiltered(mChart.getFilterHandler().needsFiltering(dataLink));
				}

				// Get the drawing link - need to update the displayed link offset if needed
				ChartDrawingLink generatedDrawingLink = mChartPanel.getLink(dataLink.getId());

				// Should the links be presented in a fan representation
				generatedDrawingLink.setFanned(fanned);
				if (fanned) {
					// Is the link visible
					if (generatedDrawingLink.isShown()) {
						// Is this a different offset than before
						if (generatedDrawingLink.getLateralOffset() != lateralOffset) {
							// Ensure the representation is updated before the next draw
							generatedDrawingLink.setUpdatePositionBeforeDraw();
						}
						generatedDrawingLink.setLateralOffset(lateralOffset);

						// work out whether or not the link needs to be reversed (and so have a negative offset)
						boolean isReversed = reversedConnections.contains(groupConnection);
						// If the connection is not in the same direction as the link, flip the logic again
						if (!dataLink.isDirAsConnection()) {
							isReversed = !isReversed;
						}

						// If the link is to be reversed flip the offset
						if (isReversed) {
							// The flip applies after the offset is stored, so a reversed link
							// mirrors its slot. Two inversions combine like an exclusive or: a
							// connection running opposite to the group, and a link running
							// opposite to its connection. When both hold, the link is not flipped.
							generatedDrawingLink.setLateralOffset(0 - generatedDrawingLink.getLateralOffset());
						}

						// increment lateralOffset for the next visible link
						lateralOffset += 20;

						generatedDrawingLink.setPrimitiveStagger(primitiveStagger);
					}
				} else {
					// Change of fan state - ensure representation is updated to not fan
					if (generatedDrawingLink.getLateralOffset() != 0) {
						// Mark this link for update
						generatedDrawingLink.setUpdatePositionBeforeDraw();
					}
					// When the group is not fanned, every link returns to offset zero, hidden or
					// not.
					generatedDrawingLink.setLateralOffset(0);
				}
			}
		}
	}

	private End getPrimaryOrSelf(End end) {
		if (end.getPrimary() == null) {
			return end;
		}
		return mDocumentRef.getDataset().getEnd(end.getPrimary());
	}

	private HashSet<End> getGroupEnds(End primaryEnd) {
		HashSet<End> groupEnds = new HashSet<End>();
		groupEnds.add(primaryEnd);
		// Group members are added only when the passed end itself has a primary value. Otherwise
		// the set holds just that end.
		if (primaryEnd.getPrimary() != null) {
			DataSet dataset = mDocumentRef.getDataset();
			for (String member : primaryEnd.getGroupMembers()) {
				groupEnds.add(dataset.getEnd(member));
			}
		}
		return groupEnds;
	}

	/**
	 * Create a drawing link for the link
	 * 
	 * @param link - to generate primitives for
	 * @param errorMSg - buffer to be updated with any errors
	 * @return the created link
	 */
	private ChartDrawingLink generateLinkPrimitive(Link link, StringBuffer errorMSg) {
		ChartDrawingLink drawingLink = null;

		// Do we have a cached version
		drawingLink = (ChartDrawingLink) mChartPanel.getElementsHash().get(link.getId());
		if (drawingLink == null) {

			// Create the drawing link
			LinkType linkType = (LinkType) link.getType();
			drawingLink = new ChartDrawingLink(mChart, linkType.getColor(), link, linkType.showArrows(), mFader);
			mChartPanel.AddLink(drawingLink, link.getEnd1().getId(), link.getEnd2().getId(), errorMSg);

		} else {
			// clear the drawlist
			drawingLink.clearPrimitives();
		}

		// Every dirty link is selected when mSelectAdded is set, not only newly created ones. Ends
		// are selected only on creation.
		if (mSelectAdded)
			drawingLink.setSelected(true);

		drawingLink.initControllingItems();
		drawingLink.setXPos(link.getXPos());
		return drawingLink;
	}

	private void addGlyphPrimitives(Item item, ChartDrawingItem element, StringBuffer errorMSg) {
		// Go through each attribute
		Enumeration<PropertyType> e = item.getType().getPropTypeEnumeration();
		while (e.hasMoreElements()) {
			PropertyType propType = e.nextElement();
			Property dataProp = item.getProperty(propType.getLocalName());
			if (dataProp != null) {
				PropertyTypeAttribute attr = dataProp.getPropertyType().getAttributeForVal(dataProp.getValueAt(0));
				if (attr != null) {
					if (attr.isDisplayAsGlyph()) {
						ChartImagePrimitive primitive = generateImagePrimitive(dataProp, attr, true);
						mChartPanel.AddPrimitive(element, primitive, errorMSg);
					}
				}
			}
		}
	}

	private void addAttributePrimitives(Item item, ChartDrawingItem drawingElement, StringBuffer errorMSg,
			boolean isLink) {
		boolean isFirst = true;

		// Go through each attribute
		Enumeration<PropertyType> e = item.getType().getPropTypeEnumeration();
		while (e.hasMoreElements()) {
			PropertyType propType = e.nextElement();
			Property dataProp = item.getProperty(propType.getLocalName());
			if (dataProp != null) {
				PropertyTypeAttribute attr = propType.getAttributeForVal(dataProp.getValueAt(0));
				if (attr != null) {
					if (attr.isShowOnChart()) {
						// Glyph attributes are drawn by addGlyphPrimitives, so they get no text
						// here.
						if (!attr.isDisplayAsGlyph()) {
							ChartTextPrimitive prim = generateTextAttributePrimitive(dataProp.getValueAt(0), attr,
									isFirst, isLink);
							mChartPanel.AddPrimitive(drawingElement, prim, errorMSg);

							// is there a image that needs to be displayed for this attribute as well?
							if (attr.isImageShown()) {
								ChartImagePrimitive imagePrim = generateImagePrimitive(dataProp, attr, false);
								mChartPanel.AddPrimitive(drawingElement, imagePrim, errorMSg);
							}
							// isFirst only clears after a text attribute is actually added. Hidden
							// attributes and glyph attributes do not use up the first slot.
							isFirst = false;
						}
					}
				}
			}
		}
	}

	private void addTextLabelAndTooltipPrimitives(Item item, ChartDrawingItem drawingItem, StringBuffer errorMSg,
			boolean isLink) {
		// Go through each attribute
		Enumeration<PropertyType> e = item.getType().getPropTypeEnumeration();
		TooltipBuilder tooltip = new TooltipBuilder(mDefaultTooltip);
		while (e.hasMoreElements()) {
			PropertyType propType = e.nextElement();
			Property dataProp = item.getProperty(propType.getLocalName());
			if (dataProp != null) {
				if (dataProp.getPropertyType().getIsTooltip()) {
					tooltip.addPropertyToTooltip(dataProp);
				}
				boolean isLabel = dataProp.getPropertyType().getIsLabel();
				generateLabelAndDefaultTooltip(isLabel, dataProp, item, drawingItem, tooltip, errorMSg, isLink);
			}
		}
		// The first label line shown for the item comes from the tooltip builder's default value.
		drawingItem.setFirstLabelLine(tooltip.getDefaultValue());
		drawingItem.setTooltip(tooltip.toString());
	}

	/**
	 * This splits on the two-character sequence backslash followed by n, not on a newline
	 * character, so i + 2 skips both characters. "a\\nb" gives ["a", "b"]. A trailing separator
	 * gives a final empty entry, and empty text gives [""].
	 */
	private Vector splitOnNewLines(String text) {
		String tempText = text;
		Vector<String> labelVector = new Vector<String>();
		int i = 0;
		while (i != -1) {
			i = tempText.indexOf("\\n");
			if (i != -1) {
				labelVector.addElement(tempText.substring(0, i));
				tempText = tempText.substring(i + 2);
			} else {
				// reached end of the string
				labelVector.addElement(tempText);
			}
		}
		return labelVector;
	}

	private void generateLabelAndDefaultTooltip(boolean isLabel, Property dataProp, Item item,
			ChartDrawingItem drawingItem, TooltipBuilder tooltip, StringBuffer errorMSg, boolean isLink) {
		// Create a label for the item
		// we need to check it if it has any new line characters
		// we assemble a vector that has each new line delimeted string in a separate vector entry

		Vector labellines = splitOnNewLines(dataProp.getHighestGradeValue());
		for (int i = 0; i < labellines.size(); i++) {
			String currentline = (String) labellines.elementAt(i);
			if (currentline != null) {
				// Empty pieces are dropped here, so repeated separators never produce a blank
				// label line.
				if (!currentline.equals("")) {

					// add to current label if the property is of a label type
					if (isLabel) {
						ChartTextPrimitive prim = generateTextLabelPrimitive(currentline, isLink);
						mChartPanel.AddPrimitive(drawingItem, prim, errorMSg);
					}
				}
			}
		}
		// Add the tooltip if needed
		tooltip.addDefaultTooltip(item, dataProp.getHighestGradeValue(), isLabel);
	}

	/**
	 * Generates a text primitive from the passed in information that is a value (property value of a label value)
	 * @param text - the text to display
	 * @param attr - the attribute (needed to get prefix, suffix etc.)
	 * @return the created text primitive
	 */
	private ChartTextPrimitive generateTextAttributePrimitive(String text, PropertyTypeAttribute attr, boolean isFirst,
			boolean isLink) {
		return generateTextPrimitive(text, attr, false, isFirst, isLink);
	}

	/**
	 * Generates a text primitive from the passed in information that is a value (property value of a label value)
	 * @param label - the text to display
	 * @return the created text primitive
	 */
	private ChartTextPrimitive generateTextLabelPrimitive(String label, boolean isLink) {
		return generateTextPrimitive(label, null, true, false, isLink);
	}

	/**
	 * Generates a text primitive from the passed in information that is a value (property value of a label value)
	 * @param text - the text to display
	 * @param attr - the attribute (needed to get prefix, suffix etc.)
	 * @return the created text primitive
	 */
	private ChartTextPrimitive generateTextPrimitive(String text, PropertyTypeAttribute attr, boolean isLabelLine,
			boolean isFirst, boolean isLink) {
		boolean centerInGroup = isLink && isLabelLine;
		String label = "";
		if (isLabelLine) {
			label = text;
		} else if (attr != null) {
			StringBuffer tempStr = new StringBuffer("");
			tempStr.append(attr.getPrefix());
			if (attr.isShowValue())
				tempStr.append(text);
			tempStr.append(attr.getSuffix());
			label = tempStr.toString();
		}
		ChartTextPrimitive prim = new ChartTextPrimitive(mChartPanel, mFader, mChart.getTruncateLength(),
				centerInGroup, mDefaultFont, label, mDefaultFontColour, mDefaultBackColour);
		prim.setRelativeX(0);
		prim.setRelativeY(0);
		// The first attribute and every label line share one alignment pair. Later attributes
		// share the other.
		if (isFirst || isLabelLine) {
			prim.setAlignmentSelf(1);
			prim.setAlignmentOrigin(9);
		} else {
			prim.setAlignmentSelf(0);
			prim.setAlignmentOrigin(8);
		}

		// When primitives are stationary relatively to one another
		// They have to update their draw position as they go
		// Otherwise they all land on top of one another
		prim.setMoveDrawPos(true);
		return prim;
	}

	private ChartDrawingEnd generateEndPrimitive(End end, Point ptOffset) {
		ChartDrawingEnd endPrim = null;
		endPrim = (ChartDrawingEnd) mChartPanel.getElementsHash().get(end.getId());
		if (endPrim == null) {
			endPrim = new ChartDrawingEnd(mChart, end);
			endPrim.setXY(end.getPosition().x + ptOffset.x, end.getPosition().y + ptOffset.y);
			mChartPanel.AddEnd(endPrim, end.getId());
			if (mSelectAdded)
				endPrim.setSelected(true);
		} else {
			// zero the draw list
			endPrim.clearPrimitives();
		}
		endPrim.setFixed(end.isFixed());
		endPrim.initControllingItems();
		return endPrim;
	}

	/**
	 * Checks the image definitions in the end for an image
	 * 
	 * @param end - the end to check for image data
	 * @return - the image primitive or null if there isn't one
	 */
	private ChartImagePrimitive generateImagePrimitive(End end) {
		return generateImagePrimitive(getImageDefinition(end));
	}

	private ImageDefinition getImageDefinition(End end) {
		// Check for a custom image defined in the end's user data
		ImageDefinition customImage = end.getCustomImage();
		ImageDefinition typeImage = end.getType().getAssociatedImage();
		ImageDefinition finalImageDefinition;

		if (customImage != null && customImage.hasImageData()) {
			// ** If there is a custom image with image data - then just show that one **
			finalImageDefinition = customImage;
			// Reserve the type image (in case the custom image is subsequently removed)
			finalImageDefinition.setReserveImage(typeImage);
		} else {
			// ** There's no custom image - use the image defined in the end type **
			finalImageDefinition = typeImage;
		}
		return finalImageDefinition;
	}

	/**
	 * Checks the image definitions in the link type for an image
	 * @param link - the link to check for image data
	 * @return the image primitive or null if it is not found
	 */
	private ChartImagePrimitive generateImagePrimitive(Link link) {
		// Check for an image defined in the link's type
		ImageDefinition image = link.getType().getAssociatedImage();
		return generateImagePrimitive(image);
	}

	private ChartImagePrimitive generateImagePrimitive(ImageDefinition image) {
		if (image != null) {
			// A definition with neither base64 data nor a path yields null. Ends then get the
			// circle, and links get no image.
			if (image.hasBase64Image() || image.hasPath()) {
				return generateImagePrimitive(image, false, CustomTypes.ImagePosition.MIDDLE, false);
			}
		}
		return null;
	}

	/**
	 * Checks the property type for the associated image
	 * 
	 * @param prop - the property to check for the asscoiated image
	 * @param attr - the attribute for the property value
	 * @param isGlyph - is the image going to be display as a glyph icon
	 * @return the image primitive
	 */
	private ChartImagePrimitive generateImagePrimitive(Property prop, PropertyTypeAttribute attr, boolean isGlyph) {
		// Check for an image defined in the propertyType
		ImageDefinition image = (ImageDefinition) attr.getSymbol().getAssociatedImage().clone();
		if (attr.getSymbol().isValueAsURI()) {
			StringBuffer imagePath = new StringBuffer("");
			imagePath.append(attr.getSymbol().getValueAsURIPrefix());
			imagePath.append(prop.getValueAt(0));
			imagePath.append(attr.getSymbol().getValueAsURISuffix());
			image.setPath(imagePath.toString());
		}

		CustomTypes.ImagePosition position;
		// Defaults for corners if no position specified
		if (isGlyph) {
			if (attr.getSymbol().getPosition() == null) {
				// A glyph with no position set defaults to the bottom-right corner.
				position = CustomTypes.ImagePosition.BOTTOMRIGHT;
			} else {
				position = attr.getSymbol().getPosition();
			}
		} else {
			// Not a glyph - ensure prop image is after the text
			position = CustomTypes.ImagePosition.ATTRIBUTE;
		}

		return generateImagePrimitive(image, true, position, isGlyph);
	}

	private ChartImagePrimitive generateImagePrimitive(ImageDefinition image, boolean isProp,
			CustomTypes.ImagePosition position, boolean isGlyph) {
		ChartImagePrimitive imagePrim = new ChartImagePrimitive(mChartPanel.getCachedImage(image), mChartPanel, mFader,
				mChart.getTemporalController(), image.getSize());

		// Shift property images 2 pixels to the left to provide some white space - except for glyphs
		if (!isGlyph && isProp) {
			// The image moves 2 pixels left to leave a gap after the attribute text it follows.
			imagePrim.setRelativeX(-2);
			imagePrim.setRelativeY(0);
		} else {
			// Center images centrally
			imagePrim.setRelativeX(0);
			imagePrim.setRelativeY(0);
		}
		imagePrim.setAlignmentSelf(position.getAlignmentSelf());
		imagePrim.setAlignmentOrigin(position.getAlignmentOrigin());

		// When primitives are stationary relatively to one another
		// They have to update their draw position as they go
		// Otherwise they all land on top of one another
		imagePrim.setMoveDrawPos(!isProp);

		return imagePrim;
	}
}
