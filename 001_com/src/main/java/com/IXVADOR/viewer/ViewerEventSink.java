/*
 * Declares the calls a chart-event receiver accepts: loading a document with an options template,
 * resetting, disposing, and setting options, styles, read-only state and title; through
 * CommandHandler it also receives commands via handle.
 */
package com.IXVADOR.viewer;

import com.IXVADOR.viewer.chart.ChartCommands;
import com.IXVADOR.viewer.chart.ChartElementTypes.ElementKind;
import com.IXVADOR.viewer.chart.VlxDocument;
import com.IXVADOR.viewer.chart.drawing.ChartDrawingEnd;
import com.IXVADOR.viewer.chart.drawing.ChartDrawingLink;

/**
 * Is an object which is able to handle incoming chart events.
 */
public interface ViewerEventSink extends CommandHandler
{
   void loadDocument(VlxDocument doc, ChartCommands optionTemplate);

   void reset();

   public void dispose();

   void setOptions(ChartDrawingLink newOptions);

   void setStyle(ChartDrawingEnd newStyle);

   /**
    * Unlike setStyle, this takes an ElementKind along with the style.
    */
   void setPropertyStyle(ElementKind type, ChartDrawingEnd newStyle);

   void setReadOnly(boolean b);

   void setTitle(String title);
}
