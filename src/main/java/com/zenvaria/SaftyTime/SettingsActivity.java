/*
 * Settings screen with three checkable reminder rows, backed by the booleans "lijia", "Weixian"
 * and "anquan" in the preferences file the main screen uses. Each row click stores the row's new
 * check state. When the row is being turned off, it also cancels the AlarmManager broadcast aimed
 * at NoficationReceiver with that row's action. Checking a row here only stores the flag.
 */
package com.zenvaria.SaftyTime;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;

public class SettingsActivity extends Activity {
	private SharedPreferences perferences = null;
	private Editor editor = null;
	/**
	 * Array order fixes positions 0 to 2. Both the setItemChecked calls and the click switch
	 * depend on that order, so changing it means changing all three places.
	 */
	private static final String[] REMINDER_NAMES = new String[] { "例假友情提醒",
			"危险期友情提醒", "安全期友情提醒" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.settings);
		perferences = getSharedPreferences("SaftyTime_taka", MODE_PRIVATE);
		editor = perferences.edit();

		ListView listView = (ListView) findViewById(R.id.list);
		listView.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_multiple_choice, REMINDER_NAMES));
		// Keeps focus off the row children so that row clicks reach the OnItemClickListener.
		listView.setItemsCanFocus(false);
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		// These rows default to unchecked, except that "anquan" is set true on first launch by
		// SaftyTimeActivity.
		listView.setItemChecked(0, perferences.getBoolean("lijia", false));
		listView.setItemChecked(1, perferences.getBoolean("Weixian", false));
		listView.setItemChecked(2, perferences.getBoolean("anquan", false));

		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// In simple_list_item_multiple_choice, android.R.id.text1 is the CheckedTextView
				// that carries the check mark.
				CheckedTextView tv = (CheckedTextView) view
						.findViewById(android.R.id.text1);
				switch (position) {
				case 0:
					// The ListView has already toggled the row before this runs, so the row's
					// check state is the new one. The cancel branch below runs when the row reads
					// as unchecked, i.e. the reminder is being turned off.
					editor.putBoolean("lijia", tv.isChecked());
					// 如果是取消,取消触发器
					if (!tv.isChecked()) {
						Intent intent = new Intent(SettingsActivity.this,
								NoficationReceiver.class);
						intent.setAction("lijia");
						// cancel only removes an alarm whose PendingIntent matches in component,
						// action and request code. The codes 1 ("lijia"), 2 ("Weixian") and 0
						// ("anquan") must equal those used when the alarm was set.
						PendingIntent sender = PendingIntent.getBroadcast(
								SettingsActivity.this, 1, intent, 0);
						AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
						am.cancel(sender);
					}
					break;
				case 1:
					editor.putBoolean("Weixian", tv.isChecked());
					// 如果是取消,取消触发器
					if (!tv.isChecked()) {
						Intent intent = new Intent(SettingsActivity.this,
								NoficationReceiver.class);
						intent.setAction("Weixian");
						PendingIntent sender = PendingIntent.getBroadcast(
								SettingsActivity.this, 2, intent, 0);
						AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
						am.cancel(sender);
					}
					break;
				case 2:
					editor.putBoolean("anquan", tv.isChecked());
					// 如果是取消,取消触发器
					if (!tv.isChecked()) {
						Intent intent = new Intent(SettingsActivity.this,
								NoficationReceiver.class);
						intent.setAction("anquan");
						PendingIntent sender = PendingIntent.getBroadcast(
								SettingsActivity.this, 0, intent, 0);
						AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
						am.cancel(sender);
					}
					break;
				}
				// One commit covers whichever branch ran. A position outside 0 to 2 commits with
				// nothing changed.
				editor.commit();
			}
		});
	}

}
