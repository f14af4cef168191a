/*
 * Represents a labelled link between a start ChartItem and an end ChartItem and renders it to XML.
 * Changes to style, order, alignment or either endpoint call markDirty, which also marks the
 * attached listener and the owning ItemSet dirty. getStyle builds the inherited properties and
 * then the shown state, which adds an xPos only for a dirty drawing link.
 */
package com.IXVADOR.viewer.chart;

import xml.XmlElement;

import com.IXVADOR.viewer.ChartException;
import com.IXVADOR.viewer.EventLogger;
import com.IXVADOR.viewer.api.ChartViewApi;
import com.IXVADOR.viewer.chart.drawing.ChartDrawingLink;

public class TextItem
      extends ChartElement
{
   private ChartItem startItem     = null;
   private ChartItem endItem       = null;
   private String label            = "";
   private String secondaryLabel   = "";
   /**
    * Starting at -1 makes any other order passed to the constructor count as a change and mark the
    * item dirty.
    */
   private int order               = -1;
   private Placement style    = Placement.DEFAULT;
   private Alignment alignment     = Alignment.DEFAULT;
   private int width               = -1;
   private boolean visible         = true;
   /**
    * Set by ItemSet.add; markDirty forwards to it.
    */
   private ItemSet itemSet = null;

   public TextItem(ChartViewApi api, String formName, String caption, String label, String secondaryLabel,
                   int order, Placement style, Alignment alignment, boolean hidden, boolean enabled,
                   int width, EventLogger context)
   {
      super(api, context);

      // Placeholders from the protected ChartItem constructor, so the endpoint setters have an
      // existing item to compare against.
      this.startItem = new ChartItem(api, context);
      this.endItem = new ChartItem(api, context);

      setFormName(formName);
      setCaption(caption);
      setStyle(style);
      setHidden(hidden);
      setEnabled(enabled);
      // Label, secondary label and width are assigned directly, without marking dirty.
      this.label = label;
      this.secondaryLabel = secondaryLabel;
      this.width = width;

      if (this.order != order)
      {
         this.order = order;
         markDirty();
      }

      // Alignment.matches decides equality here, as Placement.matches does in setStyle.
      if (!this.alignment.matches(alignment))
      {
         this.alignment = alignment;
         markDirty();
      }
   }

   /**
    * Runs the inherited mark first, then marks the listener and the item set when present, so the
    * containing set sees the change as well.
    */
   public void markDirty()
   {
      super.markDirty();

      if (getListener() != null)
      {
         getListener().markDirty();
      }

      if (itemSet != null)
      {
         itemSet.markDirty();
      }
   }

   public XmlElement getStyle()
   {
      buildProperties();

      buildShown();

      return getXml();
   }

   /**
    * An item whose form name equals the current one is ignored, even if it is a different object.
    */
   public void setStartItem(ChartItem startItem)
   {
      if (!startItem.getFormName().equals(this.startItem.getFormName()))
      {
         this.startItem = startItem;
         markDirty();
      }
   }

   public ChartItem getStartItem()
   {
      return startItem;
   }

   public void setEndItem(ChartItem endItem)
   {
      if (!endItem.getFormName().equals(this.endItem.getFormName()))
      {
         this.endItem = endItem;
         markDirty();
      }
   }

   public ChartItem getEndItem()
   {
      return endItem;
   }

   public int getOrder()
   {
      return order;
   }

   public void setStyle(Placement style)
   {
      if (!this.style.matches(style))
      {
         this.style = style;
         markDirty();
      }
   }

   public Placement getStyle2()
   {
      return style;
   }

   public String getLabel()
   {
      return label;
   }

   public String getSecondaryLabel()
   {
      return secondaryLabel;
   }

   public Alignment getAlignment()
   {
      return alignment;
   }

   public int getWidth()
   {
      return width;
   }

   /**
    * Unlike the setters above, this method and setWidth change state without marking dirty.
    */
   public void setVisible(boolean visible)
   {
      this.visible = visible;
   }

   public boolean isVisible()
   {
      return visible;
   }

   public void setItemSet(ItemSet itemSet)
   {
      this.itemSet = itemSet;
   }

   public ItemSet getItemSet()
   {
      return itemSet;
   }

   public void setWidth(int newWidth)
   {
      width = newWidth;
   }

   protected void buildShown()
   {
      super.buildShown();

      ChartDrawingLink drawingLink;
      try
      {
         drawingLink = (ChartDrawingLink)getApi().chartElementFromRef(getFormName());
      }
      catch (ChartException e)
      {
         return;
      }

      // xPos is written only while the drawing link is dirty, as its current page minus the panel
      // width; e.g. page 7 with a panel 4 wide gives 3.
      if (drawingLink.isDirty())
      {
         getXml().setAttribute("xPos", drawingLink.getCurrentPage() - getApi().getChartPanel().getPanelSize().width);
      }
   }
}
