package com.IXVADOR.viewer.export;

import com.IXVADOR.viewer.api.ChartUI;
import com.IXVADOR.viewer.vlx.ui.ChartDrawingEnd;
import com.IXVADOR.viewer.vlx.ui.ChartDrawingItem;
import com.IXVADOR.viewer.vlx.ui.ChartDrawingLink;

import java.awt.Point;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Encapsulates logic for dragging items in the chart, such as events and
 * links.  The items which can be dragged are created with the chart in edit
 * mode.  Time controlling logic is taken into account.
 */
public class DragElements {

  private final ChartUI mChart;
  private final DragConstraintsController mConstrainer;

  private boolean mIsDragging = false;
  private boolean mCanDrag;
  private boolean mDragSelectionOnly;
  private Vector mItems;
  private Point mOrigin;
  private int mX;
  private int mY;

  public DragElements(ChartUI chart) {
    mChart = chart;
    mConstrainer = new DragConstraintsController(chart);
  }

  /**
   * Returns whether or not the user is currently dragging items.
   */
  public boolean isDragging() {
    return mIsDragging;
  }

  /**
   * Starts a new drag session.
   * @param mouseX the starting X coordinate
   * @param mouseY the starting Y coordinate
   * @param dragSelectionOnly if true only operate on links and events which
   *          are currently 'selected' otherwise operate on all created items.
   */
  public void beginDrag(int mouseX, int mouseY, boolean dragSelectionOnly) {
    mDragSelectionOnly = dragSelectionOnly;
    // Order matters: the constrainer reads mItems, which gatherItems() must fill first.
    init(mouseX, mouseY, dragSelectionOnly);
    gatherItems(dragSelectionOnly);
    mConstrainer.initialize(mouseX, mItems, dragSelectionOnly);
  }

  /**
   * Continues a drag session at a new offset.
   * @param mouseX to offset x coordinate
   * @param mouseY to offset y coordinate
   */
  public void doDrag(int mouseX, int mouseY) {
    // A refused move sends the mouse back to the origin, so dx moves every item back to where the
    // drag began.
    if (!mConstrainer.canMove(mouseX)) {
      mouseX = mOrigin.x;
      mouseY = mOrigin.y;
    }
    // Ignored before beginDrag() and after endDrag().
    if (!mCanDrag) return;

    int dx = mouseX - mX;
    int dy = mouseY - mY;

    if (!mIsDragging) {
      double dragMargin = 4;
      // Squared distance against 4: the mouse must move more than 2 pixels to start. For example
      // (2,0) gives 4 and does not start, but (2,1) gives 5 and does. Doubles keep the squares
      // from overflowing.
      if (((double) dx*dx+(double) dy*dy) > dragMargin) mIsDragging = true;
    }

    if (mIsDragging) {
      if (mItems != null ) {
        Enumeration e = mItems.elements();
        while (e.hasMoreElements()) {
          ChartDrawingItem item = (ChartDrawingItem) e.nextElement();

          // Do not move group members which may be selected.
          if (ChartDrawingEnd.isNonPrimaryGroupMember(item)) continue;

          int newX = item.getXPos() + dx;
          int newY = item.getYPos() + dy;

          item.setXY(newX, newY);

          if (item.isControlling()) {
            // Unselected items at the same time are pulled along only when dragging the selection.
            if (mDragSelectionOnly) updateSameTimeItems(item, newX);

            // Listeners are notified once, in endDrag(); during the drag the viewport is only
            // marked changed.
            mChart.getChartPanel().setViewportChanged();
          }
        }
        // Updated only once dragging has started, so the threshold is measured from the press
        // point and later deltas are incremental.
        mX = mouseX;
        mY = mouseY;
      }
    }
  }

  /**
   * Ends the drag session.
   */
  public void endDrag() {
    mIsDragging = false;
    mItems = null;
    mCanDrag = false;

    // Sent even if no item moved.
    mChart.getChartPanel().notifyViewportListeners();
  }

  public Point getOrigin() {
    return mOrigin; 
  }

  public int getX() {
    return mX; 
  }

  public int getY() {
    return mY;
  }

  private void init(int mouseX, int mouseY, boolean dragSelectionOnly) {
    mCanDrag = true;
    mIsDragging = false;
    mDragSelectionOnly = dragSelectionOnly;
    mX = mouseX;
    mY = mouseY;
    mOrigin = new Point(mX, mY);
  }

  // Collects the chart's ChartDrawingEnd and ChartDrawingLink items; when
  // selectedOnly is set, only selected links and selected, non-fixed ends.
  private void gatherItems(boolean selectedOnly) {
    mItems = new Vector();

    ChartDrawingEnd end = mChart.getChartPanel().getFirstEnd();
    while (end!=null) {

      // Fixed ends are skipped only in selection mode; otherwise every end is collected.
      if ((end.isSelected() && !end.isFixed() && selectedOnly )
            || !selectedOnly) {
        mItems.addElement(end);
      }
      end = end.getNextChartEnd();
    }

    ChartDrawingLink link = mChart.getChartPanel().getFirstLink();
    while (link!=null) {
      if (link.isSelected() && selectedOnly || !selectedOnly) {
        mItems.addElement(link);
      }
      link = link.getNextChartLink();
    }
  }

  // We need to ensure that items on the same x-positions are moved together.
  private void updateSameTimeItems(ChartDrawingItem item, int newX) {
    // Same-time grouping applies only while time controlling is on.
    if (!mChart.getTemporalController().isControllingOn()) return;

    Vector items = mChart.getChartPanel().getTimedWorld().getItemsAtSameTime(item);
    Enumeration itemsEnum = items.elements();
    while (itemsEnum.hasMoreElements()) {
      ChartDrawingItem tmpItem = (ChartDrawingItem) itemsEnum.nextElement();
      // Only update in this way if the item is not selected.
      if (!tmpItem.isSelected()) tmpItem.setXPos(newX);
    }
  }

}
