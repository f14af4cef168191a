/*
 * Merges value nodes by keeping only values at the highest grade found in either node. A higher
 * old maximum leaves the old node as is. A higher new maximum replaces the old node with the new
 * node's top-grade values. Equal maxima union the top-grade values of both nodes.
 */
package com.IXVADOR.viewer.chart;

class UnionHighestGradeMerge
      implements MergeStrategy
{
   /**
    * mergeUnequalGradesToo is not read, and in the equal case newNode is trimmed too. E.g. old
    * {a:2, b:1} and new {b:2, c:2}: both maxima are 2, b:1 is removed from old, then b and c are
    * added, giving {a:2, b:2, c:2} and true.
    */
   public boolean merge(ValueSeries oldNode, ValueSeries newNode, boolean mergeUnequalGradesToo)
   {
      int oldMaxGrade, newMaxGrade, index;
      boolean changed = false;

      oldMaxGrade = maxGrade(oldNode);
      newMaxGrade = maxGrade(newNode);

      if (oldMaxGrade > newMaxGrade)
      {
         // Keep the old one
      }
      else if (oldMaxGrade < newMaxGrade)
      {
         changed = true;
         // Delete the old values, add the new values
         oldNode.clear();

         for (int i = 0; i < newNode.size(); i++)
         {
            if (newNode.getGrade(i) == newMaxGrade)
            {
               oldNode.addValue(newNode.getValueName(i), newMaxGrade);
            }
         }
      }
      else
      {
         // Throw away all values that do not have the max grade
         for (int i = 0; i < oldNode.size(); i++)
         {
            if (oldNode.getGrade(i) != newMaxGrade)
            {
               changed = true;
               oldNode.removeAt(i);
               // Stepping back after removeAt revisits the element that shifted into this slot.
               i--;
            }
         }

         for (int i = 0; i < newNode.size(); i++)
         {
            if (newNode.getGrade(i) != newMaxGrade)
            {
               changed = true;
               newNode.removeAt(i);
               i--;
            }
         }

         for (int i = 0; i < newNode.size(); i++)
         {
            index = indexOf(oldNode, newNode.getValueName(i));
            if (index == -1)
            {
               changed = true;
               oldNode.addValue(newNode.getValueName(i), newNode.getGrade(i));
            }
            else
            {
               // Both grades equal the max grade here
               oldNode.setValue(newNode.getValueName(i), Math.max(oldNode.getGrade(index), newNode.getGrade(i)), index);
            }
         }
      }

      return changed;
   }

   private int maxGrade(ValueSeries node)
   {
      // Starting at 0 gives an empty node, or one with only negative grades, a maximum of 0; two
      // empty nodes take the equal branch and return false.
      int max = 0;
      final int n = node.size();
      for (int i = 0; i < n; i++)
      {
         max = Math.max(max, node.getGrade(i));
      }
      return max;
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
