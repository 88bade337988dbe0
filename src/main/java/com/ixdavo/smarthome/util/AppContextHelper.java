/*
 * Keeps process-wide static state shared by the service and the v700 code: the SmarthomeService
 * reference plus call, pause, talk and alarm flags. init stores a service only once, and later
 * calls are ignored until release runs. sendMessage and refreshService forward to the service and
 * do nothing while none is set.
 */
package com.ixdavo.smarthome.util;

import android.app.Application;

import com.ixdavo.smarthome.service.SmarthomeService;

import java.util.logging.Logger;

public class AppContextHelper extends Application {
	private static boolean initialized = false;
	public static SmarthomeService service = null;
	private static boolean callConnected = false;
	private static boolean paused = false;
	public static boolean talkStarted = false;
	/**
	 * While true, security.io records inputs but does not open the alarm screen.
	 */
	public static boolean alarmSuppressed = false;
	private static Logger log = Logger.getLogger("AppContext");

	public static void release() {
		if (service != null) service = null;
		initialized = false;
		log.info("------> Release App Context Helper ...");
	}

	public static void init(SmarthomeService service) {
		if (initialized) return;
		AppContextHelper.service = service;
		initialized = true;
		log.info("------> Init App Context Helper ...");
	}

	public static void sendMessage(String text) {
		if (service != null) service.showMessageNotification(text);
	}
	
	public static void setCallConnected(boolean connected) { callConnected = connected; }
	public static void setPaused(boolean p) { paused = p; }
	public static boolean getCallConnected() { return callConnected; }
	public static boolean getPaused() { return paused; }

	public static void refreshService() {
		if (service != null) service.startTalkCall();
	}
}
