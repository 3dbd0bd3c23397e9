/*
 * Checks DateUtil's date helpers against fixed calendar dates. It covers formatting and parsing in
 * several patterns, month and day arithmetic at month ends and leap years, and counts of plain
 * days, working days and weekend days between two dates. Inputs come from strToDate or
 * java.sql.Date.valueOf, so every expected value follows from the calendar and not from the
 * current clock.
 */
package com.fensatia.common.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.sql.Date;

import org.junit.Test;

public class DateUtilTest {

	@Test
	public void formatsAndParses() {
		// java.sql.Date is imported for valueOf, so the parsed result is typed with its full
		// java.util name.
		java.util.Date day = DateUtil.strToDate("2020-02-03");
		assertEquals("2020-02-03", DateUtil.dateToStr(day));
		assertEquals("2020年02月03日", DateUtil.dateToStr(day, DateUtil.FORMAT_DATE_CHINESE));
		assertEquals("2020-2-3", DateUtil.toStringTrim(day, "yyyy-MM-dd"));
		// A day-first dotted string and a blank string both parse to null rather than throwing.
		assertNull(DateUtil.strToDate("03.02.2020"));
		assertNull(DateUtil.strToDate(" "));
		// The slashed form parses to the same instant as the dashed one.
		assertEquals(day, DateUtil.parseDate("2020/02/03", 4));
		assertEquals(-1, DateUtil.compareDate(day, DateUtil.strToDate("2020-02-04")));
	}

	@Test
	public void monthArithmetic() throws Exception {
		// January 31 plus one month is clamped to February 28, because 2021 is no leap year.
		assertEquals("2021-02-28", DateUtil.addMonths("2021-01-31", 1));
		assertEquals("2019-12-15", DateUtil.addMonths("2020-03-15", -3));
		assertEquals(29, DateUtil.getMonthEndDay(Date.valueOf("2020-02-10")));
		assertEquals("2020-01-31", DateUtil.getPreviousMonthEnd(Date.valueOf("2020-02-10")).toString());
		assertEquals("2021-01-01", DateUtil.getNextMonthFirst(Date.valueOf("2020-12-10")).toString());
		assertEquals("2019-12-31", DateUtil.getPreviousDay(Date.valueOf("2020-01-01")).toString());
		assertEquals("2020-03-01", DateUtil.getNextDay(Date.valueOf("2020-02-29")).toString());
		// Counts month steps from November to January across the year end as 2, although only 32
		// days lie between the two dates.
		assertEquals(2, DateUtil.getXcyf(Date.valueOf("2020-11-30"), Date.valueOf("2021-01-01")));
		assertTrue(DateUtil.ifLeap(2000));
		// 2000 is divisible by 400 and so is a leap year; 1900 is divisible by 100 but not by 400,
		// so it is not.
		assertFalse(DateUtil.ifLeap(1900));
		assertEquals(4, DateUtil.getQuarter(11));
		// Only the two-digit year and the month are kept and the day is dropped; the next assert
		// shows that a month written without its leading zero converts as well.
		assertEquals("20年壹拾月", DateUtil.getBigCnDate("2020-10-05"));
		assertEquals("20年壹月", DateUtil.getBigCnDate("2020-1-05"));
		assertEquals("20年壹拾贰月", DateUtil.getBigCnDate("2020-12-05"));
	}

	@Test
	public void dayCounts() {
		// The plain day count is 11 minus 1 = 10, with only one of the two end days counted.
		assertEquals(10, DateUtil.getXcDays(Date.valueOf("2020-03-01"), Date.valueOf("2020-03-11")));
		// Monday 2020-03-02 to Friday 2020-03-13: two working weeks
		assertEquals(10, DateUtil.getWorkingDays(Date.valueOf("2020-03-02"), Date.valueOf("2020-03-13")));
		// Working days count both ends: 12 days from the 2nd to the 13th, minus the weekend of the
		// 7th and 8th, gives 10 working days and 2 holidays.
		assertEquals(2, DateUtil.getHolidays(Date.valueOf("2020-03-02"), Date.valueOf("2020-03-13")));
		// Swapping the two dates gives the same working-day count.
		assertEquals(10, DateUtil.getWorkingDays(Date.valueOf("2020-03-13"), Date.valueOf("2020-03-02")));
	}

	@Test
	public void addsAndTakesLocalDays() {
		assertEquals("2020-03-15", DateUtil.getAddDaysDate("2020-03-10", 5));
		assertEquals("2020-03-15", DateUtil.getAddDaysDate(Date.valueOf("2020-03-10"), 5));
		// The Format variant drops the leading zeros of month and day.
		assertEquals("2020-3-15", DateUtil.getAddDaysDateFormat("2020-03-10", 5));
		assertEquals("2020-03-05", DateUtil.getDecreaseDaysDate(Date.valueOf("2020-03-10"), 5));
	}
}
