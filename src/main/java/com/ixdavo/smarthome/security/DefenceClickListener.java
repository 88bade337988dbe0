/*
 * Maps the four buttons to defence modes 0 to 3 through security.setDefence, then has the activity
 * redraw.
 */
package com.ixdavo.smarthome.security;

import android.view.View;

import com.ixdavo.v700.security;
import com.test.ihome.R;

/**
 * Arms the chosen mode; the values follow refreshDefence's lists.
 */
final class DefenceClickListener implements View.OnClickListener {
	final SecurityArrangeActivity activity;

	DefenceClickListener(SecurityArrangeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
		case R.id.security_withdraw:
			security.setDefence(0);
			break;
		case R.id.security_out:
			security.setDefence(1);
			break;
		case R.id.security_at_home:
			security.setDefence(2);
			break;
		case R.id.security_sleep:
			security.setDefence(3);
			break;
		}
		// This runs after setDefence so the redraw reads the new mode; a click from any other view
		// still refreshes without changing anything.
		activity.refreshDefence();
	}
}
