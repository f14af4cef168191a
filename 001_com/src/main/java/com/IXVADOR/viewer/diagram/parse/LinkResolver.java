/*
 * Builds a VlxDocument from an element and then wires its links. As a handler, it sends each child
 * to the catalogue, the content, the settings or the formats by comparing tag names with each
 * part's own getName(). Content is always written after the catalogue when the catalogue comes
 * first in the element. The static resolve then gives every data column of the end and link types
 * a sort key from the catalogue's forms, and attaches every ordered link to its two end items.
 */
package com.IXVADOR.viewer.diagram.parse;

import com.IXVADOR.viewer.ImportException;
import com.IXVADOR.viewer.api.ChartComponent;
import com.IXVADOR.viewer.chart.ChartBase;
import com.IXVADOR.viewer.chart.ChartCommands;
import com.IXVADOR.viewer.chart.ChartItem;
import com.IXVADOR.viewer.chart.ChartSettings;
import com.IXVADOR.viewer.chart.ContentModel;
import com.IXVADOR.viewer.chart.DataColumn;
import com.IXVADOR.viewer.chart.EndType;
import com.IXVADOR.viewer.chart.LinkType;
import com.IXVADOR.viewer.chart.TextItem;
import com.IXVADOR.viewer.chart.TypeCatalogue;
import com.IXVADOR.viewer.chart.VlxDocument;
import xml.XmlElement;

import java.util.Enumeration;
import java.util.Iterator;

public class LinkResolver implements ElementHandler {

    /**
     * The catalogue given to content.write; it is separate from the document's own catalogue,
     * which is used for loading.
     */
    private final TypeCatalogue model;
    /**
     * Collects problems reported by catalogue.write and content.write. The output buffer is passed
     * only to content.write.
     */
    private final StringBuffer errors;
    private final StringBuffer output;

    public LinkResolver(TypeCatalogue model, StringBuffer o, StringBuffer errors) {
        this.model = model;
        this.output = o;
        this.errors = errors;
    }

    public void handle(Object model, XmlElement e, ChartComponent api) throws ImportException {
        VlxDocument document = (VlxDocument) model;
        processElement(document, e, api);
    }

    private void processElement(VlxDocument document, XmlElement e, ChartComponent api) throws ImportException {

        TypeCatalogue catalogue = document.getTypeCatalogue();
        ContentModel content = document.getContent();
        ChartSettings settings = document.getChartSettings();
        ChartCommands formats = document.getFormats();

        // Tracks whether the catalogue has been written. Content that appears before the catalogue
        // is held back and written after the loop, because writing it needs the catalogue loaded.
        // If several content children come before the catalogue, only the last one seen is kept.
        boolean docLoaded = false;
        XmlElement contentElement = null;
        Enumeration vlxChildren = e.getChildren();
        while (vlxChildren.hasMoreElements()) {
            XmlElement vlxChild = (XmlElement) vlxChildren.nextElement();
            String childName = vlxChild.getName();

            if (catalogue.getName().equals(childName)) {
                catalogue.write(vlxChild, api, errors);
                docLoaded = true;
            } else if (content.getName().equals(childName)) {
                // Defer processing until after docs are loaded
                if (!docLoaded) {
                    contentElement = vlxChild;
                } else {
                    content.write(vlxChild, api, catalogue, model, output, errors);
                }
            } else if (settings.getName().equals(childName)) {
                settings.load(vlxChild, api);
            } else if (formats.getName().equals(childName)) {
                formats.load(vlxChild, api);
            } else if (childName.equals("representation")) {
                // A VLVF representation with non-blank text stops the whole import. An empty VLVF
                // representation, or one in any other format, is ignored.
                if ("VLVF".equals(vlxChild.getAttribute("format"))
                    && !vlxChild.getText().trim().equals("")) {
                    throw new ImportException("VLX should not contain VLVF, applet no longer supports VLVF.");
                }
            }
        }
        // Also runs when no catalogue element was found, so held-back content is written in either
        // case.
        if (contentElement != null) { // Deferred processing here:
            content.write(contentElement, api, catalogue, model, output, errors);
        }
        document.setRoot(e);
    }

    /**
     * Binding must come before link resolution; both steps work on the document's type catalogue
     * and content.
     */
    public static void resolve(VlxDocument model, ContentModel content, TypeCatalogue catalogue,
                                   StringBuffer o) throws ImportException {
        bindAll(model.getTypeCatalogue());
        resolveLinks(model, content, catalogue, o);
    }

    /**
     * Visits all end types first and then all link types, giving each of their data columns the
     * form that the catalogue holds under the column's name.
     */
    private static void bindAll(TypeCatalogue catalogue) {

        Iterator c = catalogue.getEndTypes().values().iterator();
        while (c.hasNext()) {
            EndType type = (EndType) c.next();
            bindEntries(catalogue, type);
        }
        c = catalogue.getLinkTypes().values().iterator();
        while (c.hasNext()) {
            LinkType type = (LinkType) c.next();
            bindEntries(catalogue, type);
        }
    }

    private static void bindEntries(TypeCatalogue catalogue, ChartBase type) {
        Enumeration entries = type.getSeriesNames();
        while (entries.hasMoreElements()) {
            DataColumn entry = (DataColumn) entries.nextElement();
            entry.setSortKey(catalogue.getForm(entry.getName()));
        }
    }

    /**
     * Each link that resolves is added to the document content. A link that fails has its message
     * appended to o, followed by a space, and is skipped, so one broken link does not stop the
     * rest. The ordering is cleared once every link has been tried.
     */
    private static void resolveLinks(VlxDocument document,
                                     ContentModel content,
                                     TypeCatalogue catalogue,
                                     StringBuffer o) throws ImportException {

        Iterator iter = document.getContent().getOrderedLinks();
        while (iter.hasNext()) {
            TextItem link = (TextItem) iter.next();
            try {
                resolveLink(content, document.getContent(), link);
                document.getContent().addLink(link);
            } catch (ImportException ex) {
                o.append(ex.getMessage() + " ");
            }
        }
        document.getContent().clearOrder();
    }

    /**
     * Each end is looked up first in content (when it is non-null) and then in refContent if not
     * found. For example, if the label is found in content but the secondary label only in
     * refContent, item1 comes from content and item2 from refContent. When both ends are missing,
     * the error names the first label.
     */
    private static void resolveLink(ContentModel content, ContentModel refContent, TextItem link) throws ImportException {
        ChartItem item1 = null;
        ChartItem item2 = null;
        if (null != content) {
            item1 = content.findNode(link.getLabel());
            item2 = content.findNode(link.getSecondaryLabel());
        }
        if (null == item1) {
            item1 = refContent.findNode(link.getLabel());
        }
        if (null == item2) {
            item2 = refContent.findNode(link.getSecondaryLabel());
        }
        if (item1 == null || item2 == null) {
            String idString = (item1 == null) ? link.getLabel() : link.getSecondaryLabel();
            throw new ImportException("Link with ID '" + link.getFormName()
                + "' connects to non-existent end with ID '" + idString + "'. ");
        }
        link.setStartItem(item1);
        link.setEndItem(item2);
    }
}
