/*
 * Static factory that returns each ElementHandler implementation, creating a new instance on every
 * call.
 */
package com.IXVADOR.viewer.diagram.parse;

import com.IXVADOR.viewer.chart.TypeCatalogue;

@SuppressWarnings({ "rawtypes" })
public class HandlerFactory {

	private HandlerFactory() {
	}

	public static final ElementHandler createViewHandler() {
		return new ViewSettingsHandler();
	}

	public static final ElementHandler createErrorHandler(StringBuffer errorMessages) {
		return new ElementDispatcher(errorMessages);
	}

	public static final ElementHandler createSchemaHandler(TypeCatalogue tempSchema, StringBuffer errorMessages, StringBuffer removedMessages) {
		return new LinkResolver(tempSchema, errorMessages, removedMessages);
	}

	public static final ElementHandler createConnectorHandler(TypeCatalogue newSchema, TypeCatalogue existingSchema, StringBuffer errorMessages, StringBuffer removedMessages) {
		// The new catalogue becomes the temporary one and the existing catalogue becomes the
		// primary one, which ConnectorHandler's loaders search first.
		return new ConnectorHandler(newSchema, existingSchema, errorMessages, removedMessages);
	}

	public static final ElementHandler createLayoutHandler() {
		return new LayoutHandler();
	}
}
