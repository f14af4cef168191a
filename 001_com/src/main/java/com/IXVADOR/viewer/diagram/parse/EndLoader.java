/*
 * Builds ChartItem ends from end elements and adds them to the content model. loadEnds runs
 * loadEnd for each element, collects unknown-type failures by id and appends other import failures
 * straight to the error buffer. loadEnd reads position, flags, representation, image, group and
 * frame from the element. It then resolves the end type against the primary catalogue and then the
 * temporary one, and applies property values before adding the node.
 */
package com.IXVADOR.viewer.diagram.parse;

import com.IXVADOR.viewer.ImportException;
import com.IXVADOR.viewer.MessageException;
import com.IXVADOR.viewer.VlxImportUtil;
import com.IXVADOR.viewer.api.ChartComponent;
import com.IXVADOR.viewer.chart.ChartConstants.ElementKind;
import com.IXVADOR.viewer.chart.ChartItem;
import com.IXVADOR.viewer.chart.ContentModel;
import com.IXVADOR.viewer.chart.EndType;
import com.IXVADOR.viewer.chart.TypeCatalogue;
import xml.XmlElement;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

@SuppressWarnings({ "rawtypes", "unchecked" })
public class EndLoader extends ItemReader {

	// Upper bound on a frame margin: a margin of 200 read from the element is stored as 128, while
	// 5 stays 5.
	private static final int MAX_MARGIN = 128;

	private EndLoader() {
		super();
	}

	static void loadEnds(ChartComponent chart, ContentModel chartContents, Enumeration ends, TypeCatalogue tempSchema, TypeCatalogue primarySchema, StringBuffer messages, StringBuffer errors) throws ImportException {
		// Keyed by the exception id, so several type failures with the same id keep only the last
		// message, and the joined text follows HashMap order rather than document order.
		Map invalidEnds = new HashMap();
		while (ends.hasMoreElements()) {
			XmlElement end = (XmlElement) ends.nextElement();
			try {
				loadEnd(chart, chartContents, end, tempSchema, primarySchema, messages);
			} catch (MessageException e) {
				invalidEnds.put(e.getId(), e.getMessage());
			} catch (ImportException e) {
				// One failing end does not stop the loop; the remaining ends are still loaded.
				errors.append("Error parsing end content: " + e.getMessage() + " ");
			}
		}
		if (invalidEnds.size() > 0) {
			errors.append(joinMessages(invalidEnds));
		}
	}

	private static void loadEnd(ChartComponent chart, ContentModel chartContents, XmlElement endElement, TypeCatalogue tempSchema, TypeCatalogue primarySchema, StringBuffer messages) throws ImportException {
		// Properties and group data use the primary catalogue when it is present, otherwise the
		// temporary one.
		TypeCatalogue specifiedSchema = (primarySchema == null) ? tempSchema : primarySchema;

		ChartItem end = new ChartItem(chart, getId(endElement), getCatType(endElement), getXPos(endElement), getYPos(endElement), isFixed(endElement), isSelected(endElement), isShown(endElement), getRepresentation(endElement), chart.getEventManager());
		end.setImageRef(readFormatting(endElement));
		end.setReference(getTimezone(endElement));
		end.setPrimaryId(getGroupPrimaryId(endElement));

		applyGroup(end, endElement, specifiedSchema, messages);
		end.setXml(endElement);
		// Type resolution runs after the element is stored but before properties are applied and
		// before addNode. An end whose type is missing from both catalogues therefore throws here
		// and never reaches the content model.
		resolveEndType(end, tempSchema, primarySchema);
		applyProperties(end, endElement, specifiedSchema, messages);

		applyFrame(end, endElement);
		chartContents.addNode(end);
	}

	private static void resolveEndType(ChartItem end, TypeCatalogue tempSchema, TypeCatalogue primarySchema) throws MessageException {

		EndType endType = null;
		if (null != primarySchema) {
			// The primary catalogue takes precedence; the temporary one is searched only when the
			// primary has no type under this caption.
			endType = primarySchema.getEndType(end.getCaption());
		}

		if ((null == endType) && (null != tempSchema)) {
			tempSchema.getEndTypes().size();
			endType = tempSchema.getEndType(end.getCaption());
		}

		if (null == endType) {
			throw new MessageException("End with ID '" + end.getFormName() + "' has type '" + end.getCaption() + "' which does not exist in the type catalogue.", end.getCaption(), end.getFormName());
		}

		end.setEndType(endType);
	}

	private static int getXPos(XmlElement element) throws ImportException {
		return VlxImportUtil.getInt(element, "xPos", false, 0);
	}

	private static int getYPos(XmlElement element) throws ImportException {
		return VlxImportUtil.getInt(element, "yPos", false, 0);
	}

	private static boolean isFixed(XmlElement element) throws ImportException {
		return VlxImportUtil.getBoolean(element, "fixed", false, false);
	}

	private static ElementKind getRepresentation(XmlElement element) throws ImportException {
		String r = VlxImportUtil.getString(element, "representation", false, null);
		// Returns null when the attribute is absent or is neither "theme" nor "icon" in any letter
		// case; for example, "Icon" gives ICON.
		if (r == null) {
			return null;
		}

		r = r.toUpperCase();
		if (r.equals("THEME")) {
			return ElementKind.THEME;
		} else if (r.equals("ICON")) {
			return ElementKind.ICON;
		}
		return null;
	}

	protected static String getGroupPrimaryId(XmlElement element) throws ImportException {
		XmlElement parent = VlxImportUtil.getChild("group", element, false);
		return (parent != null) ? VlxImportUtil.getString(parent, "primaryId", true, null) : null;
	}

	protected static void applyGroup(ChartItem item, XmlElement element, TypeCatalogue schema, StringBuffer messages) throws ImportException {
		// Existing end ids are cleared first, so an element without a group leaves the item with
		// no end ids.
		item.clearEndIds();

		XmlElement groupElement = VlxImportUtil.getChild("group", element, false);
		if (groupElement == null) {
			return;
		}

		Enumeration ends = VlxImportUtil.getChildren("end", groupElement).elements();
		while (ends.hasMoreElements()) {
			String endId = VlxImportUtil.getString((XmlElement) ends.nextElement(), "id", true, null);
			// Ids that come back null are skipped rather than added.
			if (endId != null) {
				item.addEndId(endId);
			}
		}
	}

	private static void applyFrame(ChartItem end, XmlElement endElement) throws ImportException {
		XmlElement frameElement = VlxImportUtil.getChild("frame", endElement, false);
		if (frameElement != null) {
			end.setBorder(Math.min(MAX_MARGIN, VlxImportUtil.getLineWidth(frameElement, "margin", true, "hairline")), VlxImportUtil.getColor(frameElement, "color", true, "#000000"));
		}
	}

}
