/*
 * Fills a Schema from a schema XML element by sending each direct child, by name, to a matching
 * helper: end types, link types, forms or services. Children with any other name are ignored, and
 * children are handled in document order, so a repeated section is parsed again. Problems found in
 * end types, link types and forms go into the error buffer given at construction, while services
 * report none. When all children are handled, the whole element is stored on the schema.
 */
package com.IXVADOR.viewer.vlx.parser;

import com.IXVADOR.viewer.ImportException;
import com.IXVADOR.viewer.api.IChart;
import com.IXVADOR.viewer.vlx.Schema;

import java.util.Enumeration;

import nanoxml.XMLElement;

/**
 * Parser for schema definitions.
 */
public class SchemaParser implements IParser
{
	private static final String END_TYPES = "endTypes";
	private static final String LINK_TYPES = "linkTypes";
	private static final String FORMS = "forms";
	private static final String SERVICES = "services";
	/**
	 * Supplied by the caller and shared across parse calls, so errors from several parses
	 * accumulate in one buffer.
	 */
	private final StringBuffer mErrorMessage;
	private IChart mChart;
	
	/**
	 * Creates a new <code>SchemaParser</code>.
	 */
	public SchemaParser(StringBuffer errorMessage)
	{
		mErrorMessage = errorMessage;
	}

	/**
	 * Fills the supplied Schema from the end types, link types, forms and services in the schema element.
	 */
	public void parse(Object schemaObject, XMLElement schemaElement, IChart chart) 
    	throws ImportException
	{
	    // Kept because link-type parsing needs the chart's event manager.
	    mChart = chart;
		Schema schema = (Schema)schemaObject;
        Enumeration contents = schemaElement.enumerateChildren();
        while(contents.hasMoreElements()) 
        {
            XMLElement items = (XMLElement)contents.nextElement();
            if(items.getName().equals(END_TYPES))
            {
            	EndTypeParserHelper.parseEndTypes(schema, items.enumerateChildren(), mErrorMessage);
            } 
            else if(items.getName().equals(LINK_TYPES))
            {
            	LinkTypeParserHelper.parseLinkTypes(schema, items.enumerateChildren(), mChart.getEventManager(), mErrorMessage);
            }
            else if(items.getName().equals(FORMS))
            {
            	FormsParserHelper.parseForms(schema, items.enumerateChildren(), mErrorMessage);
            }
            else if(items.getName().equals(SERVICES))
            {
                ServicesParserHelper.parseServices(schema, items.enumerateChildren());
            }    
        }
		
		// Runs after every child, even when helpers have appended errors.
		schema.setXML(schemaElement);
	}
}
