/*
 * Contract for reading one XML element into a caller-supplied context object and chart.
 */
package com.IXVADOR.viewer.diagram.parse;

import com.IXVADOR.viewer.ImportException;
import com.IXVADOR.viewer.api.ChartComponent;
import xml.XmlElement;

public interface ElementHandler {

	void handle(Object context, XmlElement element, ChartComponent chart) throws ImportException;

}
