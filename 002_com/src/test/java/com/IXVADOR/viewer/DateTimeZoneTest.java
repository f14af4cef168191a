/*
 * Checks the instant the chart reads from each end's date property, loading one chart whose ends
 * differ in timezone attribute and formatter. getItemDateTime formats the instant in the JVM's
 * default zone, so local formats the expected UTC instant with the same pattern and zone. That
 * keeps the test independent of the machine's zone. The order of precedence checked is: a zone in
 * the value, then the end's timezone attribute, then GMT.
 */
package com.IXVADOR.viewer;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;
import java.time.Instant;
import java.util.Date;

import org.junit.Test;

/** The instant of an item's date: GMT unless the item's time zone or a zone in the value says otherwise. */
public class DateTimeZoneTest {

    /**
     * Ev's formatter has no zone, so its values take the end's zone or GMT. Ez's formatter ends in
     * "z", so a zone written in the value is parsed.
     */
    private static final String CHART = "<vlx:vlx xmlns:vlx='x'><typeCatalogue><endTypes>"
            + "<endType localName='Ev' LNDateTime='When' isOrdered='true'><property localName='When' fGUID='D'/></endType>"
            + "<endType localName='Ez' LNDateTime='When' isOrdered='true'><property localName='When' fGUID='Z'/></endType>"
            + "</endTypes><forms><form fGUID='D'><baseForm>dateTime</baseForm><formatters><formatter>yyyy-MM-dd HH:mm</formatter>"
            + "</formatters></form><form fGUID='Z'><baseForm>dateTime</baseForm><formatters><formatter>yyyy-MM-dd HH:mm z</formatter>"
            + "</formatters></form></forms></typeCatalogue><content><ends>"
            + "<end id='gmt' catType='Ev'><properties><When>2020-01-01 10:00</When></properties></end>"
            + "<end id='offset' catType='Ev' timezone='GMT +05:00'><properties><When>2020-01-01 10:00</When></properties></end>"
            + "<end id='region' catType='Ev' timezone='Asia/Tokyo'><properties><When>2020-01-01 10:00</When></properties></end>"
            + "<end id='unknown' catType='Ev' timezone='Nowhere'><properties><When>2020-01-01 10:00</When></properties></end>"
            + "<end id='inValue' catType='Ez' timezone='Asia/Tokyo'><properties><When>2020-01-01 10:00 +01:00</When></properties></end>"
            + "<end id='shortZone' catType='Ez'><properties><When>2020-01-01 10:00 -3</When></properties></end>"
            + "</ends></content></vlx:vlx>";

    private static String local(String instant) {
        // Uses SimpleDateFormat's default zone, the same zone the chart's answer is expected in.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(Date.from(Instant.parse(instant)));
    }

    @Test
    public void datesTakeTheZoneOfTheValueThenOfTheItemThenGmt() throws Exception {
        try (ChartHarness chart = ChartHarness.load(CHART)) {
            // The unknown zone is reported as event 22, and the end falls back to GMT.
            assertEquals("Timezone 'Nowhere' is invalid.", chart.waitFor(22));
            // Worked cases: 10:00 at GMT+05:00 is 05:00Z; Asia/Tokyo at +9 gives 01:00Z; in
            // inValue, +01:00 in the value beats the end's Tokyo zone and gives 09:00Z; -3 gives
            // 13:00Z.
            String[][] expected = {{"gmt", "2020-01-01T10:00:00Z"}, {"offset", "2020-01-01T05:00:00Z"},
                {"region", "2020-01-01T01:00:00Z"}, {"unknown", "2020-01-01T10:00:00Z"},
                {"inValue", "2020-01-01T09:00:00Z"}, {"shortZone", "2020-01-01T13:00:00Z"}};
            for (String[] item : expected) {
                // The end id is the assertion message, so a failure names the end.
                assertEquals(item[0], local(item[1]), chart.call("getItemDateTime " + item[0] + " \"yyyy-MM-dd HH:mm\""));
            }
        }
    }
}
