/*
 * An ACRA report sender that writes the crash's logcat text to the local crash log database, then
 * schedules the app's launch activity to start again. The database step first removes overdue
 * entries and then logs, and it is skipped when the database reports it is inactive. The restart
 * is set through AlarmManager with RTC_WAKEUP, so it can fire even when the device is asleep.
 */
package com.ixronex.ssp.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.ixronex.ssp.db.CrashLogDb;

import org.acra.ReportField;
import org.acra.collector.CrashReportData;
import org.acra.sender.ReportSender;

public class CrashReportSender implements  ReportSender {
	Context ctx;
	
	public CrashReportSender(Context ctx) {
		this.ctx = ctx;
	}

	@Override
	public void send(CrashReportData crashReportData) {
		CrashLogDb db = new CrashLogDb(this.ctx);
		if (db.isActive()) {
			db.purgeOverdue();
			db.log(crashReportData.getProperty(ReportField.LOGCAT));
		}
		
		// Relaunch the app one second after the crash
		Intent intent = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
		PendingIntent pendingIntent = PendingIntent.getActivity(ctx, 0, intent, Intent.FLAG_ACTIVITY_NEW_TASK);
	    AlarmManager mgr = (AlarmManager)ctx.getSystemService(Context.ALARM_SERVICE);
	    mgr.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 1000, pendingIntent);
	}

}
