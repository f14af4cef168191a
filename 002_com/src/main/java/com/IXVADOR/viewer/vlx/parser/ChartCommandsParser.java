package com.IXVADOR.viewer.vlx.parser;

import com.IXVADOR.viewer.api.IChart;
import com.IXVADOR.viewer.vlx.ChartCommands;

import java.util.Enumeration;

import nanoxml.XMLElement;

/**
 * VLX Parser for the <code>ChartCommands</code> object.
 * 
 */

public class ChartCommandsParser implements IParser {

    /**
     * Main parsing public method. Instance of <code>ChartCommands</code>
     * objects is passed to this method for parsing into.
     * 
     * @param o The <code>ChartCommands</code> object to initialise.
     * @param xmlElement Element containing the XML representation of the
     *            <code>ChartCommands</code> object
     * @param chart The chart whose commands are being parsed
     */
    public void parse(Object o, XMLElement xmlElement, IChart chart) {
        // The cast fails with a ClassCastException if anything other than a ChartCommands is
        // passed in.
        ChartCommands chartCommands = (ChartCommands) o;

        Enumeration commands = xmlElement.enumerateChildren();
        while (commands.hasMoreElements()) {
            XMLElement command = (XMLElement) commands.nextElement();
            String commandName = command.getName();
            // Children are matched by name only, in document order. Unknown names are ignored, and
            // a repeated command overwrites the value set by the earlier one.
            if (commandName.equals("centerChart")) {
                // Inside this branch the argument is always true, so the element's presence turns
                // the flag on and its content is never read.
                chartCommands.setCenter(commandName.equals("centerChart"));
            }
            if (commandName.equals("reorganize")) {
                chartCommands.setReorganize(commandName.equals("reorganize"));
            }
            if (commandName.equals("zoomToFit")) {
                chartCommands.setZoomToFit(commandName.equals("zoomToFit"));
            }
            if (commandName.equals("zoomToPercent")) {
                parseZoomPerc(chartCommands, command);
            }
            if (commandName.equals("undelete")) {
                parseUndelete(chartCommands, command);
            }
            // The message content is stored as it stands. A second errorMessage element replaces
            // the first.
            if (commandName.equals("errorMessage")) {
                parseErrorMsg(chartCommands, command);
            }
        }
    }

    /**
     * This method parses out the message which should be displayed to the user
     * after import.
     * 
     * @param chartCommands an instance of ChartCommands to initialise
     * @param command the element containing the message
     */
    private void parseErrorMsg(ChartCommands chartCommands, XMLElement command) {
        chartCommands.setErrorMessage(command.getContent());
    }

    /**
     * This method parses and sets the command for undeleting items.
     * 
     * @param chartCommands an instance of <code>ChartCommands</code> to
     *            initialise.
     * @param command the Element containg the ids of the items which should be
     *            restored if they are currently in the recycle bin.
     */
    private void parseUndelete(ChartCommands chartCommands, XMLElement command) {
        chartCommands.setUndelete(command.getContent());
    }

    /**
     * Parses the zoom percentage, falling back to 100 if it is not a number.
     * 
     * @param chartCommands an instance of <code>ChartCommands</code> to
     *            initialise.
     * @param command the Element containing the zoom percentage.
     */
    private void parseZoomPerc(ChartCommands chartCommands, XMLElement command) {
        try {
            // Surrounding whitespace is trimmed first, so " 150 " gives 150. Text that is not an
            // integer, such as "abc" or an empty string, falls back to 100.
            chartCommands.setZoomToPercent(Integer.valueOf(command.getContent().trim()));
        } catch (NumberFormatException nfe) {
            chartCommands.setZoomToPercent(100);
        }
    }
}
