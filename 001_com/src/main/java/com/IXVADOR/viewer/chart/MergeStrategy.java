/*
 * Merges a new value node into an old one and returns whether anything changed.
 */
package com.IXVADOR.viewer.chart;

public interface MergeStrategy
{
   public boolean merge(ValueSeries oldNode, ValueSeries newNode, boolean mergeUnequalGradesToo);
}
