/*
 * Reacts to any broadcast it is registered for by rereading security.defence. Only when that value
 * is 0 does it post message 2 to the activity's actionHandler.
 */
package com.ixdavo.smarthome.security;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixdavo.v700.security;

/**
 * A withdraw from elsewhere closes the alarm screen.
 */
final class AlarmStateReceiver extends BroadcastReceiver {
	final SecurityAlarmActivity activity;

	AlarmStateReceiver(SecurityAlarmActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (security.defence == 0) {
			activity.actionHandler.sendEmptyMessage(2);
		}
	}
}
