/*
 * Reads form elements into SortKey objects and adds each one to the type catalogue. Each key is
 * built from the fGUID attribute and the text of the baseForm child, and it keeps its source
 * element. It also collects the text of every child under "formatters" in document order.
 */
package com.IXVADOR.viewer.diagram.parse;

import com.IXVADOR.viewer.ImportException;
import com.IXVADOR.viewer.VlxImportUtil;
import com.IXVADOR.viewer.chart.SortKey;
import com.IXVADOR.viewer.chart.TypeCatalogue;
import xml.XmlElement;

import java.util.Enumeration;

@SuppressWarnings("rawtypes")
public class FormLoader {

	private FormLoader() {
		super();
	}

	static void loadForms(TypeCatalogue చార్ట్టె, Enumeration forms, StringBuffer messages) throws ImportException {
		while (forms.hasMoreElements()) {
			// The try covers the whole form, so a form that fails to parse is reported in messages
			// and skipped, while the remaining forms are still read.
			try {
				XmlElement form = (XmlElement) forms.nextElement();
				SortKey key = new SortKey(getFGuid(form), getBaseForm(form));

				key.setXml(form);
				loadFormatters(key, form);
				చార్ట్టె.addForm(key);
			} catch (ImportException e) {
				messages.append("Error parsing form. The form will not be added: " + e.getMessage() + " ");
			}
		}
	}

	private static void loadFormatters(SortKey key, XmlElement form) throws ImportException {
		XmlElement formatters = VlxImportUtil.getChild("formatters", form, false);
		if (formatters == null) {
			return;
		}

		Enumeration value = formatters.getChildren();
		while (value.hasMoreElements()) {
			key.addValue(((XmlElement) value.nextElement()).getValue());
		}
	}

	private static String getFGuid(XmlElement element) throws ImportException {
		return VlxImportUtil.getString(element, "fGUID", true, "");
	}

	private static String getBaseForm(XmlElement element) throws ImportException {
		return VlxImportUtil.getChild("baseForm", element, true).getValue();
	}

}
