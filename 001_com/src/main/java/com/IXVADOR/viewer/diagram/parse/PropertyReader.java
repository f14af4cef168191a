/*
 * Applies property values from an item's "properties" child to a chart element. Each child element
 * becomes a ValueSeries whose name is the element's tag, whose value is its text and whose grade
 * comes from the grade attribute. The value is matched by name against the series of the item's
 * chart and then applied with the chosen catalogue.
 */
package com.IXVADOR.viewer.diagram.parse;

import com.IXVADOR.viewer.ImportException;
import com.IXVADOR.viewer.VlxImportUtil;
import com.IXVADOR.viewer.chart.ChartElement;
import com.IXVADOR.viewer.chart.DataColumn;
import com.IXVADOR.viewer.chart.TypeCatalogue;
import com.IXVADOR.viewer.chart.ValueSeries;
import xml.XmlElement;

import java.util.Enumeration;

@SuppressWarnings("rawtypes")
public class PropertyReader {

	private PropertyReader() {
		super();
	}

	static void applyProperties(ChartElement item, XmlElement element, TypeCatalogue specifiedSchema, StringBuffer messages) throws ImportException {

		XmlElement properties = VlxImportUtil.getChild("properties", element, false);

		if (properties == null) {
			return;
		}

		Enumeration prop = properties.getChildren();
		while (prop.hasMoreElements()) {
			XmlElement propertyElement = (XmlElement) prop.nextElement();
			ValueSeries value = new ValueSeries(getPropertyName(propertyElement), getPropertyValue(propertyElement), getGrade(propertyElement));

			DataColumn series = item.getChart().getSeries(value.getName());
			// Values with no matching series on the chart are reported and skipped, so one unknown
			// property does not stop the rest.
			if (series == null) {
				appendMessage("Property '" + value.getName() + "' on chart item '" + item.getFormName() + "' of type '" + item.getCaption() + "' has no corresponding property type in the type catalogue. The property has been discarded.", messages);
				continue;
			}

			value.setSeries(series);
			item.applyValue(value, specifiedSchema);
		}
	}

	private static String getPropertyName(XmlElement element) {
		return element.getName();
	}

	private static String getPropertyValue(XmlElement element) {
		return element.getValue();
	}

	private static int getGrade(XmlElement element) throws ImportException {
		return VlxImportUtil.getInt(element, "grade", false, 0);
	}

	private static void appendMessage(String message, StringBuffer messages) {
		// A space follows each message so that consecutive messages in the shared buffer stay
		// apart.
		messages.append(message);
		messages.append(' ');
	}
}
