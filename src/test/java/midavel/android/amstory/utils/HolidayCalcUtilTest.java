/*
 * Checks HolidayCalcUtil.xMas and newYear on seven dates of 2026; each pair in days is {month,
 * day} with Calendar's months counted from 0, so {11, 24} is 24 December and {0, 1} is 1 January.
 */
package midavel.android.amstory.utils;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;

public class HolidayCalcUtilTest {

    @Test
    public void holidayIconDates() {
        int[][] days = {{11, 23}, {11, 24}, {11, 25}, {11, 26}, {11, 31}, {0, 1}, {0, 2}};
        // Expected: xMas only on 24 and 25 December, newYear only on 31 December and 1 January.
        boolean[] xMas = {false, true, true, false, false, false, false};
        boolean[] newYear = {false, false, false, false, true, true, false};
        for (int i = 0; i < days.length; i++) {
            Calendar day = new GregorianCalendar(2026, days[i][0], days[i][1]);
            assertEquals("xMas " + day.getTime(), xMas[i], HolidayCalcUtil.xMas(day));
            assertEquals("newYear " + day.getTime(), newYear[i], HolidayCalcUtil.newYear(day));
        }
    }
}
