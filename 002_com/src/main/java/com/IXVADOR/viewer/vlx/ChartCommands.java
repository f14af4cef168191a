/*
 * Holds one-shot commands for a chart after an import: reorganize, center, zoom to fit, zoom to a
 * percentage and undelete, plus an error message, all as plain settable state. parse passes this
 * instance, the element and the chart to a chart-commands parser from VLXParserFactory. clear puts
 * every field back to its initial default, so one instance can serve import after import.
 */
package com.IXVADOR.viewer.vlx;

import com.IXVADOR.viewer.ImportException;
import com.IXVADOR.viewer.api.IChart;
import com.IXVADOR.viewer.vlx.parser.IParseable;
import com.IXVADOR.viewer.vlx.parser.IParser;
import com.IXVADOR.viewer.vlx.parser.VLXParserFactory;

import nanoxml.XMLElement;

/**
 * Used in single shot situations where an operation has to be applied to a
 * newly imported VLX.
 *
 */
public class ChartCommands implements IParseable {

	private static final String ELEMENT_NAME = "chartCommands";

	private boolean reorganize = false;
	private boolean center = false;
	private boolean zoomToFit = false;
	/**
	 * -1 is the unset default, and clear restores it; any other value is whatever was last stored.
	 */
	private int zoomToPercent = -1;
	/**
	 * An empty string, not null, is the unset default for undelete and errorMessage, and clear
	 * restores it.
	 */
	private String undelete = "";
    private String errorMessage = "";


	public void setReorganize(boolean reorganize) {
		this.reorganize = reorganize;
	}


	/**
	 * Uses the same defaults as the field initializers, so after clear the object reads like a new
	 * instance.
	 */
	public void clear() {
		reorganize = false;
		center = false;
		zoomToFit = false;
		zoomToPercent = -1;
		undelete = "";
        errorMessage = "";
	}


	public boolean isReorganize() {
		return reorganize;
	}


	public void setCenter(boolean center) {
		this.center = center;
	}


	public boolean isCenter() {
		return center;
	}


	public void setZoomToFit(boolean zoomToFit) {
		this.zoomToFit = zoomToFit;
	}


	public boolean isZoomToFit() {
		return zoomToFit;
	}


	public void setZoomToPercent(int zoomToPercent) {
		this.zoomToPercent = zoomToPercent;
	}


	public int getZoomToPercent() {
		return zoomToPercent;
	}


	public void setUndelete(String undelete) {
		this.undelete = undelete;
	}


	public String getUndelete() {
		return undelete;
	}


    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }


    public String getErrorMessage() {
        return errorMessage;
    }


    // --- Implementation of the IParseable interface
	public String getElementName() {
		return ELEMENT_NAME;
	}


	public void parse(XMLElement xmlElement, IChart chart) throws ImportException {
		// A new parser is requested on each call, and any ImportException it throws reaches the
		// caller.
		IParser parser = VLXParserFactory.createChartCommandsParser();
    	parser.parse(this, xmlElement, chart);
	}
}
