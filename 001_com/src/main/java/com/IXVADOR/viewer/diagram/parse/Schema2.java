/*
 * Contract for loading an XML element into a chart, plus a name accessor.
 */
package com.IXVADOR.viewer.diagram.parse;

import com.IXVADOR.viewer.ImportException;
import com.IXVADOR.viewer.api.ChartComponent;
import xml.XmlElement;

public interface Schema2 {

	void load(XmlElement element, ChartComponent chart) throws ImportException;

	String getName();
}
