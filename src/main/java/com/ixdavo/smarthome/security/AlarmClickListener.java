/*
 * Handles taps on the alarm screen's two buttons; each ends by posting message 1, which stops
 * sound and animation and closes the screen.
 */
package com.ixdavo.smarthome.security;

import android.view.View;

import com.ixdavo.v700.security;
import com.test.ihome.R;

final class AlarmClickListener implements View.OnClickListener {
	final SecurityAlarmActivity activity;

	AlarmClickListener(SecurityAlarmActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
		case R.id.alarm_withdraw:
		    security.setDefence(0);
			// Mode 0 is also written to the static field that SecurityArrangeActivity reads.
			security.defence = 0;
			activity.actionHandler.sendEmptyMessage(1);
			break;
		case R.id.alarm_close:
			activity.alarmActive = false;
			activity.actionHandler.sendEmptyMessage(1);
			break;
		}
	}
}
