/*
 * Rebuilds the alarm text on the main thread whenever any message arrives, listing every zone
 * whose io_st entry is non-zero.
 */
package com.ixdavo.smarthome.security;

import android.os.Handler;
import android.os.Message;

import com.ixdavo.v700.alarm_zone;
import com.ixdavo.v700.security;
import com.test.ihome.R;

/**
 * Shows the zones in alarm now, each with its number, sensor and type.
 */
final class AlarmIdleHandler extends Handler {
	final SecurityAlarmActivity activity;

	AlarmIdleHandler(SecurityAlarmActivity activity) {
		// The no-argument Handler uses the looper of the thread that creates it, so it must be
		// built on the main thread.
		super();
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < security.max_zone; i++) {
			if (security.io_st[i] == 0) continue;
			alarm_zone zone = security.zone[i];
			// Zones are shown one-based: index 3 in alarm prints as zone 4.
			sb.append(activity.getString(R.string.alarm_zone_info, i + 1, alarm_zone.sensorString[zone.sensor],
					alarm_zone.typeString[zone.type])).append('\n');
		}
		activity.zoneInfo.setText(sb.toString());
	}
}
