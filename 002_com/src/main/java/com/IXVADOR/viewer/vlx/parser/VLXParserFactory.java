package com.IXVADOR.viewer.vlx.parser;

import com.IXVADOR.viewer.vlx.Schema;

/**
 * Factory that returns an <code>IParser</code> implementation.
 */
public class VLXParserFactory
{
	/**
	 * Only the static methods are used; no instance is created.
	 */
	private VLXParserFactory()
    {
    }
    
    /**
     * Returns an <code>IParser</code> that parses entire documents.
     */
    public static final IParser createDocumentParser(Schema existingSchema, StringBuffer warningMessage, StringBuffer errorMessage)
    {
    	// The caller keeps both buffers and reads them after parsing.
    	return new DocumentParser(existingSchema, warningMessage, errorMessage);
    }
    
    /**
     * Returns an <code>IParser</code> that parses schema definitions.
     */
    public static final IParser createSchemaParser(StringBuffer errorMessage)
    {
    	return new SchemaParser(errorMessage);
    }
    
    /**
     * Returns an <code>IParser</code> that parses data sets.
     */
    public static final IParser createDataSetParser(Schema newSchema, Schema existingSchema, StringBuffer warningMessage, StringBuffer errorMessage)
    {
    	// The new schema and the existing schema are passed in separately.
    	return new DataSetParser(newSchema, existingSchema, warningMessage, errorMessage);
    }
    
    /**
     * Returns an <code>IParser</code> that parses chart commands.
     */
    public static final IParser createChartCommandsParser()
    {
    	// A new parser is returned on each call and no instance is shared.
    	return new ChartCommandsParser();
    }
    
    /**
     * Returns an <code>IParser</code> that parses chart settings.
     */
    public static final IParser createChartSettingsParser()
    {
    	// A new parser is returned on each call.
    	return new ChartSettingsParser();
    }
}
