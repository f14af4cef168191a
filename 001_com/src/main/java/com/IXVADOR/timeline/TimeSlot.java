/*
 * Models one span of the timeline together with a current granularity: level picks a calendar
 * field from LEVEL_FIELDS and stepIndex picks a step size from that level's row in LEVEL_STEPS.
 * rewind aligns a calendar down to a step boundary, advance moves it forward one step, and
 * nextStep refines the granularity, so TimelineBuilder can cut a range into ever finer sub-slots
 * by cloning a slot and calling these in turn. setRange stores the dates with their pixel
 * positions from a TimeIndex, and updateLabel and applyLabelFormat turn the granularity into
 * display text.
 */
package com.IXVADOR.timeline;

import com.IXVADOR.viewer.DateUtils;

import java.util.Calendar;

/**
 * a span of time on the timeline at one level of granularity
 */
public class TimeSlot implements Cloneable {
    protected static final int LEVEL_COUNT = 6;
    /**
     * Level index 0 to 5 maps to these fields, from YEAR down to SECOND.
     */
    protected static final int[] LEVEL_FIELDS = {
        Calendar.YEAR, Calendar.MONTH, Calendar.DATE, Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND
    };

    private static final int MAX_LEVEL = 6;
    /**
     * Values written into fields finer than a level when a calendar is aligned; DATE resets to 1
     * because days count from 1.
     */
    private static final int[] LEVEL_DEFAULTS = {0, 0, 1, 0, 0, 0};
    /**
     * One row per level giving step sizes from coarsest to finest in that field's units, ended by
     * 0; stepIndex picks the entry, so for MONTH the steps are 6, 3 and 1 months.
     */
    private static final int[][] LEVEL_STEPS = {
        {100, 50, 10, 5, 1, 0, 0},
        {6, 3, 1, 0, 0, 0, 0},
        {10, 5, 1, 0, 0, 0, 0},
        {12, 6, 3, 1, 0, 0, 0},
        {30, 10, 5, 1, 0, 0, 0},
        {30, 10, 5, 1, 0, 0, 0}};

    /**
     * With level and stepIndex both 0, a new slot starts at the coarsest step, 100 years.
     */
    private int stepIndex = 0;
    private boolean visible = true;
    private String label = "";
    private boolean marked = true;
    private Integer anchor = null;
    private Integer anchorEnd = null;
    private boolean wide = false;
    private boolean boundary = false;
    private boolean primary = true;
    private boolean complete = true;
    private TimeSlot previous = null;
    private TimeSlot next = null;
    /**
     * Pixel extents of the label text, set by LabelLayout around the middle of the slot.
     */
    private int top;
    private int bottom;
    private Calendar endCalendar;
    private Calendar startCalendar;
    /**
     * Pixel positions of the start and end dates, refreshed by setStart, setEnd and LabelLayout.
     */
    private int endIndex = 0;
    private int startIndex = 0;
    private int level = 0;
    private TimeIndex indexer;

    protected TimeSlot() {
    }

    public String toString() {
        return "[" + startCalendar.getTime() + " - " + endCalendar.getTime() + " (" + isVisible() + ")]";
    }

    /**
     * Object.clone gives a shallow copy, so the clone shares the calendars and indexer until
     * setRange replaces them.
     */
    protected Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }

    protected boolean isVisible() {
        return visible;
    }

    protected boolean isCoarse() {
        return level > 2;
    }

    protected boolean sameDay(TimeSlot other) {
        return (startCalendar.get(Calendar.YEAR) == other.startCalendar.get(Calendar.YEAR)
            && startCalendar.get(Calendar.MONTH) == other.startCalendar.get(Calendar.MONTH)
            && startCalendar.get(Calendar.DAY_OF_MONTH) == other.startCalendar.get(Calendar.DAY_OF_MONTH));
    }

    protected boolean isMarked() {
        return marked;
    }

    protected void setMarked(boolean newMarked) {
        marked = newMarked;
    }

    protected void setVisible(boolean b) {
        visible = b;
    }

    protected Calendar copyTruncated(Calendar time) {
        Calendar newTime = (Calendar) time.clone();
        clearFinerFields(newTime, Calendar.MONTH);
        return newTime;
    }

    protected void advance(Calendar time) {
        boolean fixed = false;
        int advance = LEVEL_STEPS[level][stepIndex];
        // Day steps above one are bent to month ends: top is the number of days from the current
        // date to DateUtils' maximum DATE. Example with step 10 in a 31-day month: day 1 moves to
        // 10, day 10 to 20, and on day 20 top is 11, between 5 and 15, so it jumps 12 days to the
        // 1st of the next month.
        if (LEVEL_FIELDS[level] == Calendar.DATE && advance > 1) {
            int top = DateUtils.findActualMaximum(time, Calendar.DATE) - time.get(Calendar.DATE);
            double thresh = (advance / 2);
            if ((top > (advance - thresh)) && (top < (advance + thresh))) {
                time.add(Calendar.DATE, top + 1);
                fixed = true;
            }
            if (!fixed) {
                // Otherwise the step is shortened to reach the next multiple of the step, and
                // capped so it never passes the 1st of the next month.
                advance -= (time.get(Calendar.DATE) % (advance));
                if (advance > top) {
                    advance = top + 1;
                }
            }
        }
        if (!fixed) {
            time.add(LEVEL_FIELDS[level], advance);
        }
    }

    protected void rewind(Calendar time) {
        // The field's value is read before clearing, because it decides how far to go back.
        int from = time.get(LEVEL_FIELDS[level]);

        clearFinerFields(time, level);
        int step = LEVEL_STEPS[level][stepIndex];
        if (step == 1) {
            return;
        }
        int amount;
        switch (LEVEL_FIELDS[level]) {
            case Calendar.DATE:
                // before the first step go back to day one;
                // from day 30 on go back one more step
                if (from < step) {
                    // Example with step 10: day 4 goes back 3 to day 1, day 17 back 7 to day 10,
                    // and day 31 back 1 plus 10 to day 20, the days advance lands on.
                    amount = from - 1;
                } else {
                    amount = from % step;
                    if (from >= 30) {
                        amount += step;
                    }
                }
                break;
            case Calendar.MONTH:
                // MONTH counts from 0, so a step of 6 aligns to January or July and a step of 3 to
                // the quarter starts.
                amount = from % step;
                break;
            default:
                // Example: YEAR 1987 with step 10 goes back 7 to 1980.
                amount = from % step;
                break;
        }

        time.add(LEVEL_FIELDS[level], -Math.abs(amount));
    }

    /**
     * advance to the next smaller step of this level; else to the first step
     * of the next finer level.
     * return true unless no finer level exists.
     */
    protected boolean nextStep() {
        int nextLevel = level;
        int nextStep = stepIndex + 1;

        // Example: MONTH at step index 2 (1 month) meets 0 next, so the slot moves to DATE at step
        // index 0 (10 days); at the last SECOND step it returns false and nothing changes.
        if (nextStep >= MAX_LEVEL || LEVEL_STEPS[nextLevel][nextStep] == 0) {
            if (nextLevel >= LEVEL_COUNT - 1) {
                return false;
            }
            ++nextLevel;
            nextStep = 0;
        }

        level = nextLevel;
        stepIndex = nextStep;
        return true;
    }

    protected int getStartIndex() {
        return startIndex;
    }

    protected int getEndIndex() {
        return endIndex;
    }

    /**
     * The indexer is stored first because setStart and setEnd convert dates to pixels with it.
     */
    protected void setRange(Calendar time1, Calendar time2, TimeIndex indexer) {
        this.indexer = indexer;
        setStart(time1);
        setEnd(time2);
    }

    protected Calendar getStart() {
        return startCalendar;
    }

    protected void setStart(Calendar time) {
        // The calendar is kept by reference, so callers must not change it afterwards.
        startCalendar = time;
        startIndex = indexer.dateToPixel(time.getTime());
    }

    protected Calendar getEnd() {
        return endCalendar;
    }

    protected void setEnd(Calendar time) {
        endCalendar = time;
        endIndex = indexer.dateToPixel(time.getTime());
    }

    /**
     * builds the range label of the slot, formatted one step coarser than the slot itself.
     */
    protected void updateLabel() {
        Calendar displayEnd = (Calendar) endCalendar.clone();
        Calendar displayStart = startCalendar;
            
        int renderLevel = level;
        // Example: a DATE slot at step index 0 (10 days) has no coarser step in its level, so it
        // renders at MONTH step index 2 (1 month), the first entry not above 1, giving "MMMM
        // yyyy".
        int renderStepIndex = stepIndex - 1;

        if (renderStepIndex < 0) {
            // backup
            if (renderLevel == 0) {
                // don't back too far
                renderStepIndex = stepIndex;
            } else {
                --renderLevel;
                renderStepIndex = 0;
                while (LEVEL_STEPS[renderLevel][renderStepIndex] > 1) {
                    ++renderStepIndex;
                }
            }
        }

        String labelFormat = null;
        switch (LEVEL_FIELDS[renderLevel]) {
            case Calendar.YEAR: {
                // YEAR entries 0 to 3 are multi-year steps and print as a range; entry 4 is a
                // single year.
                if (renderStepIndex <= 3) {
                    labelFormat = "yyyy - yyyy";
                } else {
                    labelFormat = "yyyy";
                }
                break;
            }
            case Calendar.MONTH: {
                if (renderStepIndex <= 1) {
                    labelFormat = "MMMM - MMMM yyyy";
                    // A slot's end is the start of the next slot, so it is stepped back one month
                    // to show the last month covered.
                    displayEnd.add(Calendar.MONTH, -1);
                } else {
                    labelFormat = "MMMM yyyy";
                }
                break;
            }
            case Calendar.DATE: {
                if (renderStepIndex <= 1) {
                    labelFormat = "d - ddd MMMM yyyy";
                    // Likewise an end on the 1st is moved back to the last day of the previous
                    // month.
                    if (displayEnd.get(Calendar.DATE) == 1) {
                        displayEnd.add(Calendar.DATE, -1);
                    }
                } else {
                    labelFormat = "ddd MMMM yyyy";
                }
                break;
            }
            case Calendar.HOUR_OF_DAY:
            case Calendar.MINUTE:
            case Calendar.SECOND:
            case Calendar.MILLISECOND: {
                // Slots rendered at hour level or finer get an empty label.
                label = "";
                return;
            }
        }

        // Only years 101 to 9999 are formatted; any other year gets a fixed notice.
        if (displayStart.get(Calendar.YEAR) > 100 && displayEnd.get(Calendar.YEAR) < 10000) {
            OrdinalDateFormat sdf = new OrdinalDateFormat(labelFormat, TimePanel.getTimeZone());
            label = sdf.formatRange(displayStart.getTime(), displayEnd.getTime());
        } else {
            label = "Date out of range";
        }
    }

    protected String getLabel() {
        return label;
    }

    protected void setLabel(String theLabel) {
        label = theLabel;
    }

    protected void setTop(int value) {
        top = value;
    }

    protected void setBottom(int value) {
        bottom = value;
    }

    protected int getTop() {
        return top;
    }

    protected int getBottom() {
        return bottom;
    }

    protected TimeSlot getNext() {
        return next;
    }

    protected void setNext(TimeSlot theSlot) {
        next = theSlot;
    }

    protected TimeSlot getPrevious() {
        return previous;
    }

    protected void setPrevious(TimeSlot theSlot) {
        previous = theSlot;
    }

    /**
     * Picks the finest granularity among this slot and its two neighbours, where a higher level
     * and then a higher step index count as finer, and sets the item's pattern for that field.
     * Either neighbour may be null. Example: this slot at MONTH and next at DATE give "ddd".
     */
    protected void applyLabelFormat(TimelineItem item, TimeSlot previous, TimeSlot next) {
        int activeLevel = level;
        int activeStep = stepIndex;
        String pattern = null;

        if (previous != null) {
            // choose the finer level and step
            if (previous.level > activeLevel) {
                activeLevel = previous.level;
                activeStep = previous.stepIndex;
            } else if (previous.level == activeLevel) {
                if (previous.stepIndex > activeStep) {
                    activeLevel = previous.level;
                    activeStep = previous.stepIndex;
                }
            }
        }

        if (next != null) {
            if (next.level > activeLevel) {
                activeLevel = next.level;
                activeStep = next.stepIndex;
            } else if (next.level == activeLevel) {
                if (next.stepIndex > activeStep) {
                    activeLevel = next.level;
                    activeStep = next.stepIndex;
                }
            }
        }

        switch (LEVEL_FIELDS[activeLevel]) {
            case Calendar.YEAR: {
                pattern = "yyyy";
                break;
            }
            case Calendar.MONTH: {
                pattern = "MMMM";
                break;
            }
            case Calendar.DATE: {
                pattern = "ddd";
                break;
            }
            case Calendar.HOUR_OF_DAY: {
                pattern = "HH:mm";
                break;
            }
            case Calendar.MINUTE: {
                pattern = "HH:mm";
                break;
            }
            case Calendar.SECOND: {
                pattern = "HH:mm:ss";
                break;
            }
            case Calendar.MILLISECOND: {
                switch (activeStep) {
                    case 0:
                    case 1: {
                        pattern = "HH:mm:ss.f";
                        break;
                    }
                    case 2:
                    case 3: {
                        pattern = "HH:mm:ss.ff";
                        break;
                    }
                    default:
                        pattern = "HH:mm:ss.fff";
                        break;
                }
                item.setPattern(pattern);
                return;
            }
        }
        item.setPattern(pattern);
    }

    protected void setLevel(int i) {
        level = i;
    }

    protected Integer getAnchor() {
        return anchor;
    }

    protected void setAnchor(Integer newAnchor) {
        anchor = newAnchor;
    }

    protected Integer getAnchorEnd() {
        return anchorEnd;
    }

    protected void setAnchorEnd(Integer newAnchorEnd) {
        anchorEnd = newAnchorEnd;
    }

    protected boolean isWide() {
        return wide;
    }

    protected void setWide(boolean b) {
        wide = b;
    }

    protected void setBoundary(boolean b) {
        boundary = b;
    }

    protected boolean isPrimary() {
        return primary;
    }

    protected void setPrimary(boolean newPrimary) {
        primary = newPrimary;
    }

    protected boolean isComplete() {
        return complete;
    }

    protected void setComplete(boolean newComplete) {
        complete = newComplete;
    }

    protected boolean isBoundary() {
        return boundary;
    }

    protected void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    protected void setEndIndex(int endIndex) {
        this.endIndex = endIndex;
    }

    protected TimeIndex getIndexer() {
        return indexer;
    }

    /**
     * Example: level 1 (MONTH) sets DATE to 1 and hour, minute and second to 0; milliseconds are
     * not touched.
     */
    private void clearFinerFields(Calendar time, int level) {
        ++level;
        while (level < LEVEL_COUNT) {
            time.set(LEVEL_FIELDS[level], LEVEL_DEFAULTS[level]);
            ++level;
        }
    }
}
