/*
 * Identifies a chart item by name or by a ref string, together with a size, a selection flag and
 * an optional parent. getKey combines the identity with the size, preferring the CRC32-derived id
 * of the ref over the name. clone makes a shallow copy, and copyTo transfers name, ref, selection,
 * size and parent.
 */
package com.IXVADOR.viewer.chart;

import java.awt.Dimension;
import java.util.zip.CRC32;

public class ChartItemRef
      implements Cloneable
{
   private String name      = null;
   private Dimension size   = null;
   private String ref = null;
   private boolean selected = false;
   private String id        = "";
   private ChartItemRef parent = null;

   public ChartItemRef(String name, int x, int y)
   {
      this.name = name;
      size = new Dimension(x, y);
   }

   /**
    * Object.clone copies fields shallowly, so the clone shares the same Dimension and parent
    * objects.
    */
   public Object clone()
   {
      try
      {
         ChartItemRef itemRef = (ChartItemRef)super.clone();
         return itemRef;
      }
      catch (CloneNotSupportedException e)
      {
         throw new RuntimeException(e);
      }
   }

   public boolean hasRef()
   {
      return ref != null && !ref.equals("");
   }

   public String getRef()
   {
      return ref;
   }

   public boolean hasName()
   {
      return name != null && !name.equals("");
   }

   public boolean isSelected()
   {
      return selected;
   }

   public Dimension getSize()
   {
      return size;
   }

   public String getName()
   {
      return name;
   }

   public boolean hasParent()
   {
      return parent != null;
   }

   /**
    * Dimension.toString supplies the size part; e.g. name "a" with size 3 by 4 and no ref gives
    * "ajava.awt.Dimension[width=3,height=4]". With neither ref nor name the key is empty.
    */
   public String getKey()
   {
      if (hasRef())
      {
         return id + size;
      }

      if (hasName())
      {
         return name + size;
      }

      return "";
   }

   public ChartItemRef getParent()
   {
      return parent;
   }

   public void copyTo(ChartItemRef other)
   {
      other.setName(name);
      // Going through setRef makes the target compute its own id from a non-empty ref.
      other.setRef(ref);
      other.setSelected(selected);
      other.setSize(size);
      other.setParent(parent);
   }

   public boolean hasIdentity()
   {
      return hasRef() || hasName();
   }

   public void setParent(ChartItemRef parent)
   {
      this.parent = parent;
   }

   public void setName(String name)
   {
      this.name = name;
   }

   public void setSelected(boolean selected)
   {
      this.selected = selected;
   }

   /**
    * A null or empty ref is stored as null so hasRef stays false; otherwise id becomes the decimal
    * CRC32 of the ref's bytes in the platform charset, a value from 0 to 4294967295.
    */
   public void setRef(String ref)
   {
      if (ref == null || ref.length() == 0)
      {
         this.ref = null;
      }
      else
      {
         this.ref = ref;
         CRC32 crc32 = new CRC32();
         crc32.update(this.ref.getBytes());
         id = Long.toString(crc32.getValue());
      }
   }

   private void setSize(Dimension size)
   {
      this.size = size;
   }
}
