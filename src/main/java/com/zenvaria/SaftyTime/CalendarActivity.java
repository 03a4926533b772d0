/*
 * Shows two consecutive months as a grid of colored day cells and sets the repeating phase
 * reminders. onCreate reads the cycle length, period length and a cycle start from the intent
 * extras. setSthDays derives the month data and per-day phase codes from CalendarUtils.jisuan,
 * jisuanLijia saves the latest cycle start not after today to shared preferences, and a loop then
 * fills both tables. onResume, unless opened from a notification, sets one repeating alarm for
 * each enabled reminder type. Its delays come from findThejiange, which also saves the run lengths
 * that NoficationReceiver shows. setSthDays must run first, because jisuanLijia and findThejiange
 * read numCharge, year, month, day and yuejingzhouqi.
 */
package com.zenvaria.SaftyTime;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.mobclick.android.MobclickAgent;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class CalendarActivity extends Activity {

	LinearLayout include11;
	LinearLayout include12;
	LinearLayout include13;
	LinearLayout include14;
	LinearLayout include15;
	LinearLayout include16;
	LinearLayout include21;
	LinearLayout include22;
	LinearLayout include23;
	LinearLayout include24;
	LinearLayout include25;
	LinearLayout include26;

	/**
	 * Cycle length in days, from extra v1; it is the step for every date roll here and the alarms'
	 * repeat interval.
	 */
	private int yuejingzhouqi;
	private int keepdays;
	private int year;
	private int month;
	private int day;
	private int days_num;
	private int next_month;
	private int next_year;
	private int next_num;
	/**
	 * Weekday column of the next cell to fill, 0 for Sunday; setSthDays starts it at the first
	 * month's 1st, and onCreate's loop advances and wraps it.
	 */
	private int xingqiji;
	/**
	 * One phase code per day of both months, index 0 being the 1st of the first month: 0 safe, 1
	 * period, 2 danger.
	 */
	private int[] numCharge;
	private String first_time;
	private String secondTime;
	private SharedPreferences perferences = null;
	private SharedPreferences.Editor editor = null;
	/**
	 * Whole days from the 1st of the shown month to today, which is today's index in numCharge;
	 * when it falls outside the array, no cell is highlighted.
	 */
	private int devideTime = 0;
	int tempyear;
	int tempmonth;
	int tempday;
	/**
	 * True when the activity was opened from a reminder notification, which makes onResume leave
	 * the alarms as they are.
	 */
	boolean fromWhere;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// The extras bundle must be present; a missing int key reads as 0.
		Bundle bd = getIntent().getExtras();
		final int yongshu = bd.getInt("v1");
		final int changdu = bd.getInt("v2");
		final int yearTemp = bd.getInt("v3");
		final int monthTemp = bd.getInt("v4");
		final int dayTemp = bd.getInt("v5");

		fromWhere = bd.getBoolean("fromWhere");

		setContentView(R.layout.myview_new);

		perferences = getSharedPreferences("SaftyTime_taka",
				Context.MODE_PRIVATE);
		editor = perferences.edit();

		Calendar cl = Calendar.getInstance();
		tempyear = cl.get(Calendar.YEAR);
		tempmonth = cl.get(Calendar.MONTH) + 1;
		tempday = cl.get(Calendar.DAY_OF_MONTH);

		// Example: when today is the 15th of the shown month this gives 14, the index of the 15th
		// in numCharge.
		devideTime = CalendarUtils.getTimeDevide(
				new GregorianCalendar(yearTemp, monthTemp - 1, 1),
				new GregorianCalendar(tempyear, tempmonth - 1, tempday));

		// setSthDays has to come first, because jisuanLijia reads the fields and numCharge that it
		// sets.
		setSthDays(yongshu, changdu, yearTemp, monthTemp, dayTemp);
		jisuanLijia(tempyear, tempmonth, tempday);

		TableLayout table1 = (TableLayout) this.findViewById(R.id.outlayout1);
		TableLayout table2 = (TableLayout) this.findViewById(R.id.outlayout2);
		int days_length = numCharge.length;

		((TextView) table1.findViewById(R.id.uptext)).setText(first_time);
		((TextView) table2.findViewById(R.id.uptext)).setText(secondTime);

		// Row in the current table; the column is xingqiji.
		int dijipai = 0;
		for (int i = 0; i < days_length; i++) {
			boolean infirstMonth = false;
			if (i < days_num)
				infirstMonth = true;
			// The row restarts for the second table but xingqiji carries on, so the second month's
			// 1st sits on the weekday after the first month's last day.
			if (i == days_num) {
				dijipai = 0;
			}
			if (infirstMonth) {
				// Example: row 2, column 3 looks up the view whose id is text23.
				TextView text = (TextView) table1.findViewById(getId(dijipai,
						xingqiji));

				text.setText((i + 1) + "");

				// devideTime is compared with the index over both months, so today can be marked
				// in either table.
				if (i == devideTime)
					text.setTextColor(Color.YELLOW);
				changeBackground(text, numCharge[i]);
			} else {
				TextView text = (TextView) table2.findViewById(getId(dijipai,
						xingqiji));
				// Second-month cells show i minus the first month's length, e.g. index 31 after a
				// 31 day month shows 1.
				text.setText((i + 1 - days_num) + "");
				if (i == devideTime)
					text.setTextColor(Color.YELLOW);
				changeBackground(text, numCharge[i]);

			}
			xingqiji++;
			if (xingqiji == 7) {
				xingqiji = 0;
				dijipai++;
			}
		}
	}

	private int getId(int x, int y) {
		// getIdentifier returns 0 when this package has no id named text plus row plus column.
		return getResources().getIdentifier("text" + x + y, "id",
				"com.zenvaria.SaftyTime");
	}

	/** 根据数字改变背景 */
	private void changeBackground(TextView text, int num) {

		// Codes other than 0, 1 and 2 keep the cell's current background.
		switch (num) {
		case 0:
			text.setBackgroundResource(R.drawable.greenxml);
			break;
		case 1:
			text.setBackgroundResource(R.drawable.bluexml);
			break;
		case 2:
			text.setBackgroundResource(R.drawable.redxml);
			break;
		}
	}

	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		super.onResume();
		// Skipped when the activity was opened from a notification.
		if (!fromWhere) {
			if (perferences.getBoolean("anquan", false)) {

				Intent intent = new Intent(
						this,
						NoficationReceiver.class);
				intent.setAction("anquan");

				// Request codes 0, 1 and 2 keep the three reminders' PendingIntents apart, and
				// setting an alarm again with an equal PendingIntent replaces the earlier one
				// instead of adding another.
				PendingIntent pd = PendingIntent.getBroadcast(this, 0, intent,
						0);
				AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
				// For the safe phase, findThejiange returns two millisecond gaps joined by "-",
				// and the smaller one is the delay, matching the run whose length is in anquan1.
				String[] gaps = findThejiange(tempyear, tempmonth, tempday, 0).split("-");

				// Each reminder repeats every cycle length in milliseconds; INTERVAL_DAY is a long,
				// so 28 days gives 2,419,200,000 ms without overflow.
				am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + Math.min(Long.valueOf(gaps[0]), Long.valueOf(gaps[1])), yuejingzhouqi * AlarmManager.INTERVAL_DAY, pd);
			}
			if (perferences.getBoolean("lijia", false)) {

				Intent intent = new Intent(
						this,
						NoficationReceiver.class);
				intent.setAction("lijia");

				PendingIntent pd = PendingIntent.getBroadcast(this, 1, intent,
						0);
				AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
				// For the period and danger phases the result is a single millisecond gap.
				String jiange = findThejiange(tempyear, tempmonth, tempday, 1);
				am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
						SystemClock.elapsedRealtime() + Long.valueOf(jiange),
						yuejingzhouqi * AlarmManager.INTERVAL_DAY, pd);

			}
			if (perferences.getBoolean("Weixian", false)) {

				Intent intent = new Intent(
						this,
						NoficationReceiver.class);
				intent.setAction("Weixian");

				PendingIntent pd = PendingIntent.getBroadcast(this, 2, intent,
						0);
				AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
				String jiange = findThejiange(tempyear, tempmonth, tempday, 2);
				am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
						SystemClock.elapsedRealtime() + Long.valueOf(jiange),
						yuejingzhouqi * AlarmManager.INTERVAL_DAY, pd);

			}
		}
	}

	/**
	 * 月经周期，例假长度，cal开始的年月日
	 * 
	 * @param yuejingzhouqi
	 * @param keepdays
	 * @param year
	 * @param month
	 * @param day
	 */
	public void setSthDays(int yuejingzhouqi, int keepdays, int year,
			int month, int day) {
		this.yuejingzhouqi = yuejingzhouqi;
		this.keepdays = keepdays;
		this.year = year;
		this.month = month;
		this.day = day;
		xingqiji = CalendarUtils.getWeek(year, month, 1);
		days_num = CalendarUtils.getDays(year, month);
		// numCharge spans this month and the next, matching the two tables.
		numCharge = CalendarUtils.jisuan(year, month, day, yuejingzhouqi,
				keepdays);
		first_time = year + "年" + month + "月";

		next_month = month + 1;
		next_year = year;
		// December rolls over to January of the following year.
		if (next_month > 12) {
			next_year = year + 1;
			next_month = 1;
		}
		next_num = CalendarUtils.getDays(next_year, next_month);
		secondTime = next_year + "年" + next_month + "月";
	}

	/**菜单**/
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu2, menu);
		return true;
	}

	@Override
	public boolean onMenuItemSelected(int id, MenuItem item) {
		Intent intent;
		switch (item.getItemId()) {
		case R.id.settings:
			// 设置
			intent = new Intent(this, SettingsActivity.class);
			startActivity(intent);
			break;
		case R.id.about:
			// 关于
			intent = new Intent(this, AboutActivity.class);
			startActivity(intent);
			break;
		}
		return true;
	}

	private void jisuanLijia(int nowyear, int nowmonth, int nowday) {// 计算离当前日期最近的周期开始日期
		Calendar chushi = Calendar.getInstance();
		Calendar ftoSystem = Calendar.getInstance();

		// Unlike findThejiange, rolling here starts from the given cycle start day, not the 1st of
		// the month.
		chushi.set(year, month - 1, day);
		ftoSystem.set(nowyear, nowmonth - 1, nowday);

		int length = numCharge.length;

		int firstDay = 0;// 第一个周期的第一天

		if (numCharge[0] == 1) {// 判断第一天是不是例假天
			for (int q = 0; q < length; q++) {
				if (numCharge[q] != 1) {
					firstDay = q;
					break;
				}
			}
		}

		int secondDay = 0;// 第二个周期的第一天
		for (int j = firstDay + 1; j < length; j++) {
			if (numCharge[j] == 1) {
				secondDay = j;
				break;
			}
		}

		// Steps by whole cycles until past today, then steps back one, or back until not after
		// today. For example, start Jan 1, a 28 day cycle and today Feb 5 give Jan 29.
		if (ftoSystem.compareTo(chushi) >= 0) {
			// These loops end only when yuejingzhouqi is positive.
			while (ftoSystem.compareTo(chushi) >= 0) {
				chushi.add(Calendar.DAY_OF_MONTH, yuejingzhouqi);
			}
			chushi.add(Calendar.DAY_OF_MONTH, -yuejingzhouqi);
		} else {
			while (ftoSystem.compareTo(chushi) < 0) {
				chushi.add(Calendar.DAY_OF_MONTH, -yuejingzhouqi);
			}
		}

		// Saved as v3 to v5 so NoficationReceiver can rebuild the calendar extras from the current
		// cycle start.
		editor.putInt("v3", chushi.get(Calendar.YEAR));
		editor.putInt("v4", chushi.get(Calendar.MONTH) + 1);
		editor.putInt("v5", chushi.get(Calendar.DAY_OF_MONTH));
		editor.commit();
	}

	/**
	 * Gets the millisecond gap from today to the next start of the phase whose code in numCharge
	 * is tag: 0 safe, 1 period, 2 danger. Each start is located in numCharge and then rolled by
	 * whole cycles to the first one after today. Tag 0 also saves both safe run lengths as anquan1
	 * and anquan2, and tag 2 saves dangerous1.
	 */
	private String findThejiange(int nowyear, int nowmonth, int nowday, int tag) {// 计算离当前日期到下一个指定时期开始的毫秒数
		Calendar ftoSystem = Calendar.getInstance();
		ftoSystem.set(nowyear, nowmonth - 1, nowday);
		Calendar chushi = Calendar.getInstance();
		// Starting from the 1st makes a numCharge index equal to a day offset from chushi.
		chushi.set(year, month - 1, 1);
		int length = numCharge.length;
		int firstDay = 0;
		// A run already under way on the 1st is skipped, so secondDay lands on the first run that
		// starts inside the array.
		if (numCharge[0] == tag) {// 判断第一天是不是属于该时期
			for (int q = 0; q < length; q++) {
				if (numCharge[q] != tag) {
					firstDay = q;
					break;
				}
			}
		}
		int secondDay = firstDay;
		// If no later day carries tag, secondDay stays at firstDay.
		for (int j = firstDay; j < length; j++) {
			if (numCharge[j] == tag) {
				secondDay = j;
				break;
			}
		}// 第一个完整的该时期开始
		chushi.add(Calendar.DAY_OF_MONTH, secondDay);
		// Safe days can form two runs per cycle, one on each side of the danger window, so each
		// run's start and length are measured.
		if (tag == 0) {
			int anquan_next_day = 0;
			int anquan_now_day = 0;
			for (int j = secondDay; j < length; j++) {
				if (numCharge[j] != tag) {
					secondDay = j;
					break;
				}
				anquan_next_day++;
			}// 第一个安全期的天数
			for (int j = secondDay; j < length; j++) {
				if (numCharge[j] == tag) {
					secondDay = j;
					break;
				}
			}// 第二个安全期开始
			// Example: a run starting on the 10th of a 31 day month, today the 20th and a 28 day
			// cycle give one step to the 7th of the next month, about 18 days ahead.
			if (ftoSystem.compareTo(chushi) >= 0) {
				while (ftoSystem.compareTo(chushi) >= 0) {
					chushi.add(Calendar.DAY_OF_MONTH, yuejingzhouqi);
				}
			} else {
				while (ftoSystem.compareTo(chushi) < 0) {
					chushi.add(Calendar.DAY_OF_MONTH, -yuejingzhouqi);
				}
				chushi.add(Calendar.DAY_OF_MONTH, yuejingzhouqi);
			}
			long jiange1 = chushi.getTimeInMillis()
					- ftoSystem.getTimeInMillis();
			for (int j = secondDay; j < length; j++) {
				if (numCharge[j] != tag) {
					break;
				}
				anquan_now_day++;
			}// 第二个安全期的天数
			chushi.set(year, month - 1, 1);
			chushi.add(Calendar.DAY_OF_MONTH, secondDay);
			if (ftoSystem.compareTo(chushi) >= 0) {
				while (ftoSystem.compareTo(chushi) >= 0) {
					chushi.add(Calendar.DAY_OF_MONTH, yuejingzhouqi);
				}
			} else {
				while (ftoSystem.compareTo(chushi) < 0) {
					chushi.add(Calendar.DAY_OF_MONTH, -yuejingzhouqi);
				}
				chushi.add(Calendar.DAY_OF_MONTH, yuejingzhouqi);
			}
			long jiange2 = chushi.getTimeInMillis()
					- ftoSystem.getTimeInMillis();
			// anquan1 gets the length of whichever safe run comes sooner, anquan2 the other.
			if (jiange1 <= jiange2) {
				editor.putInt("anquan1", anquan_next_day);
				editor.putInt("anquan2", anquan_now_day);
			} else {
				editor.putInt("anquan1", anquan_now_day);
				editor.putInt("anquan2", anquan_next_day);
			}
			editor.commit();

			// Both gaps are positive, so splitting on the dash yields exactly two numbers.
			return jiange1 + "-" + jiange2;

		} else {
			if (tag == 2) {
				int dangerous_num = 0;
				// Counts each danger day from secondDay to the end of both months.
				for (int j = secondDay; j < length; j++) {
					if (numCharge[j] == tag) {
						dangerous_num++;
					}
				}
				editor.putInt("dangerous1", dangerous_num);
				editor.commit();
			}
			if (ftoSystem.compareTo(chushi) >= 0) {
				while (ftoSystem.compareTo(chushi) >= 0) {
					chushi.add(Calendar.DAY_OF_MONTH, yuejingzhouqi);
				}
				return chushi.getTimeInMillis() - ftoSystem.getTimeInMillis()
						+ "";
			} else {
				while (ftoSystem.compareTo(chushi) < 0) {
					chushi.add(Calendar.DAY_OF_MONTH, -yuejingzhouqi);
				}
				chushi.add(Calendar.DAY_OF_MONTH, yuejingzhouqi);
				return chushi.getTimeInMillis() - ftoSystem.getTimeInMillis()
						+ "";
			}

		}
	}

}
