/*
 * Tracks whether an object changed since it was last marked clean.
 */
package com.IXVADOR.viewer.chart;

interface Dirtyable
{
   boolean isDirty();

   void markClean();

   void markDirty();
}
