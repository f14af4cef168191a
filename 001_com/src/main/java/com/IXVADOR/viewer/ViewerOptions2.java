/*
 * Holds the viewer's display flags and pushes each change into the chart panel, time panel and
 * toolbar. The getters report fields set under other names: isZoomed reads the flag set by
 * setShowGrid, isAutoFit the one set by setOrdered, isSelectionEnabled the timebar flag, and
 * isEditable the flag set by setEditable. configure drives the full sequence: timebar, selection,
 * optional property selection, grid, ordering, then layout manager and reorganize. setDisplayMode
 * must run before setZoom or getZoom, because those dereference the fader, which starts null.
 */
package com.IXVADOR.viewer;

import com.IXVADOR.timeline.TimeZoneLookup;
import com.IXVADOR.viewer.api.ChartComponent;
import com.IXVADOR.viewer.chart.ChartConstants;
import com.IXVADOR.viewer.chart.drawing.ChartDrawingEnd;
import com.IXVADOR.viewer.chart.drawing.ChartDrawingLink;
import com.IXVADOR.viewer.chart.drawing.ColorFader;
import com.IXVADOR.viewer.chart.drawing.Drawable;
import com.IXVADOR.viewer.chart.drawing.DrawingItem;

import java.util.Enumeration;
import java.util.TimeZone;
import java.util.Vector;

public class ViewerOptions2 implements ViewerOptions
{
  private final ChartComponent viewer;
  private final EventLogger eventManager;
  private final TimeZoneLookup timeZoneParser;
  private boolean timebarShown = false;
  private boolean ordered = false;
  private boolean highlighted = false;
  private boolean filterActive = false;
  private TimeZone timeZone = null;
  /**
   * Layout manager that was active before configure switched to "Ordered"; empty means there is
   * nothing to restore.
   */
  private String savedLayoutManager = "";
  private ColorFader document;

  public ViewerOptions2(final ChartComponent viewer, final EventLogger eventManager)
  {
    this.timeZoneParser = new TimeZoneLookup(eventManager);
    this.viewer = viewer;
    this.eventManager = eventManager;
  }

  public boolean isZoomed()
  {
    return highlighted;
  }

  public boolean isAutoFit()
  {
    return ordered;
  }

  public void setDisplayMode(final ColorFader fader)
  {
    document = fader;
  }

  public void setLabel(final String label)
  {
    // An empty label keeps the previously looked-up zone instead of clearing it.
    if (!label.equals(""))
    {
      timeZone = timeZoneParser.getZone(label);
    }
  }

  public TimeZone getTimeZone()
  {
    // With no stored zone, the JVM default zone is reported.
    if (timeZone == null)
    {
      return TimeZone.getDefault();
    }

    return timeZone;
  }

  public boolean isSelectionEnabled()
  {
    return timebarShown;
  }

  public void setEditable(final boolean editable)
  {
    filterActive = editable;
    Enumeration ends = viewer.getChartPanel().getDrawingEnds();

    while (ends.hasMoreElements())
    {
      ChartDrawingEnd end = (ChartDrawingEnd) ends.nextElement();

      // Only dirty ends change. They are selected when editing is on and the end is not secondary,
      // and deselected otherwise.
      if (filterActive && end.isDirty() && !ChartDrawingEnd
          .isSecondaryEnd(end))
      {
        viewer.getChartPanel().getSelection().select(end);
      }
      else if (end.isDirty())
      {
        viewer.getChartPanel().getSelection().deselect(end);
      }
    }

    Enumeration links = viewer.getChartPanel().getDrawingLinks();

    while (links.hasMoreElements())
    {
      ChartDrawingLink link = (ChartDrawingLink) links.nextElement();

      // A dirty link is selected only when editing is on and both of its end shapes are HIDDEN;
      // any other dirty link is deselected.
      if (link.isDirty() && filterActive && ((ChartDrawingEnd) link
          .getFirstShape()).getVisibilityState() == ChartConstants.ElementKind.HIDDEN
          && ((ChartDrawingEnd) link.getSecondShape()).getVisibilityState() == ChartConstants.ElementKind.HIDDEN)
      {
        viewer.getChartPanel().getSelection().select(link);
      }
      else if (link.isDirty())
      {
        viewer.getChartPanel().getSelection().deselect(link);
      }

      // Runs for every link, dirty or not.
      link.updateActiveEnd();
    }

    viewer.getChartPanel().repaint();
    viewer.getTimePanel().repaint();
  }

  public void setIntProperty(final String name, final int value)
  {
    ChartSelectionHelper.selectItems(viewer, name, value);
  }

  public void setVisibleInfo(final boolean shown)
  {
    // The old value is kept so TIMEBAR_SHOWN is logged only on a real change.
    boolean previous = timebarShown;
    timebarShown = shown;

    if (timebarShown)
    {
      // A height of 40 shows the time panel and a height of 0 hides it; the width stays 0 in both
      // cases.
      int height = 40;
      viewer.getTimePanel().setSize(0, height);
      viewer.getChartHolder().validate();
      viewer.getChartPanel().getDataModel().refresh();
    }
    else
    {
      viewer.getTimePanel().setSize(0, 0);
    }

    ((ToolbarButton) viewer.getToolbar().getItem("timebar")).setToggled(shown);

    if (previous != shown)
    {
      eventManager.log(EventManager.EventType.TIMEBAR_SHOWN, shown ? "true" : "false");
    }

    viewer.validate();
  }

  public void configure(final boolean enable, final boolean applyProperty, final String name,
      final int value)
  {
    setVisibleInfo(enable);
    setEditable(enable);

    // setEditable runs again after the property selection so the selection pass sees whatever
    // state that call changed.
    if (applyProperty && enable)
    {
      setIntProperty(name, value);
      setEditable(enable);
    }

    setShowGrid(enable);
    setOrdered(enable);

    if (enable)
    {
      // The current manager is saved only when switching away from another one. For example,
      // "Grid" is saved and replaced by "Ordered", and a later disable restores "Grid". The saved
      // value is not cleared afterwards.
      if (!(viewer.getLayoutManager().equals("Ordered")))
      {
        savedLayoutManager = viewer.getLayoutManager();
        viewer.setLayoutManager("Ordered");
      }
    }
    else if (savedLayoutManager.length() != 0)
    {
      viewer.setLayoutManager(savedLayoutManager);
    }

    viewer.reorganize();
  }

  public void setShowGrid(final boolean grid)
  {
    highlighted = grid;

    Enumeration ends = viewer.getChartPanel().getDrawingEnds();
    Enumeration links;

    while (ends.hasMoreElements())
    {
      ChartDrawingEnd end = (ChartDrawingEnd) ends.nextElement();
      end.layoutItems(true);
      links = end.getEdges();

      while (links.hasMoreElements())
      {
        ChartDrawingLink link = (ChartDrawingLink) links.nextElement();
        link.updateActiveEnd();
      }
    }

    viewer.getRenderer().invalidate();
    viewer.getChartPanel().repaint();
    viewer.getTimePanel().repaint();
  }

  public boolean isEditable()
  {
    return filterActive;
  }

  public void setZoom(final float zoom)
  {
    // Ordering is reapplied with the current flag so item selection and hidden series follow the
    // new opacity.
    document.setOpacity(zoom);
    setOrdered(isAutoFit());
  }

  public float getZoom()
  {
    return document.getOpacity();
  }

  public TimeZoneLookup getResources()
  {
    return timeZoneParser;
  }

  private void setOrdered(final boolean enabled)
  {
    ordered = enabled;

    Enumeration items = viewer.getChartPanel().enumerateItems();
    Vector vector = new Vector();

    while (items.hasMoreElements())
    {
      DrawingItem item = (DrawingItem) items.nextElement();

      // Each child's selected state mirrors its parent item's visibility.
      for (Enumeration children = item.getItems(); children.hasMoreElements(); )
      {
        ((Drawable) children.nextElement()).setSelected(item.isVisible());
      }

      // Invisible ends are collected first and hidden in a second pass, so hideSeries never runs
      // while the panel's item enumeration is still being walked.
      if (item instanceof ChartDrawingEnd && !item.isVisible())
      {
        vector.addElement(item);
      }
    }

    Enumeration ends = vector.elements();

    while (ends.hasMoreElements())
    {
      ChartDrawingEnd end = (ChartDrawingEnd) ends.nextElement();
      viewer.getChartPanel().hideSeries(end);
    }

    viewer.getChartPanel().repaint();
  }
}
