/*
 * Checks the home screen in Robolectric: what it does on start, which screen each tile and menu
 * item opens, and the about dialog's version text. Each getNextStartedActivity call consumes one
 * recorded intent, so every click is checked against the screen it opened.
 */
package com.ixdavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.ixdavo.message.MessageActivity;
import com.ixdavo.smarthome.config.SystemConfigActivity;
import com.ixdavo.smarthome.control.ControlActivity;
import com.ixdavo.smarthome.control.ControlElevatorActivity;
import com.ixdavo.smarthome.control.ControlSceneActivity;
import com.ixdavo.smarthome.network.MonitorActivity;
import com.ixdavo.smarthome.network.VideoCallActivity;
import com.ixdavo.smarthome.security.SecurityArrangeActivity;
import com.ixdavo.smarthome.service.SmarthomeService;
import com.test.ihome.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

public class HomeActivityTest extends HostTest {
	private HomeActivity home() {
		// setup runs create, start and resume, so the startup requests are already recorded.
		return Robolectric.buildActivity(HomeActivity.class).setup().get();
	}

	@Test
	public void startsWithTitleTheServiceAndThePermissions() {
		HomeActivity activity = home();
		assertEquals("iHome", activity.getActionBar().getTitle().toString());
		// SmarthomeService must be the first service started.
		assertEquals(SmarthomeService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
		// The permissions must be requested together and in this order.
		assertArrayEquals(new String[] { Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
				Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.CALL_PHONE }, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
	}

	@Test
	public void tilesAndMenuOpenTheirScreens() {
		HomeActivity activity = home();
		// tiles and screens are matched by index, so both arrays must keep the same order.
		int[] tiles = { R.id.home_monitor, R.id.home_security, R.id.home_elevator, R.id.home_unlock, R.id.home_videocall,
				R.id.home_smart, R.id.home_scene };
		Class<?>[] screens = { MonitorActivity.class, SecurityArrangeActivity.class, ControlElevatorActivity.class,
				UnlockActivity.class, VideoCallActivity.class, ControlActivity.class, ControlSceneActivity.class };
		for (int i = 0; i < tiles.length; i++) {
			activity.findViewById(tiles[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		}
		// Menu items 0 and 1 open these screens; item 2 is the about entry tested below.
		Class<?>[] menu = { MessageActivity.class, SystemConfigActivity.class };
		for (int i = 0; i < menu.length; i++) {
			// Calling onOptionsItemSelected directly skips opening the menu, and the indices
			// follow the menu's item order.
			activity.onOptionsItemSelected(shadowOf(activity).getOptionsMenu().getItem(i));
			assertEquals(menu[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void aboutShowsTheVersionName() {
		HomeActivity activity = home();
		activity.onOptionsItemSelected(shadowOf(activity).getOptionsMenu().getItem(2));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The about dialog must show the version name 1.0 in its vesion_name view.
		assertEquals("1.0", ((TextView) dialog.findViewById(R.id.vesion_name)).getText().toString());
	}
}
