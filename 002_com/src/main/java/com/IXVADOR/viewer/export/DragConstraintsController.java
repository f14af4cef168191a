/*
 * Limits how far a drag may move items sideways. initialize takes the drag's start x and the items
 * being dragged, and builds a negative and a positive bound on the x offset from the nearest left
 * and right neighbours of each controlling item. canMove then tests later mouse positions against
 * those bounds, so initialize must run first.
 */
package com.IXVADOR.viewer.export;

import com.IXVADOR.viewer.IChartPanel;
import com.IXVADOR.viewer.api.ChartUI;
import com.IXVADOR.viewer.vlx.ui.ChartDrawingItem;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Encapsulates logic for where items can be dragged in the chart.  Restricts movement
 * of entities to areas where the controlling of the chart is valid.
 */
public class DragConstraintsController {
  
  private final ChartUI mChart;

  private int mPosDXAllowed;
  private int mNegDXAllowed;
  private int mStartX;
  private boolean mDragSelectionOnly;

  protected DragConstraintsController(ChartUI chart) {
    mChart = chart;
  }

  protected void initialize(int x, Vector items, boolean dragSelectionOnly) {
    mStartX = x;
    mDragSelectionOnly = dragSelectionOnly;

    // Both bounds start open. They stay open when no controlling item has a neighbour, or when
    // controlling is off.
    mPosDXAllowed = Integer.MAX_VALUE;
    mNegDXAllowed = Integer.MIN_VALUE;

    IChartPanel chartPanel = mChart.getChartPanel();

    if (mChart.getTemporalController().isControllingOn()) {
      Enumeration itemsEnum = items.elements();
      while (itemsEnum.hasMoreElements()) {
        ChartDrawingItem item = (ChartDrawingItem) itemsEnum.nextElement();
        if (item.isControlling()) {
          int itemX = chartPanel.ZoomConvertX(item.getXPos());

          int left = chartPanel.getTimedWorld().getXOfLeftItem(item);
          // Keeps the tightest bound. For example, with itemX 100 and left neighbours at 70 and
          // 90, the offsets -30 and -10 leave -10.
          if (left != Integer.MIN_VALUE && mNegDXAllowed < (left - itemX)) {
            mNegDXAllowed = left - itemX;
          }

          int right = chartPanel.getTimedWorld().getXOfRightItem(item);
          if (right != Integer.MAX_VALUE && mPosDXAllowed > (right - itemX)) {
            mPosDXAllowed = right - itemX;
          }
        }
      }
    }
  }

  protected boolean canMove(int mouseX) {
    if (!mDragSelectionOnly) return true;

    int dx = mChart.getChartPanel().ZoomConvertX(mouseX)
              - mChart.getChartPanel().ZoomConvertX(mStartX);

    if (dx < 0) {
      // The comparison is strict, so an offset that lands exactly on a neighbour's x is refused.
      return (dx > mNegDXAllowed);
    }
    else {
      return (dx < mPosDXAllowed);
    }
  }

}
