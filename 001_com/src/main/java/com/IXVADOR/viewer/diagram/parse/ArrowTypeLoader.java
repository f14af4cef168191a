/*
 * Turns each arrow type element into a LinkType and registers it in the given type catalogue.
 * readArrowType builds the type from the element's local name, display name, colour and arrow
 * flag, then applies the image and size settings shared through TypeBase and keeps the source
 * element as the type's definition. Property definitions are read only after the catalogue has
 * accepted the type.
 */
package com.IXVADOR.viewer.diagram.parse;

import com.IXVADOR.viewer.EventLogger;
import com.IXVADOR.viewer.ImportException;
import com.IXVADOR.viewer.VlxImportUtil;
import com.IXVADOR.viewer.chart.LinkType;
import com.IXVADOR.viewer.chart.TypeCatalogue;
import xml.XmlElement;

import java.awt.Color;
import java.util.Enumeration;

@SuppressWarnings("rawtypes")
public class ArrowTypeLoader extends TypeBase {

	private ArrowTypeLoader() {
		super();
	}

	public static void loadArrowTypes(TypeCatalogue schema, Enumeration arrowTypes, EventLogger EventLogger, StringBuffer messages) throws ImportException {
		while (arrowTypes.hasMoreElements()) {
			XmlElement element = (XmlElement) arrowTypes.nextElement();
			LinkType linkType = readArrowType(element, EventLogger);

			// When addLinkType returns false, the element's properties are not read and the
			// LinkType just built is dropped.
			if (schema.addLinkType(linkType)) {
				PropertyLoader.loadProperties(linkType, element, messages);
			}
		}
	}

	private static LinkType readArrowType(XmlElement element, EventLogger EventLogger) throws ImportException {
		LinkType linkType = new LinkType(getLocalName(element), getDisplayName(element), getColor(element, EventLogger), showArrows(element));

		applyImage(linkType, element);
		applySize(linkType, element);
		linkType.setDefinition(element);
		return linkType;
	}

	private static boolean showArrows(XmlElement element) throws ImportException {
		return VlxImportUtil.getBoolean(element, "showArrows", false, true);
	}

	private static Color getColor(XmlElement element, EventLogger EventLogger) throws ImportException {
		return VlxImportUtil.getColor(element, "color", false, "#000000");
	}
}
