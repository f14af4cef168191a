/*
 * Shared readers for the type loaders. They cover the local and display names, the image reference
 * with its width and height, and the date-time and ordering settings that are passed together to
 * setAlias. Subclasses call applyImage and applySize after constructing a type.
 */
package com.IXVADOR.viewer.diagram.parse;

import com.IXVADOR.viewer.ImportException;
import com.IXVADOR.viewer.VlxImportUtil;
import com.IXVADOR.viewer.chart.ChartBase;
import xml.XmlElement;

public class TypeBase {
	protected TypeBase() {
		super();
	}

	protected static String getLocalName(XmlElement element) throws ImportException {
		return VlxImportUtil.getString(element, "localName", true, "");
	}

	protected static String getDisplayName(XmlElement element) throws ImportException {
		return VlxImportUtil.getString(element, "displayName", false, null);
	}

	protected static void applyImage(ChartBase chartBase, XmlElement element) throws ImportException {
		XmlElement imageUri = VlxImportUtil.getChild("imageURI", element, false);
		// Without an imageURI child, the position is set to a null URI and -1 for both width and
		// height. With one, the URI is the child's text, and the width and height come from its
		// attributes.
		if (null == imageUri) {
			chartBase.setPosition(null, -1, -1);
		} else {
			chartBase.setPosition(getImageUri(imageUri), getWidth(imageUri), getHeight(imageUri));
		}
	}

	protected static void applySize(ChartBase chartBase, XmlElement element) throws ImportException {
		// applySize passes the LNDateTime attribute and the isOrdered flag together in a single
		// setAlias call.
		chartBase.setAlias(getLNDateTime(element), isOrdered(element));
	}

	protected static String getImageUri(XmlElement element) {
		return element.getValue();
	}

	protected static int getWidth(XmlElement element) throws ImportException {
		return VlxImportUtil.getInt(element, "width", false, -1);
	}

	protected static int getHeight(XmlElement element) throws ImportException {
		return VlxImportUtil.getInt(element, "height", false, -1);
	}

	protected static String getLNDateTime(XmlElement element) throws ImportException {
		return VlxImportUtil.getString(element, "LNDateTime", false, "");
	}

	protected static boolean isOrdered(XmlElement element) throws ImportException {
		return VlxImportUtil.getBoolean(element, "isOrdered", false, false);
	}

}
