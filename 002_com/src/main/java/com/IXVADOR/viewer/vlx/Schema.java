/*
 * Keeps the type catalogue: end types and link types keyed by local name, forms keyed by form
 * identifier, and services keyed by service identifier. Content is filled by the parser through
 * parse and the add methods. getXML writes it all back as a typeCatalogue element. setXML reads
 * only the three root attributes and no children. The getters for forms and for end and link types
 * return the live tables, so edits made through them change this schema.
 */
package com.IXVADOR.viewer.vlx;

import com.IXVADOR.viewer.ImportException;
import com.IXVADOR.viewer.Service;
import com.IXVADOR.viewer.XMLElementExporter;
import com.IXVADOR.viewer.api.IChart;
import com.IXVADOR.viewer.vlx.parser.IParser;
import com.IXVADOR.viewer.vlx.parser.VLXParserFactory;

import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import nanoxml.XMLElement;

public class Schema implements XMLElementExporter {
    private static final String TYPE_CATALOGUE_ELEMENT = "typeCatalogue";
    private static final String SERVICES_ELEMENT = "services";
    private static final String FORMS_ELEMENT = "forms";
    private static final String END_TYPES_ELEMENT = "endTypes";
    private static final String LINK_TYPES_ELEMENT = "linkTypes";
    private static final String IDENTITY_ATTRIBUTE = "identityProperty";
    private static final String DOCUMENTATION_ATTRIBUTE = "documentation";
    private static final String SERVICE_ATTRIBUTE = "service";

    /**
     * Unlike the other three collections this is a HashMap, and it is keyed by each service's
     * identifier.
     */
    private final Map mServices = new HashMap();
    private final Hashtable mEndTypesCollection = new Hashtable();
    private final Hashtable mLinkTypesCollection = new Hashtable();
    private final Hashtable mForms = new Hashtable();

    private String mIdentityProperty;
    private String mDocumentation;
    private String mService;

    /**
     * Writes each root attribute only when it is non-null. It always adds the four groups in a
     * fixed order (end types, link types, forms, services), even when a group is empty. Within a
     * group the order follows the hash table's iteration, not the order in which items were added.
     */
    public XMLElement getXML() {
        XMLElement typeCat = new XMLElement(Schema.TYPE_CATALOGUE_ELEMENT);
        if (null != mIdentityProperty) {
            typeCat.setAttribute(Schema.IDENTITY_ATTRIBUTE, mIdentityProperty);
        }
        if (null != mDocumentation) {
            typeCat.setAttribute(Schema.DOCUMENTATION_ATTRIBUTE, mDocumentation);
        }
        if (null != mService) {
            typeCat.setAttribute(Schema.SERVICE_ATTRIBUTE, mService);
        }
        XMLElement endTypesElement = new XMLElement(Schema.END_TYPES_ELEMENT);
        for (Iterator it = mEndTypesCollection.values().iterator(); it.hasNext();) {
            EndType e = (EndType) it.next();
            endTypesElement.addChild(e.getXML());
        }
        typeCat.addChild(endTypesElement);

        XMLElement linkTypesElement = new XMLElement(Schema.LINK_TYPES_ELEMENT);
        for (Iterator it = mLinkTypesCollection.values().iterator(); it.hasNext();) {
            LinkType l = (LinkType) it.next();
            linkTypesElement.addChild(l.getXML());
        }
        typeCat.addChild(linkTypesElement);

        XMLElement formsElement = new XMLElement(Schema.FORMS_ELEMENT);
        for (Iterator it = mForms.values().iterator(); it.hasNext();) {
            Form f = (Form) it.next();
            formsElement.addChild(f.getXML());
        }
        typeCat.addChild(formsElement);

        XMLElement servicesElement = new XMLElement(Schema.SERVICES_ELEMENT);
        for (Iterator it = mServices.values().iterator(); it.hasNext();) {
            Service s = (Service) it.next();
            servicesElement.addChild(s.getXML());
        }
        typeCat.addChild(servicesElement);
        return typeCat;
    }

    public EndType getEndType(String localName) {
        return (EndType) mEndTypesCollection.get(localName);
    }

    public Hashtable getForms() {
        return mForms;
    }

    /**
     * The first form with a given identifier is kept, and later ones with the same identifier are
     * ignored without any signal to the caller.
     */
    public void addForm(Form form) {
        if (!mForms.containsKey(form.getFGUID())) {
            mForms.put(form.getFGUID(), form);
        }
    }

    public Hashtable getEndTypesCollection() {
        return mEndTypesCollection;
    }

    /**
     * Returns false and keeps the existing entry when the local name is already present. The same
     * rule applies to the LinkType overload.
     */
    public boolean addType(EndType endToAdd) {
        if (mEndTypesCollection.containsKey(endToAdd.getLocalName())) {
            return false;
        }
        mEndTypesCollection.put(endToAdd.getLocalName(), endToAdd);
        return true;
    }

    public Hashtable getLinkTypesCollection() {
        return mLinkTypesCollection;
    }

    public boolean addType(LinkType linkToAdd) {
        if (mLinkTypesCollection.containsKey(linkToAdd.getLocalName())) {
            return false;
        }
        mLinkTypesCollection.put(linkToAdd.getLocalName(), linkToAdd);
        return true;
    }

    public Collection getServices() {
        return mServices.values();
    }

    /**
     * The first service with a given identifier is kept, and later duplicates are ignored without
     * any signal to the caller.
     */
    public void addService(Service service) {
        if (!mServices.containsKey(service.getSGuid())) {
            mServices.put(service.getSGuid(), service);
        }
    }

    /**
     * Replaces the three root attributes, and any that are absent from the element become null.
     * The type, form and service collections are not touched.
     */
    public void setXML(XMLElement schemaXML) throws ImportException {
        mIdentityProperty = (String) schemaXML.getAttribute(Schema.IDENTITY_ATTRIBUTE);
        mDocumentation = (String) schemaXML.getAttribute(Schema.DOCUMENTATION_ATTRIBUTE);
        mService = (String) schemaXML.getAttribute(Schema.SERVICE_ATTRIBUTE);
    }

    public LinkType getLinkType(String localName) {
        return ((LinkType) mLinkTypesCollection.get(localName));
    }

    public Form getForm(String fGUID) {
        return ((Form) mForms.get(fGUID));
    }

    /**
     * Returns the Form for the specified EndType or LinkType property
     * 
     * @param typeName
     *            Local name of the typeName
     * @param propName
     *            Local name of the property
     * @return returns the Form for the specified EndType or LinkType property,
     *         or null if not found
     */
    public Form getForm(String typeName, String propName) {
        // End types take precedence. If an end type with this name exists but lacks the property,
        // the result is null and link types are never searched.
        EndType endType = getEndType(typeName);
        if (endType != null) {
            PropertyType propType = endType.getPropertyType(propName);
            if (propType != null) {
                return propType.getForm();
            }
        } else {
            LinkType linkType = getLinkType(typeName);
            if (linkType != null) {
                PropertyType propType = linkType.getPropertyType(propName);
                if (propType != null) {
                    return propType.getForm();
                }
            }
        }
        return null;
    }

    /**
     * Builds a schema parser that reports problems into errorMessage, and lets it fill this schema
     * from the element.
     */
    public void parse(XMLElement schemaElement, IChart chart, StringBuffer errorMessage) throws ImportException {
        IParser parser = VLXParserFactory.createSchemaParser(errorMessage);
        parser.parse(this, schemaElement, chart);
    }

    /**
     * Matches the root element name that getXML produces.
     */
    public String getElementName() {
        return Schema.TYPE_CATALOGUE_ELEMENT;
    }

    /**
     * Empties all four collections but leaves the identity, documentation and service attributes
     * as they were.
     */
    protected void clear() {
        mEndTypesCollection.clear();
        mLinkTypesCollection.clear();
        mForms.clear();
        mServices.clear();
    }
}
