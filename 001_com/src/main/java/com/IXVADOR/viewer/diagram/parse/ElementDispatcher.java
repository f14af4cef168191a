/*
 * Fills a TypeCatalogue from one element by sending each child, chosen by tag name, to a loader:
 * endTypes go to ThemeTypeLoader, linkTypes go to ArrowTypeLoader together with the component's
 * event manager, forms go to FormLoader, and services go to ServiceLoader. Any other child is
 * skipped. Once all children are handled, the catalogue reads the whole element itself.
 */
package com.IXVADOR.viewer.diagram.parse;

import com.IXVADOR.viewer.ImportException;
import com.IXVADOR.viewer.api.ChartComponent;
import com.IXVADOR.viewer.chart.TypeCatalogue;
import xml.XmlElement;

import java.util.Enumeration;

public class ElementDispatcher implements ElementHandler {

    private static final String END_TYPES_TAG = "endTypes";
    private static final String LINK_TYPES_TAG = "linkTypes";
    private static final String FORMS_TAG = "forms";
    private static final String SERVICES_TAG = "services";

    /**
     * Set on every call to handle rather than in the constructor, so it always holds the component
     * from the most recent call.
     */
    private ChartComponent api;
    private final StringBuffer output;

    public ElementDispatcher(StringBuffer output) {
        this.output= output;
    }

    public void handle(Object model, XmlElement e, ChartComponent api) throws ImportException {
        this.api = api;
        // The model must be a TypeCatalogue; any other type fails this cast.
        TypeCatalogue catalogue = (TypeCatalogue) model;

        Enumeration vlxChildren = e.getChildren();
        while (vlxChildren.hasMoreElements()) {
            XmlElement vlxChild = (XmlElement) vlxChildren.nextElement();
            if (vlxChild.getName().equals(END_TYPES_TAG)) {
                ThemeTypeLoader.loadThemeTypes(catalogue, vlxChild.getChildren(), output);
            } else if (vlxChild.getName().equals(LINK_TYPES_TAG)) {
                ArrowTypeLoader.loadArrowTypes(catalogue, vlxChild.getChildren(), this.api.getEventManager(), output);
            } else if (vlxChild.getName().equals(FORMS_TAG)) {
                FormLoader.loadForms(catalogue, vlxChild.getChildren(), output);
            } else if (vlxChild.getName().equals(SERVICES_TAG)) {
                ServiceLoader.loadServices(catalogue, vlxChild.getChildren());
            }
        }
        // Runs after all the loaders, so it sees the catalogue with every child section already
        // loaded.
        catalogue.readFrom(e);
    }
}
