package com.IXVADOR.viewer;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

/**
 * A class to perform specific paging and printing actions for this Viewer.
 */
public class PrintablePages implements Pageable, Printable 
{
    private ChartPanel2 chart;
    private PageFormat pageFormat;
    private Rectangle printArea;
    private Rectangle[] pageBounds;
    
    /**
     * Creates a new instance of PrintablePages.
     * @param chart2 the viewer to print.
     * @param pageFormat the page format.
     * @param forcePrintOnePage true to print the whole chart on one page. 
     * May be unacceptably small.
     */
    public PrintablePages(ChartPanel2 chart2, PageFormat pageFormat, boolean forcePrintOnePage) 
    {
        this.chart = chart2;
        this.pageFormat = pageFormat;
        printArea = new Rectangle((int)pageFormat.getImageableX(), (int)pageFormat.getImageableY(),
            (int)pageFormat.getImageableWidth(), (int)pageFormat.getImageableHeight());

        if (this.chart.getViewerContext().getTimebarShown())
        {
           // Reserves a 40-pixel band at the top of the page; print draws the timebar there at
           // printArea.y - 40.
           printArea.height -= 40;
           printArea.y += 40;
        }
        
        Rectangle dataBounds = this.chart.getDataBounds();
        //printing to maximum size.
        if (forcePrintOnePage)
        {
            // One page covering the whole data bounds, whatever its size.
            pageBounds = new Rectangle[1];
            pageBounds[0] = dataBounds;
        }
        else
        {
            // Pages per row and column, rounded up, e.g. data 1000 wide on a 400-wide area gives 3
            // columns; empty data bounds give no pages.
            int width = (int)Math.ceil(dataBounds.getWidth() / printArea.width);
            int height = (int)Math.ceil(dataBounds.getHeight() / printArea.height);
            pageBounds = new Rectangle[width * height];
            Rectangle grid = new Rectangle(printArea.x, printArea.y,
                printArea.width * width, printArea.height * height);
            // Centres the data in the page grid, e.g. grid 1200 and data 1000 wide start 100 left
            // of the data.
            Dimension vp = new Dimension(dataBounds.x
                - (grid.width - dataBounds.width) / 2, dataBounds.y
                - (grid.height - dataBounds.height) / 2);
            for (int i=0; i<height; i++)
            {
                for (int j=0; j<width; j++)
                {
                    Dimension vg = new Dimension(printArea.width * j, printArea.height * i);
                    Rectangle r = new Rectangle(vg.width + vp.width, vg.height + vp.height, 
                        printArea.width, printArea.height);
                    // Pages are stored row by row, so page i * width + j is row i, column j.
                    pageBounds[i * width + j] = r;
                }
            }
        }
    }
    
    /**
     * Returns the number or pages being printed.
     * @return the number of pages to print
     */
    public int getNumberOfPages() 
    {
        return pageBounds.length;
    }
    
    /**
     * Returns the PageFormat of this pageable object.
     * @param index the page to get format for.
     * @return the PageFormat of this pageable object.
     */
    public PageFormat getPageFormat(int index) throws IndexOutOfBoundsException 
    {
       // Every page uses the same PageFormat given to the constructor.
       if (index < 0 || index >= getNumberOfPages())
       {
          throw new IndexOutOfBoundsException();
       }
       return pageFormat;
    }

    /**
     * Returns the Printable instance responsible for rendering the page.
     * @param index The page to get the printable for.
     * @return the Printable instance responsible for rendering the page.
     */
    public Printable getPrintable(int index) throws IndexOutOfBoundsException 
    {
       if (index < 0 || index >= getNumberOfPages())
       {
          throw new IndexOutOfBoundsException();
       }
       return this;
    }

    /**
     * Prints the specified page.
     * @param graphics Graphics object to print to.
     * @param pageFormat PageFormat object describing how to print this page.
     * @param pageIndex The page to print.
     * @return the result of printing this page.
     */
    public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) throws PrinterException 
    {
       if (pageIndex < 0 || pageIndex >= getNumberOfPages())
       {
          return Printable.NO_SUCH_PAGE;
       }

       Rectangle pageBounds = this.pageBounds[pageIndex];
       
       // The clip is set on a copy so the timebar below can still draw outside the print area; the
       // copy is disposed in finally.
       Graphics clipped = graphics.create();
       try
       {
          clipped.clipRect(this.printArea.x, this.printArea.y, this.printArea.width, this.printArea.height);
          this.chart.paintPage(clipped, pageBounds, this.printArea, false);
       }
       finally
       {
          clipped.dispose();
       }
       if (this.chart.getViewerContext().getTimebarShown())
       {
          final float newZoom;
          // Fits the page to the limiting side, e.g. a 400x300 page on a 400x400 area is
          // width-bound and gives zoom 1.
          if (pageBounds.getWidth() / pageBounds.getHeight() < this.printArea.getWidth() / this.printArea.getHeight())
          {
             newZoom = (float)(this.printArea.getHeight() / pageBounds.getHeight());
          }
          else
          {
             newZoom = (float)(this.printArea.getWidth() / pageBounds.getWidth());
          }
          this.chart.paintZoomed(graphics, pageBounds.x, pageBounds.x + pageBounds.width, newZoom, new Point(this.printArea.x, this.printArea.y - 40));
       }
       return Printable.PAGE_EXISTS;
    }
}
