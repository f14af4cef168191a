/*
 * Copies layout settings from an element's children into the ChartSettings passed as context.
 * targetSeparation and zoomLevel set the scale maximum and minimum. sortKey1 and sortKey2 set the
 * title and subtitle from their text, and the auto-title and auto-scale flags from their onlink
 * attribute. Children with other names are ignored, and a repeated name overwrites the earlier
 * value.
 */
package com.IXVADOR.viewer.diagram.parse;

import com.IXVADOR.viewer.api.ChartComponent;
import com.IXVADOR.viewer.chart.ChartSettings;
import xml.XmlElement;
import xml.XmlParseException;

import java.util.Enumeration;

public class LayoutHandler implements ElementHandler {

	@Override
	public void handle(Object context, XmlElement element, ChartComponent chart) {
		ChartSettings settings = (ChartSettings) context;
		readLayout(settings, element);
	}

	private void readLayout(ChartSettings settings, XmlElement element) {
		Enumeration layout = element.getChildren();
		while (layout.hasMoreElements()) {
			XmlElement e = (XmlElement) layout.nextElement();
			String n = e.getName();

			if (n.equals("targetSeparation"))
				setTargetSeparation(settings, e);

			if (n.equals("zoomLevel"))
				setZoomLevel(settings, e);

			if (n.equals("sortKey1"))
				setSortKey1(settings, e);

			if (n.equals("sortKey2"))
				setSortKey2(settings, e);
		}
	}

	private void setTargetSeparation(ChartSettings settings, XmlElement element) {
		try {
			// A missing element or text, or text that is not a number, stores -1.0; for example,
			// "2.5" stores 2.5 and "wide" stores -1.0.
			if ((null != element) && (null != element.getValue())) {
				settings.setScaleMax(Double.valueOf(element.getValue()).doubleValue());
			} else {
				settings.setScaleMax(-1.0);
			}
		} catch (NumberFormatException e) {
			settings.setScaleMax(-1.0);
		}
	}

	private void setZoomLevel(ChartSettings settings, XmlElement element) {
		try {
			if ((null != element) && (null != element.getValue())) {
				settings.setScaleMin(Double.valueOf(element.getValue()));
			} else {
				settings.setScaleMin(-1.0);
			}
		} catch (NumberFormatException e) {
			settings.setScaleMin(-1.0);
		}
	}

	private void setSortKey1(ChartSettings settings, XmlElement element) {
		settings.setTitle(element.getValue());

		try {
			// If the onlink attribute fails to parse, the flag falls back to false.
			settings.setAutoTitle(element.getBoolean("onlink", "true", "false", false));
		} catch (XmlParseException ex) {
			settings.setAutoTitle(false);
		}
	}

	private void setSortKey2(ChartSettings settings, XmlElement element) {
		settings.setSubtitle(element.getValue());

		try {
			settings.setAutoScale(element.getBoolean("onlink", "true", "false", false));
		} catch (XmlParseException ex) {
			settings.setAutoScale(false);
		}
	}

}
