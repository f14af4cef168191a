/*
 * Exposes the chart's VLX side: its Document, merging, file loading, element type lookup and
 * buffer reading.
 */
package com.IXVADOR.viewer.api;

import com.IXVADOR.viewer.fileloader.MergeInfo;
import com.IXVADOR.viewer.vlx.Document;
import com.IXVADOR.viewer.vlx.ItemType;

public interface ChartVLX {
	Document getDocument();


	boolean doMergeVLX(MergeInfo mergeInfo);


	boolean doSetFile();


	String getVlx_file();


	ItemType getItemTypeForElement(String itemID);


	boolean isImporting();


	/**
	 * Reads VLX text from strVLX, with a caller-supplied StringBuffer named errorOut.
	 */
	void readBuffer(String strVLX, StringBuffer errorOut);


}
