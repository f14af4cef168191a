package com.IXVADOR.viewer.vlx;

import com.IXVADOR.viewer.ImportException;
import com.IXVADOR.viewer.api.IChart;
import com.IXVADOR.viewer.vlx.parser.IParseable;
import com.IXVADOR.viewer.vlx.parser.IParser;
import com.IXVADOR.viewer.vlx.parser.VLXParserFactory;

import nanoxml.XMLElement;

public class ChartSettings implements IParseable {

	private static final String ELEMENT_NAME = "chartSettings";

	/**
	 * Sort key names start as null, not as empty strings, and clear() returns them to null.
	 */
	private String mSortKey1Name;
	private boolean mSortKey1OnLink = false;
	private String mSortKey2Name;
	private boolean mSortKey2OnLink = false;
	/**
	 * Callers must check for -1 before using either value as a real zoom level or separation.
	 * clear() puts -1 back.
	 */
	private double mZoomLevel = -1; // -1 means its not been supplied yet
	private double mTargetSeparation = -1; // -1 means its not been supplied yet


	// --- Implementation of the IParseable interface
	public String getElementName() {
		return ELEMENT_NAME;
	}


	/**
	 * Parse the XML that the VDK gave us and set our state accordingly.
	 *
	 */
	public void parse(XMLElement xmlElement, IChart chart) throws ImportException {
    	// A new parser is created on each call, and this object is passed to it so that it can
    	// fill in the settings.
    	IParser parser = VLXParserFactory.createChartSettingsParser();
    	parser.parse(this, xmlElement, chart);
    }


	public String getSortKey1Name() {
		return mSortKey1Name;
	}


	public void setSortKey1Name(String sortKey1Name) {
		mSortKey1Name = sortKey1Name;
	}


	public boolean isSortKey1OnLink() {
		return mSortKey1OnLink;
	}


	public void setSortKey1OnLink(boolean sortKey1OnLink) {
		mSortKey1OnLink = sortKey1OnLink;
	}


	public String getSortKey2Name() {
		return mSortKey2Name;
	}


	public void setSortKey2Name(String sortKey2Name) {
		mSortKey2Name = sortKey2Name;
	}


	public boolean isSortKey2OnLink() {
		return mSortKey2OnLink;
	}


	public void setSortKey2OnLink(boolean sortKey2OnLink) {
		mSortKey2OnLink = sortKey2OnLink;
	}


	public double getTargetSeparation() {
		return mTargetSeparation;
	}


	public void setTargetSeparation(double targetSeparation) {
		mTargetSeparation = targetSeparation;
	}


	public double getZoomLevel() {
		return mZoomLevel;
	}


	public void setZoomLevel(double zoomLevel) {
		mZoomLevel = zoomLevel;
	}


	/**
	 * Clear the chart settings
	 */
	public void clear() {
		mSortKey1Name = null;
		mSortKey1OnLink = false;
		mSortKey2Name = null;
		mSortKey2OnLink = false;
		mZoomLevel = -1; // -1 means its not been supplied yet
		mTargetSeparation = -1; // -1 means its not been supplied yet
	}
}
