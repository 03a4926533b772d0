/*
 * Main entry screen. It reads five integers: two counts in tv1 and tv2, and a year, month and day
 * in tv3 to tv5. It checks them, saves them to the "SaftyTime_taka" preferences only when they
 * differ from the last loaded values, and then opens CalendarActivity with them as extras.
 * onResume fills the fields from the saved record and copies them into the oldValue fields, which
 * the confirm handler compares against. The options menu opens SettingsActivity or AboutActivity,
 * which share the same preferences file.
 */
package com.zenvaria.SaftyTime;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.mobclick.android.MobclickAgent;

import java.util.Calendar;

public class SaftyTimeActivity extends Activity {
	/**
	 * Today's date, read once in onCreate, with month kept 1-based. The quick button and onResume
	 * show this date, not the date at the moment of the click.
	 */
	private int year, month, day;
	TextView tv1, tv2, tv3, tv4, tv5;
	private SharedPreferences perferences = null;
	private Editor editor = null;
	/**
	 * Values last loaded by onResume. With no saved record they stay 0, and inputs must be
	 * positive, so the first valid confirm always differs and writes.
	 */
	int oldValue1, oldValue2, oldValue3, oldValue4, oldValue5;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);
		MobclickAgent.onError(this);
		findView();
		//覆盖功能下的布尔变量赋值
		perferences = getSharedPreferences("SaftyTime_taka",
				Context.MODE_PRIVATE);
		editor = perferences.edit();
		// The default of true makes this block run only on the very first launch. It also sets
		// "anquan" true, so the third reminder row in SettingsActivity starts checked.
		if (perferences.getBoolean("firstStart", true)) {
			editor.putBoolean("firstStart", false);
			editor.putBoolean("anquan", true);
			editor.commit();
		}
		

		// 快速设置按钮,将时间设置成当前时间
		Button quickButton = (Button) this.findViewById(R.id.quick);
		// 获取系统时间
		Calendar calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so adding 1 gives 1 to 12, which matches the range the
		// confirm handler accepts.
		month = calendar.get(Calendar.MONTH) + 1;
		day = calendar.get(Calendar.DAY_OF_MONTH);
		quickButton.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				tv3.setText(String.valueOf(year));
				tv4.setText(String.valueOf(month));
				tv5.setText(String.valueOf(day));
			}
		}

		);

		// 清除按钮,清除当前输入的所有文本

		Button resetButton = (Button) this.findViewById(R.id.reset);
		resetButton.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				tv1.setText("");
				tv2.setText("");
				tv3.setText("");
				tv4.setText("");
				tv5.setText("");

			}
		});

		// 确认按钮,会对输入的所有文本判断合理性

		Button confirmButton = (Button) this.findViewById(R.id.jisuan);
		confirmButton.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				try {
					// 将输入的值赋给相应的变量,文本框不能为空
					int v1 = Integer.valueOf(tv1.getText().toString());
					int v2 = Integer.valueOf(tv2.getText().toString());
					int v3 = Integer.valueOf(tv3.getText().toString());
					int v4 = Integer.valueOf(tv4.getText().toString());
					int v5 = Integer.valueOf(tv5.getText().toString());
					// This positivity check is the only lower bound for month and day, so 0 for a
					// month fails here rather than at the range checks.
					if (v1 > 0 && v2 > 0 && v3 > 0 && v4 > 0 && v5 > 0) {
						// 判断输入的年份的合法性
						if (v3 < 1000 || v3 > 9999)
							showToast("年份有误,支持1000~9999!", false);

						// 判断输入月份的合法性
						else if (v4 > 12)
							showToast("月份有误,支持1~12!", false);
						// 判断日期的合法性
						else if (v5 > 31)
							showToast("日期有误,支持1~31!", false);
						else {
							// Example: saved values 28,5,2012,3,1 with unchanged input skip the
							// commit and the "updated" toast, but navigation below still happens.
							if (oldValue1!=v1||oldValue2!=v2||
									oldValue3!=v3||oldValue4!=v4||
									oldValue5!=v5) {
								//更新存储的值
								editor.putBoolean("hasRecord", true);
								editor.putInt("v1", v1);
								editor.putInt("v2", v2);
								editor.putInt("v3", v3);
								editor.putInt("v4", v4);
								editor.putInt("v5", v5);
								editor.commit();
								Toast.makeText(SaftyTimeActivity.this, "数据已更新", Toast.LENGTH_SHORT).show();
							}
							
							// 传递数据并跳转到日历视图
							Intent in = new Intent(SaftyTimeActivity.this,
									CalendarActivity.class);
							Bundle extras = new Bundle();
							extras.putInt("v1", v1);
							extras.putInt("v2", v2);
							extras.putInt("v3", v3);
							extras.putInt("v4", v4);
							extras.putInt("v5", v5);
							extras.putBoolean("fromWhere", false);// 标志着从这个活动跳转过去的
							in.putExtras(extras);
							startActivity(in);
						}
					} else {
						showToast("输入有误,请仔细检查!", false);
					}
				} catch (Exception e) {
					// Catches a parse failure in any of the five fields. The first bad field stops
					// the parsing of the rest.
					showToast("输入有误,请确保输入的都是整数!", false);
				}
			}
		});
	}

	/**
	 * Must run after setContentView, because findViewById needs the inflated layout. Every
	 * listener and onResume depend on these fields being set.
	 */
	private void findView() {
		tv1 = (TextView) findViewById(R.id.days_num1);
		tv2 = (TextView) findViewById(R.id.days_num2);
		tv3 = (TextView) findViewById(R.id.year);
		tv4 = (TextView) findViewById(R.id.month);
		tv5 = (TextView) findViewById(R.id.day);
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch (item.getItemId()) {

		case R.id.settings:
			Intent settingsIntent = new Intent(SaftyTimeActivity.this,
					SettingsActivity.class);
			startActivity(settingsIntent);
			break;
		case R.id.about:
			Intent aboutIntent = new Intent(SaftyTimeActivity.this,
					AboutActivity.class);
			startActivity(aboutIntent);
			break;
		}
		return true;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu, menu);
		return true;
	}

	void showToast(String text, boolean isLong) {
		if (isLong) {
			Toast.makeText(SaftyTimeActivity.this, text, Toast.LENGTH_LONG)
					.show();
		} else {
			Toast.makeText(SaftyTimeActivity.this, text, Toast.LENGTH_SHORT)
					.show();
		}
	}

	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		super.onResume();
		// 如果有数据记录,显示上次保存的数据记录
		if (perferences.getBoolean("hasRecord", false)) {
			// Each assignment fills the field and records the old value in one step. The defaults
			// (28, 5 and today's date) apply only if hasRecord is set but a key is absent.
			tv1.setText((oldValue1 = perferences.getInt("v1", 28)) + "");
			tv2.setText((oldValue2 = perferences.getInt("v2", 5)) + "");
			tv3.setText((oldValue3 = perferences.getInt("v3", year)) + "");
			tv4.setText((oldValue4 = perferences.getInt("v4", month)) + "");
			tv5.setText((oldValue5 = perferences.getInt("v5", day)) + "");
		} else {
			// With no record, only the date fields are prefilled and the oldValue fields keep 0.
			tv3.setText(String.valueOf(year));
			tv4.setText(String.valueOf(month));
			tv5.setText(String.valueOf(day));
		}
	}

	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		super.onPause();
	}

}
