/*
 * Exercises the calendar screen end to end. Records are entered through the main screen, and the
 * calendar is opened with the intent that screen starts. Results are read back from views,
 * preferences, scheduled alarms and notifications. confirmStart must run before open, because it
 * both saves the record in preferences and yields the intent. Expected values are worked out from
 * the clock at run time, so the checks hold on any day. The static helpers are shared with the
 * settings test.
 */
package com.zenvaria.SaftyTime;

import static com.zenvaria.SaftyTime.SaftyTimeActivityTest.confirm;
import static com.zenvaria.SaftyTime.SaftyTimeActivityTest.launch;
import static com.zenvaria.SaftyTime.SaftyTimeActivityTest.preferences;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.mobclick.android.MobclickAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CalendarActivityTest {
	/**
	 * One day in milliseconds, used to turn alarm times into whole days; 28 * DAY_MS is the repeat
	 * interval the alarms must use.
	 */
	static final long DAY_MS = 24L * 60 * 60 * 1000;

	/**
	 * Returns the current time moved by whole days, keeping the time of day; negative values go
	 * back.
	 */
	static Calendar daysFromToday(int days) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, days);
		return c;
	}

	/** Confirms cycle 28, period 5 and the given start on the main screen; returns the intent it started. */
	static Intent confirmStart(Calendar start) throws Exception {
		// Calendar months are 0-based but the month field takes 1 to 12, hence the +1; the values
		// go in as text because they fill text fields.
		return confirm(launch().get(), "28", "5", start.get(Calendar.YEAR) + "",
				start.get(Calendar.MONTH) + 1 + "", start.get(Calendar.DAY_OF_MONTH) + "");
	}

	static Activity open(Intent intent) {
		// setup() drives the activity through create, start and resume, so everything onResume
		// does, such as scheduling alarms, has happened on return.
		return Robolectric.buildActivity(CalendarActivity.class, intent).setup().get();
	}

	static List<ScheduledAlarm> alarms() {
		Context context = RuntimeEnvironment.getApplication();
		// Reads the alarms registered with the system alarm service, as Robolectric records them.
		return shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
	}

	static Notification notification() {
		Context context = RuntimeEnvironment.getApplication();
		// Returns the notification posted with id 0, the id the reminders here are read from.
		return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
	}

	static void assertStoredStart(Calendar expected) {
		// The stored start sits under v3, v4 and v5 as year, 1-based month and day; a missing key
		// reads as 0 and fails the check.
		assertEquals(expected.get(Calendar.YEAR), preferences().getInt("v3", 0));
		assertEquals(expected.get(Calendar.MONTH) + 1, preferences().getInt("v4", 0));
		assertEquals(expected.get(Calendar.DAY_OF_MONTH), preferences().getInt("v5", 0));
	}

	static TextView cell(View table, int row, int column) {
		// Cells are found by resource name "text" + row + column, so row 0, column 5 looks up id
		// text05 in the app package.
		return (TextView) table.findViewById(table.getResources().getIdentifier(
				"text" + row + column, "id", "com.zenvaria.SaftyTime"));
	}

	@Test
	public void showsTwoMonthsColouredByPhaseAndStoresTheLatestStart() throws Exception {
		Calendar start = daysFromToday(0);
		// Starting on the 1st puts the whole first grid in the current month, so today's index is
		// simply today's day minus 1.
		start.set(Calendar.DAY_OF_MONTH, 1);
		int year = start.get(Calendar.YEAR), month = start.get(Calendar.MONTH) + 1;
		Activity activity = open(confirmStart(start));

		View first = activity.findViewById(R.id.outlayout1), second = activity.findViewById(R.id.outlayout2);
		assertEquals(year + "年" + month + "月", ((TextView) first.findViewById(R.id.uptext)).getText().toString());
		// December rolls over: month 12 gives 12 % 12 + 1 = 1 in the following year.
		int nextYear = month == 12 ? year + 1 : year, nextMonth = month % 12 + 1;
		assertEquals(nextYear + "年" + nextMonth + "月", ((TextView) second.findViewById(R.id.uptext)).getText().toString());

		// One phase per day over both months from the 1st; codes 0, 1 and 2 pick the green, blue
		// and red backgrounds.
		int[] phases = CalendarUtils.jisuan(year, month, 1, 28, 5);
		int[] backgrounds = { R.drawable.greenxml, R.drawable.bluexml, R.drawable.redxml };
		int firstDays = CalendarUtils.getDays(year, month);
		int column = CalendarUtils.getWeek(year, month, 1);
		int today = daysFromToday(0).get(Calendar.DAY_OF_MONTH) - 1;
		for (int i = 0; i < phases.length; i++) {
			boolean inFirst = i < firstDays;
			// First-month days follow the weekday column of the 1st, where Sunday is 0. The second
			// month starts at (column + firstDays) % 7: for example, column 3 with 30 days gives
			// 5. Its days follow on from there, and slot / 7 and slot % 7 give the row and column.
			int slot = inFirst ? column + i : (column + firstDays) % 7 + i - firstDays;
			TextView text = cell(inFirst ? first : second, slot / 7, slot % 7);
			assertEquals((inFirst ? i + 1 : i + 1 - firstDays) + "", text.getText().toString());
			assertEquals(backgrounds[phases[i]], shadowOf(text.getBackground()).getCreatedFromResId());
			// Only today's cell has yellow text.
			if (i == today) {
				assertEquals(Color.YELLOW, text.getCurrentTextColor());
			} else {
				assertNotEquals(Color.YELLOW, text.getCurrentTextColor());
			}
		}

		Calendar latest = (Calendar) start.clone();
		// The stored start must be the start moved on in 28-day steps until it is later than 28
		// days ago. For example, a start 30 days back is stored as 2 days back.
		while (!latest.after(daysFromToday(-28))) {
			latest.add(Calendar.DAY_OF_MONTH, 28);
		}
		assertStoredStart(latest);
		// The analytics agent records calls as method:class name, so this checks that the activity
		// reported its resume.
		assertTrue(MobclickAgent.calls.contains("onResume:CalendarActivity"));
	}

	@Test
	public void decemberRollsIntoJanuaryOfTheNextYear() {
		// Building the intent directly, without the main screen, gives a fixed December start for
		// checking the year rollover.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CalendarActivity.class)
				.putExtra("v1", 28).putExtra("v2", 5).putExtra("v3", 2026).putExtra("v4", 12).putExtra("v5", 3);
		Activity activity = open(intent);
		assertEquals("2027年1月", ((TextView) activity.findViewById(R.id.outlayout2).findViewById(R.id.uptext)).getText().toString());
		// 1 January 2027 is a Friday: column 5 of the second table's first row.
		assertEquals("1", cell(activity.findViewById(R.id.outlayout2), 0, 5).getText().toString());
	}

	@Test
	public void aStartAfterTodayStoresTheLatestStartOnOrBeforeToday() throws Exception {
		// A start 10 days ahead steps back one 28-day cycle and is stored as 10 - 28 = -18 days.
		open(confirmStart(daysFromToday(10)));
		assertStoredStart(daysFromToday(-18));
	}

	@Test
	public void resumeSchedulesARepeatingAlarmForEachReminderThatIsOn() throws Exception {
		// Today is day 10 of a cycle, and the shown month's 1st lies in the previous cycle's second
		// safe run, so the first safe run in the grid (4 days, in 23 days) is not the nearer one
		// (9 days, in 9 days).
		Calendar start = daysFromToday(-10);
		// Moving by whole 28-day cycles keeps today at day 10 of a cycle while bringing the
		// start's date into the 2nd to 10th of its month.
		while (start.get(Calendar.DAY_OF_MONTH) < 2 || start.get(Calendar.DAY_OF_MONTH) > 10) {
			start.add(Calendar.DAY_OF_MONTH, -28);
		}
		Intent intent = confirmStart(start);
		// The safe reminder is already on from the first launch, so turning these two on as well
		// makes three alarms.
		preferences().edit().putBoolean("lijia", true).putBoolean("Weixian", true).commit();
		open(intent);

		List<ScheduledAlarm> alarms = alarms();
		assertEquals(3, alarms.size());
		String[] actions = { "anquan", "lijia", "Weixian" };
		for (ScheduledAlarm alarm : alarms) {
			// Request codes 0, 1 and 2 index the actions array, so its order ties each alarm to
			// its reminder.
			int requestCode = shadowOf(alarm.operation).getRequestCode();
			Intent fired = shadowOf(alarm.operation).getSavedIntent();
			assertEquals(actions[requestCode], fired.getAction());
			assertEquals(NoficationReceiver.class.getName(), fired.getComponent().getClassName());
			assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.getType());
			assertEquals(28 * DAY_MS, alarm.getIntervalMs());
			// Trigger times are on the elapsed-realtime clock, so the distance from now is rounded
			// to whole days.
			long days = Math.round((alarm.getTriggerAtMs() - android.os.SystemClock.elapsedRealtime()) / (double) DAY_MS);
			assertTrue(days >= 0 && days <= 28);
			if (requestCode == 0) {
				// The safe reminder targets the nearer safe run, 9 days away, not the first one
				// shown in the grid.
				assertEquals(9, days);
			}
			if (requestCode == 1) {
				// The next period starts one cycle after the start ten days ago.
				assertEquals(18, days);
				// Sending the pending intent and idling the main looper delivers the broadcast, so
				// the receiver has posted its notification before the check.
				alarm.operation.send();
				shadowOf(Looper.getMainLooper()).idle();
				assertEquals("例假期", notification().tickerText.toString());
			}
		}
		// The stored safe-run length is the nearer run's 9 days, matching the alarm chosen above.
		assertEquals(9, preferences().getInt("anquan1", 0));
		assertTrue(preferences().getInt("dangerous1", 0) > 0);
	}

	@Test
	public void reminderNotifiesMovesTheStartOnAndOpensTheCalendarWithoutRescheduling() throws Exception {
		Calendar start = daysFromToday(-58);
		// Only the record is saved: the calendar is not opened, so nothing is scheduled and the
		// broadcasts below are sent by hand.
		confirmStart(start);
		// Two stored safe-run lengths: the safe reminder announces anquan1, 3 days, and afterwards
		// the two are found swapped.
		preferences().edit().putInt("anquan1", 3).putInt("anquan2", 9).commit();
		Context context = RuntimeEnvironment.getApplication();
		String[][] cases = { { "lijia", "例假期", "例假期到了并将持续5天" },
				{ "anquan", "安全期", "安全期到了并将持续3天" },
				{ "Weixian", "危险期", "危险期到了并将持续10天" } };
		for (String[] c : cases) {
			// Each explicit broadcast reaches the receiver with the reminder's action. Idling the
			// looper lets it run and post notification 0, which each case replaces.
			context.sendBroadcast(new Intent(context, NoficationReceiver.class).setAction(c[0]));
			shadowOf(Looper.getMainLooper()).idle();
			Notification notification = notification();
			assertEquals(c[1], notification.tickerText.toString());
			assertEquals(c[2], notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
			assertEquals(R.drawable.icon, notification.icon);
		}
		// Moved on once by each of the first two reminders: the third one was not yet due.
		start.add(Calendar.DAY_OF_MONTH, 56);
		// 58 days back plus two 28-day cycles is 2 days back.
		assertStoredStart(start);
		assertEquals(9, preferences().getInt("anquan1", 0));
		assertEquals(3, preferences().getInt("anquan2", 0));

		// The last notification's tap intent opens the calendar, marked as coming from a
		// notification and carrying the moved start.
		Intent tapped = shadowOf(notification().contentIntent).getSavedIntent();
		assertEquals(CalendarActivity.class.getName(), tapped.getComponent().getClassName());
		assertTrue(tapped.getBooleanExtra("fromWhere", false));
		assertEquals(start.get(Calendar.DAY_OF_MONTH), tapped.getIntExtra("v5", 0));
		// Opened from the notification, the calendar must schedule no alarms.
		open(tapped);
		assertEquals(0, alarms().size());
	}
}
