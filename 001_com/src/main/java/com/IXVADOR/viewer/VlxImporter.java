package com.IXVADOR.viewer;

import com.IXVADOR.viewer.api.ChartComponent;
import com.IXVADOR.viewer.chart.ChartCommands;
import com.IXVADOR.viewer.chart.ChartElement;
import com.IXVADOR.viewer.chart.ContentModel;
import com.IXVADOR.viewer.chart.DataColumn;
import com.IXVADOR.viewer.chart.EndType;
import com.IXVADOR.viewer.chart.LinkType;
import com.IXVADOR.viewer.chart.SortKey;
import com.IXVADOR.viewer.chart.TypeCatalogue;
import com.IXVADOR.viewer.chart.ValueSeries;
import com.IXVADOR.viewer.chart.VlxDocument;
import com.IXVADOR.viewer.chart.ChartItem;
import com.IXVADOR.viewer.chart.TextItem;
import xml.XmlNode;
import xml.XmlParseException;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * Imports VLX text into a viewer.
 */
public class VlxImporter
{
  /**
   * The name of the root XML element.
   */
  private static final String ROOT_ELEMENT = "VLX:VLX";

  /**
   * The ChartComponent to deliver the chart to.
   */
  private final ChartComponent viewer;

  /**
   * The VlxDocument to save the chart to.
   */
  private VlxDocument document = null;

  /**
   * The text containing details of any import errors and warnings, if any.
   */
  private StringBuffer output = new StringBuffer();

  /**
   * Constructor.
   *
   * @param viewer      ChartComponent containing chart data.
   * @param document    VlxDocument the chart is imported into.
   * @param chartStyles ChartCommands holding chart style settings.
   */
  public VlxImporter(final ChartComponent viewer, final VlxDocument document,
      final ChartCommands chartStyles)
  {
    // Only the viewer and document are kept. The style argument is not stored.
    this.viewer = viewer;
    this.document = document;
  }

  /**
   * Add a property of the specified type to the specified chart element.
   *
   * @param elementId The element to add the property to.
   * @param typeName  The name of the type of property to add.
   * @param value     The value to set the property to.
   * @param fixed     Whether or not the property should be created fixed.
   * @param document  The VlxDocument.
   * @param el        The EventLogger to log any errors to.
   * @return True if the property was successfully added to the element.
   */
  public static boolean addPropertyToElement(final String elementId,
      final String typeName, final String value, final boolean fixed,
      final VlxDocument document, final EventLogger el)
  {
    ContentModel model = document.getContent();
    ChartElement element = model.findElement(elementId);

    if (element == null)
    {
      el.log(EventManager.EventType.ERROR,
          "Chart element with id of " + elementId + " not found.");
      return false;
    }

    ValueSeries property = element.getProperty(typeName);
    // The new property inherits the existing grade at index 0 when it is above -1. An existing
    // grade of 3 yields 3, and no existing property yields -1.
    int newGrade = -1;

    if ((property != null) && (property.getGrade(0) > newGrade))
    {
      newGrade = property.getGrade(0);
    }

    DataColumn dc = element.getChart().getSeries(typeName);

    // The type must already exist as a series on the chart. fixed is set on the shared DataColumn,
    // not only on this property.
    if (dc != null)
    {
      property = new ValueSeries(typeName, value, newGrade);
      property.setSeries(dc);
      dc.setFixed(fixed);
      element.addProperty(property, true);
      // The document is refreshed only when the property was added.
      document.refresh(false);
      return true;
    }
    else
    {
      el.log(EventManager.EventType.ERROR, "Property Type " + typeName
          + " doesn't exist in the Type Catalogue so this property cannot be added");
      return false;
    }
  }

  /**
   * Move the contents of newDocument into oldDocument.
   *
   * @param oldDocument Destination document.
   * @param newDocument Source document.
   * @throws IllegalArgumentException If either parameter is null.
   */
  public static void mergeDocuments(final VlxDocument oldDocument, final VlxDocument newDocument)
  {
    if (null == oldDocument)
    {
      throw new IllegalArgumentException("oldDocument can not be null.");
    }
    else if (null == newDocument)
    {
      throw new IllegalArgumentException("newDocument can not be null.");
    }
    else
    {
      // Each catalogue entry is added to oldDocument and removed from newDocument, so its forms,
      // end types, link types and services end up empty.
      Iterator iter = newDocument.getTypeCatalogue().getForms().values().iterator();

      while (iter.hasNext())
      {
        SortKey spec = (SortKey) iter.next();
        oldDocument.getTypeCatalogue().addForm(spec);
        iter.remove();
      }

      iter = newDocument.getTypeCatalogue().getEndTypes().values().iterator();

      while (iter.hasNext())
      {
        EndType spec = (EndType) iter.next();
        oldDocument.getTypeCatalogue().addEndType(spec);
        iter.remove();
      }

      iter = newDocument.getTypeCatalogue().getLinkTypes().values()
          .iterator();

      while (iter.hasNext())
      {
        LinkType spec = (LinkType) iter.next();
        oldDocument.getTypeCatalogue().addLinkType(spec);
        iter.remove();
      }

      iter = newDocument.getTypeCatalogue().getServices().iterator();

      while (iter.hasNext())
      {
        GuidHolder spec = (GuidHolder) iter.next();
        oldDocument.getTypeCatalogue().addService(spec);
        iter.remove();
      }

      // Nodes, then links, are added to oldDocument but are not removed from newDocument.
      for (Enumeration e = newDocument.getContent().getNodeEntries(); e.hasMoreElements(); )
      {
        ChartItem vce = (ChartItem) e.nextElement();
        oldDocument.getContent().addNode(vce);
      }

      for (Enumeration ef = newDocument.getContent().getLinks(); ef.hasMoreElements(); )
      {
        TextItem vcl = (TextItem) ef.nextElement();
        oldDocument.getContent().addLink(vcl);
      }
    }
  }

  /**
   * Return the error/warning output buffer.
   *
   * @return String containing error/warning information (if any) from the last
   * import.
   */
  public String drainOutput()
  {
    // Returns what has built up since the last drain and starts a fresh buffer.
    String temp = output.toString();
    output = new StringBuffer("");
    return temp;
  }

  /**
   * Parse and import the given XML into the viewer.
   *
   * @param xml The VLX XML to import.
   * @return Any output resulting from the import.
   */
  public String importXml(final String xml)
  {
    // No merge base: both merge sources are null.
    return importXmlWithOptions(xml, null, null);
  }

  /**
   * Parse and import the given XML into the viewer, with the provided
   * ContentModel as a merge base.
   *
   * @param xml            The VLX XML to import.
   * @param contentModel   Source model if merging.
   * @param typeCatalogue0 Source type catalogue if merging.
   * @return Any output resulting from the import.
   */
  public String importXmlWithOptions(final String xml,
      final ContentModel contentModel, final TypeCatalogue typeCatalogue0)
  {
    String result = "";

    try
    {
      // Parse errors are turned into ImportException, so any failure returns as an "Error
      // Importing File: " string. Runtime exceptions still propagate.
      XmlNode xmlRoot = new XmlNode(new Hashtable(), false, false);

      try
      {
        xmlRoot.parse(xml);
      }
      catch (XmlParseException xpe)
      {
        throw new ImportException(xpe.getMessage());
      }

      // The name is upper-cased before comparing, so "vlx:vlx" is accepted. ROOT_ELEMENT must stay
      // upper-case.
      if (!xmlRoot.getName().toUpperCase().equals(ROOT_ELEMENT))
      {
        throw new ImportException("Top level xml node must be 'VLX:VLX'.");
      }

      StringBuffer messages = new StringBuffer();
      // Warnings go to output, to be read through drainOutput. messages becomes this method's
      // return value.
      document.export(xmlRoot, viewer, contentModel, typeCatalogue0, this.output, messages);

      // Whitespace-only messages leave the result empty.
      if (messages.toString().trim().length() > 0)
      {
        result = messages.toString().trim();
      }

      // Applied only after a successful export. On ImportException the viewer keeps its previous
      // commands and settings.
      viewer.setChartCommands(document.getFormats());
      viewer.setChartSettings(document.getChartSettings());
    }
    catch (ImportException ie)
    {
      result = "Error Importing File: " + ie.getMessage();
    }

    return result;
  }
}
