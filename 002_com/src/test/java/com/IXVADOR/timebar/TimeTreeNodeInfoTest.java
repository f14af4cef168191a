package com.IXVADOR.timebar;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;

/** The timebar's month steps: half years and quarters begin in January, April, July and October. */
public class TimeTreeNodeInfoTest {

    @Test
    public void halfYearsAndQuartersStartWithTheirFirstMonth() {
        TimeTreeNodeInfo node = new TimeTreeNodeInfo();
        for (int step = 0; step < 5; step++) {
            node.stepDown(); // 50, 10, 5 and 1 years, then 6 months
        }
        Calendar july = new GregorianCalendar(2020, Calendar.JULY, 15);
        node.roundDown(july);
        assertEquals(new GregorianCalendar(2020, Calendar.JULY, 1).getTime(), july.getTime());

        node.stepDown(); // 3 months
        Calendar january = new GregorianCalendar(2020, Calendar.JANUARY, 20);
        node.roundDown(january);
        assertEquals(new GregorianCalendar(2020, Calendar.JANUARY, 1).getTime(), january.getTime());
    }
}
