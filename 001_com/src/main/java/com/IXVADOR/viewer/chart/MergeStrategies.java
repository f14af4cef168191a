/*
 * Maps strategy names to shared MergeStrategy instances, and merges a property node into a chart
 * element through the merger of the existing node's series.
 */
package com.IXVADOR.viewer.chart;

public class MergeStrategies
{
   protected static final MergeStrategy favorsOldStrategy = new StrictMerger();
   protected static final MergeStrategy favorsNewStrategy = new InclusiveMerger();
   protected static final MergeStrategy unionIgnoringGradeStrategy = new UnionIgnoringGradeMerge();
   protected static final MergeStrategy unionHighestGradeStrategy = new UnionHighestGradeMerge();

   /**
    * Names match ignoring case; any other name falls back to favorsOldStrategy, and a null name
    * throws NullPointerException.
    */
   public static MergeStrategy forName(String name)
   {
      if (name.equalsIgnoreCase("equalGradeFavorsOld"))
      {
         return favorsOldStrategy;
      }
      if (name.equalsIgnoreCase("equalGradeFavorsNew"))
      {
         return favorsNewStrategy;
      }
      if (name.equalsIgnoreCase("unionValuesIgnoringGrade"))
      {
         return unionIgnoringGradeStrategy;
      }
      if (name.equalsIgnoreCase("unionValuesHighestGrade"))
      {
         return unionHighestGradeStrategy;
      }

      return favorsOldStrategy;
   }

   /**
    * With no property of the node's name, the node is stored as is and true is returned. Otherwise
    * the item is marked dirty only when the merge reports a change. The markDirty flag is passed
    * on as the strategy's third argument.
    */
   protected boolean mergeItem(ChartElement item, ValueSeries node, boolean markDirty)
   {
      if (item.hasProperty(node.getName()))
      {
         boolean changed = mergeNodes(item.getProperty(node.getName()), node, markDirty);

         if (changed)
         {
            item.markDirty();
         }

         return changed;
      }
      else
      {
         item.putProperty(node);
         return true;
      }
   }

   private boolean mergeNodes(ValueSeries oldNode, ValueSeries newNode, boolean markDirty)
   {
      return oldNode.getSeries().getMerger().merge(oldNode, newNode, markDirty);
   }
}
