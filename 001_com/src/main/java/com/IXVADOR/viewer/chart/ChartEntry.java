/*
 * Holds one chart entry: an item reference built from a name and coordinates, a Padding kind, an
 * editable flag, and a failure status whose message and detail setStatus overwrites together.
 */
package com.IXVADOR.viewer.chart;

public class ChartEntry
{
   private final ChartItemRef     item;
   private final Padding kind;
   private final boolean          editable;
   private boolean          failed  = false;
   private String           message = "";
   private String           detail  = "";

   public ChartEntry(String name, int xPos, int yPos, Padding kind, boolean editable)
   {
      item = new ChartItemRef(name, xPos, yPos);
      this.kind = kind;
      this.editable = editable;
   }

   public ChartItemRef getItem()
   {
      return item;
   }

   public boolean isFailed()
   {
      return failed;
   }

   public String getMessage()
   {
      return message;
   }

   public String getDetail()
   {
      return detail;
   }

   public Padding getKind()
   {
      return kind;
   }

   /**
    * Replaces all three status fields at once, so a later call with abort false clears the failure
    * flag and swaps in the new texts.
    */
   public void setStatus(boolean abort, String message, String detail)
   {
      failed = abort;
      this.message = message;
      this.detail = detail;
   }

   protected boolean isEditable()
   {
      return editable;
   }
}
