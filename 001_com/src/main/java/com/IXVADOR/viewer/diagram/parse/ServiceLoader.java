package com.IXVADOR.viewer.diagram.parse;

import com.IXVADOR.viewer.GuidHolder;
import com.IXVADOR.viewer.chart.TypeCatalogue;
import xml.Element;

import java.util.Enumeration;

public class ServiceLoader {

    private ServiceLoader()
    {}

    static void loadServices(TypeCatalogue catalogue, Enumeration c)
    {
        while (c.hasMoreElements()) {
            Element ioResourceElement = (Element)c.nextElement();
            GuidHolder resource = new GuidHolder();
            resource.setProperties(ioResourceElement);
            catalogue.addService(resource);
        }
    }
}
