/*
 * Only posts an empty message 0 to the activity's idleHandler, so no UI work happens on the timer
 * thread.
 */
package com.ixdavo.smarthome.security;

import java.util.TimerTask;

/**
 * Runs each second on the timer's thread and hands over to idleHandler on the main thread.
 */
final class AlarmPollTask extends TimerTask {
	final SecurityAlarmActivity activity;

	AlarmPollTask(SecurityAlarmActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.idleHandler.sendEmptyMessage(0);
	}
}
