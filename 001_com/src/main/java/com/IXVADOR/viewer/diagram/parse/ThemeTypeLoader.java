/*
 * Turns each theme type element into an EndType with its local name, display name and
 * representation. It applies the shared image and size settings and keeps the element as the
 * type's definition. The type is then added to the catalogue, and its property definitions are
 * read only when addEndType returns true.
 */
package com.IXVADOR.viewer.diagram.parse;

import com.IXVADOR.viewer.ImportException;
import com.IXVADOR.viewer.VlxImportUtil;
import com.IXVADOR.viewer.chart.ChartConstants.ElementKind;
import com.IXVADOR.viewer.chart.EndType;
import com.IXVADOR.viewer.chart.TypeCatalogue;
import xml.XmlElement;

import java.util.Enumeration;

@SuppressWarnings("rawtypes")
public class ThemeTypeLoader extends TypeBase {

	private ThemeTypeLoader() {
		super();
	}

	public static void loadThemeTypes(TypeCatalogue schema, Enumeration themeTypes, StringBuffer messages) throws ImportException {
		while (themeTypes.hasMoreElements()) {
			XmlElement element = (XmlElement) themeTypes.nextElement();
			EndType type = readType(element);

			if (schema.addEndType(type)) {
				PropertyLoader.loadProperties(type, element, messages);
			}
		}
	}

	private static EndType readType(XmlElement element) throws ImportException {
		EndType endType = new EndType(getLocalName(element), getDisplayName(element), getRepresentation(element));

		applyImage(endType, element);
		applySize(endType, element);
		endType.setDefinition(element);
		return endType;
	}

	private static ElementKind getRepresentation(XmlElement element) throws ImportException {
		// Only "theme" in any letter case yields THEME; any other value gives ICON.
		return (VlxImportUtil.getString(element, "representation", false, "ICON").toUpperCase().equals("THEME")) ? ElementKind.THEME : ElementKind.ICON;
	}
}
