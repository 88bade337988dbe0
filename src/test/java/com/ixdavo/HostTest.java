/*
 * Gives each Robolectric test a fresh TalkHost and a known app state. startHost resets the app's
 * statics and then binds the host, stopHost closes it and calls talk.exit, and startService
 * returns once the service has sent its first keep-alive.
 */
package com.ixdavo;

import static org.junit.Assert.assertNotNull;

import com.ixdavo.smarthome.service.SmarthomeService;
import com.ixdavo.smarthome.util.AppContextHelper;
import com.ixdavo.v700.security;
import com.ixdavo.v700.talk;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.TalkHost;

/**
 * Runs the intercom service's stand-in on loopback for each test and clears the app's static
 * state, which outlives a Robolectric test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class HostTest {
	protected TalkHost host;

	@Before
	public void startHost() throws Exception {
		AppContextHelper.release();
		AppContextHelper.talkStarted = false;
		AppContextHelper.alarmSuppressed = false;
		TalkActivity.instance = null;
		TalkActivity.intent = null;
		talk.mStatus = talk.sIdle;
		talk.talk_mode = 0;
		security.defence = 0;
		// The constructor binds the fixed loopback port 9700, so stopHost must close it. A socket
		// left open would make the next test's constructor fail to bind.
		host = new TalkHost();
	}

	@After
	public void stopHost() {
		host.close();
		talk.exit();
	}

	/** Starts the service as HomeActivity does and waits for its InitThread to finish. */
	protected SmarthomeService startService() throws Exception {
		SmarthomeService service = Robolectric.buildService(SmarthomeService.class).create().get();
		assertNotNull(host.await("/talk/app/keeplive"));
		return service;
	}
}
