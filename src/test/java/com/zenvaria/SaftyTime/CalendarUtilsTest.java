/*
 * Checks the date helpers as plain JUnit: month lengths, weekday columns, whole-day differences,
 * per-day phase codes over two months, and inclusive date regions. Months passed to the helpers
 * are 1-based, while the GregorianCalendar constructors here take 0-based months.
 */
package com.zenvaria.SaftyTime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import java.util.GregorianCalendar;

public class CalendarUtilsTest {

	/**
	 * Joins the phase codes into one digit string, one character per day, so a whole two-month
	 * result compares in one assertion.
	 */
	static String phases(int year, int month, int day, int cycle, int keep) {
		StringBuilder s = new StringBuilder();
		for (int phase : CalendarUtils.jisuan(year, month, day, cycle, keep)) {
			s.append(phase);
		}
		return s.toString();
	}

	@Test
	public void getDaysKnowsLeapFebruariesAndRejectsMonthsOutsideOneToTwelve() {
		assertEquals(29, CalendarUtils.getDays(2024, 2));
		assertEquals(28, CalendarUtils.getDays(2026, 2));
		assertEquals(30, CalendarUtils.getDays(2026, 4));
		assertEquals(31, CalendarUtils.getDays(2026, 7));
		// Months 0 and 13 must throw IllegalArgumentException; reaching fail means one did not.
		for (int month : new int[] { 0, 13 }) {
			try {
				CalendarUtils.getDays(2026, month);
				fail("month " + month);
			} catch (IllegalArgumentException expected) {
			}
		}
	}

	@Test
	public void getWeekCountsFromSundayAndGetTimeDevideCountsWholeDays() {
		// 1 November 2026 is a Sunday, column 0; 12 December 2026 is a Saturday, column 6.
		assertEquals(0, CalendarUtils.getWeek(2026, 11, 1));
		assertEquals(6, CalendarUtils.getWeek(2026, 12, 12));
		// Month arguments 0 and 2 are January and March, so 1 January to 1 March 2026 is 31 + 28 =
		// 59 days.
		assertEquals(59, CalendarUtils.getTimeDevide(new GregorianCalendar(2026, 0, 1), new GregorianCalendar(2026, 2, 1)));
	}

	@Test
	public void jisuanMarksPeriodsAndTheDangerousWindowsOverTwoMonths() {
		// June and July: periods from the 10th, ten-day windows 14 days before each start.
		assertEquals("0000000001111100002222222222000000000111110000222222222200000", phases(2026, 6, 10, 28, 5));
		// The previous cycle's period, begun on 29 May, runs into 1 and 2 June.
		assertEquals("1100002222222222000000000111110000222222222200000000011111000", phases(2026, 6, 26, 28, 5));
		// Windows cut at the first day and at the last.
		assertEquals("2222222220000000001111100002222222222000000000111110000222222", phases(2026, 6, 19, 28, 5));
		// Period days inside a window stay period days.
		assertEquals("0000000001111111222200000000011111112222000000000111111122220", phases(2026, 6, 10, 20, 7));
		// December runs into January of the next year.
		assertEquals(62, CalendarUtils.jisuan(2026, 12, 1, 28, 5).length);
	}

	@Test
	public void timeRegionBoundsAreInclusive() {
		// Month 5 is June here: the region runs 1 to 5 June, with 31 May before it and 6 June
		// after it.
		GregorianCalendar start = new GregorianCalendar(2026, 5, 1), end = new GregorianCalendar(2026, 5, 5);
		TimeRegion region = new TimeRegion(start, end, 1);
		assertTrue(region.isInRegion(start));
		assertTrue(region.isInRegion(end));
		assertFalse(region.isInRegion(new GregorianCalendar(2026, 5, 6)));
		assertTrue(region.isBeforeStart(new GregorianCalendar(2026, 4, 31)));
		assertFalse(region.isBeforeStart(start));
		assertTrue(region.isAfterEnd(new GregorianCalendar(2026, 5, 6)));
		assertFalse(region.isAfterEnd(end));
	}
}
