/*
 * Registry of end types, link types, forms and services, keyed by name or, for services, by GUID,
 * plus three catalogue attributes. getStyle serializes all of it into a typeCatalogue element.
 * readFrom loads only the attributes, and write hands the element to an error-collecting handler
 * from HandlerFactory. Each add method keeps the first entry for a key, and clearAll empties the
 * four tables but leaves the attributes.
 */
package com.IXVADOR.viewer.chart;

import xml.XmlElement;

import com.IXVADOR.viewer.GuidHolder;
import com.IXVADOR.viewer.ImportException;
import com.IXVADOR.viewer.StyleProvider;
import com.IXVADOR.viewer.api.ChartComponent;
import com.IXVADOR.viewer.chart.parse.HandlerFactory;

import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

public class TypeCatalogue
      implements StyleProvider
{
   private static final String TAG_TYPE_CATALOGUE   = "typeCatalogue";
   private static final String TAG_SERVICES         = "services";
   private static final String TAG_FORMS            = "forms";
   private static final String TAG_END_TYPES        = "endTypes";
   private static final String TAG_LINK_TYPES       = "linkTypes";
   private static final String TAG_IDENTITY_PROPERTY = "identityProperty";
   private static final String TAG_DOCUMENTATION     = "documentation";
   private static final String TAG_SERVICE          = "service";

   /**
    * Services use a HashMap and the others a Hashtable; Hashtable throws NullPointerException on a
    * null key, so end types, link types and forms need non-null names.
    */
   private final Map           services    = new HashMap();
   private final Hashtable     endTypes    = new Hashtable();
   private final Hashtable     linkTypes   = new Hashtable();
   private final Hashtable     forms       = new Hashtable();

   private String              identityProperty;
   private String              documentation;
   private String              service;

   /**
    * Children always come in the order endTypes, linkTypes, forms, services, but entries within
    * each list follow hash table order, which is unspecified. Null attributes are left out rather
    * than written as empty values.
    */
   public XmlElement getStyle()
   {
      XmlElement typeCatalogueElement, childElement;
      EndType endType;
      LinkType linkType;
      SortKey form;
      GuidHolder holder;

      typeCatalogueElement = new XmlElement(TAG_TYPE_CATALOGUE);
      if (null != identityProperty)
      {
         typeCatalogueElement.setAttribute(TAG_IDENTITY_PROPERTY, (Object)identityProperty);
      }

      if (null != documentation)
      {
         typeCatalogueElement.setAttribute(TAG_DOCUMENTATION, (Object)documentation);
      }

      if (null != service)
      {
         typeCatalogueElement.setAttribute(TAG_SERVICE, (Object)service);
      }

      // A fresh wrapper is created for each list, so an empty table still yields an empty wrapper
      // element.
      childElement = new XmlElement(TAG_END_TYPES);
      for (Object e : endTypes.values())
      {
         endType = (EndType)e;
         childElement.addChild(endType.getStyle());
      }
      typeCatalogueElement.addChild(childElement);

      childElement = new XmlElement(TAG_LINK_TYPES);
      for (Object l : linkTypes.values())
      {
         linkType = (LinkType)l;
         childElement.addChild(linkType.getStyle());
      }
      typeCatalogueElement.addChild(childElement);

      childElement = new XmlElement(TAG_FORMS);
      for (Object f : forms.values())
      {
         form = (SortKey)f;
         childElement.addChild(form.getStyle());
      }
      typeCatalogueElement.addChild(childElement);

      childElement = new XmlElement(TAG_SERVICES);
      for (Object s : services.values())
      {
         holder = (GuidHolder)s;
         childElement.addChild(holder.getStyle());
      }
      typeCatalogueElement.addChild(childElement);

      return typeCatalogueElement;
   }

   public EndType getEndType(String endTypeName)
   {
      return (EndType)endTypes.get(endTypeName);
   }

   /**
    * Returns the live table, so changes made through it bypass the first-entry rule of addForm.
    */
   public Hashtable getForms()
   {
      return forms;
   }

   /**
    * A later form with an existing name is dropped silently, whereas addEndType reports the
    * duplicate by returning false.
    */
   public void addForm(SortKey form)
   {
      if (!forms.containsKey(form.getName()))
      {
         forms.put(form.getName(), form);
      }
   }

   public Hashtable getEndTypes()
   {
      return endTypes;
   }

   /**
    * Returns false and keeps the stored type when the name is already taken.
    */
   public boolean addEndType(EndType endType)
   {
      if (!endTypes.containsKey(endType.getName()))
      {
         endTypes.put(endType.getName(), endType);
         return true;
      }
      return false;
   }

   public Hashtable getLinkTypes()
   {
      return linkTypes;
   }

   public boolean addLinkType(LinkType linkType)
   {
      if (!linkTypes.containsKey(linkType.getName()))
      {
         linkTypes.put(linkType.getName(), linkType);
         return true;
      }
      return false;
   }

   public Collection getServices()
   {
      return services.values();
   }

   /**
    * Keyed by GUID, so of two services with the same GUID only the first is kept.
    */
   public void addService(GuidHolder service)
   {
      if (!services.containsKey(service.getGuid()))
      {
         services.put(service.getGuid(), service);
      }
   }

   /**
    * Reads just the three attributes and leaves the tables unchanged; an attribute value that is
    * not a String throws ClassCastException.
    */
   public void readFrom(XmlElement catalogueElement) throws ImportException
   {
      identityProperty = (String)catalogueElement.getAttribute(TAG_IDENTITY_PROPERTY);
      documentation = (String)catalogueElement.getAttribute(TAG_DOCUMENTATION);
      service = (String)catalogueElement.getAttribute(TAG_SERVICE);
   }

   public LinkType getLinkType(String typeName)
   {
      return (LinkType)linkTypes.get(typeName);
   }

   public SortKey getForm(String name)
   {
      return (SortKey)forms.get(name);
   }

   /**
    * Finds the form of a property on the named end type, or on the link type
    * of that name when no such end type exists.
    */
   public SortKey findForm(String endTypeName, String propertyName)
   {
      // An existing end type ends the search: if it lacks the property the result is null, and
      // link types are not checked.
      EndType endType = getEndType(endTypeName);
      if (endType != null)
      {
         DataColumn column = endType.getSeries(propertyName);
         if (column != null)
         {
            return column.getSortKey();
         }
      }
      else
      {
         LinkType linkType = getLinkType(endTypeName);
         if (linkType != null)
         {
            DataColumn column = linkType.getSeries(propertyName);
            if (column != null)
            {
               return column.getSortKey();
            }
         }
      }
      return null;
   }

   /**
    * errors collects the messages of the handler created for this element.
    */
   public void write(XmlElement typeCatalogueElement, ChartComponent chart, StringBuffer errors)
      throws ImportException
   {
      HandlerFactory.createErrorHandler(errors).handle(this, typeCatalogueElement, chart);
   }

   public String getName()
   {
      return TAG_TYPE_CATALOGUE;
   }

   /**
    * identityProperty, documentation and service are not cleared; only a later readFrom changes
    * them.
    */
   protected void clearAll()
   {
      endTypes.clear();
      linkTypes.clear();
      forms.clear();
      services.clear();
   }
}
