package com.IXVADOR.viewer.api;

import com.IXVADOR.viewer.IEventManager;
import com.IXVADOR.viewer.api.oom.Chart;
import com.i2.RSA.License;

import java.applet.AppletContext;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.KeyListener;
import java.awt.image.ImageObserver;
import java.awt.image.ImageProducer;
import java.net.URL;

/**
 * Interface to the Chart Applet.
 */
public interface IChart
	extends ChartApi, Chart, ChartUI, ChartVLX, KeyListener
{
	/**
	 * Interface fields are implicitly public static final, so every implementation shares this one
	 * value.
	 */
	static final float ZOOM_BY = 1.7F;

	@java.lang.Deprecated
	License getLicense();


	IEventManager getEventManager();


	/**
	 * These signatures match java.awt.Component and java.applet.Applet methods, so an applet-based
	 * implementation already provides them.
	 */
	public void validate();


	public Toolkit getToolkit();


	public Dimension getSize();


	public boolean prepareImage(Image aImage, ImageObserver aImageObserver);


	public Graphics getGraphics();


	public Image createImage(ImageProducer aImageProducer);


	public URL getCodeBase();


	/**
	 * Get parameter by name. 
	 * <br>
	 * This methods provides compatibility with non-Applet environment by
	 * providing means of getting additional parameters.
	 */
	public String getParameter(String aParameterName);


	/**
	 * Get AppletContext.
	 */
	public AppletContext getAppletContext();


}
