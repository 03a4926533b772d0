/*
 * Checks the settings and about screens as reached from other screens' menus. openNext builds
 * whichever activity the last started intent names, so each screen opens the way the menu asked
 * for it. Reminder alarms are set when the calendar resumes. Turning a reminder on in settings
 * adds no alarm there, while switching the safe reminder off cancels its alarm.
 */
package com.zenvaria.SaftyTime;

import static com.zenvaria.SaftyTime.CalendarActivityTest.alarms;
import static com.zenvaria.SaftyTime.CalendarActivityTest.confirmStart;
import static com.zenvaria.SaftyTime.CalendarActivityTest.daysFromToday;
import static com.zenvaria.SaftyTime.CalendarActivityTest.open;
import static com.zenvaria.SaftyTime.SaftyTimeActivityTest.launch;
import static com.zenvaria.SaftyTime.SaftyTimeActivityTest.preferences;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsAndAboutTest {

	static Activity openNext(Activity from) throws Exception {
		Intent next = shadowOf(from).getNextStartedActivity();
		// asSubclass checks that the class named by the intent is an Activity before it is built.
		return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
				.setup().get();
	}

	@Test
	public void settingsShowsStoredRemindersStoresClicksAndCancelsTheAlarmSwitchedOff() throws Exception {
		Activity calendar = open(confirmStart(daysFromToday(-10)));
		// Only the default safe reminder is on, so there is exactly one alarm.
		assertEquals(1, alarms().size());
		shadowOf(calendar).clickMenuItem(R.id.settings);
		ListView list = (ListView) openNext(calendar).findViewById(R.id.list);

		assertFalse(list.isItemChecked(0));
		assertFalse(list.isItemChecked(1));
		// The third row mirrors the safe reminder, which is on by default.
		assertTrue(list.isItemChecked(2));

		// Clicking row 0 stores lijia as on but schedules nothing, since alarms are added when the
		// calendar resumes.
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertTrue(preferences().getBoolean("lijia", false));
		assertEquals(1, alarms().size());

		list.performItemClick(list.getChildAt(2), 2, 2);
		assertFalse(preferences().getBoolean("anquan", true));
		// Switching the safe reminder off cancels its alarm, leaving none.
		assertEquals(0, alarms().size());
	}

	@Test
	public void aboutOpensFromBothMenusAndShowsTheAboutText() throws Exception {
		Activity main = launch().get();
		Activity calendar = open(confirmStart(daysFromToday(0)));
		for (Activity from : new Activity[] { main, calendar }) {
			shadowOf(from).clickMenuItem(R.id.about);
			Activity about = openNext(from);
			assertTrue(about instanceof AboutActivity);
			// The about screen's first content child holds the text, which must equal the nous
			// string.
			TextView text = (TextView) ((ViewGroup) about.findViewById(android.R.id.content)).getChildAt(0);
			assertEquals(about.getString(R.string.nous), text.getText().toString());
		}
	}
}
