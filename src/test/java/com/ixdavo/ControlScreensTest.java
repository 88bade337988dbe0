/*
 * Drives the control screens in Robolectric and checks, through host.await, the xml body that
 * reaches each url. The expected bodies follow dxml's output, without an xml declaration. The
 * monitor test writes its address into the preferences before the screen starts, since
 * MonitorActivity reads it in onStart.
 */
package com.ixdavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ListView;

import com.ixdavo.smarthome.control.ControlActivity;
import com.ixdavo.smarthome.control.ControlElevatorActivity;
import com.ixdavo.smarthome.control.ControlSceneActivity;
import com.ixdavo.smarthome.network.MonitorActivity;
import com.ixdavo.smarthome.util.InputDialog;
import com.ixdavo.v700.security;
import com.test.ihome.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class ControlScreensTest extends HostTest {
	@Test
	public void elevatorUpReachesTheDoorStationAndASecondPressIsRefused() throws Exception {
		startService();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		prefs.edit().putString("talk.building", "").commit();
		ControlElevatorActivity activity = Robolectric.buildActivity(ControlElevatorActivity.class).setup().get();
		// a building left empty sends nothing, and leaves the next press free
		activity.findViewById(R.id.elevator_up).performClick();
		Thread.sleep(300);
		// Building 1, floor 5 and family 2 are the values the expected id and sendto body carry.
		prefs.edit().putString("talk.building", "1").putString("talk.floor", "5").putString("talk.family", "2").commit();
		activity.findViewById(R.id.elevator_up).performClick();
		// The second press, right after the first, must be refused with the busy toast.
		activity.findViewById(R.id.elevator_up).performClick();
		assertEquals(activity.getString(R.string.elevator_busy), ShadowToast.getTextOfLatestToast());
		assertEquals("<params><id>1019901</id></params>", host.await("/talk/sip/query"));
		// direct 1 in the sendto body is the value the up button passes to appoint.
		assertEquals("<params><to>sip:1019901@127.0.0.1</to><data><params><elev>0</elev><direct>1</direct><floor>5</floor>"
				+ "<family>2</family><event_url>/elev/appoint</event_url></params></data></params>", host.await("/talk/sip/sendto"));
	}

	@Test
	public void aRoomSwitchesOnAndKeepsItsNewName() throws Exception {
		startService();
		ControlActivity activity = Robolectric.buildActivity(ControlActivity.class).setup().get();
		ListView list = activity.getListView();
		// Row 2 starts unchecked, so the click turns it on and sends state 1.
		shadowOf(list).performItemClick(2);
		assertEquals("<params><zone>2</zone><state>1</state></params>", host.await("/talk/smart/control"));

		// The long press opens an InputDialog on row 2, and the positive button hands over the
		// typed name.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 2, 2);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.input_content_edit)).setText("Study");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the main looper's pending work so the rename is done before the checks.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Study", list.getAdapter().getItem(2));
		// The rename must not clear the room's check mark.
		assertTrue(list.isItemChecked(2));

		// A dismissed InputDialog must be able to show again.
		InputDialog input = new InputDialog(text -> { }, activity, "Hall");
		input.show();
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		input.show();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void aSceneAppliesItsDefence() throws Exception {
		startService();
		ControlSceneActivity activity = Robolectric.buildActivity(ControlSceneActivity.class).setup().get();
		// Row 2 must set defence 2 and send it to the service.
		shadowOf(activity.getListView()).performItemClick(2);
		assertEquals(2, security.defence);
		assertEquals("<params><defence>2</defence></params>", host.await("/talk/slave/security"));
	}

	@Test
	public void monitorWatchesTheUnitsDoorStationUntilLeft() throws Exception {
		// Building 2 and unit 3 give the station id 2039901.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("talk.building", "2").putString("talk.unit", "3").commit();
		ActivityController<MonitorActivity> controller = Robolectric.buildActivity(MonitorActivity.class).setup();
		assertEquals("<params><id>2039901</id></params>", host.await("/talk/monitor"));
		// Pause comes before stop, as in a real lifecycle. The stop request has no body, so the
		// host sees an empty string.
		controller.pause().stop();
		assertEquals("", host.await("/talk/stop"));
	}
}
