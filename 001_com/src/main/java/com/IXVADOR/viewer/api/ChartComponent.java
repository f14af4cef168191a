/*
 * Merges the chart API, view, data-host and chart-model interfaces with key handling. It adds the
 * applet and AWT accessors VlxLoader relies on: the code base for resolving names, the license for
 * access checks, the event manager for warnings and the toolkit for images.
 */
package com.IXVADOR.viewer.api;

import com.IXVADOR.viewer.EventLogger;
import com.IXVADOR.viewer.api.oom.Chart;
import com.melvevo.licensing.SiteLicense;

import java.applet.AppletContext;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.KeyListener;
import java.awt.image.ImageObserver;
import java.awt.image.ImageProducer;
import java.net.URL;

public interface ChartComponent extends ChartApi, Chart, ChartViewApi, ChartDataHost, KeyListener {

	float VERSION = 1.7f;

    SiteLicense getLicense();

	EventLogger getEventManager();

	void validate();

	Toolkit getToolkit();

	Dimension getSize();

	boolean prepareImage(Image logo, ImageObserver observer);

	Graphics getGraphics();

	Image createImage(ImageProducer imageSource);

	URL getCodeBase();

	String getParameter(String name);

	AppletContext getAppletContext();
}
