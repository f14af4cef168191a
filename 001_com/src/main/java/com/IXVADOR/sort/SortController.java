package com.IXVADOR.sort;

import com.IXVADOR.viewer.ChangeSupport;
import com.IXVADOR.viewer.ChartPanel2;
import com.IXVADOR.viewer.CommandHandler;
import com.IXVADOR.viewer.SortableVector;
import com.IXVADOR.viewer.api.ChartDataHost;
import com.IXVADOR.viewer.model.drawing.ChartDrawingEnd;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.Vector;

/**
 * A SortController instance is responsible for graphically sorting
 * the ends of the drawing.
 */

public class SortController implements CommandHandler {

	private final ChartDataHost chartPanel;

    /**
     * The sort rules used during sorting
     */
    private final SortConfig config = new SortConfig();
    /**
     * The drawing ends to filter.
     */
    private final SortableVector selected = new SortableVector();
    /**
     * The viewer displaying the drawing.
     */
    private final ChartPanel2 viewer;
    /**
     * Holds the ends that have been "visually filtered" as
     * they appear in the current viewport area.
     */
    private final Vector marked = new Vector();
    /**
     * The current number of marked elements.
     */
    private int markedCount = 0;

/**
 * SortController constructor
 */

public SortController(ChartDataHost box, ChartPanel2 viewer) {
	this.chartPanel = box;
	this.viewer = viewer;
}

/**
 * Sort info is cleared before the selection is reordered, and both happen before the repaint.
 */
public void handle(ChangeSupport subject, Object args) {
	resetElements();
	refreshSelection();
	refresh();
}

public void clearSelection() {
	selected.removeAllElements();
}

public void addElement(ChartDrawingEnd e) {
	selected.addElement(e);
}

public boolean isEnabled() {
	return config.isEnabled();
}

public void setEnabled(boolean value) {
	config.setEnabled(value);
    refresh();
}

/**
 * Switches to count mode and limits accepted types to the comma-separated list.
 */
public void sortByProperty(String types) {
	config.setMode(SortMode.BY_COUNT);
	config.setTypeList(types);
	refreshSelection();
	refresh();
}

/**
 * If the type is not found, the filter type becomes null and the sort property is left unchanged.
 */
public void filterByProperty(String type, String property, boolean skipMissing) {
	config.setMode(SortMode.BY_PROPERTY);
	config.setSkipMissing( skipMissing );
	config.setFilterType(chartPanel.getDocument().getTypeRegistry().findType(type));
	if (config.getFilterType() != null)
		config.setSortProperty(config.getFilterType().getColumn(property));
	config.setTypeList(type);
	refreshSelection();
	refresh();
}

public void setLimit(int value) {
	config.setLimit(value);
    refresh();
}

	/**
	 * Marking is recomputed for the current viewport before any end is invalidated and repainted.
	 */
	public void refresh() {
		updateBounds();
		// Reset filtering of visible elements
		for (ChartDrawingEnd e = viewer.getFirstEnd(); e != null; e = e.getNextEnd()) {
			// Mark element to be repainted
			e.invalidate();
			// Update element bounds on screen
			e.refreshBounds();
		}
		viewer.repaintView();
	}

    /**
     * Select visible ends that are to be sorted according to user parameters.
     * This will filter elements if a number of segments limit is defined and
     * more segments are found on screen than allowed.
     */
public void markVisible(Rectangle bounds) {
	// Once a call reports that the limit has been reached, every remaining selected end is
	// unmarked.
	boolean limitSet = false;
	for (Enumeration it = selected.elements(); it.hasMoreElements();) {
		ChartDrawingEnd e = (ChartDrawingEnd) it.nextElement();
		// Only mark inside structures that have not been sorted yet
		if (e.isMarkable() && !limitSet)
			limitSet = selectIfVisible(e, bounds);
		else
			e.setMarked(false);
	}
	// Already marked ends are repainted first. The count and list are then cleared, so each pass
	// starts from zero.
	restoreMarked();
	markedCount = 0;
	marked.removeAllElements();
}

    /**
     * Updates the Vector used to save selected ends to implement sorting
     */
	public void refreshSelection() {
		// Sorting happens only when missing values are kept and the mode is not count mode.
		// Otherwise the selection is reduced.
		if (isSortActive()) {
			// Sort the selection of ends
			selected.sortElements();
		} else {
		    // Reduce the selection of ends
		    selected.reduceElements();
		}
    }

    /**
     * Removes sort information to ends.
     */
	public void resetElements() {
		for (ChartDrawingEnd e = viewer.getFirstEnd(); e != null; e = e.getNextEnd()) {
			e.getSortInfo().clear();
		}
    }

    /**
     * Returns the SortConfig held by the SortController.
     */
    protected SortConfig getConfig() {
        return config;
    }

/**
 * The viewport is measured in screen pixels and converted to drawing coordinates before
 * intersecting end bounds.
 */
private void updateBounds() {
	Dimension size = viewer.getSize();
	Rectangle bounds = new Rectangle(0, 0, size.width, size.height);
	markVisible(viewer.toDrawingBounds(bounds));
}

private void markElement(ChartDrawingEnd e) {
	// Set element as visible to end marking
	e.setMarked(true);
	// Mark element to be repainted when filter is over
	marked.addElement(e);
}

    /**
     * Restore marking to visible ends repainted
     * after filtering operates.
     */
private void restoreMarked() {
	for (Enumeration it = marked.elements(); it.hasMoreElements();) {
		ChartDrawingEnd e = (ChartDrawingEnd) it.nextElement();
		// Repaint the element on screen
		viewer.repaintEnd(e);
	}
}

/**
 * Returns true once the limit is reached. Only ends that are visible, sortable and zoomed out
 * below scale 1 count. Every path except a successful mark leaves e unmarked.
 */
private boolean selectIfVisible(ChartDrawingEnd e, Rectangle bounds) {
	boolean filterUpdate = false;
	if (e == null || e.getBounds() == null) {
		return filterUpdate;
	}
	// Search for visible elements to be marked
	if (config.isEnabled() && viewer.getScale() < 1.0f
	    && e.getBounds().intersects(bounds)
	    && config.isSortable(e)) {
		// There is still room below the limit. Ends of unaccepted types are skipped without
		// counting.
		if (config.getLimit() > markedCount) {
			if (config.accepts(
			    chartPanel.getItemTypeForElement(e.getName()))) {
				// Select element to be marked
				markElement(e);
				markedCount++;
				return filterUpdate;
			}
		} else {
		    // Example with limit 3: three ends are marked and a fourth visible end compares equal
		    // to the third. The third is unmarked and removed, and markedCount becomes 4, so later
		    // calls take the plain branch. The loop stops at the first marked end that differs.
		    if (config.getLimit() == markedCount)  {
		        // Do not sort elements equal to the last of the limit
		        for (int index = marked.size() - 1;
		             index >= 0 && (e.compareToEnd(
		                 (ChartDrawingEnd) marked.elementAt(index)) == 0);
		             index--) {
		            // Reset marking to element
		            // Mark element to be repainted
		            ((ChartDrawingEnd) marked.elementAt(index)).setMarked(
		                 false);
        		    marked.removeElementAt(index);
		        }
		        filterUpdate = true;
    			markedCount++;
		    } else
				filterUpdate = true;
		}
	}
	// Reset filtering of visible elements
	e.setMarked(false);

	return filterUpdate;
}

    /**
     * Return true only if the current configuration parameters
     * allow sort specific to the selected elements.
     */
private boolean isSortActive() {
    // True only when missing values are not skipped and the mode is not count mode.
    return !config.isSkipMissing()
        && config.getMode() != SortMode.BY_COUNT;
}

}
