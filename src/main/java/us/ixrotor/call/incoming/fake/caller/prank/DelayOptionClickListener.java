/*
 * Shared click handler for the five delay buttons. It records the chosen delay in MainActivity's
 * static field, sets a wake-up alarm that many seconds ahead to start CallServ, and closes the
 * main screen.
 */
package us.ixrotor.call.incoming.fake.caller.prank;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import java.util.Calendar;

class DelayOptionClickListener implements View.OnClickListener {

	final MainActivity activity;

	DelayOptionClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		
		// Buttons are matched by view id; a view that matches none leaves the previous delay, 15
		// seconds by default.
		if(v.getId() == activity.delay15Button.getId()) {
			MainActivity.alarmDelaySeconds = 15;
		}else if(v.getId() == activity.delay45Button.getId()) {
			MainActivity.alarmDelaySeconds = 45;
		}else if(v.getId() == activity.delay120Button.getId()) {
			MainActivity.alarmDelaySeconds = 120;
		}else if(v.getId() == activity.delay600Button.getId()) {
			MainActivity.alarmDelaySeconds = 600;
		}else if(v.getId() == activity.delay1800Button.getId()) {
			MainActivity.alarmDelaySeconds = 1800;
		}
		
		PendingIntent pendingIntent = PendingIntent.getService(activity.context, 0, new Intent(activity.context, CallServ.class), 0);
		AlarmManager alarmManager = (AlarmManager)activity.getSystemService(Context.ALARM_SERVICE);
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		// E.g. at 12:00:00 with the 120 button, the alarm fires at 12:02:00; RTC_WAKEUP wakes the
		// device to deliver it.
		calendar.add(Calendar.SECOND, MainActivity.alarmDelaySeconds);
		alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
		
		activity.finish();
	}	
}
