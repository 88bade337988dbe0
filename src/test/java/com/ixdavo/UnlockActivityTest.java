/*
 * Checks the door codes UnlockActivity sends, the toast it shows for TalkHost's reply, and that
 * the building and unit set in SystemConfigActivity change the code.
 */
package com.ixdavo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.EditTextPreference;

import com.ixdavo.smarthome.config.SystemConfigActivity;
import com.test.ihome.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class UnlockActivityTest extends HostTest {
	private UnlockActivity activity;

	/**
	 * Clicks a door's view by its offset from unlock_unit_0_check. It then idles the main looper,
	 * sleeping between rounds, until a toast shows or 3 s pass.
	 */
	private void press(int door) throws Exception {
		activity.findViewById(R.id.unlock_unit_0_check + door).performClick();
		long end = System.currentTimeMillis() + 3000;
		while (ShadowToast.getLatestToast() == null && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void unitDoorOpensAndAnUnknownFlatFails() throws Exception {
		activity = Robolectric.buildActivity(UnlockActivity.class).setup().get();
		press(2);
		// 1019902 is one of TalkHost's default doors, so the host answers 200 and the toast
		// reports success.
		assertEquals("<params><id>1019902</id></params>", host.await("/talk/unlock"));
		assertEquals(activity.getString(R.string.unlock_success), ShadowToast.getTextOfLatestToast());

		ShadowToast.reset();
		activity.findViewById(R.id.unlock_flat).performClick();
		press(0);
		// This code is not among TalkHost's doors, so the host answers 404 and the toast reports
		// failure.
		assertEquals("<params><id>0001010101</id></params>", host.await("/talk/unlock"));
		assertEquals(activity.getString(R.string.unlock_failed), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void settingsChangeTheCodeThatUnlockSends() throws Exception {
		SystemConfigActivity config = Robolectric.buildActivity(SystemConfigActivity.class).setup().get();
		((EditTextPreference) config.findPreference("talk.building")).setText("12");
		((EditTextPreference) config.findPreference("talk.unit")).setText("3");
		activity = Robolectric.buildActivity(UnlockActivity.class).setup().get();
		press(1);
		// Building 12 and unit 3 give 12039901 for door 1, where the defaults gave 1019902 for
		// door 2.
		assertEquals("<params><id>12039901</id></params>", host.await("/talk/unlock"));
	}
}
