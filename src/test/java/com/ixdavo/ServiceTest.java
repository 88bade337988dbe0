/*
 * Checks, through TalkHost, what the service sends and sets up when it is created and that it
 * starts itself again when destroyed. Also follows a centre message from an event to the stored
 * log, a notification and MessageActivity's list.
 */
package com.ixdavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.provider.Settings;
import android.widget.ListView;

import com.ixdavo.message.MessageActivity;
import com.ixdavo.smarthome.service.SmarthomeService;
import com.ixdavo.v700.TextLogger;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.io.File;

public class ServiceTest extends HostTest {
	@Test
	public void startUpUnpacksTheHelperSendsTheAddressAndKeepsAlive() throws Exception {
		// Built through its own controller rather than startService, so that the test can destroy
		// it later.
		ServiceController<SmarthomeService> controller = Robolectric.buildService(SmarthomeService.class).create();
		SmarthomeService service = controller.get();
		// await finds a request wherever it sits in TalkHost's list, so the setid and keep-alive
		// checks pass in either order of arrival.
		assertEquals("<params><building>1</building><unit>1</unit><floor>1</floor><family>1</family></params>",
				host.await("/talk/setid"));
		assertTrue(host.await("/talk/app/keeplive").matches("<params><sn>\\d+</sn></params>"));
		File helper = new File(service.getFilesDir(), "keeplive");
		assertTrue(helper.canExecute());
		assertEquals(0x111, shadowOf(service).getLastForegroundNotificationId());
		assertEquals(Settings.Global.WIFI_SLEEP_POLICY_NEVER,
				Settings.System.getInt(service.getContentResolver(), Settings.System.WIFI_SLEEP_POLICY));

		controller.destroy();
		// Destroying the service is expected to start it again.
		assertEquals(SmarthomeService.class.getName(), shadowOf(service).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void centreMessagesAreStoredNotifiedAndListed() throws Exception {
		SmarthomeService service = startService();
		assertEquals("<params><resultCode>200</resultCode></params>",
				host.event("/ui/center/text", "<params><seq>7</seq><data>water off at 9</data></params>"));
		host.event("/ui/center/text", "<params><seq>8</seq><data>lift serviced</data></params>");
		NotificationManager nm = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
		// Both messages go out under notification id 1, which is expected to show the later text.
		assertEquals("lift serviced", shadowOf(nm).getNotification(1).extras.getString("android.text"));

		// Clearing the list before load shows that both entries are read back from storage, in
		// arrival order, seq 7 first.
		TextLogger.list.clear();
		TextLogger.load();
		assertEquals(2, TextLogger.list.size());
		assertEquals(7, TextLogger.list.get(0).seq);

		ListView list = Robolectric.buildActivity(MessageActivity.class).setup().get().getListView();
		// The list shows the newest message first, and each item ends in a newline and its text.
		assertTrue(list.getAdapter().getItem(0).toString().endsWith("\nlift serviced"));
		assertTrue(list.getAdapter().getItem(1).toString().endsWith("\nwater off at 9"));
	}
}
