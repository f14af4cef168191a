/*
 * Top-level VLX document that holds the type catalogue, content model, chart settings and commands
 * beside the root XML element. getStyle splices freshly built content and type catalogue elements
 * into that root. refresh notifies listeners when content changed, and export runs the schema
 * handler before resolving links. reset drops the root so that setRoot can take a new one.
 */
package com.IXVADOR.viewer.chart;

import xml.XmlElement;

import com.IXVADOR.viewer.ChangeSupport;
import com.IXVADOR.viewer.EventLogger;
import com.IXVADOR.viewer.EventManager.EventType;
import com.IXVADOR.viewer.ImportException;
import com.IXVADOR.viewer.StyleProvider;
import com.IXVADOR.viewer.VlxImportUtil;
import com.IXVADOR.viewer.api.ChartComponent;
import com.IXVADOR.viewer.chart.parse.HandlerFactory;
import com.IXVADOR.viewer.chart.parse.LinkResolver;

public class VlxDocument
      extends ChangeSupport
      implements StyleProvider
{
   private static final String VLX_TAG  = "vlx";

   private final EventLogger     host;
   private final TypeCatalogue   typeCatalogue  = new TypeCatalogue();
   private final ContentModel  content  = new ContentModel();
   private final ChartSettings   chartSettings  = new ChartSettings();
   private final ChartCommands commands = new ChartCommands();
   private XmlElement        vlx = null;

   public VlxDocument(EventLogger host)
   {
      this.host = host;
   }

   /**
    * Returns null before setRoot. If a child is missing, the error is logged and the root is
    * returned anyway, possibly with the content already replaced but the catalogue not.
    */
   public XmlElement getStyle()
   {
      XmlElement child;
      if (vlx == null) return null;
      try
      {
         child = VlxImportUtil.findChild("content", vlx);
         vlx.replaceChild(child, content.getStyle());
         child = VlxImportUtil.findChild("typeCatalogue", vlx);
         vlx.replaceChild(child, typeCatalogue.getStyle());
      }
      catch (ImportException e)
      {
         host.log(EventType.ERROR, "Failed in Document.getXML() to create VLX for export: " + e.getMessage(), e);
      }
      return vlx;
   }

   public TypeCatalogue getTypeCatalogue()
   {
      return typeCatalogue;
   }

   public ContentModel getContent()
   {
      return content;
   }

   public ChartSettings getChartSettings()
   {
      return chartSettings;
   }

   public ChartCommands getFormats()
   {
      return commands;
   }

   /**
    * Listeners are notified before clearDirty runs, so during notification content still reports
    * dirty.
    */
   public void refresh(boolean forceUI)
   {
      if (content.isDirty() || forceUI)
      {
         setChanged();
         notifyListeners();
         content.clearDirty();
      }
   }

   /**
    * Only the first root is kept; later calls are ignored until reset clears it.
    */
   public void setRoot(XmlElement vlx)
   {
      if (this.vlx == null)
      {
         this.vlx = vlx;
      }
   }

   public void reset()
   {
      vlx = null;
      typeCatalogue.clearAll();
      content.reset();
      chartSettings.reset();
      commands.reset();
   }

   public void export(XmlElement vlx, ChartComponent chart, ContentModel allData,
                      TypeCatalogue catalogue, StringBuffer status, StringBuffer errMsg)
         throws ImportException
   {
      // Links are resolved only after the schema handler has filled this document; an
      // ImportException from the handler skips the resolving.
      HandlerFactory.createSchemaHandler(catalogue, status, errMsg).handle(this, vlx, chart);
      LinkResolver.resolve(this, allData, catalogue, errMsg);
   }

   public String getName()
   {
      return VLX_TAG;
   }
}
