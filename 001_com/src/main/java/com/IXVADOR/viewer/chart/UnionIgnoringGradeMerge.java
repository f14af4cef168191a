package com.IXVADOR.viewer.chart;

class UnionIgnoringGradeMerge
      implements MergeStrategy
{
   /**
    * Adds new names and raises an existing grade to the higher one. Both set changed, e.g. old
    * {a:1} and new {a:3} end as {a:3} and return true. The third argument is unused.
    */
   public boolean merge(ValueSeries oldNode, ValueSeries newNode, boolean mergeUnequalGradesToo)
   {
      final int n = newNode.size();
      boolean changed = false;

      for (int i = 0; i < n; i++)
      {
         int oldIndex = indexOf(oldNode, newNode.getValueName(i));
         if (-1 == oldIndex)
         {
            oldNode.addValue(newNode.getValueName(i), newNode.getGrade(i));
            changed = true;
         }
         else
         {
            // Raise the grade to the higher one, keeping the old name
            if (newNode.getGrade(i) > oldNode.getGrade(oldIndex))
            {
               oldNode.setValue(oldNode.getValueName(oldIndex), newNode.getGrade(i), oldIndex);
               changed = true;
            }
         }
      }

      return changed;
   }

   private int indexOf(ValueSeries node, String label)
   {
      final int n = node.size();
      for (int i = 0; i < n; i++)
      {
         if (label.equals(node.getValueName(i)))
         {
            return i;
         }
      }
      return -1;
   }
}
