/*
 * Draws two consecutive months side by side as day numbers colored by phase. setSthDays turns
 * CalendarUtils.jisuan's codes into MyDataPosition entries whose x indexes x_direction and whose y
 * indexes y_direction. onDraw then paints the month titles, the weekday names in row 0 and those
 * entries.
 */
package com.zenvaria.SaftyTime;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

public class MyView extends View {

	private static final String[] weekdays_name = new String[] { "日", "一", "二",
			"三", "四", "五", "六" };
	/**
	 * Columns 0 to 6 belong to the first month and 7 to 13 to the second, with a wider gap between
	 * the two.
	 */
	private static final float[] x_direction = new float[] { 5, 25, 45, 65, 85,
			105, 125, 155, 175, 195, 215, 235, 255, 275 };
	/**
	 * Row 0 holds the weekday names; day numbers start at row 1.
	 */
	private static final float[] y_direction = new float[] { 50, 70, 90, 110,
			130, 150, 170 };
	private int yuejingzhouqi;
	private int keepdays;
	private int year;
	private int month;
	private int day;
	private int days_num;
	private int xingqiji;
	private String first_time;
	private String secondTime;

	private Paint paint_red = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint paint_period = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint paint_green = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint paint_black = new Paint(Paint.ANTI_ALIAS_FLAG);

	/**
	 * setSthDays only appends, so calling it twice draws both sets of days.
	 */
	private ArrayList<MyDataPosition> data_positionList = new ArrayList<MyDataPosition>();

	public MyView(Context context) {
		super(context);
		paint_red.setColor(Color.RED);
		paint_green.setColor(Color.GREEN);
		paint_period.setColor(Color.YELLOW);
		paint_black.setColor(Color.BLACK);
	}

	public MyView(Context context, AttributeSet attr) {
		super(context, attr);
		paint_red.setColor(Color.RED);
		paint_green.setColor(Color.GREEN);
		// This constructor gives period days blue, the other one yellow.
		paint_period.setColor(Color.BLUE);
		paint_black.setColor(Color.BLACK);
	}

	public void setSthDays(int yuejingzhouqi, int keepdays, int year,
			int month, int day) {
		this.yuejingzhouqi = yuejingzhouqi;
		this.keepdays = keepdays;
		this.year = year;
		this.month = month;
		this.day = day;
		xingqiji = CalendarUtils.getWeek(year, month, 1);

		days_num = CalendarUtils.getDays(year, month);

		int xingqiji_temp2 = xingqiji;// 每个日期所对应的星期
		int tempy = 1;
		int[] numCharge = CalendarUtils.jisuan(year, month, day, yuejingzhouqi,
				keepdays);
		// The weekday counter is carried into the second month, so its 1st falls on the day after
		// the first month's last.
		for (int i = 0; i < days_num; i++) {

			data_positionList.add(new MyDataPosition(i + 1, xingqiji_temp2,
					tempy, numCharge[i]));
			xingqiji_temp2++;
			if (xingqiji_temp2 > 6) {
				xingqiji_temp2 = 0;
				tempy++;
			}

		}
		first_time = year + "年" + month + "月";

		int next_month = month + 1;
		if (next_month > 12) {
			// Only the parameter changes here; the year field keeps the first month's year.
			year += 1;
			next_month = 1;
		}
		int upon_days = days_num;
		days_num = CalendarUtils.getDays(year, next_month);
		tempy = 1;
		for (int i = 0; i < days_num; i++) {
			// Second-month columns are shifted by 7 onto the right half, and numCharge is read
			// past the first month's days.
			data_positionList.add(new MyDataPosition(i + 1, xingqiji_temp2 + 7,
					tempy, numCharge[i + upon_days]));
			xingqiji_temp2++;
			if (xingqiji_temp2 > 6) {
				xingqiji_temp2 = 0;
				tempy += 1;
			}
		}

		secondTime = year + "年" + next_month + "月";
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawText(first_time, 30, 25, paint_black);
		canvas.drawText(secondTime, 190, 25, paint_black);
		for (int i = 0; i < weekdays_name.length; i++) {
			canvas.drawText(weekdays_name[i], x_direction[i],
					y_direction[0], paint_black);
			canvas.drawText(weekdays_name[i],
					x_direction[i + 7], y_direction[0], paint_black);
		}

		Paint paint;
		for (MyDataPosition pos : data_positionList) {
			// Code 0 is green, 1 uses paint_period, and any other value is red.
			if (pos.color == 0) {
				paint = paint_green;
			} else if (pos.color == 1) {
				paint = paint_period;
			} else {
				paint = paint_red;
			}

			canvas.drawText(pos.data + "", x_direction[pos.x],
					y_direction[pos.y], paint);
		}

	}
}
