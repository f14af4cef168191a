/*
 * Turns every element of the enumeration, in order, into a GuidHolder that is filled from that
 * element's properties, and registers each one as a service on the catalogue.
 */
package com.IXVADOR.viewer.diagram.parse;

import com.IXVADOR.viewer.GuidHolder;
import com.IXVADOR.viewer.chart.TypeCatalogue;
import xml.XmlElement;

import java.util.Enumeration;

public class ServiceLoader {

    private ServiceLoader()
    {}

    static void loadServices(TypeCatalogue catalogue, Enumeration c)
    {
        while (c.hasMoreElements()) {
            XmlElement ioResourceElement = (XmlElement)c.nextElement();
            GuidHolder resource = new GuidHolder();
            resource.setProperties(ioResourceElement);
            catalogue.addService(resource);
        }
    }
}
