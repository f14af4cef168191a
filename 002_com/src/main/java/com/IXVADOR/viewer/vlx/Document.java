/*
 * Owns one imported VLX document: its schema, data set, chart settings and chart commands, plus
 * the first received XML tree, kept as an export template. parseDocument runs a document parser
 * over an element and then attaches types to the new data, using the existing data set and schema.
 * getXML swaps the template's content and typeCatalogue children for freshly built ones.
 * setUpdateComplete notifies listeners when the data set changed or undelete was requested.
 */
package com.IXVADOR.viewer.vlx;

import com.IXVADOR.viewer.EventManager;
import com.IXVADOR.viewer.IEventManager;
import com.IXVADOR.viewer.ImportException;
import com.IXVADOR.viewer.Listenable;
import com.IXVADOR.viewer.XMLElementExporter;
import com.IXVADOR.viewer.XMLParserHelper;
import com.IXVADOR.viewer.api.IChart;
import com.IXVADOR.viewer.vlx.parser.DocumentParser;
import com.IXVADOR.viewer.vlx.parser.IParser;
import com.IXVADOR.viewer.vlx.parser.VLXParserFactory;

import nanoxml.XMLElement;

public class Document extends Listenable implements XMLElementExporter {

	private static final String ELEMENT_NAME = "vlx";

	private final IEventManager mEventManager;
	private final Schema mSchema = new Schema();
	private final DataSet mDataset = new DataSet();
	private final ChartSettings mChartSettings = new ChartSettings();
	private final ChartCommands mChartCommands = new ChartCommands();
	/**
	 * Stays null until setXML runs, and while it is null getXML returns null.
	 */
	private XMLElement mVLXDocumentTemplate = null;


	public Document(IEventManager eventManager) {
		mEventManager = eventManager;
	}


	public XMLElement getXML() {
		if (mVLXDocumentTemplate == null) {
			return null;
		}

		try {
			// The stored template is changed in place and returned on each export. A failed child
			// lookup raises an error event and returns the template with only the replacements
			// done before it.
			mVLXDocumentTemplate.replaceChild(XMLParserHelper.getChildCalled("content", mVLXDocumentTemplate), mDataset.getXML());
			mVLXDocumentTemplate.replaceChild(XMLParserHelper.getChildCalled("typeCatalogue", mVLXDocumentTemplate), mSchema.getXML());
		} catch (ImportException e) {
			mEventManager.raiseException(EventManager.Event.ERROR, "Failed in " +
					"Document.getXML() to create VLX for export: " + e.getMessage(), e);
		}

		return mVLXDocumentTemplate;
	}


	public Schema getSchema() {
		return mSchema;
	}


	public DataSet getDataset() {
		return mDataset;
	}


	public ChartSettings getChartSettings() {
		return mChartSettings;
	}


	public ChartCommands getChartCommands() {
		return mChartCommands;
	}


	// Signal that we're done with the update from the VDK
	public void setUpdateComplete(boolean undeleteOnImport) {
		// With undelete requested, listeners are notified even when nothing changed; the dirty
		// flag is reset only on a path that notifies.
		if (mDataset.isDirty() || undeleteOnImport) {
			setChanged();
			notifyListeners();
			mDataset.clearDirty();
		}
	}


	public void setXML(XMLElement doc) {
		// Only the first VLX tree received is kept as the template
		// used when exporting.
		if (mVLXDocumentTemplate == null) {
			mVLXDocumentTemplate = doc;
		}
	}


	public void clear() {
		// Dropping the template lets the next setXML call store a new one.
		mVLXDocumentTemplate = null;
		mSchema.clear();
		mDataset.clear();
		mChartSettings.clear();
		mChartCommands.clear();
	}


	public void parseDocument(XMLElement documentElement, IChart chart,
			DataSet existingDataSet, Schema existingSchema,
			StringBuffer warningMessage, StringBuffer errorMessage) throws ImportException {

		// Order matters: the parser fills this document first, and only then are types attached to
		// the newly received data.
		IParser parser = VLXParserFactory.createDocumentParser(existingSchema, warningMessage, errorMessage);
		parser.parse(this, documentElement, chart);

    	// Attach the types to the new data that has been received...
    	DocumentParser.attachTypes(this, existingDataSet, existingSchema, errorMessage);
	}


	public String getElementName() {
		return ELEMENT_NAME;
	}
}
