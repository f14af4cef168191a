/*
 * Wraps each remaining element of the enumeration in a Service that holds only its raw XML and
 * adds it to the schema in enumeration order, consuming the enumeration and reporting no errors.
 */
package com.IXVADOR.viewer.vlx.parser;

import com.IXVADOR.viewer.Service;
import com.IXVADOR.viewer.vlx.Schema;

import java.util.Enumeration;

import nanoxml.XMLElement;

public class ServicesParserHelper
{
	private ServicesParserHelper()
    {
    }
    
    static void parseServices(Schema schema, Enumeration services)
    {
        while (services.hasMoreElements())
        {
            // Just set this up to contain the XML
            XMLElement serviceXML = (XMLElement)services.nextElement();                
            Service service = new Service();
            service.setXML(serviceXML);
            schema.addService(service);
        }
    }
}
