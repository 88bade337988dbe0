/*
 * Tests the alarm side of the app against TalkHost. Choosing a mode arms the panel and reports it
 * to the host. Zone data plus an input on an armed zone make the service open
 * SecurityAlarmActivity, and withdrawing there or from the host disarms and closes it. The last
 * test calls security.io directly.
 */
package com.ixdavo.smarthome.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.ixdavo.HomeActivity;
import com.ixdavo.HostTest;
import com.ixdavo.smarthome.service.SmarthomeService;
import com.ixdavo.smarthome.util.AppContextHelper;
import com.ixdavo.v700.security;
import com.test.ihome.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class SecurityTest extends HostTest {
	/** zone 0: a door contact (sensor 3) of type 0 that the out mode arms; the timeout is 0 */
	private static final String ARMED = "<params><zone0><defence>0</defence><type>0</type><sensor>3</sensor>"
			+ "<scene0>1</scene0></zone0><defence>1</defence><delay>0</delay></params>";

	private ActivityController<SecurityAlarmActivity> controller;

	/**
	 * Loads ARMED, then reports input 0, which belongs to zone 0; the service is expected to start
	 * the alarm screen. The controller is kept so that a test can run the screen's lifecycle to
	 * its end.
	 */
	private SecurityAlarmActivity alarm(SmarthomeService service) throws Exception {
		host.event("/ui/security/data", ARMED);
		host.event("/ui/mcu/io", "<params><io0>1</io0></params>");
		Intent intent = shadowOf(service).getNextStartedActivity();
		assertEquals(SecurityAlarmActivity.class.getName(), intent.getComponent().getClassName());
		controller = Robolectric.buildActivity(SecurityAlarmActivity.class, intent).setup();
		return controller.get();
	}

	@Test
	public void choosingAModeArmsItAndZoneDataRefreshesTheScreen() throws Exception {
		startService();
		SecurityArrangeActivity activity = Robolectric.buildActivity(SecurityArrangeActivity.class).setup().get();
		activity.findViewById(R.id.security_out).performClick();
		// Clicking out sets defence to 1 and sends it to the host. Out's background turns to its
		// focused drawable while withdraw shows its indicator.
		assertEquals(1, security.defence);
		assertEquals("<params><defence>1</defence></params>", host.await("/talk/slave/security"));
		assertEquals(R.drawable.security_out_focus,
				shadowOf(activity.findViewById(R.id.security_out).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.bg_security_withdraw_indicator,
				shadowOf(activity.findViewById(R.id.security_withdraw).getBackground()).getCreatedFromResId());

		// The host's update is applied through the main looper, which must be idled before the
		// text reads security_sleep.
		host.event("/ui/security/data", "<params><defence>3</defence></params>");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(activity.getString(R.string.security_sleep), ((TextView) activity.findViewById(R.id.security_t)).getText().toString());
	}

	@Test
	public void anArmedZoneRaisesTheAlarmAndWithdrawDisarms() throws Exception {
		SecurityAlarmActivity activity = alarm(startService());
		// alarmSuppressed is set while the alarm is up, and creating HomeActivity brings the alarm
		// screen back.
		assertTrue(AppContextHelper.alarmSuppressed);
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		assertEquals(SecurityAlarmActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		// Waits past a second so that zoneInfo has been filled for the one armed zone before it is
		// read.
		Thread.sleep(1200);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("防区1 门磁 延时\n", activity.zoneInfo.getText().toString());

		activity.findViewById(R.id.alarm_withdraw).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, security.defence);
		assertEquals("<params><defence>0</defence></params>", host.await("/talk/slave/security"));
		assertTrue(activity.isFinishing());
		assertFalse(AppContextHelper.alarmSuppressed);
	}

	@Test
	public void closeSilencesAndAWithdrawFromElsewhereCloses() throws Exception {
		SmarthomeService service = startService();
		SecurityAlarmActivity activity = alarm(service);
		activity.findViewById(R.id.alarm_close).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
		// Close only dismisses the screen; the panel stays armed at defence 1.
		assertEquals(1, security.defence);
		// once the screen is gone, its zones are polled no more
		controller.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idle();
		Thread.sleep(1100);
		assertFalse(activity.idleHandler.hasMessages(0));

		activity = alarm(service);
		// Disarming from the host closes an open alarm screen and clears alarmSuppressed.
		host.event("/ui/security/data", "<params><defence>0</defence></params>");
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
		assertFalse(AppContextHelper.alarmSuppressed);
	}

	@Test
	public void ioRecordsType2AlwaysType0OnlyArmedAfterTheTimeoutAndSkips0x10() {
		security.init(RuntimeEnvironment.getApplication());
		security.zone[0].type = 2;
		security.zone[1].defence = 1;
		security.zone[2].defence = 1;
		security.zone[2].type = 2;
		security.defence = 1;
		security.timeout = 100;
		// mTs set to now keeps the arming inside the timeout.
		security.mTs = System.currentTimeMillis();
		// Input 0 is recorded because zone 0 is type 2, though it is unarmed. Input 1 is dropped
		// inside the timeout. Input 2 reads 16, that is 0x10, and is skipped even though its zone
		// is armed type 2.
		security.io("<params><io0>1</io0><io1>1</io1><io2>16</io2></params>");
		assertEquals(1, security.io_st[0]);
		assertEquals(0, security.io_st[1]);
		assertEquals(0, security.io_st[2]);

		// An mTs of 0 puts the arming long past the timeout, so armed zone 1 now records while
		// unarmed zone 3 still does not.
		security.mTs = 0;
		security.io("<params><io1>1</io1><io3>1</io3></params>");
		assertEquals(1, security.io_st[1]);
		assertEquals(0, security.io_st[3]);
	}
}
