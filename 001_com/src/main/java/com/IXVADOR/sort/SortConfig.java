package com.IXVADOR.sort;

import com.IXVADOR.viewer.StringSplitter;
import com.IXVADOR.viewer.model.ChartBase;
import com.IXVADOR.viewer.model.DataColumn;
import com.IXVADOR.viewer.model.drawing.ChartDrawingEnd;

import java.util.Hashtable;

/**
 * Defines the rules used during sorting.
 */

public class SortConfig {

	/**
	 * Defines the types of analysis objects that have to be sorted.
	 */
	private Hashtable types = new Hashtable();
	/**
	 * True if sort is enabled.
	 */
	private boolean enabled = true;
	/**
	 * The number of elements to sort.
	 */
	private int limit = 10;
	/**
	 * The mode to use during sort.
	 */
	private SortMode mode = SortMode.BY_COUNT;
	/**
	 * The item type whose property is used during sort.
	 */
	private ChartBase filterType = null;
	
	private DataColumn sortProperty = null;
	
	/**
	 * Starts true, so isSortActive is false until a caller clears it.
	 */
	private boolean skipMissing = true;

/**
 * False if either type is null. Types match by name, not by object identity.
 */
protected boolean matchesType(ChartBase item) {
	if (item == null || filterType == null)
		return false;
	return item.getTypeName().equals(filterType.getTypeName());
}
	
protected DataColumn getSortProperty() {
	return sortProperty;
}

/**
 * Replaces the whole table with the comma-separated entries from the list.
 */
protected void setTypeList(String list) {
	StringSplitter splitter = new StringSplitter(list);
	types = splitter.splitToTable(",");
}

/**
 * An empty type table accepts everything, even null. Otherwise null is rejected and only listed
 * type names pass.
 */
protected boolean accepts(ChartBase e) {
	if (types.size() == 0)
		return true;
	if (e == null)
		return false;
	return types.containsKey(e.getTypeName());
}

/**
 * In count mode only ends with a model index above 1 can be sorted. In any other mode every end
 * can.
 */
protected boolean isSortable(ChartDrawingEnd e) {
	if (mode == SortMode.BY_COUNT)
		return e.getModelIndex() > 1;
	return true;
}

protected void setEnabled(boolean value) {
	enabled = value;
}

protected boolean isEnabled() {
	return enabled;
}

protected void setLimit(int value) {
	limit = value;
}

protected int getLimit() {
	return limit;
}

protected void setMode(SortMode value) {
	mode = value;
}

protected SortMode getMode() {
	return mode;
}

protected void setFilterType(ChartBase value) {
	filterType = value;
}

protected ChartBase getFilterType() {
	return filterType;
}

protected void setSortProperty(DataColumn value) {
	sortProperty = value;
}

	protected void setSkipMissing(boolean skipMissing) {
		this.skipMissing = skipMissing;
	}

	protected boolean isSkipMissing() {
		return skipMissing;
	}

}
