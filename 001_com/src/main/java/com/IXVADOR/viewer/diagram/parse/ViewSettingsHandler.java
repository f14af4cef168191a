/*
 * Reads view command elements into the ChartCommands passed as context. centerChart, reorganize
 * and zoomToFit set their flags to true by their presence alone, and zoomToPercent sets the index
 * from its number. undelete and errorMessage copy their text into the target and the source.
 */
package com.IXVADOR.viewer.diagram.parse;

import com.IXVADOR.viewer.api.ChartComponent;
import com.IXVADOR.viewer.chart.ChartCommands;
import xml.XmlElement;

import java.util.Enumeration;

public class ViewSettingsHandler implements ElementHandler {

	@Override
	public void handle(Object context, XmlElement element, ChartComponent chart) {
		ChartCommands commands = (ChartCommands) context;
		Enumeration view = element.getChildren();
		while (view.hasMoreElements()) {
			XmlElement e = (XmlElement) view.nextElement();
			String n = e.getName();

			if (n.equals("centerChart"))
				commands.setDirty(n.equals("centerChart"));

			if (n.equals("reorganize"))
				commands.setActive(n.equals("reorganize"));

			if (n.equals("zoomToFit"))
				commands.setEnd(n.equals("zoomToFit"));

			if (n.equals("zoomToPercent"))
				setZoomToPercent(commands, e);

			if (n.equals("undelete"))
				setUndelete(commands, e);

			if (n.equals("errorMessage"))
				setErrorMessage(commands, e);
		}
	}

	private void setErrorMessage(ChartCommands commands, XmlElement element) {
		commands.setSource(element.getValue());
	}

	private void setUndelete(ChartCommands commands, XmlElement element) {
		commands.setTarget(element.getValue());
	}

	private void setZoomToPercent(ChartCommands commands, XmlElement element) {
		try {
			// Surrounding whitespace is trimmed before parsing, so " 75 " gives 75; text that is
			// not an integer, such as "75%", gives 100.
			commands.setIndex(Integer.valueOf(element.getValue().trim()).intValue());
		} catch (NumberFormatException e) {
			commands.setIndex(100);
		}
	}

}
