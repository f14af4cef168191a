/*
 * Handles a connector element by walking its children in document order. It passes the children of
 * "ends" to EndLoader and the children of "links" to LinkLoader, and both loaders share the two
 * catalogues and the two message buffers. Children with any other name are skipped.
 */
package com.IXVADOR.viewer.diagram.parse;

import com.IXVADOR.viewer.ImportException;
import com.IXVADOR.viewer.api.ChartComponent;
import com.IXVADOR.viewer.chart.ContentModel;
import com.IXVADOR.viewer.chart.TypeCatalogue;
import xml.XmlElement;

import java.util.Enumeration;

public class ConnectorHandler implements ElementHandler {
	private final TypeCatalogue tempSchema;
	private final TypeCatalogue primarySchema;
	private final StringBuffer errorMessages;
	private final StringBuffer removedMessages;

	public ConnectorHandler(TypeCatalogue tempSchema, TypeCatalogue primarySchema, StringBuffer errorMessages, StringBuffer removedMessages) {
		super();
		// At least one catalogue is required, since both loaders search the primary catalogue
		// first and then the temporary one.
		if ((primarySchema == null) && (tempSchema == null)) {
			throw new IllegalArgumentException("Both newSchema and existingSchema can not be null at the same time.");
		}
		this.tempSchema = tempSchema;
		this.primarySchema = primarySchema;
		this.errorMessages = errorMessages;
		this.removedMessages = removedMessages;
	}

	@Override
	public void handle(Object context, XmlElement element, ChartComponent chart) throws ImportException {
		// The context must be the ContentModel that receives the loaded ends and links.
		ContentModel chartContents = (ContentModel) context;
		Enumeration connector = element.getChildren();
		while (connector.hasMoreElements()) {
			XmlElement e = (XmlElement) connector.nextElement();

			if (e.getName().equals("ends")) {
				EndLoader.loadEnds(chart, chartContents, e.getChildren(), tempSchema, primarySchema, errorMessages, removedMessages);
			}

			if (e.getName().equals("links")) {
				LinkLoader.loadLinks(chart, chartContents, e.getChildren(), tempSchema, primarySchema, errorMessages, removedMessages);
			}
		}
	}
}
