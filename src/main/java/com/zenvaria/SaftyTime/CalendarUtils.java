/*
 * Date helpers for the calendar screens: month length, weekday, whole-day distance, and jisuan,
 * which gives each day of a month and the next a phase code. jisuan gathers the period start days
 * around the given one and marks each start's period days. It then marks a ten day danger window
 * around the day 14 before each start, leaving period days as they are.
 */
package com.zenvaria.SaftyTime;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Iterator;

public class CalendarUtils {
	/**
	 * 某年的某月有多少天
	 * 
	 * @param year
	 * @param month
	 * @return
	 */
	public static final int getDays(final int year, final int month) {
		// Months outside 1 to 12 throw IllegalArgumentException.
		if (month <= 0 || month > 12) {
			throw new IllegalArgumentException();
		}
		if (month == 2) {
			GregorianCalendar calendar = new GregorianCalendar();
			return calendar.isLeapYear(year) ? 29 : 28;
		} else if (month == 1 || month == 3 || month == 5 || month == 7
				|| month == 8 || month == 10 || month == 12) {
			return 31;
		} else if (month == 2 || month == 4 || month == 6 || month == 9
				|| month == 11) {
			return 30;
		}
		return 0;
	}

	/**
	 * 取得某一天是星期几（0 为星期日）
	 * 
	 * @param year
	 * @param month
	 * @param day
	 * @return
	 */
	public static final int getWeek(final int year, final int month,
			final int day) {
		Calendar calendar = Calendar.getInstance();
		calendar.set(year, month - 1, day);
		int week = calendar.get(Calendar.DAY_OF_WEEK);
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so the result is 0 to 6.
		return week - 1;
	}

	/**
	 * 计算例假测算结果
	 * 
	 * @param year
	 *            第一个显示的月份的年月日
	 * @param day
	 * @param zhouqi
	 *            周期
	 * @param keepdays
	 *            持续时间
	 * @return 一个数组装的是0是安全期 ，1 是例假期，2是危险期
	 */
	public static int[] jisuan(int year, int month, int day, int zhouqi,
			int keepdays) {
		int currentDays = CalendarUtils.getDays(year, month);
		int nextDays;
		int nexttYear;
		// nexttYear holds the next month's number, or the next year when month is 12.
		nexttYear = month + 1;
		if (nexttYear > 12) {
			nexttYear = year + 1;
			nextDays = CalendarUtils.getDays(nexttYear, 1);
		} else {
			nextDays = CalendarUtils.getDays(year, nexttYear);
		}
		int days1 = day;
		int totalDays = currentDays + nextDays;
		int[] arr = new int[totalDays];
		ArrayList<Integer> aList = new ArrayList<Integer>();
		while (true) {
			aList.add(days1);
			// Example: day 20 and cycle 28 record 20 and leave days1 at -8, a day number where 0
			// is the day before the 1st.
			days1 = days1 - zhouqi;
			if (days1 <= 0)
				break;
		}
		// 上一个周期的例假延续到本月的部分
		if (days1 + keepdays > 1) {
			int btemp = days1 + keepdays;
			for (int q = 0; q < btemp - 1; q++) {
				arr[q] = 1;
			}
		}
		int days2 = day;
		while (true) {
			days2 += zhouqi;
			if (days2 <= totalDays) {
				aList.add(days2);
			} else
				break;
		}

		ArrayList<Integer> aList2 = new ArrayList<Integer>();
		Integer integer;
		Iterator<Integer> iterator2 = aList.iterator();

		label: while (iterator2.hasNext()) {
			integer = iterator2.next();
			aList2.add(integer - 14);
			for (int k = 0; k < keepdays; k++) {
				if (integer - 1 + k >= totalDays) {
					// The first period day past the array ends all marking, including for starts
					// not yet reached.
					break label;
				}
				arr[integer - 1 + k] = 1;
			}
		}

		// days2 is now the first start after the array, whose window can still reach back into it.
		aList2.add(days2 - 14);
		Iterator<Integer> iterator = aList2.iterator();
		while (iterator.hasNext()) {
			int windowEdge;
			integer = iterator.next();
			// Day o, taken 14 days before a start, gets a window from o-5 to o+4, clipped at both
			// ends; e.g. o = 3 marks indices 0 to 6.
			if (integer - 5 < 1 && integer + 4 >= 1) {
				windowEdge = integer + 4;
				for (int k = 0; k < windowEdge; k++) {
					if (arr[k] == 1)
						continue;
					arr[k] = 2;
				}
			}
			if (integer - 5 >= 1 && integer + 4 <= totalDays) {
				windowEdge = integer - 5;
				for (int k = 0; k < 10; k++) {
					if (arr[windowEdge - 1 + k] == 1)
						continue;
					arr[windowEdge - 1 + k] = 2;
				}
			}
			if (integer - 5 <= totalDays && integer + 4 > totalDays) {
				windowEdge = integer - 5;
				for (int k = windowEdge - 1; k < totalDays; k++) {
					if (arr[k] == 1)
						continue;
					arr[k] = 2;
				}
			}
		}
		return arr;

	}

	/**
	 * 获取时间距离多少天
	 * 
	 * @param calendar1
	 * @param calendar2
	 * @return
	 */
	public static int getTimeDevide(GregorianCalendar calendar1,
			GregorianCalendar calendar2) {
		// Division truncates toward zero, so the result counts whole 24 hour spans, e.g. the 1st
		// to the 15th gives 14.
		int days = (int) ((calendar2.getTimeInMillis() - calendar1
				.getTimeInMillis()) / (1000 * 60 * 60 * 24));
		return days;
	}

}
