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
 * Custom print job that handles rendering multiple pages.
 */
public class ChartPrinter implements Pageable, Printable
{
    private IChartPanel mChartPanel;
    private PageFormat mPageFormat;
    private Rectangle mPageBounds;
    private Rectangle[] mPages;

    /**
     * With singlePage set, the whole extent becomes one page. Otherwise the extent is tiled across
     * as many page-sized areas as needed.
     */
    public ChartPrinter(IChartPanel chartPanel, PageFormat pageFormat, boolean singlePage)
    {
        // Store basic information on the chart and its mPages.
        mChartPanel = chartPanel;
        mPageFormat = pageFormat;
        mPageBounds = new Rectangle((int) pageFormat.getImageableX(), (int) pageFormat.getImageableY(),
            (int) pageFormat.getImageableWidth(), (int) pageFormat.getImageableHeight());

        // Shrink the page bounds to exclude the timebar (which is printed over the
        // top and therefore should not overlap with the chart area).
        if (mChartPanel.getChart().getTimebarShown())
        {
            // Reserves 40 units at the top of each page. print() draws the timebar at
            // mPageBounds.y - 40, which is back at the top of the imageable area.
            mPageBounds.height -= 40;
            mPageBounds.y += 40;
        }

        Rectangle extent = mChartPanel.getExtent();
        if (singlePage)
        {
            // Just a single page - use this to store the extent so that we get a single area to
            // render.
            mPages = new Rectangle[] { extent };
        }
        else
        {
            // Create a set of mPages for the overall chart extent.
            //
            // To do this, first find the number of pages horizontally and vertically necessary to
            // contain the chart.
            int pagesHorizontal = (int) Math.ceil(extent.getWidth() / mPageBounds.width);
            int pagesVertical = (int) Math.ceil(extent.getHeight() / mPageBounds.height);

            // Create as many mPages as we need.
            mPages = new Rectangle[pagesHorizontal * pagesVertical];

            // Calculate the overall canvas for this chart (i.e. the main extent plus any space to
            // pad borders to the printing pages).
            Rectangle canvas = new Rectangle(mPageBounds.x, mPageBounds.y, mPageBounds.width
                * pagesHorizontal, mPageBounds.height * pagesVertical);

            // Calculate how far the extent has to be offset to center it in the canvas.
            Dimension extentOffset = new Dimension(extent.x - (canvas.width - extent.width) / 2,
                extent.y - (canvas.height - extent.height) / 2);

            // Calculate the area that the extent should cover for each page, taking into the
            // account the
            // position of the page and its offset to the extent (calculated above).
            for (int y = 0; y < pagesVertical; y++)
            {
                for (int x = 0; x < pagesHorizontal; x++)
                {
                    // Calculate the page's x,y position based on the extent.
                    Dimension pageOffset = new Dimension(mPageBounds.width * x, mPageBounds.height
                        * y);

                    // Set the bounds of this page.
                    mPages[y * pagesHorizontal + x] = new Rectangle(pageOffset.width
                        + extentOffset.width, pageOffset.height + extentOffset.height,
                        mPageBounds.width, mPageBounds.height);
                }
            }
        }
    }

    /**
     * Inherited from <tt>java.awt.print.Pageable</tt>: returns the number of mPages.
     */
    public int getNumberOfPages()
    {
        return mPages.length;
    }

    /**
     * Inherited from <tt>java.awt.print.Pageable</tt>: returns the PageFormat of the indexed page.
     */
    public PageFormat getPageFormat(int pageIndex) throws IndexOutOfBoundsException
    {
        if ((pageIndex < 0) || (pageIndex >= getNumberOfPages()))
        {
            throw new IndexOutOfBoundsException();
        }

        return mPageFormat;
    }

    /**
     * Inherited from <tt>java.awt.print.Pageable</tt>: returns a Printable for the given page
     * index.
     */
    public Printable getPrintable(int pageIndex) throws IndexOutOfBoundsException
    {
        if ((pageIndex < 0) || (pageIndex >= getNumberOfPages()))
        {
            throw new IndexOutOfBoundsException();
        }

        return this;
    }

    /**
     * Inherited from <tt>java.awt.Printable</tt>: renders this Printable object under the given
     * pageFormat and the requested pageIndex.
     */
    public int print(Graphics g, PageFormat pageFormat, int pageIndex) throws PrinterException
    {
        // NO_SUCH_PAGE tells the print job that no page exists at this index.
        if ((pageIndex < 0) || (pageIndex >= getNumberOfPages()))
        {
            return NO_SUCH_PAGE;
        }

        // Get the extent for this page.
        Rectangle source = mPages[pageIndex];

        // Create a sub-graphics object.
        Graphics clipped = g.create();

        // Render to the clipped graphics object.
        try
        {
            // Set the clip area so that rendering is restricted to the pageBounds.
            clipped.clipRect(mPageBounds.x, mPageBounds.y, mPageBounds.width, mPageBounds.height);

            // Render this part of the chart to the page.
            mChartPanel.renderChart(clipped, source, mPageBounds, false);
        }
        finally
        {
            // Ensure the clipped graphics object is disposed of. 
            clipped.dispose();
        }

        // If we are printing the timebar, calculate the scale for the current source rectangle,
        // and then print the timebar for the specified time extent.
        if (mChartPanel.getChart().getTimebarShown())
        {
            // Calculate the scale for the source area (i.e. the chart part) of this page.
            float scale;
            // The timebar is scaled by whichever side limits the fit. For example, a 500x600
            // source in 500x560 bounds gives 0.83 < 0.89, so the scale is 560/600, about 0.93.
            if (source.getWidth() / source.getHeight() < mPageBounds.getWidth()
                / mPageBounds.getHeight())
            {
                scale = (float) (mPageBounds.getHeight() / source.getHeight());
            }
            else
            {
                scale = (float) (mPageBounds.getWidth() / source.getWidth());
            }

            // Render the timebar, taking the scale, source extent and target rectangle into account.
            mChartPanel.renderTimebar(g, source.x, source.x + source.width, scale, new Point(
                mPageBounds.x, mPageBounds.y - 40));
        }

        // Signal that the requested page has been rendered.
        return Printable.PAGE_EXISTS;
    }
}
