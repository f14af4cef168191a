package com.IXVADOR.viewer.api.oom;

import com.IXVADOR.viewer.ChartCore;

/**
 * Used to filter end and link types in a VDK document.
 */
public class TypeFilter extends Filter {
	/**
	 * Adds nothing of its own; all behavior comes from Filter.
	 */
	TypeFilter(ChartCore chart, com.IXVADOR.viewer.TypeFilter internal) {
		super(chart, internal);
	}
}
