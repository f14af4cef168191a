package com.IXVADOR.viewer.vlx.parser;

import com.IXVADOR.viewer.ImportException;
import com.IXVADOR.viewer.api.IChart;
import com.IXVADOR.viewer.vlx.DataSet;
import com.IXVADOR.viewer.vlx.Schema;

import java.util.Enumeration;

import nanoxml.XMLElement;

/**
 * This implementation of <code>IParser</code> fills in an instance of
 * <code>DataSet</code> with the detailed parsed information.
 * 
 */

public class DataSetParser implements IParser {

    private final Schema mNewSchema;
    private final Schema mExistingSchema;
    private final StringBuffer mWarningMessage;
    private final StringBuffer mErrorMessage;

    /**
     * @param newSchema the schema of the document containing the data set
     * @param existingSchema the parent schema of this data set
     * @param warningMessage buffer to which warnings are appended
     * @param errorMessage buffer to which errors are appended
     */
    public DataSetParser(Schema newSchema, Schema existingSchema, StringBuffer warningMessage,
            StringBuffer errorMessage) {
        // At least one schema is needed because ends are resolved against the existing schema
        // first and the new one second. Failing here means that rule does not have to be checked
        // for every end.
        if (existingSchema == null && newSchema == null) {
            throw new IllegalArgumentException("Both newSchema and existingSchema can not be null at the same time.");
        }
        mNewSchema = newSchema;
        mExistingSchema = existingSchema;
        // The buffers are kept by reference, so messages accumulate in the caller's buffers across
        // every section parsed.
        mWarningMessage = warningMessage;
        mErrorMessage = errorMessage;
    }

    /**
     * Main parsing public method. Instance of <code>DataSet</code> objects is
     * passed to this method for parsing into.
     * 
     * @param o The <code>DataSet</code> object to initialise.
     * @param dataSetElement Element containing the XML representation of the
     *            <code>DataSet</code> object
     * @param chart the chart that holds the data set being parsed
     * @throws ImportException If an exception occurs during parsing.
     */
    public void parse(Object o, XMLElement dataSetElement, IChart chart) throws ImportException {
        DataSet dataSet = (DataSet) o;
        Enumeration contents = dataSetElement.enumerateChildren();
        while (contents.hasMoreElements()) {
            XMLElement items = (XMLElement) contents.nextElement();
            // Only "ends" and "links" children are handled, in document order. Any other child is
            // skipped without a message.
            if (items.getName().equals("ends")) {
                EndParserHelper.parseEnds(chart, dataSet, items.enumerateChildren(), mNewSchema, mExistingSchema,
                        mWarningMessage, mErrorMessage);
            }
            if (items.getName().equals("links")) {
                LinkParserHelper.parseLinks(chart, dataSet, items.enumerateChildren(), mNewSchema, mExistingSchema,
                        mWarningMessage, mErrorMessage);
            }
        }
    }
}
