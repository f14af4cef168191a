/*
 * Represents a positioned chart item and renders it to XML. getStyle builds the element in a set
 * order: inherited properties first, then the shown state (page-derived coordinates, an optional
 * icon representation and a rebuilt group of primary and end ids), then an embedded image.
 * Visibility and position setters mark the item dirty only on a real change. The representation
 * falls back to the owning chart's end type kind when none was set.
 */
package com.IXVADOR.viewer.chart;

import xml.XmlElement;

import com.IXVADOR.viewer.ChartException;
import com.IXVADOR.viewer.EventLogger;
import com.IXVADOR.viewer.EventManager.EventType;
import com.IXVADOR.viewer.ImageLoader;
import com.IXVADOR.viewer.ImportException;
import com.IXVADOR.viewer.ViewerException2;
import com.IXVADOR.viewer.VlxImportUtil;
import com.IXVADOR.viewer.api.ChartViewApi;
import com.IXVADOR.viewer.chart.drawing.ChartDrawingEnd;
import com.util.codec.Codec;

import java.awt.Color;
import java.awt.Point;
import java.util.HashSet;
import java.util.Set;

public class ChartItem
      extends ChartElement
{
   /**
    * Position starts at (0,0) and visible at false, so in the public constructor these two only
    * add a dirty mark when they differ from those defaults.
    */
   private Point position              = new Point(0, 0);
   private boolean visible             = false;
   private ElementKind representation = null;
   private ChartItemRef imageRef       = null;
   private String primaryId      = null;
   /**
    * Raw HashSet: adding an id twice keeps one copy, and its iteration order, which is the order
    * of the end children in the group element, is not fixed.
    */
   private Set endIds       = new HashSet();
   /**
    * Becomes true on the first setBorder call, and nothing here sets it back.
    */
   private boolean borderSet = false;
   private int borderWidth;
   private Color borderColor;

   public ChartItem(ChartViewApi api, String formName, String caption, int xPos, int yPos, boolean visible,
                    boolean hidden, boolean enabled, ElementKind representation, EventLogger context)
   {
      super(api, context);
      setPosition(new Point(xPos, yPos));
      setFormName(formName);
      setCaption(caption);
      setEnabled(enabled);
      setVisible(visible);
      setHidden(hidden);
      setRepresentation(representation);
   }

   /**
    * Leaves every field at its default and marks nothing dirty; TextItem uses it for its start and
    * end placeholders.
    */
   protected ChartItem(ChartViewApi api, EventLogger context)
   {
      super(api, context);
   }
   
   /**
    * embedExternalImage runs last so it works on the element that the two build steps before it
    * left in getXml().
    */
   public XmlElement getStyle()
   {
      buildProperties();
      
      buildShown();

      embedExternalImage();

      return getXml();
   }

   public void setRepresentation(ElementKind representation)
   {
      this.representation = representation;
   }

   /**
    * With no representation set, the first call reads the kind from getChart(), which must be an
    * EndType, and caches it, so only that first call touches the chart.
    */
   public ElementKind getRepresentation()
   {
      if (representation == null)
      {
         representation = ((EndType)getChart()).getKind();
      }
      return representation;
   }

   public void setImageRef(ChartItemRef imageRef)
   {
      this.imageRef = imageRef;
   }

   public ChartItemRef getImageRef()
   {
      return imageRef;
   }

   public Point getPosition()
   {
      return position;
   }

   public boolean isVisible()
   {
      return visible;
   }

   /**
    * Skips markDirty when the value is unchanged, so repeated calls with the same flag leave the
    * dirty state as it was.
    */
   public void setVisible(boolean visible)
   {
      if (this.visible != visible)
      {
         markDirty();
         this.visible = visible;
      }
   }

   public void setPrimaryId(String primaryId)
   {
      this.primaryId = primaryId;
   }

   public String getPrimaryId()
   {
      return primaryId;
   }

   public void clearEndIds()
   {
      endIds.clear();
   }

   public void addEndId(String endId)
   {
      endIds.add(endId);
   }

   public void removeEndId(String endId)
   {
      endIds.remove(endId);
   }

   public Iterable getEndIds()
   {
      return endIds;
   }

   public void setBorder(int size, Color color)
   {
      borderSet = true;
      borderWidth = size;
      borderColor = color;
   }

   public boolean hasBorder()
   {
      return borderSet;
   }

   public int getBorderWidth()
   {
      return borderWidth;
   }

   public Color getBorderColor()
   {
      return borderColor;
   }

   /**
    * If no drawing end exists for this form name, returns after the inherited step and leaves
    * coordinates, representation and group as they were.
    */
   protected void buildShown()
   {
      super.buildShown();

      ChartDrawingEnd drawingEnd;
      try
      {
         drawingEnd = (ChartDrawingEnd)getApi().chartElementFromRef(getFormName());
      }
      catch (ChartException e)
      {
         return;
      }

      // Coordinates are the end's current page and page count minus the panel width and height;
      // e.g. current page 5 with a panel 3 wide gives xPos 2.
      getXml().setAttribute("xPos", drawingEnd.getCurrentPage() - getApi().getChartPanel().getPanelSize().width);
      getXml().setAttribute("yPos", drawingEnd.getPageCount() - getApi().getChartPanel().getPanelSize().height);
      // The icon attribute is written only while the temporal controller is on and the end is
      // shown as an icon; otherwise any earlier value is removed so it does not linger.
      if (getApi().getTemporalController().isEnabled() && drawingEnd.getVisibilityState() == ElementKind.ICON)
      {
         getXml().setAttribute("representation", (Object)ElementKind.ICON.toString());
      }
      else
      {
         getXml().removeAttribute("representation");
      }
      try
      {
         XmlElement groupElement;
         // The old group element is removed first so repeated getStyle calls rebuild it instead of
         // adding a second copy.
         groupElement = VlxImportUtil.findChild("group", getXml(), false);
         if (groupElement != null)
         {
            getXml().removeChild(groupElement);
         }

         // Without a primary id no group is written, even if end ids were added.
         if (getPrimaryId() != null)
         {
            groupElement = new XmlElement("group");
            getXml().addChild(groupElement);
            groupElement.setAttribute("primaryId", (Object)getPrimaryId());

            for (String id : (Iterable<String>)getEndIds())
            {
               XmlElement endElement = new XmlElement("end");
               groupElement.addChild(endElement);
               endElement.setAttribute("id", (Object)id);
            }
         }
      }
      catch (ImportException e)
      {
         // Do nothing if we can't find the group tag
      }
   }

   /**
    * Same change-only dirty rule as setVisible; Point.equals compares coordinates, so a new Point
    * with equal values is ignored.
    */
   private void setPosition(Point position)
   {
      if (!this.position.equals(position))
      {
         this.position = position;
         markDirty();
      }
   }

   /**
    * Acts only when an image ref is set, and embeds only when that ref has no ref string and the
    * drawing end is embeddable.
    */
   private void embedExternalImage()
   {
      ChartDrawingEnd end = null;
      XmlElement imageElement;

      if (imageRef != null)
      {
         try
         {
            end = getApi().chartEndFromRef(getFormName());
         }
         catch (ViewerException2 e)
         {
            // A failed end lookup is logged and leaves end null, which skips the embedding below.
            getContext().log(EventType.WARNING, "Could not embed external image in item VLX. " + e.getMessage(), e);
         }
         if (!imageRef.hasRef() && end != null && end.isEmbeddable())
         {
            try
            {
               imageElement = VlxImportUtil.findChild("image", VlxImportUtil.findChild("formatting", getXml()));
               ImageLoader imageLoader = getApi().getChartPanel().getImageLoader(imageRef);
               // When the loader has no bytes, the url attribute stays as it is.
               if (imageLoader.getImageBytes() != null)
               {
                  imageElement.removeAttribute("url");
                  imageElement.setText(Codec.encode(imageLoader.getImageBytes()));
               }
            }
            catch (ImportException e)
            {
               getContext().log(EventType.WARNING, "Could not add image to the VLX.", e);
            }
         }
      }
   }
}
