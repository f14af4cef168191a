package com.IXVADOR.viewer;

import com.IXVADOR.viewer.api.IChart;

import java.awt.Color;
import java.awt.Insets;
import java.awt.Point;
import java.util.Timer;

/**
 * Popup for displaying tooltips.
 */
public class ToolTip extends Popup  <MultiLineLabel> {

    /** The number of milliseconds to delay the drawing of a tooltip. */
	private final int mDelay; 

    /** The Timer object which will activate the tooltip. */
	private Timer mTimer  = null;

    /**
     * Creates a new Tooltip in the given chart.
     *
     * @param chart the chart to which this object will belong
     * @param delay the delay before the tooltip is displayed
     */
	protected ToolTip (IChart chart, int delay ) {
        super(new MultiLineLabel(chart, "", 2, 2));
		mDelay    = delay;
		setBackground ( Color.black );
		getChild().setForeground ( Color.black );
		getChild().setBackground ( new Color (0xFF, 0xFF, 0xE1 )) ;
	}

    /**
     * Shows a tooltip, which is drawn after the given delay.
     *
     * @param strText the text; if it contains newline characters, the text will be
     * displayed over multiple lines
     * @param ptPos the position where the tip will be drawn
     * @param colour the tooltip colour
     * @param delay the delay, in milliseconds
     */
    public void showToolTip (String strText, Point ptPos, Color colour, int delay) {
		// Cancelling first means only the most recent request is drawn. Each request gets a new
		// Timer, which runs its own background thread.
		cancelDelayedTip ();
		mTimer = new Timer();
		// The task runs on that Timer's thread after delay milliseconds, not on the AWT event
		// thread.
		mTimer.schedule( new ToolTipTimerTask ( this, strText, ptPos, colour), delay );
	}

    /** Clear the tooltip. */
	public void clearTooltip () {
		cancelDelayedTip ();
		hidePopup   ();
	}

    /** The layout insets. */
    @Override
    public Insets getInsets () {
        // One pixel on each side between the popup edge and its label.
        return new Insets(1, 1, 1, 1);
    }

    /**
     * Draw a tooltip to the screen at a point.
     *
     * @param strText the text to be displayed
     * @param ptPos the point at which the tip is to be drawn
     * @param colour the tooltip colour
     */
	protected void drawToolTip (String strText, Point ptPos, Color colour ) {
		// Replaces the pale yellow background set in the constructor for this and later tips.
		getChild().setBackground ( colour );
		drawToolTip ( strText, ptPos );
	}

    /**
     * Show a tooltip after the default delay at a specified screen position
     * with a specified colour.
     *
     * @param text the text of the tooltip
     * @param location the coordinates of the tooltip
     * @param colour the colour of the tooltip
     */
    protected void showToolTip(String text, Point location, Color colour) {
		showToolTip (text, location, colour, mDelay);
	}

    /**
     * Get the label for this tooltip.
     */
    protected MultiLineLabel getLabel() {
        return getChild();
    }

    /**
     * Get the Timer associated with this tooltip.
     *
     * @return the timer.
     */
    protected Timer getTimer() {
        return mTimer;
    }

	// ----- Private Methods -----------------------------------------------

    /** Display a tooltip at a particular location. */
	private void drawToolTip ( String strText, Point ptPos ) {
		// Empty text draws nothing and leaves the popup as it was.
		if ( strText.length() > 0 ) {
            // Each newline becomes the two characters backslash and n. In a replacement string a
            // doubled backslash stands for one literal backslash.
            strText = strText.replaceAll("\n", "\\\\n");
            getChild().setLabel  ( strText );
            getChild().setSize   ( getChild().getPreferredSize());
			showPopup   ( ptPos        );
		}
	}

    /** Cancels any pending tooltip timer. */
	private void cancelDelayedTip () {
        if (mTimer != null) {
            mTimer.cancel();
            // Cleared so that a second cancel, or clearTooltip with nothing pending, does nothing.
            mTimer = null;
        }
	}

}
