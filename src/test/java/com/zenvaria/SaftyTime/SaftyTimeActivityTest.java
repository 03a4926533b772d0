/*
 * Drives the main input screen through Robolectric. Each test launches it from the manifest, fills
 * its five fields and presses its buttons and menu items. Toasts, started intents and stored
 * preferences are then read back. Preferences persist within a test, so a second launch sees what
 * the first saved. getNextStartedActivity removes the intent it returns, so each started activity
 * can be read only once. The helpers are shared with the calendar and settings tests.
 */
package com.zenvaria.SaftyTime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.mobclick.android.MobclickAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class SaftyTimeActivityTest {

	/** Starts the manifest's MAIN/LAUNCHER activity, as the launcher does. */
	@SuppressWarnings("unchecked")
	static ActivityController<Activity> launch() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// The launcher intent names the MAIN/LAUNCHER activity from the manifest, and its class is
		// loaded by name, so the tests follow whichever activity the manifest marks.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<Activity> type = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup();
	}

	static SharedPreferences preferences() {
		// The preferences file the app keeps its record and reminder switches in, under keys such
		// as v3 to v5, hasRecord, firstStart and the reminder names.
		return RuntimeEnvironment.getApplication().getSharedPreferences("SaftyTime_taka", Context.MODE_PRIVATE);
	}

	/** Fills the five fields and presses confirm; returns the intent it started, or null. */
	static Intent confirm(Activity activity, String... values) {
		// The field order matches the values: cycle length, period length, year, month (1 to 12)
		// and day.
		int[] ids = { R.id.days_num1, R.id.days_num2, R.id.year, R.id.month, R.id.day };
		for (int i = 0; i < ids.length; i++) {
			((TextView) activity.findViewById(ids[i])).setText(values[i]);
		}
		activity.findViewById(R.id.jisuan).performClick();
		// Returns null when the press started nothing, as with invalid input.
		return shadowOf(activity).getNextStartedActivity();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void launcherOpensMainScreenWithTodayAndSafeReminderOn() throws Exception {
		Activity activity = launch().get();
		assertTrue(activity instanceof SaftyTimeActivity);
		Calendar today = Calendar.getInstance();
		// With no record yet, the date fields are prefilled with today, with a 1-based month.
		assertEquals(today.get(Calendar.YEAR) + "", text(activity, R.id.year));
		assertEquals(today.get(Calendar.MONTH) + 1 + "", text(activity, R.id.month));
		assertEquals(today.get(Calendar.DAY_OF_MONTH) + "", text(activity, R.id.day));
		// The first launch clears firstStart and turns the safe reminder on by default.
		assertFalse(preferences().getBoolean("firstStart", true));
		assertTrue(preferences().getBoolean("anquan", false));
		assertTrue(MobclickAgent.calls.contains("onError:SaftyTimeActivity"));
		assertTrue(MobclickAgent.calls.contains("onResume:SaftyTimeActivity"));
	}

	@Test
	public void resetClearsAllFieldsAndQuickFillsToday() throws Exception {
		Activity activity = launch().get();
		// The form is filled and confirmed first, so that reset has values to clear.
		confirm(activity, "28", "5", "2020", "1", "2");
		activity.findViewById(R.id.reset).performClick();
		for (int id : new int[] { R.id.days_num1, R.id.days_num2, R.id.year, R.id.month, R.id.day }) {
			assertEquals("", text(activity, id));
		}
		// The check covers only the three date fields that quick fill sets.
		activity.findViewById(R.id.quick).performClick();
		Calendar today = Calendar.getInstance();
		assertEquals(today.get(Calendar.YEAR) + "", text(activity, R.id.year));
		assertEquals(today.get(Calendar.MONTH) + 1 + "", text(activity, R.id.month));
		assertEquals(today.get(Calendar.DAY_OF_MONTH) + "", text(activity, R.id.day));
	}

	@Test
	public void confirmSavesTheRecordAndOpensTheCalendar() throws Exception {
		Activity activity = launch().get();
		Intent started = confirm(activity, "28", "5", "2026", "11", "3");
		assertEquals(CalendarActivity.class.getName(), started.getComponent().getClassName());
		// Extras v1 to v5 carry the five entered numbers; fromWhere is false when the calendar is
		// opened from this screen.
		assertEquals(28, started.getIntExtra("v1", 0));
		assertEquals(5, started.getIntExtra("v2", 0));
		assertEquals(2026, started.getIntExtra("v3", 0));
		assertEquals(11, started.getIntExtra("v4", 0));
		assertEquals(3, started.getIntExtra("v5", 0));
		assertFalse(started.getBooleanExtra("fromWhere", true));
		// A changed record is saved with a toast, and hasRecord is set.
		assertEquals("数据已更新", ShadowToast.getTextOfLatestToast());
		assertTrue(preferences().getBoolean("hasRecord", false));
		assertEquals(11, preferences().getInt("v4", 0));

		// Reopened, the screen shows the saved record; confirming it unchanged saves nothing.
		Activity reopened = launch().get();
		assertEquals("28", text(reopened, R.id.days_num1));
		assertEquals("3", text(reopened, R.id.day));
		// Clearing the earlier toast makes the null check below refer to the second confirm only.
		ShadowToast.reset();
		assertEquals(CalendarActivity.class.getName(),
				confirm(reopened, "28", "5", "2026", "11", "3").getComponent().getClassName());
		// An unchanged record still opens the calendar but shows no save toast.
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void invalidInputShowsItsToastAndOpensNothing() throws Exception {
		Activity activity = launch().get();
		// Each case breaks one field, each with its own message: a blank cycle that is not an
		// integer, period 0, year 999 below 1000, month 13 and day 32.
		String[][] cases = {
				{ "", "5", "2026", "11", "3", "输入有误,请确保输入的都是整数!" },
				{ "28", "0", "2026", "11", "3", "输入有误,请仔细检查!" },
				{ "28", "5", "999", "11", "3", "年份有误,支持1000~9999!" },
				{ "28", "5", "2026", "13", "3", "月份有误,支持1~12!" },
				{ "28", "5", "2026", "11", "32", "日期有误,支持1~31!" } };
		for (String[] c : cases) {
			assertNull(confirm(activity, c[0], c[1], c[2], c[3], c[4]));
			assertEquals(c[5], ShadowToast.getTextOfLatestToast());
		}
		// No invalid case may have saved a record.
		assertFalse(preferences().getBoolean("hasRecord", false));
	}

	@Test
	public void menuOpensSettingsAndAbout() throws Exception {
		Activity activity = launch().get();
		// clickMenuItem returns true when the activity handled the item, which then starts the
		// settings screen.
		assertTrue(shadowOf(activity).clickMenuItem(R.id.settings));
		assertEquals(SettingsActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(shadowOf(activity).clickMenuItem(R.id.about));
		assertEquals(AboutActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
