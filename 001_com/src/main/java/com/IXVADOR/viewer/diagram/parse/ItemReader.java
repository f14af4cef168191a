/*
 * Base for the end and link loaders. It holds the attribute readers both loaders share, the reader
 * for an image inside a formatting block, and the helper that merges collected messages into one
 * string.
 */
package com.IXVADOR.viewer.diagram.parse;

import com.IXVADOR.viewer.ImportException;
import com.IXVADOR.viewer.VlxImportUtil;
import com.IXVADOR.viewer.chart.ChartElement;
import com.IXVADOR.viewer.chart.ChartItemRef;
import com.IXVADOR.viewer.chart.TypeCatalogue;
import xml.XmlElement;

import java.util.Iterator;
import java.util.Map;

public class ItemReader {

	protected ItemReader() {
		super();
	}

	@SuppressWarnings("rawtypes")
	protected static String joinMessages(Map messages) {
		StringBuffer messageBuffer = new StringBuffer();

		Iterator it = messages.values().iterator();
		while (it.hasNext()) {
			messageBuffer.append((String) it.next() + " ");
		}
		return messageBuffer.toString();
	}

	protected static void applyProperties(ChartElement item, XmlElement element, TypeCatalogue specifiedSchema, StringBuffer messages) throws ImportException {
		PropertyReader.applyProperties(item, element, specifiedSchema, messages);
	}

	protected static String getId(XmlElement element) throws ImportException {
		return VlxImportUtil.getString(element, "id", true, "");
	}

	protected static String getCatType(XmlElement element) throws ImportException {
		return VlxImportUtil.getString(element, "catType", true, "");
	}

	protected static boolean isSelected(XmlElement element) throws ImportException {
		return VlxImportUtil.getBoolean(element, "selected", false, false);
	}

	protected static boolean isShown(XmlElement element) throws ImportException {
		return VlxImportUtil.getBoolean(element, "shown", false, true);
	}

	protected static ChartItemRef readFormatting(XmlElement endElement) throws ImportException {
		// Returns null unless the element has a formatting child that itself has an image child.
		ChartItemRef customImage = null;

		XmlElement formatting = VlxImportUtil.getChild("formatting", endElement, false);
		if (formatting == null) {
			return customImage;
		}

		XmlElement image = VlxImportUtil.getChild("image", formatting, false);
		if (image == null) {
			return customImage;
		}

		int width = VlxImportUtil.getInt(image, "width", false, -1);

		int height = VlxImportUtil.getInt(image, "height", false, -1);

		String uri = VlxImportUtil.getString(image, "URI", false, null);

		// The image's width, height and URI attributes and its text content all go into the
		// returned reference, which is always marked selected.
		customImage = new ChartItemRef(uri, width, height);
		customImage.setSelected(true);

		customImage.setRef(image.getValue());
		return customImage;
	}

	protected static String getTimezone(XmlElement element) throws ImportException {
		return VlxImportUtil.getString(element, "timezone", false, null);
	}

}
