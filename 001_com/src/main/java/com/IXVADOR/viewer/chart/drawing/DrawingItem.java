/*
 * Base for chart elements drawn as a singly linked chain of Drawable items, from firstItem to
 * lastItem through getNext, wrapping a ChartElement model and the ChartComponent context.
 * Identity, equality, hash code and toString come from the model's form name. Display flags
 * (selection, hidden, flagged) re-add the item to the chart panel and fire the visualisation
 * change notifier when they change. Layout is lazy: subclasses set needsRelayout, computeBounds
 * consumes it, and for ChartDrawingEnd the bounds are cached relative to the end's position, so
 * moving the end reuses them.
 */
package com.IXVADOR.viewer.chart.drawing;

import com.IXVADOR.viewer.chart.ChartElement;
import com.IXVADOR.viewer.ChartPanel2;
import com.IXVADOR.viewer.ViewStatus;
import com.IXVADOR.viewer.api.ChartComponent;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Date;
import java.util.Enumeration;

/**
 * Base class of chart elements that are drawn as a chain of {@link Drawable} items.
 */
public abstract class DrawingItem implements ViewStatus {
	private String caption = "";
	private boolean shown = true;
	private boolean needsRelayout;
	private boolean emphasized = false;
	private boolean needsRedraw = false;
	private boolean flagged = false;
	/**
	 * Local hide flag, separate from the model's hidden state; isActive and isDisplayed both
	 * require it to be false.
	 */
	private boolean hidden;
	private float scale = 1.0f;
	/**
	 * Bounds relative to the end's position, valid only while recalcBounds is false.
	 */
	private Rectangle cachedBounds = null;
	private boolean recalcBounds = true;
	private final ChartComponent chart;
	private final ChartElement model;
	private String tooltip = "";
	private Drawable firstItem;
	private Drawable lastItem;

	protected DrawingItem(ChartComponent chart, ChartElement model) {
		this.chart = chart;
		this.model = model;
	}

	/**
	 * @return the horizontal position of the item
	 */
	public abstract int getCurrentPage();

	/**
	 * @return the vertical position of the item
	 */
	public abstract int getPageCount();

	public abstract void moveTo(int x, int y);

	public abstract void drawSegments(Drawable segment, Graphics g);

	public abstract void render(Graphics g, ChartPanel2 panel);

	public abstract void layoutItems(boolean force);

	public abstract void updateLayout();

	public abstract boolean intersectsRect(Rectangle area);

	public abstract boolean containsPoint(Point p);

	/**
	 * Equal when form names match, so two items with the same form name count as one in sets and
	 * maps.
	 */
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}

		if (!(o instanceof DrawingItem)) {
			return false;
		} else {
			return ((DrawingItem) o).model.getFormName().equals(model.getFormName());
		}
	}

	public int hashCode() {
		return model.getFormName().hashCode();
	}

	public String toString() {
		return model.getFormName();
	}

	public Date getLastModified() {
		return model.getDate();
	}

	/**
	 * Dirty means the model is chart-visible and carries a date.
	 */
	public boolean isDirty() {
		return model.isChartVisible() && (model.getDate() != null);
	}

	/**
	 * Ignored while locally hidden, and acts only when the model's showing state differs from
	 * flag.
	 */
	public void setSelectedFlag(boolean flag) {
		if ((!hidden) && (model.isShowing() != flag)) {
			model.setEnabled(flag);
			chart.getChartPanel().addItem(this);
			chart.getVizChangeNotifier().fireChange();
		}
	}

	public String getName() {
		return model.getFormName();
	}

	public boolean isActive() {
		return model.isShowing() && !hidden;
	}

	public void setHidden(boolean flag) {
		if (hidden != flag) {
			hidden = flag;
			chart.getChartPanel().addItem(this);
			chart.getVizChangeNotifier().fireChange();
		}
	}

	public boolean isHiddenFlag() {
		return hidden;
	}

	public void setCurrentFlag(boolean flag) {
		// spin is true when the requested flag differs from isDisplayed; only then are labels
		// redrawn and layout requested.
		boolean spin = flag != isDisplayed();

		model.setHidden(flag);

		if (spin) {
			setRedrawPending(true);
			repaintIfNeeded();
			updateLayout();
		}
	}

	/**
	 * Redraws only TextLabel bodies, using a Graphics from the chart panel that is disposed
	 * afterwards. The pending flag is cleared even if the panel gave no Graphics.
	 */
	public void repaintIfNeeded() {
		if (needsRedraw) {
			Graphics g = chart.getChartPanel().getGraphics();
			Drawable item = firstItem;

			while (item != null) {
				if (item instanceof TextLabel) {
					((TextLabel) item).drawBody(g);
				}

				item = item.getNext();
			}

			if (g != null) {
				g.dispose();
			}

			needsRedraw = false;
		}
	}

	public boolean isDisplayed() {
		return model.isHidden() && model.isShowing() && !hidden;
	}

	public void clearItems() {
		firstItem = null;
		lastItem = null;
	}

	/**
	 * Applies the factor to every item, invalidates the data model cache and requests relayout.
	 */
	public void setScale(float factor) {
		Drawable item = firstItem;

		while (item != null) {
			item.setScale(factor);
			item = item.getNext();
		}

		scale = factor;
		chart.getChartPanel().getDataModel().invalidateCache();

		updateLayout(); // Recompute positions accordingly
	}

	public float getScale() {
		return scale;

	}

	public void setLabel(String label) {
		caption = label;
	}

	public String getLabel() {
		return caption;
	}

	/**
	 * Calculate the bounding box of the chart drawing item.
	 * 
	 * @return the bounding box
	 */
	public Rectangle getBounds() {
		return getBoundsOrDefault(false);
	}

	/**
	 * Returns the bounding box of the items, possibly excluding labels. For chart drawing ends the box including
	 * labels is cached relative to the end's position.
	 */
	public Rectangle computeBounds(boolean ignoreLabels, boolean noNeighbors, boolean hidden) {
		Rectangle unifiedBounds = null;

		// Use the cached bounds

		if (!recalcBounds && !ignoreLabels && !hidden && (this instanceof ChartDrawingEnd)) {
			// The cache is stored relative to the position: bounds (110, 220, 30, 40) at position
			// (100, 200) are kept as (10, 20, 30, 40), and after a move to (150, 200) this returns
			// (160, 220, 30, 40).
			Rectangle cached = new Rectangle(cachedBounds);

			cached.setLocation(cached.x + ((ChartDrawingEnd) this).getCurrentPage(), cached.y
							   + ((ChartDrawingEnd) this).getPageCount());

			return cached;
		}

		// Calculation is necessary

		if (needsRelayout) {
			// Links recompute their geometry before the forced layout.
			if (this instanceof ChartDrawingLink) {
				((ChartDrawingLink) this).computeGeometry();
			}

			layoutItems(true); // Force relayout
			needsRelayout = false;
		}

		Drawable item;

		// For links, the link's own drawing is put in front of firstItem unless noNeighbors is
		// set; setNext rewires that drawing's next pointer.
		if ((this instanceof ChartDrawingLink) && !noNeighbors) {
			item = ((ChartDrawingLink) this).getLinkDrawing();

			item.setNext(firstItem);
		} else {
			item = firstItem;
		}

		while (item != null) {
			// With hidden set, sliders are left out of the bounds.
			if ((item instanceof SliderBar) && hidden) {
				item = item.getNext();
				continue;
			}

			if (!(item instanceof TextLabel) || !ignoreLabels) {
				if (unifiedBounds == null) {
					// Starts as a zero-size box at the first counted item, then grows by each
					// item's rectangle.
					unifiedBounds = new Rectangle(item.getLocation());
				}

				Point loc = item.getLocation();
				Dimension size = item.getSize();

				unifiedBounds.add(new Rectangle(loc, size));
			}

			item = item.getNext();
		}

		// With labels ignored and nothing else counted, falls back to the full bounds including
		// labels; for an empty chain this can still be null.
		if (ignoreLabels && (unifiedBounds == null)) {
			unifiedBounds = getBoundsOrDefault(false);

		}

		// Only the full bounds of an end are cached; other variants leave recalcBounds unchanged.
		if (!ignoreLabels && !hidden && (unifiedBounds != null) && (this instanceof ChartDrawingEnd)) { // Cache the bounds relative to the position

			cachedBounds = new Rectangle(unifiedBounds);

			cachedBounds.setLocation(cachedBounds.x - ((ChartDrawingEnd) this).getCurrentPage(), cachedBounds.y
									 - ((ChartDrawingEnd) this).getPageCount());

			recalcBounds = false;
		}

		return unifiedBounds;
	}

	public void updateState() {
		// Runs for dated, chart-visible, active items: they are added to the timeline drawing
		// while the temporal controller filters, and their visible flag is cleared.
		if ((model.getDate() != null) && model.isChartVisible() && isActive()) {
			if (isDirty() && chart.getTemporalController().isFiltering()) {
				chart.getChartPanel().getDrawing().add(this);
			}

			setVisibleFlag(false);
		}
	}

	public void setTooltip(String tooltip) {
		this.tooltip = tooltip;
	}

	public String getTooltip() {
		return tooltip;
	}

	public boolean isVisible() {
		return shown;
	}

	public boolean isFlagged() {
		return flagged;
	}

	public boolean setFlagged(boolean flagged) {
		// Returns whether the flag changed; only a change notifies.
		if (isFlagged() != flagged) {
			this.flagged = flagged;
			chart.getChartPanel().addItem(this);
			chart.getVizChangeNotifier().fireChange();

			return true;
		} else {
			return false;
		}
	}

	public Enumeration getItems() {
		return new DrawableEnumerator(this);
	}

	public void setRedrawPending(boolean flag) {
		needsRedraw = flag;
	}

	protected void setRecalcBounds(boolean flag) {
		recalcBounds = flag;
	}

	protected void setRelayoutNeeded(boolean flag) {
		needsRelayout = flag;
	}

	protected boolean isRelayoutNeeded() {
		return needsRelayout;
	}

	public void setFirstItem(Drawable item) {
		firstItem = item;
	}

	public Drawable getFirstItem() {
		return firstItem;
	}

	protected void setVisibleFlag(boolean flag) {
		shown = flag;
	}

	protected Drawable getLastItem() {
		return lastItem;
	}

	public void setLastItem(Drawable item) {
		lastItem = item;
	}

	public void setEmphasized(boolean emphasize) {
		emphasized = emphasize;
	}

	public boolean isEmphasized() {
		return emphasized;
	}

	public ChartElement getModel() {
		return model;
	}

	/**
	 * True as soon as any item's rectangle intersects r; a link's own drawing is not checked.
	 */
	public boolean overlapsRect(Rectangle r) {
		Drawable toDraw = getFirstItem();

		while (toDraw != null) {
			Rectangle bounds = new Rectangle(toDraw.getLocation(), toDraw.getSize());

			if (bounds.intersects(r)) {
				return true;
			}

			toDraw = toDraw.getNext();
		}

		return false;
	}

	protected ChartComponent getChartContext() {
		return chart;
	}

	/**
	 * Bounds with neighbours left out and sliders included.
	 */
	private Rectangle getBoundsOrDefault(boolean ignoreLabels) {
		return computeBounds(ignoreLabels, true, false);
	}
}
