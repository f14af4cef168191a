package com.IXVADOR.viewer;

import java.awt.Color;
import java.awt.Point;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Action to be executed by a java.util.Timer to display a tooltip.
 */
class ToolTipTimerTask extends TimerTask {

    /** The ToolTip object that gets painted. */
    private final ToolTip mTooltip;

    /** Label to display in tooltip. */
    private final String mLabel;
    
    /** Coords at which to draw tooltip. */
    private final Point mPos;

    /** Colour of tooltip bg. */
    private final Color mColour;

    /** The Timer that runs this task, taken when the task is made. */
    private final Timer mTimer;
    
    /**
     * Creates a new instance.
     *
     * @param tooltip the tooltip that corresponds to this task.
     * @param tip the tooltip to show.
     * @param pos the position at which to paint the tooltip, ie the mouse's
     * location.
     * @param pColour the tooltip background colour.
     */
    protected ToolTipTimerTask(ToolTip tooltip, String tip, Point pos, Color pColour) {
        mTooltip = tooltip;
        mLabel = tip;
        mPos = pos;
        mColour = pColour;
        mTimer = tooltip.getTimer();
    }

    @Override
    public void run() {
        // Called on the java.util.Timer thread, not the AWT event thread.
        mTooltip.drawToolTip( mLabel, mPos, mColour );
        // Cancelling the timer after the draw ends its thread. The field stays set, and cancelling
        // a Timer again later is allowed.
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

}
