package com.IXVADOR.viewer.vlx.parser;

import com.IXVADOR.viewer.ImportException;
import com.IXVADOR.viewer.api.IChart;
import com.IXVADOR.viewer.vlx.ChartCommands;
import com.IXVADOR.viewer.vlx.ChartSettings;
import com.IXVADOR.viewer.vlx.DataSet;
import com.IXVADOR.viewer.vlx.Document;
import com.IXVADOR.viewer.vlx.End;
import com.IXVADOR.viewer.vlx.EndType;
import com.IXVADOR.viewer.vlx.ItemType;
import com.IXVADOR.viewer.vlx.Link;
import com.IXVADOR.viewer.vlx.LinkType;
import com.IXVADOR.viewer.vlx.PropertyType;
import com.IXVADOR.viewer.vlx.Schema;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

import nanoxml.XMLElement;

/**
 * Parses a top-level document by dispatching each child section to its own object by element name.
 * attachTypes resolves forms and link ends once parsing has finished.
 */
public class DocumentParser implements IParser {

    private final Schema mExistingSchema;
    private final StringBuffer mWarningMessage;
    private final StringBuffer mErrorMessage;

    /**
     * @param existingSchema the parent schema of this document. Can be null
     * @param warningMessage buffer to which warnings are appended
     * @param errorMessage buffer to which errors are appended
     */
    public DocumentParser(Schema existingSchema, StringBuffer warningMessage, StringBuffer errorMessage) {
        // existingSchema may be null. When it is null, types are resolved against the document's
        // own schema alone.
        mExistingSchema = existingSchema;
        mWarningMessage = warningMessage;
        mErrorMessage = errorMessage;
    }

    /**
     * Main parsing public method. Instance of <code>Document</code> objects is
     * passed to this method for parsing into.
     * 
     * @param o The <code>Document</code> object to initialise.
     * @param documentElement XMLElement containing the XML representation of the
     *            <code>Document</code> object
     * @param chart the chart to which the document belongs
     * @throws ImportException If an exception occurs during parsing.
     */
    public void parse(Object o, XMLElement documentElement, IChart chart) throws ImportException {
        Document document = (Document) o;
        parseChildren(document, documentElement, chart);
    }

    /**
     * This method retrieves all the relevant subelements from the parent
     * element and deals with the result obtained.
     * 
     * @param document the document to contain the parsed object
     * @param documentElement XMLElement containing the XML representation of the
     *            <code>Document</code> object
     * @param chart the chart on to which the parsed document that is being
     *            parsed will be displayed.
     * @throws ImportException this exception is thrown if a required subelement
     *             is not present.
     */
    private void parseChildren(Document document, XMLElement documentElement, IChart chart) throws ImportException {
        // The section objects must already exist on the document. Each child is routed by
        // comparing its name with their getElementName values.
        Schema schema = document.getSchema();
        DataSet dataSet = document.getDataset();
        ChartSettings chartSettings = document.getChartSettings();
        ChartCommands chartCommands = document.getChartCommands();
        boolean parsedSchema = false;
        XMLElement dataSetSection = null;
        for (Enumeration enumeration = documentElement.enumerateChildren(); enumeration.hasMoreElements();) {
            XMLElement childElement = (XMLElement) enumeration.nextElement();
            String sectionName = childElement.getName();
            if (schema.getElementName().equals(sectionName)) {
                schema.parse(childElement, chart, mErrorMessage);
                parsedSchema = true;
            } else if (dataSet.getElementName().equals(sectionName)) {
                // If several dataset sections appear before the schema, only the last one is
                // remembered and parsed later.
                if (!parsedSchema) {
                    // As the schema has not been parsed we can not parse the
                    // dataset yet. Delay parsing until the parent document's
                    // schema has been parsed.
                    dataSetSection = childElement;
                } else {
                    dataSet.parse(childElement, chart, schema, mExistingSchema, mWarningMessage, mErrorMessage);
                }
            } else if (chartSettings.getElementName().equals(sectionName)) {
                chartSettings.parse(childElement, chart);
            } else if (chartCommands.getElementName().equals(sectionName)) {
                chartCommands.parse(childElement, chart);
            } else if (sectionName.equals("representation")) {
                // Only the format "VLVF" is checked, and only when the content is non-blank does
                // it throw. The ImportException aborts the whole parse, so later sections and
                // setXML are never reached.
                if ("VLVF".equals(childElement.getAttribute("format"))) {
                    // A VLVF representation is not supported.
                    // Raise an exception if it is not blank.
                    String rep = childElement.getContent();
                    if (!rep.trim().equals("")) {
                        throw new ImportException("VLX should not contain VLVF, applet no longer supports VLVF.");
                    }
                }
            }
        }
        // Parse the dataset if the parse was delayed.
        if (dataSetSection != null) {
            // This runs after the loop, so a dataset that came before the schema still sees it
            // parsed. If the document has no schema section at all, the dataset is parsed against
            // the document's schema object as it stands.
            dataSet.parse(dataSetSection, chart, schema, mExistingSchema, mWarningMessage, mErrorMessage);
        }
        // The XML is stored only when every section parsed without throwing.
        document.setXML(documentElement);
    }

    /**
     * This method attaches forms to the property types of the document's
     * schema and ends to the document's pending links.
     * 
     * @param document the document requiring end attachement
     * @param existingDataSet dataset to look up existing ends in, may be null
     * @param existingSchema parent schema to the document
     * @param errorMessage string buffer to which error messages will be
     *            appended
     * @throws ImportException
     */
    public static void attachTypes(Document document, DataSet existingDataSet, Schema existingSchema,
            StringBuffer errorMessage) throws ImportException {
        // Both steps work on the document's own schema and dataset. Forms are attached by looking
        // them up in the schema, so the forms must already have been parsed.
        attachFormsToPropertyTypes(document.getSchema());
        attachEndsToLinks(document, existingDataSet, existingSchema, errorMessage);
    }

    /**
     * This method sets each property type's form to the correct value given
     * the specified schema.
     * 
     * @param schema the schema requiring property type attachement
     */
    private static void attachFormsToPropertyTypes(Schema schema) {
        EndType pEnd;
        LinkType pLink;

        // for all Ends get their types and their property types and connect
        // to a form object
        for (Iterator it = schema.getEndTypesCollection().values().iterator(); it.hasNext();) {
            pEnd = (EndType) it.next();
            attachFormsToPropertyTypes(schema, pEnd);
        }
        for (Iterator it = schema.getLinkTypesCollection().values().iterator(); it.hasNext();) {
            pLink = (LinkType) it.next();
            attachFormsToPropertyTypes(schema, pLink);
        }

    }

    /**
     * This assigns instances of <code>Form</code> to property types when given
     * an instance of <code>ItemType</code>.
     * 
     * @param schema the schema requiring property type attachement.
     * @param currentType an instance of <code>ItemType</code> whose property
     *            types require attaching.
     */
    private static void attachFormsToPropertyTypes(Schema schema, ItemType currentType) {
        PropertyType pProb;
        for (Enumeration enumeration = currentType.getPropTypeEnumeration(); enumeration.hasMoreElements();) {
            pProb = (PropertyType) enumeration.nextElement();
            // Each property type is matched to a form by its FGUID in this schema.
            pProb.setForm(schema.getForm(pProb.getFGUID()));
        }
    }

    /**
     * This method will attach the appropriate existing end objects or new end
     * objects to a set of links.
     * 
     * @param document the document which holds the links and ends.
     * @param existingDataSet dataset holding existing ends, may be null
     * @param existingSchema parent schema to the document
     * @param errorMessage the error buffer to which any errors are appended.
     * @throws ImportException If no end objects exist for the links that need
     *             ends attached.
     */
    private static void attachEndsToLinks(Document document, DataSet existingDataSet, Schema existingSchema,
            StringBuffer errorMessage) throws ImportException {
        Link newLink;
        // A link whose ends cannot be found is reported in errorMessage and left out of the
        // dataset, while the remaining links are still processed.
        for (Iterator it = document.getDataset().getPendingLinks(); it.hasNext();) {
            newLink = (Link) it.next();
            try {
                attachEndsToLink(existingDataSet, document.getDataset(), newLink);
                // The link is added only after both ends have been set, so every added link is
                // fully connected.
                document.getDataset().addItem(newLink);
            } catch (ImportException ie) {
                errorMessage.append(ie.getMessage() + " ");
            }
        }
        // The pending list is cleared even for links that failed, so a second call attaches
        // nothing.
        document.getDataset().clearPendingLinks();
    }

    /**
     * Attaches ends to a given link.
     * 
     * @param existingDataSet the dataset containing existing ends, may be null
     * @param newDataSet the dataset containing the new ends
     * @param newLink the link to attach ends to
     * @throws ImportException If no end objects can be found
     */
    private static void attachEndsToLink(DataSet existingDataSet, DataSet newDataSet, Link newLink)
            throws ImportException {
        End end1 = null, end2 = null;
        // The ends connected to the new Link may be an existing end or
        // one of the new ends defined in the dataset
        if (null != existingDataSet) {
            end1 = existingDataSet.getEnd(newLink.getEnd1Id());
            end2 = existingDataSet.getEnd(newLink.getEnd2Id());
        }
        if (null == end1) {
            end1 = newDataSet.getEnd(newLink.getEnd1Id());
        }
        if (null == end2) {
            end2 = newDataSet.getEnd(newLink.getEnd2Id());
        }
        if (end1 == null || end2 == null) {
            // When both ends are missing, only the end1 ID is reported. For example, with end1Id
            // "a" and end2Id "b" both unknown, the message names "a".
            String errorEndID = (end1 == null ? newLink.getEnd1Id() : newLink.getEnd2Id());
            throw new ImportException("Link with ID '" + newLink.getId() + "' connects to non-existent end with ID '"
                    + errorEndID + "'. ");
        }
        // The ends are set only once both are found, so a failing link is left unchanged.
        newLink.setEnd1(end1);
        newLink.setEnd2(end2);
    }

}
