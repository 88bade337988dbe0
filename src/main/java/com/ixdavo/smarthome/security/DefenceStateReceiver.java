/*
 * Redraws the arrange screen's defence on any broadcast it receives, ignoring the intent's
 * contents and rereading the state through refreshDefence.
 */
package com.ixdavo.smarthome.security;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Shows the defence that the service's zone data set.
 */
final class DefenceStateReceiver extends BroadcastReceiver {
	final SecurityArrangeActivity activity;

	DefenceStateReceiver(SecurityArrangeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		activity.refreshDefence();
	}
}
