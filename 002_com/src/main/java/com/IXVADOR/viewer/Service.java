/*
 * Wraps an XML element for export and caches its sGUID attribute when the element is set, so
 * getXML and getSGuid return null until setXML has run.
 */
package com.IXVADOR.viewer;

import nanoxml.XMLElement;

public class Service implements XMLElementExporter {
    private XMLElement mServiceXml;
    private String sGuid;

    private static final String S_GUID_ATTTRIBUTE = "sGUID";

    @Override
    public XMLElement getXML() {
        return mServiceXml;
    }

    public String getSGuid() {
        return sGuid;
    }

    public void setXML(XMLElement serviceXml) {
        mServiceXml = serviceXml;
        sGuid = (String) mServiceXml.getAttribute(S_GUID_ATTTRIBUTE);
    }
}
