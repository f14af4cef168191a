/*
 * Reads the "property" children of a type element into DataColumn series and adds each one to the
 * given type. Each series is built from its fGUID, local and display names, label, tooltip and
 * hidden flags, and merge behaviour. AttributeLoader then fills in further attributes from the
 * same element. A property that fails to parse is reported and skipped without stopping the
 * others.
 */
package com.IXVADOR.viewer.diagram.parse;

import com.IXVADOR.viewer.ImportException;
import com.IXVADOR.viewer.VlxImportUtil;
import com.IXVADOR.viewer.chart.ChartBase;
import com.IXVADOR.viewer.chart.DataColumn;
import com.IXVADOR.viewer.chart.MergeStrategies;
import com.IXVADOR.viewer.chart.MergeStrategy;
import xml.XmlElement;

import java.util.Enumeration;

@SuppressWarnings({ "rawtypes", "unchecked" })
public class PropertyLoader {

	private PropertyLoader() {
	}

	static void loadProperties(ChartBase chartBase, XmlElement element, StringBuffer messages) throws ImportException {

		Enumeration properties = VlxImportUtil.getChildren("property", element).elements();
		while (properties.hasMoreElements()) {
			// The try wraps a single property, so an ImportException from readProperty or
			// AttributeLoader loses only that series. The message gets a trailing space so that
			// consecutive messages stay separated.
			try {
				chartBase.addSeries(readProperty((XmlElement) properties.nextElement()));
			} catch (ImportException e) {
				messages.append("Error parsing form. The form will not be added: " + e.getMessage() + " ");
			}
		}
	}

	private static DataColumn readProperty(XmlElement element) throws ImportException {
		DataColumn series = new DataColumn(getFGuid(element), getLocalName(element), getDisplayName(element), isLabel(element), isVLVFToolTip(element), isHidden(element), getMergeBehaviour(element));
		AttributeLoader.load(series, element);
		return series;
	}

	private static String getPGuid(XmlElement element) throws ImportException {
		return VlxImportUtil.getString(element, "pGUID", false, "");
	}

	private static String getFGuid(XmlElement element) throws ImportException {
		return VlxImportUtil.getString(element, "fGUID", false, "");
	}

	private static String getLocalName(XmlElement element) throws ImportException {
		return VlxImportUtil.getString(element, "localName", true, "");
	}

	private static String getDisplayName(XmlElement element) throws ImportException {
		return VlxImportUtil.getString(element, "displayName", false, "");
	}

	private static boolean isHidden(XmlElement element) throws ImportException {
		return VlxImportUtil.getBoolean(element, "isHidden");
	}

	private static boolean isLabel(XmlElement element) throws ImportException {
		return VlxImportUtil.getBoolean(element, "isLabel");
	}

	private static MergeStrategy getMergeBehaviour(XmlElement element) throws ImportException {
		// The mergeBehaviour text is resolved to a strategy by name through
		// MergeStrategies.forName.
		return MergeStrategies.forName(VlxImportUtil.getString(element, "mergeBehaviour", false, "GRADE_OVERWRITE"));
	}

        private static boolean isVLVFToolTip(XmlElement element) throws ImportException {
		return VlxImportUtil.getBoolean(element, "isVLVFToolTip", false, false);
        }
}
