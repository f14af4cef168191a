/*
 * Builds TextItem links from link elements and adds them to the content model, in the same way as
 * the end loader. loadLinks runs loadLink on each element, groups unknown-type failures by
 * exception id and appends other import failures directly to the error buffer. loadLink reads both
 * end ids, line thickness, direction, dot style, flags and x position. It then resolves the link
 * type against the primary catalogue and then the temporary one, and applies property values
 * before calling addLink.
 */
package com.IXVADOR.viewer.diagram.parse;

import com.IXVADOR.viewer.ImportException;
import com.IXVADOR.viewer.MessageException;
import com.IXVADOR.viewer.VlxImportUtil;
import com.IXVADOR.viewer.api.ChartComponent;
import com.IXVADOR.viewer.chart.ChartConstants.Alignment;
import com.IXVADOR.viewer.chart.ChartConstants.Placement;
import com.IXVADOR.viewer.chart.ContentModel;
import com.IXVADOR.viewer.chart.LinkType;
import com.IXVADOR.viewer.chart.TextItem;
import com.IXVADOR.viewer.chart.TypeCatalogue;
import xml.XmlElement;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

@SuppressWarnings({ "rawtypes", "unchecked" })
public class LinkLoader extends ItemReader {

	private LinkLoader() {
		super();
	}

	static void loadLinks(ChartComponent chart, ContentModel chartContents, Enumeration links, TypeCatalogue tempSchema, TypeCatalogue primarySchema, StringBuffer messages, StringBuffer errors) throws ImportException {
		// Keyed by id, so repeated ids keep only the last message, and the joined output follows
		// HashMap order.
		Map invalidLinks = new HashMap();
		while (links.hasMoreElements()) {
			XmlElement link = (XmlElement) links.nextElement();
			try {
				loadLink(chart, chartContents, link, tempSchema, primarySchema, messages);
			} catch (MessageException e) {
				invalidLinks.put(e.getId(), e.getMessage());
			} catch (ImportException e) {
				// Other import failures are reported for each link, and the loop continues with
				// the next link.
				errors.append("Error parsing link content: " + e.getMessage() + " ");
			}
		}
		if (invalidLinks.size() > 0) {
			errors.append(joinMessages(invalidLinks));
		}
	}

	private static void loadLink(ChartComponent chart, ContentModel chartContents, XmlElement linkElement, TypeCatalogue tempSchema, TypeCatalogue primarySchema, StringBuffer messages) throws ImportException {
		TextItem link = new TextItem(chart, getId(linkElement), getCatType(linkElement), getEnd1Id(linkElement), getEnd2Id(linkElement), getLineThickness(linkElement), getDirection(linkElement), getDotStyle(linkElement), isSelected(linkElement), isShown(linkElement), getXPos(linkElement), chart.getEventManager());
		link.setReference(getTimezone(linkElement));
		link.setXml(linkElement);

		// Resolution throws when neither catalogue knows the caption, so applyProperties and
		// addLink are skipped and the link is left out of the content model.
		resolveLinkType(link, tempSchema, primarySchema);
		// Same catalogue choice as for ends: the primary catalogue when given, the temporary one
		// otherwise.
		applyProperties(link, linkElement, (primarySchema == null) ? tempSchema : primarySchema, messages);

		chartContents.addLink(link);
	}

	private static void resolveLinkType(TextItem link, TypeCatalogue tempSchema, TypeCatalogue primarySchema) throws ImportException {

		LinkType linkType = null;
		if (primarySchema != null) {
			// The primary catalogue is searched first; the temporary one is searched only when the
			// primary has no type for the caption.
			linkType = primarySchema.getLinkType(link.getCaption());
		}
		if ((null == linkType) && (null != tempSchema)) {
			linkType = tempSchema.getLinkType(link.getCaption());
		}

		if (linkType == null) {
			throw new MessageException("Link with ID '" + link.getFormName() + "' has type '" + link.getCaption() + "' which does not exist in the type catalogue.", link.getCaption(), link.getFormName());
		}
		link.setLinkType(linkType);
	}

	private static String getEnd1Id(XmlElement element) throws ImportException {
		return VlxImportUtil.getString(element, "end1id", true, "");
	}

	private static String getEnd2Id(XmlElement element) throws ImportException {
		return VlxImportUtil.getString(element, "end2id", true, "");
	}

	private static int getLineThickness(XmlElement element) throws ImportException {
		return VlxImportUtil.getLineWidth(element, "lineThickness", false, "Hairline");
	}

	private static Placement getDirection(XmlElement element) throws ImportException {
		String d = VlxImportUtil.getString(element, "direction", false, "NONE").toUpperCase();
		if (d == null) {
			return Placement.NONE;
		}

		Placement direction;

		// Matching ignores case because of toUpperCase: "forward", "Reverse" and "BOTH" map to
		// their constants, and any other text gives NONE.
		if (d.equals("FORWARD")) {
			direction = Placement.FORWARD;
		} else if (d.equals("REVERSE")) {
			direction = Placement.REVERSE;
		} else if (d.equals("BOTH")) {
			direction = Placement.BOTH;
		} else {
			direction = Placement.NONE;
		}
		return direction;
	}

	private static Alignment getDotStyle(XmlElement element) throws ImportException {
		String s = VlxImportUtil.getString(element, "dotStyle", false, "CONFIRMED").toUpperCase();
		Alignment dotStyle;

		// "tentative" and "Unconfirmed" map to their constants in any letter case; everything
		// else, including an unknown word, gives CONFIRMED.
		if (s.equals("TENTATIVE")) {
			dotStyle = Alignment.TENTATIVE;
		} else if (s.equals("UNCONFIRMED")) {
			dotStyle = Alignment.UNCONFIRMED;
		} else {
			dotStyle = Alignment.CONFIRMED;
		}
		return dotStyle;
	}

	private static int getXPos(XmlElement element) throws ImportException {
		return VlxImportUtil.getInt(element, "xPos", false, 0);
	}

}
