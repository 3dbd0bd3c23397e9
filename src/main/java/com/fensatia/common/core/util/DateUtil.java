/*
 * Static helpers that parse, format and shift calendar dates, mostly java.sql.Date and
 * java.util.Date in the default time zone and locale. Many methods take year, month and day by
 * slicing the yyyy-MM-dd text of java.sql.Date.toString(), then rebuild a date through
 * Calendar.getInstance(). That calendar starts at the current instant, so results keep the current
 * time of day. Parsing helpers return null on bad input, except the toDate overloads, which return
 * the current time. parseDate(String, int) walks DATE_PATTERNS from a start index until one
 * pattern parses. Every call builds its own SimpleDateFormat, and the only shared state is the
 * pattern array, which nothing here modifies.
 */
package com.fensatia.common.core.util;

import java.sql.Date;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.apache.log4j.Logger;

public class DateUtil {

	/**
	 * Used only by the two toDate overloads, to log parse failures at debug level.
	 */
	private static final Logger LOGGER = Logger.getLogger(DateUtil.class);
	
	
	/**
	 * Used by getCurrTime; the output is always 23 characters long, e.g. 2024-01-05 09:03:07.045.
	 */
	public static final String FORMAT_LONG_TIME = "yyyy-MM-dd HH:mm:ss.SSS";

	/**
	 * Fixed pattern behind toDate(String) and toString(Date).
	 */
	public static final String FORMAT_TIME = "yyyy-MM-dd HH:mm:ss";
	
	public static final String FORMAT_DATE_1 = "yyyy-MM-dd";
	
	public static final String FORMAT_DATE_2 = "yyyy/MM/dd";
	
	public static final String FORMAT_DATE_3 = "yy-MM-dd";
	
	public static final String FORMAT_DATE_4 = "yy/MM/dd";
	
	public static final String FORMAT_DATE_CHINESE = "yyyy年MM月dd日";

	public static final String FORMAT_CHINESE = "yyyy年MM月dd日 HH时mm分ss秒";

	/**
	 * Order matters: parseDate(String, int) takes the first pattern that parses, and
	 * SimpleDateFormat.parse accepts a matching prefix and ignores trailing text. Date-time forms
	 * therefore come before date-only ones. Otherwise "2024-01-05 10:30:00" would stop at
	 * "yyyy-MM-dd" and lose its time. A date-only string such as "2024-01-05" fails indexes 0 to 2
	 * and matches at 3.
	 */
	private static String[] DATE_PATTERNS = new String[] { "yyyy-MM-dd HH:mm:ss",// 默认格式
			"yyyy/MM/dd HH:mm:ss", "yyyy年MM月dd日HH时mm分ss秒", "yyyy-MM-dd", "yyyy/MM/dd",
			"yy-MM-dd", "yy/MM/dd", "yyyy年MM月dd日", "HH:mm:ss", // 时间格式
			"yyyyMMddHHmmss", "yyyyMMdd", "yyyy.MM.dd", "yy.MM.dd" };

	/**
	 * Blocks instantiation; every member is static.
	 */
	private DateUtil() {
	}

	/**
	 * Months 1 to 12 map to quarters, e.g. 5 gives 2. Any other value, including 0, negatives or
	 * 13, falls through to 4.
	 */
	public static int getQuarter(int month) {
		if (month >= 1 && month <= 3) {
			return 1;
		} else if (month >= 4 && month <= 6) {
			return 2;
		} else if (month >= 7 && month <= 9) {
			return 3;
		}
		return 4;
	}

	public static String getDecreaseDaysDate(Date date, int newDays) {
		// Negates the count and delegates, so the result is a yyyy-MM-dd string, e.g. 2024-03-01
		// minus 1 gives "2024-02-29".
		return getAddDaysDate(date, -newDays);
	}

	public static String dateToStr(java.util.Date ud) {
		// A null date gives null rather than an empty string, unlike toString(Date), which returns
		// "".
		if (ud == null) {
			return null;
		}
		String result = "";
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		result = sdf.format(ud);
		return result;
	}

	public static String dateToStr(java.util.Date ud, String format) {
		if (ud == null) {
			return null;
		}
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		return sdf.format(ud);
	}

	/**
	 * Blank or empty input gives null. The default SimpleDateFormat is lenient and stops once the
	 * pattern is matched. So "2024-01-05 10:30" gives midnight of 2024-01-05, and "2023-13-01"
	 * rolls over to 2024-01-01. Text that does not match gives null.
	 */
	public static java.util.Date strToDate(String temp) {
		if (StringUtil.isEmpty(temp) || "".equals(temp.trim())) {
			return null;
		}
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		try {
			return sdf.parse(temp);
		} catch (ParseException e) {
			return null;
		}
	}

	public static java.util.Date strToDate(String temp, String format) {
		if (StringUtil.isEmpty(temp) || "".equals(temp.trim())) {
			return null;
		}
		// Same rules as the one-argument overload, with the pattern supplied by the caller.
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		try {
			return sdf.parse(temp);
		} catch (ParseException e) {
			return null;
		}
	}

	/**
	 * 根据出生日期(yyyy-MM-dd)计算周岁
	 * 
	 * @param sRQ
	 * @return
	 */
	public static String dateToAge(String sRQ) {
		// Blank input gives null. Any exception further down also gives null, such as a string
		// strToDate cannot parse, which fails when formatted, or a year that is not numeric.
		if (StringUtil.isEmpty(sRQ) || "".equals(sRQ.trim())) {
			return null;
		}
		String ageStr = "";
		try {
			java.util.Date date = strToDate(sRQ);
			// Compares month and day as numbers in MMdd form to tell whether this year's birthday
			// has passed. Born 1990-08-20 and checked on 2024-03-10: 310 - 820 < 0, so the age is
			// 2024 - 1990 - 1 = 33. On the birthday itself the difference is 0 and counts as
			// reached.
			SimpleDateFormat sf = new SimpleDateFormat("MMdd");
			String sCSRQ = sf.format(date);
			sf = new SimpleDateFormat("MMdd");
			String sNowRQ = sf.format(new java.util.Date());
			long age = Long.parseLong(sNowRQ) - Long.parseLong(sCSRQ);
			// The birth year comes from the first four characters of the raw string, not from the
			// parsed date, so the input must start with a four-digit year.
			long sCSRQ1 = Long.parseLong(sRQ.trim().substring(0, 4));
			long sNowRQ1 = Long.parseLong(new SimpleDateFormat("yyyy")
					.format(new java.util.Date()));
			if (age < 0) {
				ageStr = String.valueOf(sNowRQ1 - sCSRQ1 - 1);
			} else {
				ageStr = String.valueOf(sNowRQ1 - sCSRQ1);
			}
		} catch (Exception e) {
			return null;
		}
		return ageStr;
	}

	/**
	 * 得到该月的天数
	 * 
	 * @param sqlDate
	 * @return
	 */
	public static int getMonthEndDay(Date sqlDate) {
		// A null date gives 0, not an exception.
		if (sqlDate == null)
			return 0;
		int iYear = Integer.parseInt(sqlDate.toString().substring(0, 4));
		int iMonth = Integer.parseInt(sqlDate.toString().substring(5, 7));
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.YEAR, iYear);
		cal.set(Calendar.MONTH, iMonth - 1);
		// Day 1 is set before asking for the maximum, so the current day of month cannot roll a
		// shorter month over. A 31st-of-month clock aimed at February would otherwise land in
		// March. Example: any day in February 2024 gives 29.
		cal.set(Calendar.DAY_OF_MONTH, 1);
		int iDay = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
		return iDay;
	}

	/*********************************************************************
	 * 得到月末日期
	 * 
	 * @param sqlDate
	 * @return
	 * @throws Exception
	 *********************************************************************/
	public static Date getMonthEnd(Date sqlDate) throws Exception {
		// Takes the month length from getMonthEndDay, e.g. 2023-02-10 gives 2023-02-28. The time
		// of day comes from the current clock.
		if (sqlDate == null)
			return null;
		int iYear = Integer.parseInt(sqlDate.toString().substring(0, 4));
		int iMonth = Integer.parseInt(sqlDate.toString().substring(5, 7));
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.YEAR, iYear);
		cal.set(Calendar.MONTH, iMonth - 1);
		cal.set(Calendar.DAY_OF_MONTH, getMonthEndDay(sqlDate));
		Date newDate = new Date(cal.getTime().getTime());
		return newDate;
	}

	/**
	 * 得到该月15日的日期
	 * 
	 * @param sqlDate
	 * @return
	 * @throws Exception
	 */
	public static Date getMonthMid(Date sqlDate) throws Exception {
		if (sqlDate == null)
			return null;
		int iYear = Integer.parseInt(sqlDate.toString().substring(0, 4));
		int iMonth = Integer.parseInt(sqlDate.toString().substring(5, 7));
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.YEAR, iYear);
		cal.set(Calendar.MONTH, iMonth - 1);
		// Always the 15th of the month of the input date; the time of day is the current one.
		cal.set(Calendar.DAY_OF_MONTH, 15);
		Date newDate = new Date(cal.getTime().getTime());
		return newDate;
	}

	/**********************************************
	 * 得到下个月的第一天日期
	 * 
	 * @param sqlDate
	 * @return
	 * @throws Exception
	 **********************************************/
	public static Date getNextMonthFirst(Date sqlDate) throws Exception {
		if (sqlDate == null)
			return null;
		int iYear = Integer.parseInt(sqlDate.toString().substring(0, 4));
		int iMonth = Integer.parseInt(sqlDate.toString().substring(5, 7));
		// December is rolled by hand into January of the next year, e.g. 2023-12-05 gives
		// 2024-01-01.
		if (iMonth == 12) {
			iYear = iYear + 1;
			iMonth = 1;
		} else {
			iMonth++;
		}
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.YEAR, iYear);
		cal.set(Calendar.MONTH, iMonth - 1);
		cal.set(Calendar.DAY_OF_MONTH, 1);
		Date newDate = new Date((cal.getTime()).getTime());
		return newDate;
	}

	/*************************************************
	 * 得到上月的期末日期
	 * 
	 * @param sqlDate
	 * @return
	 * @throws Exception
	 *************************************************/
	public static Date getPreviousMonthEnd(Date sqlDate) throws Exception {
		if (sqlDate == null)
			return null;
		int iYear = Integer.parseInt(sqlDate.toString().substring(0, 4));
		int iMonth = Integer.parseInt(sqlDate.toString().substring(5, 7));
		int iDay = 0;
		// January steps back to December of the previous year before the month length is looked
		// up.
		if (iMonth == 1) {
			iYear = iYear - 1;
			iMonth = 12;
		} else {
			iMonth--;
		}
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.YEAR, iYear);
		cal.set(Calendar.MONTH, iMonth - 1);
		cal.set(Calendar.DAY_OF_MONTH, 1);
		// Builds the first of the target month only to ask getMonthEndDay for its length, e.g.
		// 2024-03-15 gives 2024-02-29.
		iDay = getMonthEndDay(new Date(cal.getTime().getTime()));
		cal.set(Calendar.DAY_OF_MONTH, iDay);
		Date newDate = new Date(cal.getTime().getTime());
		return newDate;
	}

	/****************************************************
	 * 得到指定日期的上一天日期
	 * 
	 * @param sqlDate
	 * @return
	 * @throws Exception
	 ****************************************************/
	public static Date getPreviousDay(Date sqlDate) throws Exception {
		if (sqlDate == null)
			return null;
		int iYear = Integer.parseInt(sqlDate.toString().substring(0, 4));
		int iMonth = Integer.parseInt(sqlDate.toString().substring(5, 7));
		int iDay = Integer.parseInt(sqlDate.toString().substring(8, 10));
		Date newDate = null;
		// The first of a month needs the previous month's length. January 1 goes straight to
		// December 31 of the previous year. Other months ask getMonthEndDay, e.g. 2023-03-01 gives
		// 2023-02-28.
		if (iDay == 1) {
			if (iMonth == 1) {
				iYear -= 1;
				iMonth = 12;
				iDay = 31;
			} else {
				iMonth--;
				Calendar cal = Calendar.getInstance();
				cal.set(Calendar.YEAR, iYear);
				cal.set(Calendar.MONTH, iMonth - 1);
				cal.set(Calendar.DAY_OF_MONTH, 1);
				iDay = getMonthEndDay(new Date(cal.getTime().getTime()));
			}
		} else {
			iDay--;
		}
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.YEAR, iYear);
		cal.set(Calendar.MONTH, iMonth - 1);
		cal.set(Calendar.DAY_OF_MONTH, iDay);
		newDate = new Date(cal.getTime().getTime());
		return newDate;
	}

	/*******************************************
	 * 得到指定日期的下一天日期
	 * 
	 * @param sqlDate
	 * @return
	 * @throws Exception
	 ******************************************/
	public static Date getNextDay(Date sqlDate) throws Exception {
		if (sqlDate == null)
			return null;
		int iYear = Integer.parseInt(sqlDate.toString().substring(0, 4));
		int iMonth = Integer.parseInt(sqlDate.toString().substring(5, 7));
		int iDay = Integer.parseInt(sqlDate.toString().substring(8, 10));
		Date newDate = null;
		// Compares the day with the month length to decide on a rollover, e.g. 2024-02-28 gives
		// 2024-02-29 and 2024-12-31 gives 2025-01-01.
		if (iDay == getMonthEndDay(sqlDate)) {
			if (iMonth == 12) {
				iYear += 1;
				iMonth = 1;
				iDay = 1;
			} else {
				iMonth++;
				iDay = 1;
			}
		} else {
			iDay++;
		}
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.YEAR, iYear);
		cal.set(Calendar.MONTH, iMonth - 1);
		cal.set(Calendar.DAY_OF_MONTH, iDay);
		newDate = new Date(cal.getTime().getTime());
		return newDate;
	}

	/**
	 * Returns the first Monday strictly after the input, so a Monday input gives the Monday seven
	 * days later. The loop ends within seven steps and keeps the input's time of day. A null date
	 * fails in setTime.
	 */
	public static Date getNextMonday(Date sqlDate) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(sqlDate);
		Date newDate = sqlDate;
		for (;;) {
			cal = (Calendar) cal.clone();
			cal.add(Calendar.DAY_OF_MONTH, 1);
			if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY) {
				newDate = new Date(cal.getTime().getTime());
				break;
			}
		}
		return newDate;
	}

	/***********************
	 * @param sRQ
	 * @param iTs
	 * @return String 取日期加过iTs天的具体日期
	 ***********************/
	public static String getAddDaysDate(Date sRQ, int iTs) {
		// Counts local calendar days in the default time zone.
		Calendar cal = Calendar.getInstance();
		cal.setTime(sRQ);
		// Calendar.add carries across month and year ends, e.g. 2024-02-27 plus 3 gives
		// "2024-03-01". The result is formatted as yyyy-MM-dd by dateToStr.
		cal.add(Calendar.DAY_OF_MONTH, iTs);
		String result = dateToStr(cal.getTime());
		return result;
	}

	public static String getAddDaysDate(String sRQ, int iTs) {
		// Parses the input as yyyy-MM-dd through strToDate. Blank or unparsable text yields null
		// there, so the getTime() call throws NullPointerException.
		return getAddDaysDate(new Date(strToDate(sRQ).getTime()), iTs);
	}

	public static String getAddDaysDateFormat(String sRQ, int iTs) {
		Calendar cal = Calendar.getInstance();
		// toDate falls back to the current time when parsing fails, so bad input shifts from today
		// instead of failing.
		cal.setTime(toDate(sRQ, "yyyy-MM-dd"));
		cal.add(Calendar.DAY_OF_MONTH, iTs);
		// The month and day parts of the output pass through StringUtil.parseInt in toStringTrim.
		String result = toStringTrim(cal.getTime(), "yyyy-MM-dd");
		return result;
	}

	/****************************************************
	 * @param rq1
	 * @param rq2
	 * @return long rq1 到 rq2 相差天数
	 ****************************************************/
	public static long getXcDays(Date rq1, Date rq2) {
		// Divides the raw millisecond difference by 86,400,000, truncating toward zero. Times of
		// day therefore count: 2024-01-01 10:00 to 2024-01-03 09:00 is 47 hours, which gives 1.
		// The result is negative when rq2 is earlier.
		return (rq2.getTime() - rq1.getTime()) / (1000 * 60 * 60 * 24);
	}

	/*****************************************************************
	 * 计算sSm 到sXcyf 相差月份数，为负时返回0
	 * 
	 * @param sSm
	 * @param sXcyf
	 * @return int sSm 到 sXcyf 相差月份数
	 *****************************************************************/
	public static int getXcyf(Date sSm, Date sXcyf) {
		int iNian = 0;
		int iYue = 0;
		int iXcyf = 0;
		// Uses only year and month, so days are ignored. 2023-11-30 to 2024-01-01 gives 1 * 12 +
		// (1 - 11) = 2.
		iNian = Integer.parseInt(sXcyf.toString().substring(0, 4));
		iYue = Integer.parseInt(sXcyf.toString().substring(5, 7));
		iNian -= Integer.parseInt(sSm.toString().substring(0, 4));
		iYue -= Integer.parseInt(sSm.toString().substring(5, 7));
		iXcyf = iNian * 12 + iYue;
		if (iXcyf < 0) {
			iXcyf = 0;
		}
		return iXcyf;
	}

	/***********************************************************************
	 * 计算rq1到rq2相差的工作日期数
	 * 
	 * @param rq1
	 * @param rq2
	 * @return
	 ***********************************************************************/
	public static int getWorkingDays(Date rq1, Date rq2) {
		Calendar rq1Calendar = Calendar.getInstance();
		Calendar rq2Calendar = Calendar.getInstance();
		rq1Calendar.setTime(rq1);
		rq2Calendar.setTime(rq2);
		// Orders the dates so the rest can assume rq1 is not after rq2.
		if (rq1Calendar.after(rq2Calendar)) {
			Calendar tempCalendar = rq1Calendar;
			rq1Calendar = rq2Calendar;
			rq2Calendar = tempCalendar;
		}
		int iDate1 = 0;
		int iDate2 = 0;
		// DAY_OF_WEEK runs Sunday = 1 to Saturday = 7, so SATURDAY minus it is 5 for Monday and 1
		// for Friday. For a weekend day it is 0 or 6, which is forced to 0. iDate1 ends up as the
		// count of weekdays from rq1 through that week's Friday.
		iDate1 = Calendar.SATURDAY - rq1Calendar.get(Calendar.DAY_OF_WEEK);
		iDate2 = Calendar.SATURDAY - rq2Calendar.get(Calendar.DAY_OF_WEEK);
		if (iDate1 == 0 || iDate1 == 6) {
			iDate1 = 0;
		}
		// iDate2 ends up as the count of weekdays after rq2 up to that week's Friday. Monday gives
		// 4, Friday gives 0 and weekends give 0. It is subtracted because the whole-week count
		// below overshoots to the end of rq2's week.
		if (iDate2 == 0 || iDate2 == 6) {
			iDate2 = 0;
		} else {
			iDate2 -= 1;
		}
		rq1 = new Date(rq1Calendar.getTimeInMillis());
		rq2 = new Date(rq2Calendar.getTimeInMillis());
		// Both dates move to their next Monday, so the gap is whole weeks, each worth 5 weekdays.
		// The +1 keeps a gap a little short of whole weeks, such as one shortened by an hour, from
		// losing a week in the division. Example: Monday 2024-01-01 to Friday 2024-01-12 gives 1 *
		// 5 + 5 - 0 = 10.
		return ((int) (getXcDays(getNextMonday(rq1), getNextMonday(rq2)) + 1) / 7)
				* 5 + iDate1 - iDate2;
	}

	public static int getHolidays(Date rq1, Date rq2) {
		// Inclusive day count minus weekdays. 2024-01-01 to Sunday 2024-01-14 gives (13 + 1) - 10
		// = 4.
		return (int) (getXcDays(rq1, rq2) + 1) - getWorkingDays(rq1, rq2);
	}

	/**********************************************************
	 * 得到指定的具体日期
	 * 
	 * @param year
	 * @param month
	 * @param day
	 * @return
	 * @throws Exception
	 **********************************************************/
	public static Date formatStrDate(String year, String month, String day)
			throws Exception {
		Date newDate = null;
		Calendar rq = Calendar.getInstance();
		// Non-numeric text, or a null argument, throws NumberFormatException here.
		int iYear = Integer.parseInt(year);
		int iMonth = Integer.parseInt(month);
		int iDay = Integer.parseInt(day);
		rq.set(Calendar.YEAR, iYear);
		rq.set(Calendar.MONTH, iMonth);
		rq.set(Calendar.MONTH, iMonth - 1);
		// For day "00" the month is left one ahead, and day 0 leniently becomes the last day of
		// the requested month. getNextDay then moves that to the first of the following month.
		// Example: "2024", "02", "00" gives 2024-03-01, while "2024", "02", "15" gives 2024-02-15.
		if (day != null && day.equals("00")) {
			rq.set(Calendar.MONTH, iMonth);
		}
		rq.set(Calendar.DAY_OF_MONTH, iDay);
		newDate = new Date(rq.getTime().getTime());
		if (day != null && day.equals("00")) {
			newDate = getNextDay(newDate);
		}
		return newDate;
	}

	public static Date getNowSqlDate() {
		Date returnValue = null;
		try {
			java.util.Date tmpDate = new java.util.Date();
			// The current instant, with its time of day kept.
			returnValue = new Date(tmpDate.getTime());
		} catch (Exception e) {
		}
		return returnValue;
	}

	/****************************************************
	 * 得到当前日期，日期格式为yyyy-MM-dd，月份或日为一位数的话前补0
	 * 
	 * @return 当前日期
	 ****************************************************/
	public static String getNowDate() {
		String yyyy = null;
		String MM = null;
		String dd = null;
		java.util.Date curdate = new java.util.Date();
		yyyy = String.valueOf(getYear(curdate));
		MM = String.valueOf(getMonth(curdate));
		dd = String.valueOf(getDay(curdate));
		// getMonth and getDay return ints, which drop the leading zero, so the zero is padded
		// back: 5 becomes "05".
		if (MM.length() < 2) {
			MM = "0" + MM;
		}
		if (dd.length() < 2) {
			dd = "0" + dd;
		}
		return yyyy + "-" + MM + "-" + dd;
	}

	/****************************************************
	 * 得到当前日期时间，格式为yyyy-MM-dd HH:mm:ss，一位数的部分前补0
	 * 
	 * @return 当前日期时间
	 ****************************************************/
	public static String getNowDateTime() {
		String yyyy = null;
		String MM = null;
		String dd = null;
		java.util.Date curdate = new java.util.Date();
		yyyy = String.valueOf(getYear(curdate));
		MM = String.valueOf(getMonth(curdate));
		dd = String.valueOf(getDay(curdate));
		if (MM.length() < 2) {
			MM = "0" + MM;
		}
		if (dd.length() < 2) {
			dd = "0" + dd;
		}
		// Hour, minute and second come from getNowHour, getNowMinute and getNowSecond, with the
		// hour on the 24-hour clock.
		String hh = String.valueOf(getNowHour());
		String mm = String.valueOf(getNowMinute());
		String ss = String.valueOf(getNowSecond());
		if (hh.length() < 2) {
			hh = "0" + hh;
		}
		if (mm.length() < 2) {
			mm = "0" + mm;
		}
		if (ss.length() < 2) {
			ss = "0" + ss;
		}
		return yyyy + "-" + MM + "-" + dd + " " + hh + ":" + mm + ":" + ss;
	}

	public static String getNowTime() {
		String hh = String.valueOf(getNowHour());
		String mm = String.valueOf(getNowMinute());
		String ss = String.valueOf(getNowSecond());
		if (hh.length() < 2) {
			hh = "0" + hh;
		}
		if (mm.length() < 2) {
			mm = "0" + mm;
		}
		if (ss.length() < 2) {
			ss = "0" + ss;
		}
		// The result has only the hour and minute, e.g. "09:05".
		return hh + ":" + mm;
	}
	public static String getNowYear() {
		java.util.Date date = new java.util.Date();
		return new SimpleDateFormat("yyyy").format(date);
	}
	
	public static String getNowMonth() {
		java.util.Date date = new java.util.Date();
		// "MM" already pads to two digits, e.g. "03".
		return new SimpleDateFormat("MM").format(date);
	}
	
	public static String getNowMonth_2() {
		java.util.Date date = new java.util.Date();
		String m= new SimpleDateFormat("MM").format(date);
		if(m.length()==1){
			m="0"+m;
		}
		return m;
	}
	
	public static String getNowDay() {
		java.util.Date date = new java.util.Date();
		return new SimpleDateFormat("dd").format(date);
	}
	
	public static String getNowDay_2() {
		java.util.Date date = new java.util.Date();
		String d= new SimpleDateFormat("dd").format(date);
		if(d.length()==1){
			d = "0"+d;
		}
		return d;
	}

	public static int getNowHour() {

		Calendar nowtime = Calendar.getInstance();
		// HOUR_OF_DAY is 0 to 23 in the default time zone.
		int hour = nowtime.get(Calendar.HOUR_OF_DAY);
		return hour;
	}

	public static int getNowMinute() {

		Calendar nowtime = Calendar.getInstance();
		int minute = nowtime.get(Calendar.MINUTE);
		return minute;
	}

	public static int getNowSecond() {

		Calendar nowtime = Calendar.getInstance();
		int second = nowtime.get(Calendar.SECOND);
		return second;
	}

	/**
	 * Produces the same yyyy-MM-dd HH:mm:ss layout as getNowDateTime; getCurrTime adds
	 * milliseconds.
	 */
	public static String getNowLongTime() {
		String yyyy = null;
		String MM = null;
		String dd = null;
		java.util.Date curdate = new java.util.Date();
		yyyy = String.valueOf(getYear(curdate));
		MM = String.valueOf(getMonth(curdate));
		dd = String.valueOf(getDay(curdate));
		String hh = String.valueOf(getNowHour());
		String mm = String.valueOf(getNowMinute());
		String ss = String.valueOf(getNowSecond());
		if (MM.length() < 2) {
			MM = "0" + MM;
		}
		if (dd.length() < 2) {
			dd = "0" + dd;
		}
		if (hh.length() < 2) {
			hh = "0" + hh;
		}
		if (mm.length() < 2) {
			mm = "0" + mm;
		}
		if (ss.length() < 2) {
			ss = "0" + ss;
		}
		return yyyy + "-" + MM + "-" + dd + " " + hh + ":" + mm + ":" + ss;
	}

	/*****************************************************
	 * 将以yyyy-MM-dd开头的日期字符串转换为SqlDate
	 * 
	 * @param dt
	 * @return
	 *****************************************************/
	public static Date getDate(String dt) {
		Date sqlDt = null;
		try {
			if (dt == null || dt.trim().equals(""))
				return null;
			// Strings of ten or more characters keep their first ten and go to
			// java.sql.Date.valueOf. It throws IllegalArgumentException unless the text is
			// yyyy-[m]m-[d]d, and the catch turns that into null. "2024-01-05 10:30:00" gives
			// 2024-01-05, but "2024-1-5 10:00" cuts to "2024-1-5 1" and gives null.
			if (dt.length() >= 10) {
				sqlDt = Date.valueOf(dt.substring(0, 10));
			} else if (IsDate(dt)) {
				sqlDt = Date.valueOf(dt);
			} else
				return null;
		} catch (Exception ex) {
			return null;
		}
		return sqlDt;
	}

	/*****************************************************
	 * 从Date中取出yyyy
	 * 
	 * @param curdate
	 * @return
	 *****************************************************/
	public static int getYear(java.util.Date curdate) {
		// Formats to "yyyy" and parses it back to an int.
		SimpleDateFormat sf = new SimpleDateFormat("yyyy");
		return Integer.parseInt(sf.format(curdate));
	}

	public static int getYear(String dt) {
		// Takes the first four characters, so a four-digit year must lead; shorter strings throw
		// StringIndexOutOfBoundsException.
		return Integer.parseInt(dt.substring(0, 4));
	}

	/******************************************************
	 * 从Date中取出MM
	 * 
	 * @param curdate
	 * @return
	 ******************************************************/
	public static int getMonth(java.util.Date curdate) {
		SimpleDateFormat sf = new SimpleDateFormat("MM");
		return Integer.parseInt(sf.format(curdate));
	}

	public static int getMonth(String dt) {
		StringBuffer MM = new StringBuffer();
		// Assumes the separator sits at index 4 and reads characters 5 and 6. A '-' at 6 means a
		// one-digit month: "2024-1-5" gives 1 and "2024-11-05" gives 11.
		String sub1 = dt.substring(5, 6);
		String sub2 = dt.substring(6, 7);
		if (sub2.equals("-")) {
			MM.append(sub1);
		} else {
			MM.append(sub1);
			MM.append(sub2);
		}
		return Integer.parseInt(MM.toString());
	}

	/*****************************************************
	 * 从Date中取出dd
	 * 
	 * @param curdate
	 * @return
	 *****************************************************/
	public static int getDay(java.util.Date curdate) {
		SimpleDateFormat sf = new SimpleDateFormat("dd");
		return Integer.parseInt(sf.format(curdate));
	}

	public static int getDay(String dt) {
		int dtLength = dt.length();
		int position = 0;
		String sub = "";
		StringBuffer dd = new StringBuffer();
		// Scans past the second '-'. After the loop, position points to the first day digit. Fewer
		// than two dashes runs past the end and throws StringIndexOutOfBoundsException.
		for (int i = 0; i < 2; i++) {
			while (!sub.equals("-")) {
				sub = dt.substring(position, position + 1);
				position = position + 1;
			}
			sub = "";
		}
		dd.append(dt.substring(position, position + 1));
		// Takes a second digit unless the first is the last character. "2024-1-5" yields "5",
		// "2024-01-05" yields "05", which gives 5, and "2024-01-05 10" still yields "05".
		if (position != dtLength - 1) {
			dd.append(dt.substring(position + 1, position + 2));
		}
		return Integer.parseInt(dd.toString());
	}

	/*****************************************************
	 * 得到一个月的天数
	 * 
	 * @param year
	 * @param month
	 * @return
	 ******************************************************/
	public static int getMonMDay(int year, int month) {
		int days = 0;
		// Month lengths are fixed except February. Any value not listed, including 0 or 13, gets
		// 30.
		if (month == 1 || month == 3 || month == 5 || month == 7 || month == 8
				|| month == 10 || month == 12) {
			days = 31;
		} else if (month == 2) {
			if (ifLeap(year)) {
				days = 29;
			} else {
				days = 28;
			}
		} else {
			days = 30;
		}
		return days;
	}

	public static int getMonMDay(String year, String month) {
		return getMonMDay(Integer.parseInt(year), Integer.parseInt(month));
	}

	/*****************************************************
	 * 判断是否为闰年
	 * 
	 * @param year
	 * @return
	 *****************************************************/
	public static boolean ifLeap(int year) {
		boolean iRet = false;
		// Gregorian rule: divisible by 4, except centuries not divisible by 400. 2024 and 2000 are
		// leap years; 1900 is not.
		if (year % 4 != 0) {
			iRet = false;
		} else {
			if (year % 100 != 0) {
				iRet = true;
			} else {
				if (year % 400 == 0) {
					iRet = true;
				} else {
					iRet = false;
				}
			}
		}
		return iRet;
	}

	/*******************************************
	 * 判断字符串是否为yyyy-M-d形式的有效日期
	 * 
	 * @param dt
	 * @return
	 *******************************************************/
	public static boolean IsDate(String dt) {
		int posiDy = dt.indexOf("-");
		if (posiDy == -1)
			return false;
		String yyyy = dt.substring(0, posiDy);
		int iYear = 0;
		try {
			iYear = Integer.parseInt(yyyy);
		} catch (NumberFormatException e) {
			return false;
		}
		// The year must be above 1900 (1900 itself fails) and below 9999.
		if (iYear <= 1900)
			return false;
		if (!(getYear(dt) < 9999)) {
			return false;
		}
		int iMonth = getMonth(dt);
		// Checks the month and day ranges only. Day 31 is not checked against the month, so
		// "2023-2-31" passes. Strings too short for getMonth or getDay, e.g. "2024-1", throw
		// StringIndexOutOfBoundsException. getDate catches that.
		if (iMonth <= 0 || iMonth >= 13) {
			return false;
		}
		int iDay = getDay(dt);
		if (iDay <= 0 || iDay >= 32) {
			return false;
		}
		return true;
	}

	/*****************************************************
	 * 比较日期大小
	 * 
	 * @param sDate1
	 * @param sDate2
	 * @return
	 ******************************************************/
	public static int compareDate(java.util.Date sDate1, java.util.Date sDate2) {
		int compareRet = 0;
		try {
			// Negative, zero or positive as Date.compareTo returns. Any exception, such as a null
			// first argument, leaves 0, the same result as equal dates.
			compareRet = sDate1.compareTo(sDate2);
		} catch (Exception e) {
		}
		return compareRet;
	}

	/**
	 * 得到两位年份加大写月份的年月字符串
	 * 
	 * @param rq
	 * @return
	 * @throws Exception
	 */
	public static String getBigCnDate(String rq) throws Exception {
		String BigCnDate = "";
		String[] rqArr = rq.split("-");
		String yyyy = rqArr[0];
		String MM = rqArr[1];
		// Keeps the last two digits of the year and writes the month in uppercase numerals, e.g.
		// "2024-12-01" gives "24年壹拾贰月". Input without '-' throws ArrayIndexOutOfBoundsException.
		BigCnDate = yyyy.substring(2) + "年" + toChineseUpper(MM) + "月";
		return BigCnDate;
	}

	private static String toChineseUpper(String MM) {
		// Indexed by digit value, so digit d maps to the character at position d.
		String num = "零壹贰叁肆伍陆柒捌玖";
		String unit = "";
		String val = "";
		String str = MM.trim();
		int length = 0;
		// length is the count of characters before any '.'. The loop skips that position as the
		// point itself and stops two characters past it.
		if (str.indexOf(".") == -1) {
			length = str.length();
		} else {
			length = str.indexOf(".");
		}
		boolean isZore = false;
		String tempUnit = "";
		// Maps each digit of MM to an uppercase numeral. A leading 壹 followed by another digit gets
		// 拾 appended and a later 0 is dropped, so "10" gives 壹拾, "12" 壹拾贰, "1" 壹 and "01" 零壹.
		for (int i = 0; i < str.length(); i++) {
			if (i > length + 2) {
				break;
			}
			if (i != length && !(i > 0 && str.charAt(i) == '0')) {
				int tempNum = Integer.parseInt(String.valueOf(str.charAt(i)));
				tempUnit = num.substring(tempNum, tempNum + 1);
				int zoreCount = length - i + 2;
				tempUnit = tempUnit.concat(unit);
				val = val.concat(tempUnit);
				if (val.equals("壹") && i < length - 1) {
					val = val.concat("拾");
				}
			}
		}
		return val;
	}
	
	// 得到中文年月日字符串
	public static String getCnNumDate(java.util.Date curdate){
		// No zero padding, e.g. 2024年3月5日.
		String yyyy = String.valueOf(getYear(curdate));
		String mm = String.valueOf(getMonth(curdate));
		String dd = String.valueOf(getDay(curdate));
		return yyyy+"年"+mm+"月"+dd+"日";
	}
	
	public static String getCnNumDate(String curdate){
		// Uses the string parsers, so both "2024-3-5" and "2024-03-05" give 2024年3月5日.
		String yyyy = String.valueOf(getYear(curdate));
		String mm = String.valueOf(getMonth(curdate));
		String dd = String.valueOf(getDay(curdate));
		return yyyy+"年"+mm+"月"+dd+"日";
	}

	/*********************************************************
	 * 根据指定的日期得到对应的星期
	 * 
	 * @param sqlDate
	 *********************************************************/
	public static String getChineseWeek(Date sqlDate) {
		final String dayNames[] = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五",
				"星期六" };
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(sqlDate);
		// DAY_OF_WEEK runs 1 (Sunday) to 7, so subtracting 1 indexes dayNames from 0 to 6.
		return dayNames[calendar.get(Calendar.DAY_OF_WEEK) - 1];
	}

	/*********************************************************
	 * 从yyyy-MM-dd格式起依次尝试解析日期字符串
	 * 
	 * @param dateStr
	 * @return
	 *********************************************************/
	public static java.util.Date StringToDate(String dateStr) {
		if (dateStr == null || dateStr.trim().length() == 0) {
			return null;
		} else {
			// Starting at index 3 skips the three date-time patterns. "2024-01-05 10:30:00"
			// therefore parses as a plain date and loses its time. "10:30:00" fails every date
			// pattern and matches "HH:mm:ss" at index 8, giving 10:30 on 1970-01-01 local time.
			return parseDate(dateStr, 3);
		}
	}

	/*************************************************************
	 * 尝试对时间的多种格式进行转换
	 *************************************************************/

	/**
	 * 将时间字串转换为 Calendar 对象
	 * 
	 * @param dateStr
	 * @return
	 */
	public static Calendar parseDate(String dateStr) {
		if (dateStr == null || dateStr.trim().length() == 0) {
			return null;
		}
		// Index 0 starts with "yyyy-MM-dd HH:mm:ss". If no pattern matches, the result is null.
		java.util.Date date = parseDate(dateStr, 0);
		if (date == null) {
			return null;
		}
		// The calendar uses the default time zone and locale.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return calendar;
	}

	public static Calendar parseFormatDate(String dateStr, int pattern_index) {
		if (dateStr == null || dateStr.trim().length() == 0) {
			return null;
		}
		// As parseDate(String): an input that no pattern from pattern_index onward accepts gives null.
		java.util.Date date = parseDate(dateStr, pattern_index);
		if (date == null) {
			return null;
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return calendar;
	}

	/**
	 * 返回预定义的最常用的日期时间字符串
	 * 
	 * @param calendar
	 * @return
	 */
	public static String toDateTimeStr(Calendar calendar) {
		if (calendar == null) {
			return null;
		}
		// Formats with pattern 0, yyyy-MM-dd HH:mm:ss.
		return new SimpleDateFormat(DATE_PATTERNS[0]).format(calendar.getTime());
	}

	/**
	 * 将时间字符串按照时间格式进行解析，失败时依次尝试后续格式
	 * 
	 * @param str
	 *            需要解析的时间字符串
	 * @param pattern_index
	 *            时间格式数组的下标
	 * @return
	 */
	public static java.util.Date parseDate(String str, int pattern_index) {
		try {
			// Each failure recurses to the next index, so the depth is at most the 13 patterns.
			// Stepping past the last one throws ArrayIndexOutOfBoundsException, which ends the
			// search with null. The public wrappers reject null and blank input before this point.
			return new SimpleDateFormat(DATE_PATTERNS[pattern_index]).parse(str);
		} catch (ParseException e) {
			return parseDate(str, pattern_index + 1);
		} catch (ArrayIndexOutOfBoundsException e) {
			// 所有格式都解析失败
			return null;
		}
	}

	/**
	 * 获取当前完整的时间戳，年月日和时间的组合，含毫秒
	 * 
	 * @return 时间格式字符串。
	 */
	public static String getCurrTime() {
		return new SimpleDateFormat(FORMAT_LONG_TIME).format(new java.util.Date());// 数据长度为23
	}
	
	/**
	 * 获取当前日期，即年月日。
	 * @return
	 */
	public static String getCurrDate(){
		return new SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
	}
	/**
	 * 获取当前年份
	 * 
	 * @return
	 */
	public static int getCurrYear() {
		Calendar calendar = GregorianCalendar.getInstance();
		return calendar.get(Calendar.YEAR);
	}

	/**
	 * 获取当前月份值
	 * 
	 * @return
	 */
	public static int getCurrMonth() {
		Calendar calendar = GregorianCalendar.getInstance();
		// Calendar.MONTH is zero-based, so adding 1 gives 1 to 12.
		return calendar.get(Calendar.MONTH) + 1;
	}

	/**
	 * 获取当前日
	 * 
	 * @return
	 */
	public static int getCurrDay() {
		Calendar calendar = GregorianCalendar.getInstance();
		return calendar.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * 对时间串进行格式转换
	 * 
	 * @param dateStr
	 *            需要转换的时间串
	 * @return 返回Date
	 */
	public static java.util.Date toDate(String dateStr) {
		// Starts as the current time, so a string that does not match FORMAT_TIME returns now
		// instead of null; the failure is only logged at debug level.
		java.util.Date date = new java.util.Date();
		SimpleDateFormat sdf = new SimpleDateFormat(FORMAT_TIME);
		try {
			date = sdf.parse(dateStr);
		} catch (ParseException e) {
			LOGGER.debug("string to date error", e);
		}
		return date;
	}

	/**
	 * 将date转换为String
	 * 
	 * @param date
	 * @return
	 */
	public static String toString(java.util.Date date) {
		if (date == null) {
			// A null date gives "" rather than null.
			return "";
		}
		date.toString();
		return new SimpleDateFormat(FORMAT_TIME).format(date);
	}

	/**
	 * 将date按照指定格式转换为String
	 * 
	 * @param date
	 * @return
	 */
	public static String toString(java.util.Date date, String pattern) {
		// A null date or a null pattern gives "".
		if (date == null || pattern == null) {
			return "";
		}
		date.toString();
		return new SimpleDateFormat(pattern).format(date);
	}

	/**
	 * 将时间串按照指定格式转换为Date，解析失败时返回当前时间
	 * 
	 * @param dateStr
	 * @param pattern
	 * @return
	 */
	public static java.util.Date toDate(String dateStr, String pattern) {
		// Same fallback as toDate(String): a parse failure returns the current time.
		java.util.Date date = new java.util.Date();
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		try {
			date = sdf.parse(dateStr);
		} catch (ParseException e) {
			LOGGER.debug("string to date error", e);
		}
		return date;
	}

	/**
	 * 将date按照指定格式转换为String，月和日部分经StringUtil.parseInt转换。
	 * 
	 * @param date
	 * @param pattern
	 * @return
	 */
	public static String toStringTrim(java.util.Date date, String pattern) {
		date.toString();
		String dateStr = new SimpleDateFormat(pattern).format(date);
		// Splits the formatted text on '-' and reads three parts. The pattern must produce at
		// least two dashes, as yyyy-MM-dd does, or strs[2] throws ArrayIndexOutOfBoundsException.
		String[] strs = dateStr.split("-");
		return strs[0] + "-" + StringUtil.parseInt(strs[1]) + "-"
				+ StringUtil.parseInt(strs[2]);
	}

	/**
	 * 功能：推算N个月后的相同的日。 利用Calendar类推算，然后将计算结果转化为String输出
	 * 注意参数dateStr的格式为yyyy-MM-dd
	 * 
	 * @dateStr 初始日期
	 * @monthNum 推算的月数，负数为往前推算
	 * @return 推算后的日期
	 */
	public static String addMonths(String dateStr, int monthNum) {
		Calendar calendar = new GregorianCalendar();
		// In non-lenient mode an impossible start date such as 2023-02-30 throws
		// IllegalArgumentException once the calendar computes its fields.
		calendar.setLenient(false);
		// The day is taken with substring(8), so nothing may follow it: "2024-01-31 10" throws
		// NumberFormatException.
		calendar.set(Integer.parseInt(dateStr.substring(0, 4)), // yyyy
				Integer.parseInt(dateStr.substring(5, 7)) - 1, // MM，Calendar月份从0开始
				Integer.parseInt(dateStr.substring(8))); // dd
		// Adding months clamps the day to the target month's end, e.g. 2024-01-31 plus 1 gives
		// "2024-02-29"; a negative monthNum moves back.
		calendar.add(Calendar.MONTH, monthNum);
		// 把日期转换为字符串
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		dateFormat.setLenient(false);
		return dateFormat.format(calendar.getTime());
	}

	public static void main(String[] args) throws ParseException {
		new SimpleDateFormat(FORMAT_TIME);
		// Prints the current day, month and year, one per line.
		System.out.println(DateUtil.getCurrDay());
		System.out.println(DateUtil.getCurrMonth());
		System.out.println(DateUtil.getCurrYear());
	}

}
