/*
 * Groups TextItems by form name between a first and a second ChartItem, and keeps a dirty flag
 * that starts true and is raised by every add.
 */
package com.IXVADOR.viewer.chart;

import java.util.Enumeration;
import java.util.Hashtable;

public class ItemSet
      implements Dirtyable
{
   private final Hashtable items = new Hashtable();
   private final ChartItem first;
   private final ChartItem second;
   private boolean         dirty = true;

   public ItemSet(ChartItem first, ChartItem second)
   {
      this.first = first;
      this.second = second;
   }

   public void markDirty()
   {
      dirty = true;
   }

   public void markClean()
   {
      dirty = false;
   }

   public boolean isDirty()
   {
      return dirty;
   }

   public ChartItem getFirst()
   {
      return first;
   }

   public ChartItem getSecond()
   {
      return second;
   }

   public int size()
   {
      return items.size();
   }

   /**
    * Marks dirty and attaches the item to this set even when its form name is already present; in
    * that case it returns false and keeps the stored item. Hashtable rejects a null form name with
    * NullPointerException.
    */
   protected boolean add(TextItem item)
   {
      markDirty();
      item.setItemSet(this);

      if (!items.containsKey(item.getFormName()))
      {
         items.put(item.getFormName(), item);
         return true;
      }
      else
      {
         return false;
      }
   }

   protected TextItem get(String form)
   {
      return (TextItem)items.get(form);
   }

   public Enumeration elements()
   {
      return items.elements();
   }

   protected boolean contains(TextItem item)
   {
      return items.containsKey(item.getFormName());
   }
}
