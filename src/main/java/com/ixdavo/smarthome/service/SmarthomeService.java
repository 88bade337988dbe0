/*
 * Long-running service that loads logging and the shared context when created and hands native
 * module start-up to InitThread. It sets the Wi-Fi sleep policy to never and, on Lollipop and
 * later, goes foreground with a persistent notification. It also offers helpers to post a message
 * notification, clear notifications and open the talk screen. It starts itself again from
 * onDestroy.
 */
package com.ixdavo.smarthome.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentResolver;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;

import com.ixdavo.HomeActivity;
import com.ixdavo.TalkActivity;
import com.ixdavo.message.MessageActivity;
import com.ixdavo.smarthome.util.AppContextHelper;
import com.ixdavo.v700.TextLogger;
import com.ixdavo.v700.talk;
import com.ixdavo.v700.utils;
import com.test.ihome.R;

/**
 * 智能家居服务保活
 */
public class SmarthomeService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		TextLogger.load();
        AppContextHelper.init(this);
		utils.setContext(this);
		new InitThread(this).start();
		
		// keep Wi-Fi connected while the device sleeps
		ContentResolver resolver = this.getContentResolver();
		// Falls back to the default policy when the setting is unset, and writes only when the
		// value is not already never.
		int status = Settings.System.getInt(resolver, Settings.System.WIFI_SLEEP_POLICY, Settings.System.WIFI_SLEEP_POLICY_DEFAULT);
		if (Settings.System.WIFI_SLEEP_POLICY_NEVER != status) {
			Settings.System.putInt(resolver, Settings.System.WIFI_SLEEP_POLICY, Settings.System.WIFI_SLEEP_POLICY_NEVER);
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			showForegroundNotification();
		}
		System.out.println("------> Service onCreate ...");
	}
	
	public final void showForegroundNotification() {
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, new Intent(this, HomeActivity.class), PendingIntent.FLAG_ONE_SHOT);
		Notification.Builder builder = new Notification.Builder(this);
		builder.setContentTitle(getText(R.string.app_name));
		builder.setSmallIcon(R.drawable.icon_main);
		builder.setTicker(getText(R.string.app_name));
		builder.setContentIntent(contentIntent);
		Notification note = builder.build();
		// Plain assignment replaces any flags the builder set, leaving only FLAG_NO_CLEAR.
		note.flags = Notification.FLAG_NO_CLEAR;
		// startForeground needs a nonzero id.
		startForeground(0x111, note);
	}
	
	public final void showMessageNotification(String text) {
		NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, new Intent(this, MessageActivity.class), PendingIntent.FLAG_ONE_SHOT);
		Notification note = new Notification.Builder(this)
			.setContentTitle(getText(R.string.message_notic))
			.setContentText(text)
			.setSmallIcon(R.drawable.message_noread)
			.setWhen(System.currentTimeMillis())
			.setContentIntent(contentIntent)
			.build();
		// The fixed id of 1 means each new message notification replaces the previous one.
		nm.notify(1, note);
	}
	
	public final void cancelNotifications() {
		NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		nm.cancelAll();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
        AppContextHelper.release();
        talk.exit();
		System.out.println("------> Service onDestroy ...");
		// Requesting a fresh start right after destruction brings the service back once it is
		// stopped.
		this.startService(new Intent(this, SmarthomeService.class));
	}
	
	public final void startTalkCall() {
		// A non-null TalkActivity.intent means the talk screen has already been launched, so
		// repeat calls do nothing until it is cleared.
		if (TalkActivity.intent == null) {
			if (0==talk.talk_mode)
				talk.mStatus = talk.sRinging;
			else
				talk.mStatus = talk.sRingback;
			Intent talkIntent = new Intent(this, TalkActivity.class);
			// A service has no activity task, so NEW_TASK is required to start an activity from
			// it.
			talkIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(talkIntent);
			TalkActivity.intent = talkIntent;
		}
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		System.out.println("------> Service onStart ...");
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The base implementation calls onStart and returns its sticky default, so a killed
		// service is restarted.
		return super.onStartCommand(intent, START_REDELIVER_INTENT, startId);
	}

}
