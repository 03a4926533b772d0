/*
 * Handles the reminder broadcasts set by CalendarActivity. It moves the saved cycle start on by
 * one cycle once that cycle has passed and posts a notification for the phase named by the action.
 * The notification opens CalendarActivity with fromWhere true, so the alarms are not set again.
 */
package com.zenvaria.SaftyTime;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.Calendar;

public class NoficationReceiver extends BroadcastReceiver{
	@Override
	public void onReceive(Context context, Intent alarmIntent) {
			
			NotificationManager nm=(NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
			String action = alarmIntent.getAction();
			Notification notification=new Notification();
			Intent intent=null;
			
			Calendar cl = Calendar.getInstance();
			int tempyear = cl.get(Calendar.YEAR);
			int tempmonth = cl.get(Calendar.MONTH) + 1;
			int tempday = cl.get(Calendar.DAY_OF_MONTH);
			
			SharedPreferences perferences=context.getSharedPreferences("SaftyTime_taka",Context.MODE_PRIVATE);
			SharedPreferences.Editor editor=perferences.edit();
			// Defaults apply when nothing was saved: a 28 day cycle, 5 period days, and today as
			// the start.
			int yuejingzhouqi=perferences.getInt("v1", 28);
			int keepdays=perferences.getInt("v2", 5);
			int yearTemp=perferences.getInt("v3", tempyear);
			int monthTemp=perferences.getInt("v4", tempmonth);
			int dayTemp=perferences.getInt("v5", tempday);
			
			Calendar nextStart=Calendar.getInstance();
			nextStart.set(yearTemp, monthTemp - 1, dayTemp);
			nextStart.add(Calendar.DAY_OF_MONTH, yuejingzhouqi);
			// Only one cycle is added per broadcast; e.g. a saved start on the 1st of a 31 day
			// month, a 28 day cycle and a broadcast on the 3rd of the next month save the 29th of
			// the first month.
			if(nextStart.compareTo(cl)<=0){
				yearTemp=nextStart.get(Calendar.YEAR);
				editor.putInt("v3", yearTemp);
				monthTemp=nextStart.get(Calendar.MONTH)+1;
				editor.putInt("v4", monthTemp);
				dayTemp=nextStart.get(Calendar.DAY_OF_MONTH);
				editor.putInt("v5", dayTemp);
				editor.commit();
			}
			// The extras carry the start after any advance, so the calendar opens on the current
			// cycle.
			intent=new  Intent(context,CalendarActivity.class);
			intent.putExtra("v1", yuejingzhouqi);
			intent.putExtra("v2", keepdays);
			intent.putExtra("v3", yearTemp);
			intent.putExtra("v4", monthTemp);
			intent.putExtra("v5",dayTemp);
			intent.putExtra("fromWhere", true);
			
			// The same request code every time, so the activity intent is shared by all three
			// reminder types; FLAG_UPDATE_CURRENT puts this broadcast's cycle start in it.
			PendingIntent pi = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			notification.icon=R.drawable.icon;
			// 该通知只要使用了，通知就会被清除
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			
			if(action.equals("anquan")){
				notification.tickerText = "安全期";
				notification.setLatestEventInfo(context, "女性安全期自测","安全期到了并将持续"+perferences.getInt("anquan1",0)+"天", pi);
				
				// The two safe run lengths are swapped after each safe reminder, so the next one
				// reports the other run, following the order CalendarActivity saved them in.
				int anquan1=perferences.getInt("anquan1",0);
				int anquan2=perferences.getInt("anquan2",0);
				editor.putInt("anquan1", anquan2);
				editor.putInt("anquan2", anquan1);
				editor.commit();
			}else if(action.equals("lijia")){
				notification.tickerText = "例假期";
				notification.setLatestEventInfo(context, "女性安全期自测","例假期到了并将持续"+perferences.getInt("v2", 5)+"天", pi);
			}else if (action.equals("Weixian")) {
				notification.tickerText = "危险期";
				// Falls back to 10, the length of a whole danger window in CalendarUtils.jisuan.
				notification.setLatestEventInfo(context, "女性安全期自测","危险期到了并将持续"+perferences.getInt("dangerous1", 10)+"天", pi);
			}
			// 所有提醒共用同一个通知id，新通知会替换旧通知
			nm.notify(0, notification);
	}
	
}
