/*
 * Full-screen alarm that shows over the lock screen, switches the display on and keeps it on, then
 * plays sound and animation until dismissed. onResume posts message 0 to actionHandler once per
 * activation, and the buttons feed AlarmClickListener. The action handler, a one-second poll task
 * and a state broadcast receiver all act on the fields here. Back is blocked while the alarm is
 * sounding.
 */
package com.ixdavo.smarthome.security;

import android.app.Activity;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdavo.smarthome.util.AppContextHelper;
import com.test.ihome.R;

import java.util.Timer;
import java.util.TimerTask;

public class SecurityAlarmActivity extends Activity {
	private Button withdrawButton = null;
	Button closeButton = null;
	TextView zoneInfo = null;
	ImageView animationView = null;

	private AlarmClickListener clickListener = null;

	AnimationDrawable alarmAnimation = null;
	MediaPlayer mediaPlayer = null;
	boolean alarmActive = false;

	private AlarmStateReceiver stateReceiver = null;
	private Timer alarmTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// show over the lock screen, turn the screen on and keep it on
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
				| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.security_alarm_layout);
		setTitle(R.string.alarm_activity_title);

		alarmAnimation = new AnimationDrawable();
		mediaPlayer = new MediaPlayer();

		zoneInfo = (TextView) findViewById(R.id.zone_info);

		clickListener = new AlarmClickListener(this);
		withdrawButton = (Button) findViewById(R.id.alarm_withdraw);
		closeButton = (Button) findViewById(R.id.alarm_close);

		withdrawButton.setOnClickListener(clickListener);
		closeButton.setOnClickListener(clickListener);

		animationView = (ImageView) findViewById(R.id.alarm_animation);
		// Replaces the drawable created above with the ImageView's own drawable, so that drawable
		// must be an AnimationDrawable or the cast fails.
		alarmAnimation = (AnimationDrawable) animationView.getDrawable();

		alarmTimer = new Timer();
		// Fires immediately and then every 1000 ms on the timer's own thread, until onDestroy
		// cancels it.
		alarmTimer.schedule(pollTask, 0, 1000);

		stateReceiver = new AlarmStateReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.ixdavo.smarthome.UpdateSecurityState");
		registerReceiver(stateReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		alarmTimer.cancel();
		unregisterReceiver(stateReceiver);
	}

	Handler idleHandler = new AlarmIdleHandler(this);

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key is consumed, and only while message 0 has set alarmSuppressed; every
		// other key gets the default handling.
		if (keyCode != KeyEvent.KEYCODE_BACK || !AppContextHelper.alarmSuppressed) { // 抑制
			return super.onKeyDown(keyCode, event);
		}
		return false;
	}

	@Override
	public void onBackPressed() {
	}

	@Override
	protected void onResume() {
		super.onResume();

		// alarmActive keeps a resume after a pause from starting the alarm again; the close button
		// resets it just before the screen finishes.
		if (!alarmActive) {
			alarmActive = true;
			actionHandler.sendEmptyMessage(0);
		}
	}

	/**
	 * Instance initialisers run before onCreate, so pollTask and actionHandler already exist when
	 * onCreate schedules the one and onResume posts to the other.
	 */
	private TimerTask pollTask = new AlarmPollTask(this);

	Handler actionHandler = new AlarmHandler(this);

}
