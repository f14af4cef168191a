package com.IXVADOR.viewer;

import com.IXVADOR.viewer.vlx.ChartCommands;
import com.IXVADOR.viewer.vlx.CustomTypes;
import com.IXVADOR.viewer.vlx.Document;
import com.IXVADOR.viewer.vlx.ui.ChartDrawingEnd;
import com.IXVADOR.viewer.vlx.ui.ChartDrawingLink;

/**
 * This 'interface' is used to break dependancies in the chart applet components.
 *
 */
public interface IChartRenderer extends Listener {
  /**
   * Update parameters of the chart renderer.
   */
  public void updateChartRenderer(Document theDocument, ChartCommands theCommands);

  /**
   * Update primitives (spline curves) of the viewgraph.
   */
  public void updateDrawingPrimitives();

  /**
   * Recalculates position of link offsets the viewgraph.
   */
  public void recalculateLinkFans();

  /**
   * Recalculates position of link offsets the viewgraph.
   */
  public void recalculateLinkFan(ChartDrawingLink theLink);

  /**
   * Recalculates position of link offsets the viewgraph.
   */
  public void recalculateLinkFans(ChartDrawingEnd theEnd);

  /**
   * Changes end representation to a new one.
   * Adds that end to selection, if needed.
   */
  public void updateRepresentationState(CustomTypes.Representation theRecord, ChartDrawingEnd selectedEnd);

  /**
   * Sets whether the selection was added to.
   */
  public void setSelectAdded(boolean selectAdded);

  /**
   * Sets the ID of the offset end.
   */
  public void setOffsetEndID(String newValue);
}
