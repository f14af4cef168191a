/*
 * Exposes the loaded VlxDocument, merging from a VlxSource, the current file name and lookup of an
 * element's item type.
 */
package com.IXVADOR.viewer.api;

import com.IXVADOR.viewer.chart.ChartBase;
import com.IXVADOR.viewer.chart.VlxDocument;
import com.IXVADOR.viewer.vlx.VlxSource;

public interface ChartDataHost {

	VlxDocument getDocument();

	boolean doMergeVLX(VlxSource source);

	boolean doSetFile();

	String getVlx_file();

	ChartBase getItemTypeForElement(String element);

	boolean isImporting();

	void readBuffer(String bufferName, StringBuffer buffer);
}
