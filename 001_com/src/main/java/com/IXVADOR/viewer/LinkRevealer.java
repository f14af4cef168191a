/*
 * Keeps named reveal entries by key and keeps each chart item's flag in step with them: an item is
 * flagged when any enabled entry matches its model. Changing an entry's status walks the graph's
 * nodes and edges, refreshes the items whose flag changes, then notifies listeners and redraws.
 * previewChanges reports the affected items without keeping the change, and a mode parsed from a
 * label steers the two visibility methods.
 */
package com.IXVADOR.viewer;

import com.IXVADOR.viewer.chart.ChartElement;
import com.IXVADOR.viewer.chart.drawing.ChartDrawingEnd;
import com.IXVADOR.viewer.chart.drawing.ChartDrawingLink;
import com.IXVADOR.viewer.chart.drawing.DrawingItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;

/** Keeps reveal entries by key and applies their flags to the chart's items. */
public class LinkRevealer {
    
    /**
     * registerEntry keeps the first entry stored for a key.
     */
    private   final Hashtable entries = new Hashtable();
    private   final ChartCore chart;
    private   RevealMode mode = RevealMode.SHOW_LINKS;
    
    /**
     * Modes compare by int value through matches, and the private constructor limits them to the
     * three constants.
     */
    static class RevealMode {
        
        private final int value;
        protected static final RevealMode HIDE_LINKS = new RevealMode(0);
        protected static final RevealMode SHOW_LINKS = new RevealMode(1);
        protected static final RevealMode DEFAULT  = new RevealMode(2);
        
        private RevealMode(int value) {
            this.value = value;
        }
        
        /**
         * Case is ignored, any other label yields DEFAULT, and a null label throws
         * NullPointerException.
         */
        protected static RevealMode parse(String label) {
            if      (label.equalsIgnoreCase("REVEAL-HIDE-LINKS"))   return HIDE_LINKS;
            else if (label.equalsIgnoreCase("REVEAL-SHOW-LINKS"))   return SHOW_LINKS;
            else return DEFAULT;
        }
        
        protected boolean matches(RevealMode mode) {
            return this.value == mode.value;
        }
    }
    
    protected LinkRevealer(ChartCore chart) {
        this.chart = chart;
    }

    public boolean resolveVisibility(boolean local, ChartDrawingEnd model) {
        if (mode.matches(RevealMode.HIDE_LINKS) || mode.matches(RevealMode.SHOW_LINKS)) return !local;
        return local;
    }
    
    /**
     * Only HIDE_LINKS inverts the selection state; SHOW_LINKS and DEFAULT return it unchanged.
     */
    public boolean resolveVisibilityOfNode(boolean elementSelected, ChartDrawingLink linkModel) {
        if (mode.matches(RevealMode.HIDE_LINKS)) return !elementSelected;
        else return elementSelected;
    }
    
    /**
     * On a duplicate key the stored entry is returned and the argument is dropped, so callers
     * should keep the returned instance.
     */
    protected NamedElement registerEntry(NamedElement entry) {
        String key = entry.getKey();
        NamedElement oldEntry = (NamedElement) this.entries.get(key);
        if (oldEntry != null) return oldEntry;
        this.entries.put(key, entry);
        
        return entry;
    }
    
    /**
     * True if at least one enabled entry matches the model; with no entries it is false.
     */
    protected boolean isRevealedBy(ChartElement model) {
        Enumeration e = entries.elements();
        while (e.hasMoreElements()) {
            NamedElement entry = (NamedElement) e.nextElement();
            if (entry.isEnabled() && entry.matches(model)) return true;
        }
        
        return false;
    }
    
    protected boolean isEntryEnabled(String key) {
        if (entries.containsKey(key)) return this.getEntry(key).isEnabled();
        return false;
    }
    
    /**
     * Counts displayed items before and after, so VISIBLE_COUNT_CHANGED is logged only when the
     * count differs. Listener notification and both redraws run on every call.
     */
    protected void setEntryEnabled(NamedElement entry, boolean enabled) {
        entry.setEnabled(enabled);
        Enumeration nodeElements = this.chart.getDocument().getGraph().getNodes();
        Enumeration edgeElements = this.chart.getDocument().getGraph().getEdges();
        
        int numVisible = countRevealedItems();
        applyEntries(nodeElements, entry);
        applyEntries(edgeElements, entry);
        
        if (numVisible != countRevealedItems()) {
            this.chart.getEventManager().log(EventManager.EventType.VISIBLE_COUNT_CHANGED);
        }
        
        this.chart.getVizChangeNotifier().notifyListeners();
        this.chart.getChartPanel().getDrawArea().redraw();
        this.chart.getChartPanel().repaint();
    }
    
    protected NamedElement getEntry(String key) {
        return (NamedElement) entries.get(key);
    }
    
    /**
     * Sets the status only for the scan and collects items whose revealed state would differ from
     * their current flag. It then restores the previous status.
     */
    protected Iterable previewChanges(NamedElement entry, boolean status) {
        boolean wasEnabled = entry.isEnabled();
        entry.setEnabled(status);
        
        ArrayList changes = new ArrayList();
        
        for (DrawingItem item : (Iterable<DrawingItem>) this.chart.getItems(true, true, false, false)) {
            if (this.isRevealedBy(item.getModel()) != item.isFlagged()) {
                changes.add(item);
            }
        }
        entry.setEnabled(wasEnabled);
        return changes;
    }
    
    /**
     * Each entry is disabled first, so its items lose their flags and the panel redraws before the
     * map is emptied.
     */
    protected void clearEntries() {
        for (NamedElement entry : (Collection<NamedElement>) this.entries.values()) {
            setEntryEnabled(entry, false);
        }
        
        this.entries.clear();
    }
    
    protected void setMode(String value) {
        this.mode = RevealMode.parse(value);
    }
    
    /**
     * An item is touched only when this entry's match result differs from its flag. The new flag
     * comes from all entries, so another enabled match keeps the item flagged. Links are always
     * refreshed, ends only when they lose the flag. An element with no chart item is logged and
     * skipped.
     */
    private boolean applyEntries(Enumeration elements, NamedElement entry) {
        boolean anyVisibilityChanged = false;
        while (elements.hasMoreElements()) {
            ChartElement element = (ChartElement) elements.nextElement();
            try {
                DrawingItem item = this.chart.chartElementFromRef(element.getFormName());
                boolean flagShouldBeSet = entry.isEnabled() && entry.matches(element);
                if (flagShouldBeSet != item.isFlagged()) {
                    boolean revealed = isRevealedBy(element);
                    if (revealed) item.setCurrentFlag(false);
                    anyVisibilityChanged |= item.setFlagged(revealed);
                    
                    if (item instanceof ChartDrawingLink) {
                        this.chart.getRenderer().refresh((ChartDrawingLink) item);
                    } else {
                        if (!revealed) this.chart.getRenderer().refresh((ChartDrawingEnd) item);
                    }
                }
            } catch (ChartException e) {
                this.chart.getEventManager().log(EventManager.EventType.ERROR, "Could not find item with id '" + element.getFormName() + "' on the chart.");
            }
        }
        return anyVisibilityChanged;
    }
    
    /**
     * Counts items that are both active and displayed.
     */
    private int countRevealedItems() {
        int visCount = 0;
        Enumeration items = this.chart.getChartPanel().getKeyEnumeration();
        while (items.hasMoreElements()) {
            DrawingItem item = (DrawingItem) items.nextElement();
            if (item.isActive() && item.isDisplayed()) visCount++;
        }
        
        return visCount;
    }
}
