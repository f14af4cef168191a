/*
 * Builds the slot tree for a date range in three steps run by the constructor. buildSlots picks a
 * root granularity and a range that covers start to end, the root slot is wrapped in a TimeGroup,
 * and expandSlots recursively splits each group into finer child slots with TimelineItems on the
 * boundaries between them. describeTree gives a text dump, one line per depth, for toString.
 */
package com.IXVADOR.timeline;

import com.IXVADOR.viewer.DateUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

/**
 * builds the tree of time slots and items between two dates
 */
public class TimelineBuilder {
    /**
     * Used as a pixel width: a sub-slot spanning no more than this many pixels is not split
     * further.
     */
    private static final int MAX_DEPTH = 2;
    private final Date startDate;
    private final Date endDate;
    private TimeGroup root = null;
    private final TimeIndex indexer;

    protected TimelineBuilder(TimeIndex calIndices, Date start, Date end) {
        indexer = calIndices;
        startDate = start;
        endDate = end;
        TimeSlot rootSlot = new TimeSlot();
        buildSlots(rootSlot, start, end);
        root = new TimeGroup(rootSlot);
        expandSlots(root);
    }

    public String toString() {
        return describeTree();
    }

    protected TimeGroup getRoot() {
        return root;
    }

    private void expandSlots(TimeGroup group) {
        TimeSlot parentSlot = group.getLabel();

        Calendar iStart = parentSlot.getStart();
        Calendar iEnd = parentSlot.getEnd();
        // holdEnd runs one parent step ahead of iStart, so each pass of the loop covers one
        // sub-range from iStart to holdEnd.
        Calendar holdEnd = (Calendar) iStart.clone();
        parentSlot.advance(holdEnd);

        while (DateUtils.compareDates(holdEnd.getTime(), iEnd.getTime()) <= 0) {
            // Only sub-ranges that start no later than endDate and end no earlier than startDate
            // get a slot.
            if (DateUtils.compareDates(endDate, iStart.getTime()) >= 0
                && DateUtils.compareDates(holdEnd.getTime(), startDate) >= 0) {
                TimeSlot newSlot = (TimeSlot) parentSlot.clone();

                newSlot.setRange(iStart, holdEnd, indexer);
                // wide is measured before nextStep, so it uses this slot's own pixel span;
                // expansion stops when the slot is narrow or has no finer step.
                boolean wide = newSlot.getEndIndex() - newSlot.getStartIndex() > MAX_DEPTH;
                boolean advanced = newSlot.nextStep();
                TimeGroup newGroup = group.addGroup(newSlot);

                if (advanced && wide) {
                    expandSlots(newGroup);
                }
                // A boundary item is added only between two sub-ranges inside the parent and
                // before endDate, so no item sits on the outer edges.
                if (DateUtils.compareDates(holdEnd.getTime(), iEnd.getTime()) < 0
                    && DateUtils.compareDates(holdEnd.getTime(), endDate) < 0) {
                    group.addItem(new TimelineItem(holdEnd.getTime(), indexer.dateToPixel(holdEnd.getTime())));
                }
            }

            iStart = (Calendar) holdEnd.clone();

            // A fresh clone is advanced because the slot just added still holds the old holdEnd as
            // its end.
            holdEnd = (Calendar) holdEnd.clone();
            parentSlot.advance(holdEnd);
        }
    }

    /**
     * Find the first level whose calendar field differs in the 2 dates,
     * from year down to second.
     *
     * @param candidate1 date to compare
     * @param candidate2 date to compare
     * @return the first different level; -1 if none
     */
    private int firstDifferingLevel(Calendar candidate1, Calendar candidate2) {
        int level = -1;
        for (int i = 0; i < TimeSlot.LEVEL_COUNT; ++i) {
            int testField = TimeSlot.LEVEL_FIELDS[i];
            int field1 = candidate1.get(testField);
            int field2 = candidate2.get(testField);
            if (field1 != field2) {
                // Example: 3 Mar 1987 and 20 Nov 1987 first differ in MONTH, so 1 is returned.
                return i;
            }
        }
        return level;
    }

    /**
    * sets the seed slot to a range covering start to end; returns whether one was found
    */
    private boolean buildSlots(TimeSlot seed, Date start, Date end) {
        Calendar work = Calendar.getInstance();
        work.setTime(start);
        // Setting the zone after the time keeps the instant and makes the fields read below follow
        // TimePanel's zone.
        work.setTimeZone(TimePanel.getTimeZone());

        Calendar compare = Calendar.getInstance();
        compare.setTime(end);
        compare.setTimeZone(TimePanel.getTimeZone());

        int level = firstDifferingLevel(work, compare);
        seed.setLevel(level);

        // rewind start to a boundary of the slot's level
        seed.rewind(work);
        Calendar realStart = (Calendar) work.clone();

        boolean found = false;

        // advance until past end, else try the next step
        while (!found) {
            seed.advance(work);

            if (DateUtils.compareDates(work.getTime(), end) <= 1) {
                while (DateUtils.compareDates(work.getTime(), end) <= 0) {
                    seed.advance(work);
                }
                // span from the rewound start to the advanced end
                seed.setRange(realStart, work, indexer);
                found = true;
            }

            // When no finer step is left, the seed gets no range and false is returned.
            if (!found && !seed.nextStep()) {
                break;
            }
        }

        return found;
    }

    private String describeTree() {
        Vector levels = new Vector();
        int level = 0;
        StringBuffer dump = new StringBuffer(getRoot().toString());

        levels.insertElementAt(dump, level);
        Queue nodes = new Queue();
        // levelHolder is kept in step with nodes, so each dequeued group comes with its depth.
        Queue levelHolder = new Queue();

        nodes.insert(getRoot());
        levelHolder.insert(new Integer(level));

        while (!nodes.isEmpty()) {
            TimeGroup node = (TimeGroup) nodes.remove();
            level = ((Integer) levelHolder.remove()).intValue();
            Enumeration children = node.children();

            while (children.hasMoreElements()) {
                Node child = (Node) children.nextElement();
                if (child.isLeaf()) {
                    dump = getOrCreateBuffer(levels, level + 1);
                    dump.append(((TimelineItem) child).toString());
                } else {
                    if (!child.isLeaf()) {
                        dump = getOrCreateBuffer(levels, level + 1);
                        dump.append(((TimeGroup) child).toString());
                        levelHolder.insert(new Integer(level + 1));
                        nodes.insert(child);
                    }
                }
            }
        }

        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < levels.size(); ++i) {
            if (!levels.elementAt(i).equals("")) {
                buf.append(levels.elementAt(i));
                buf.append("\n");
            }
        }

        return buf.toString();
    }

    private StringBuffer getOrCreateBuffer(Vector levels, int level) {
        StringBuffer buf;
        try {
            buf = (StringBuffer) levels.elementAt(level);
        } catch (ArrayIndexOutOfBoundsException e) {
            buf = new StringBuffer();
            levels.insertElementAt(buf, level);
        }

        return buf;
    }

}
