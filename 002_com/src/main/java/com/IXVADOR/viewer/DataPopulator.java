package com.IXVADOR.viewer;

import com.IXVADOR.viewer.api.IChart;
import com.IXVADOR.viewer.vlx.ChartCommands;
import com.IXVADOR.viewer.vlx.DataSet;
import com.IXVADOR.viewer.vlx.Document;
import com.IXVADOR.viewer.vlx.End;
import com.IXVADOR.viewer.vlx.EndType;
import com.IXVADOR.viewer.vlx.Form;
import com.IXVADOR.viewer.vlx.Item;
import com.IXVADOR.viewer.vlx.Link;
import com.IXVADOR.viewer.vlx.LinkType;
import com.IXVADOR.viewer.vlx.Property;
import com.IXVADOR.viewer.vlx.PropertyType;
import com.IXVADOR.viewer.vlx.Schema;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

import nanoxml.XMLElement;
import nanoxml.XMLParseException;

/**
 * Populates a VLx Document from VLX file content and
 * provides helpers for updating and merging documents.
 * 
 */
public class DataPopulator {

	/**
	 * This is compared with the upper-cased root tag name, so the root tag matches regardless of
	 * case.
	 */
	private static final String TOP_LEVEL_NODE_NAME = "VLX:VLX";

	private final IChart mChart;
	
	/** Reference to the document to further populate */
    private Document mDocument = null;
    
	private StringBuffer mWarningMessage = new StringBuffer();

	/**
     * Creates a new instance of DataPopulator 
     *
     *  chart - The chart the parsed commands and settings are applied to
     *  pDocumentRef - A Document object, that is to be populated
     *  chartCommands - Not used
     */
    public DataPopulator(IChart chart, Document pDocumentRef, ChartCommands chartCommands){

		mChart = chart;

		mDocument = pDocumentRef;

    }
	
	/**
	 * Returns false and raises an ERROR event when the item is missing or its type has no such
	 * property type. On success the document is marked as not update-complete.
	 */
	public static boolean setProperty(String elementRef, String propertyName, String propertyValue, boolean blnTooltip, Document document, IEventManager eventManager) { 

		// get matching element, if any
		Item item = document.getDataset().getItem(elementRef); 
		if (item == null) {
			eventManager.raiseEvent(EventManager.Event.ERROR, "Chart element with id of " + elementRef +" not found.");
			return false;
		}
		
		// look for existing property
		Property existProp = item.getProperty(propertyName);
		// Keeps the existing property's first grade, but only when it is above -1. Otherwise -1 is
		// used.
		int newGrade = -1;
		if (existProp != null) {
			// use same grade as existing property
			if (existProp.getGradeAt(0) > newGrade) {
				newGrade = existProp.getGradeAt(0);
			}
		}

		// if VDK property type exists in TypeCatalogue then we add new Property to Element
		PropertyType propType = item.getType().getPropertyType(propertyName); 			
		if  (propType != null) {
			Property newProp = new Property(propertyName, propertyValue, newGrade);
			newProp.setPropertyType(propType);
			// The tooltip flag is stored on the property type, not on the new property.
			propType.setIsTooltip(blnTooltip);
			item.addOrUpdateProperty(newProp, true);
			item.initPropDateTime(newProp, document);
			document.setUpdateComplete(false);
			return true;
		}
		eventManager.raiseEvent(EventManager.Event.ERROR, "Property Type " + propertyName + " doesn't exist in the Type Catalogue so this property cannot be added");
		return false;
		
	}
	
	/**
	 * Schema entries are moved. Each one is removed from newDocument's collections after being
	 * added, so those collections must support Iterator.remove. Ends and links are added to
	 * oldDocument but stay in newDocument's dataset as well.
	 */
	public static void mergeDocument(Document oldDocument, Document newDocument) {
		
		if (null == oldDocument) throw new IllegalArgumentException("oldDocument can not be null.");
		if (null == newDocument) throw new IllegalArgumentException("newDocument can not be null.");
		
		Iterator formsIt =  newDocument.getSchema().getForms().values().iterator();
		while (formsIt.hasNext()) {
			oldDocument.getSchema().addForm((Form)formsIt.next());
			formsIt.remove();
		}

		Iterator endTypesIt =  newDocument.getSchema().getEndTypesCollection().values().iterator();
		while (endTypesIt.hasNext()) {
			oldDocument.getSchema().addType((EndType)endTypesIt.next());
			endTypesIt.remove();
		}

		Iterator linkTypesIt =  newDocument.getSchema().getLinkTypesCollection().values().iterator();
		while (linkTypesIt.hasNext()) {
			oldDocument.getSchema().addType((LinkType)linkTypesIt.next());
			linkTypesIt.remove();
		}
		
		Iterator servicesIt =  newDocument.getSchema().getServices().iterator();
		while (servicesIt.hasNext()) {
			oldDocument.getSchema().addService((Service)servicesIt.next());
			servicesIt.remove();
		}
		
		Enumeration endsEnum =  newDocument.getDataset().getEndsEnumeration();
		while (endsEnum.hasMoreElements()) {
			oldDocument.getDataset().addItem((End)endsEnum.nextElement());
		}
		
		Enumeration linksEnum =  newDocument.getDataset().getLinksEnumeration();
		while (linksEnum.hasMoreElements()) {
			oldDocument.getDataset().addItem((Link)linksEnum.nextElement());
		}
		
	}

	/**
	 * Returns the warnings gathered so far and clears them, so each warning is returned only once.
	 */
	public String getWarningMessage() {
		String warning = mWarningMessage.toString();
		mWarningMessage = new StringBuffer("");
		return warning;
	}
	
	/*
	 *  Processes VLX file contents without an existing dataset or schema.
	 */ 
	public String processFileContent(String pFileContent) {
		return processFileContent(pFileContent, null, null);
	}

	/*
	 *  Used to merge in file information into an existing document.
	 *  We pass in the current chart's dataset and schema as we are going
	 *  to get any information we need from those before they get
	 *  overwritten with partial data/schema from the VLX file.
	 */
	public String processFileContent(String pFileContent, DataSet existingDataSet, Schema existingSchema) {

		// An empty string means the content was processed without errors.
		String errorMsg = "";

		try {
			XMLElement topLevelNode = new XMLElement(new Hashtable(), false, false);
			try {
				topLevelNode.parseString(pFileContent);
			} catch (XMLParseException xmlPE) {
				// warn user what went wrong
				throw new ImportException(xmlPE.getMessage());
			}

			if (!topLevelNode.getName().toUpperCase().equals(TOP_LEVEL_NODE_NAME)) {
				throw new ImportException("Top level xml node must be '" + TOP_LEVEL_NODE_NAME + "'.");
			}

			StringBuffer errorBuffer = new StringBuffer();
			// Warnings accumulate in mWarningMessage across calls until getWarningMessage is
			// called. Errors go to a fresh buffer on each call.
			mDocument.parseDocument(topLevelNode, mChart, existingDataSet, existingSchema, mWarningMessage, errorBuffer);
			// A buffer holding only whitespace counts as no error.
			if (errorBuffer.toString().trim().length() > 0) {
				errorMsg = errorBuffer.toString().trim();
			}

			// apply the imported file fields to the chart object
			mChart.setChartCommands(mDocument.getChartCommands());
			mChart.setChartSettings(mDocument.getChartSettings());
			
		} catch (ImportException ie) {
			// A parse failure or a wrong root tag ends here, before anything is applied to the
			// chart.
			errorMsg = "Error Importing File: " + ie.getMessage();
		}

		// return any error messages
		return errorMsg;
	}

	
}
