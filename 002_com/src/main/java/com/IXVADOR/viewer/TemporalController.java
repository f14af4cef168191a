/*
 * Holds the chart's temporal display state: timebar visibility and time zone, theme lines, fading,
 * and whether controlling items are respected. Each change is applied by walking the chart panel's
 * ends, links or items and then repainting. setTemporalModeOn drives the whole sequence. It shows
 * or hides the timebar, rebuilds the controlling items in the timed world and can generate themes.
 * It also toggles theme lines and fading, and switches the layout to "Ordered", remembering the
 * previous layout so that turning the mode off can restore it. Fading levels go through a Fader
 * that setFader must supply first.
 */
package com.IXVADOR.viewer;

import com.IXVADOR.timebar.TimeZoneIDMapper;
import com.IXVADOR.viewer.api.IChart;
import com.IXVADOR.viewer.vlx.CustomTypes;
import com.IXVADOR.viewer.vlx.ui.ChartDrawingEnd;
import com.IXVADOR.viewer.vlx.ui.ChartDrawingItem;
import com.IXVADOR.viewer.vlx.ui.ChartDrawingLink;
import com.IXVADOR.viewer.vlx.ui.ChartDrawingPrimitive;
import com.IXVADOR.viewer.vlx.ui.Fader;

import java.util.Enumeration;
import java.util.TimeZone;
import java.util.Vector;

public class TemporalController implements ITemporalController {
    private final IChart mChart;
    private final IEventManager mEventManager;
    private final TimeZoneIDMapper timeZoneIDMapper;
    private boolean mTimebarVisible = false;
    private boolean mFadingOn = false;
    private boolean mThemesOn = false;
    private boolean mControllingOn = false;
    /**
     * Null until a non-empty ID is set; getTimebarTimeZone then falls back to the JVM default
     * zone.
     */
    private TimeZone mTimebarTimeZone = null;
    /**
     * Layout in use before temporal mode switched to "Ordered"; empty means there is nothing to
     * restore.
     */
    private String mPreviousLayout = "";
    /**
     * Must be set through setFader before setFadingLevel or getFadingLevel, which dereference it.
     */
    private Fader mFader;

    public TemporalController(IChart chart, IEventManager eventManager) {
        timeZoneIDMapper = new TimeZoneIDMapper(eventManager);
        mChart = chart;
        mEventManager = eventManager;
    }

    @Override
    public boolean getThemelinesShown() {
        return mThemesOn;
    }

    @Override
    public boolean isFadingShown() {
        return mFadingOn;
    }

    @Override
    public void setFader(Fader fader) {
        mFader = fader;
    }

    @Override
    public void setTimebarTimeZone(String timezoneID) {
        // An empty ID leaves the current zone unchanged; a null ID throws NullPointerException
        // here.
        if (!timezoneID.equals("") ) {
            mTimebarTimeZone = timeZoneIDMapper.getJavaTimeZone(timezoneID);
        }
    }

    @Override
    public TimeZone getTimebarTimeZone() {
        if (mTimebarTimeZone == null) {
            return TimeZone.getDefault();
        } else {
            return mTimebarTimeZone;
        }
    }

    @Override
    public boolean getTimebarShown() {
        return mTimebarVisible;
    }

    @Override
    public void setRespectControlling(boolean respect) {
        mControllingOn = respect;
        // With controlling on, each controlling end that is not a non-primary group member is
        // added to the timed world, and every other controlling end is removed, so calling this
        // with false clears them all. Ends that are not controlling are never touched.
        Enumeration ends = mChart.getChartPanel().getEnds();
        while (ends.hasMoreElements()) {
            ChartDrawingEnd end = (ChartDrawingEnd) ends.nextElement();
            if (mControllingOn && end.isControlling() && (!ChartDrawingEnd.isNonPrimaryGroupMember(end))) {
                mChart.getChartPanel().getTimedWorld().addControllingItem(end);
            } else if (end.isControlling()) {
                mChart.getChartPanel().getTimedWorld().removeControllingItem(end);
            }
        }
        Enumeration links = mChart.getChartPanel().getLinks();
        while (links.hasMoreElements()) {
            ChartDrawingLink link = (ChartDrawingLink) links.nextElement();
            // Links count only when both ends are themes; the casts assume both link ends are
            // ChartDrawingEnd objects.
            if (link.isControlling() && mControllingOn &&
                    ((ChartDrawingEnd) link.getEnd1()).getRepresentation() == CustomTypes.Representation.THEME &&
                    ((ChartDrawingEnd) link.getEnd2()).getRepresentation() == CustomTypes.Representation.THEME) {
                mChart.getChartPanel().getTimedWorld().addControllingItem(link);
            } else if (link.isControlling()) {
                mChart.getChartPanel().getTimedWorld().removeControllingItem(link);
            }
            // Every link, controlling or not, refreshes its theme link reference after the
            // controlling set changes.
            link.updateThemeLinkRef();
        }

        // Repaint chart panel and timebar
        mChart.getChartPanel().repaint();
        mChart.getTimePanel().repaint();
    }

    @Override
    public void autoGenerateThemes(String typesList, int maxThemes) {
        ThemeCalculator.autoGenerateThemes(mChart, typesList, maxThemes);
    }

    @Override
    public void setTimebarShown(boolean newState) {
        // The old state is kept for the change check below; the toolbar element "timebar" is cast
        // to GButton, and its pressed look follows newState.
        boolean oldState = mTimebarVisible;
        mTimebarVisible = newState;
        if (mTimebarVisible) {
            // Showing gives the time panel a height of 40 pixels, lays out the chart holder again
            // and forces the viewport change notifier to notify; hiding only collapses the panel
            // to zero size.
            mChart.getTimePanel().setSize(0, 40);
            mChart.getChartHolder().validate();
            mChart.getChartPanel().getViewportChangeNotifier().forceNotify();
        } else {
            mChart.getTimePanel().setSize(0, 0);
        }
        ((GButton) mChart.getToolbar().getElement("timebar")).setPressedIn(newState);

        // Notify only when the visibility actually changes
        if (oldState != newState) {
            mEventManager.raiseEvent(EventManager.Event.TIMEBARCHANGE, newState ? "true" : "false");
        }

        // Validation runs even when the state did not change.
        mChart.validate();
    }

    @Override
    public void setTemporalModeOn(boolean isOn, boolean calcThemes, String themeTypesList, int maxThemes) {
        // When themes are generated, setRespectControlling runs a second time so the controlling
        // set is rebuilt against the chart as it stands after generation.
        setTimebarShown(isOn);
        setRespectControlling(isOn);
        if (calcThemes && isOn) {
            autoGenerateThemes(themeTypesList, maxThemes);
            setRespectControlling(isOn);
        }
        setThemelinesShown(isOn);
        setFadingShown(isOn);

        if (isOn) {
            // Only a layout other than "Ordered" is remembered, so turning the mode on twice does
            // not overwrite the saved layout with "Ordered".
            if (!mChart.getLayoutManager().equals("Ordered")) {
                mPreviousLayout = mChart.getLayoutManager();
                mChart.setLayoutManager("Ordered");
            }
        } else {
            // mPreviousLayout is not cleared after restoring, so a later call with isOn false
            // restores the same layout again.
            if (mPreviousLayout.length() != 0) {
                mChart.setLayoutManager(mPreviousLayout);
            }
        }

        mChart.reorganize();
    }

    @Override
    public void setThemelinesShown(boolean isOn) {
        mThemesOn = isOn;
        // Each end's dependent positions and its links' theme references are refreshed, so a link
        // is visited once from each of its ends; link fans are recalculated once after the loop.
        Enumeration itemsEnum = mChart.getChartPanel().getEnds();
        Enumeration linksEnum;
        while (itemsEnum.hasMoreElements()) {
            ChartDrawingEnd item = (ChartDrawingEnd) itemsEnum.nextElement();
            item.updateDependentPositions(true);
            linksEnum = item.getLinks();
            while (linksEnum.hasMoreElements()) {
                ChartDrawingLink link = (ChartDrawingLink) linksEnum.nextElement();
                link.updateThemeLinkRef();
            }
        }
        mChart.getRenderer().recalculateLinkFans();
        mChart.getChartPanel().repaint();
        mChart.getTimePanel().repaint();
    }

    @Override
    public boolean isControllingOn() {
        return mControllingOn;
    }

    @Override
    public void setFadingLevel(float fadeLevel) {
        // Re-running setFadingShown with the unchanged flag reapplies faded states and stacking,
        // then repaints the panel.
        mFader.setFadeFactor(fadeLevel);
        setFadingShown(isFadingShown());
    }

    @Override
    public float getFadingLevel() {
        return mFader.getFadeFactor();
    }

    @Override
    public TimeZoneIDMapper getTimeZoneIDMapper() {
        return timeZoneIDMapper;
    }

    private void setFadingShown(boolean isOn) {
        // Each primitive takes its own item's isFaded result, and isOn itself is only stored.
        // Non-faded ends are gathered first and brought to the top only after the item enumeration
        // has finished.
        mFadingOn = isOn;
        Enumeration itemsEnum = mChart.getChartPanel().getItems();
        Vector nonFadedEnds = new Vector();
        while (itemsEnum.hasMoreElements()) {
            ChartDrawingItem item = (ChartDrawingItem) itemsEnum.nextElement();
            Enumeration primsEnum = item.getPrimitives();
            while (primsEnum.hasMoreElements()) {
                ChartDrawingPrimitive prim = (ChartDrawingPrimitive) primsEnum.nextElement();
                prim.setFaded(item.isFaded());
            }
            if (item instanceof ChartDrawingEnd && !item.isFaded()) {
                nonFadedEnds.addElement(item);
            }
        }
        Enumeration nonFaded = nonFadedEnds.elements();
        while (nonFaded.hasMoreElements()) {
            ChartDrawingEnd end = (ChartDrawingEnd) nonFaded.nextElement();
            mChart.getChartPanel().bringToTop(end);
        }
        mChart.getChartPanel().repaint();
    }
}
