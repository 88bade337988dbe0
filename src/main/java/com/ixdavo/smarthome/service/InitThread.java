/*
 * Background start-up for the service. It makes sure the keeplive binary is unpacked into the
 * app's files directory, then initialises the talk, security, smart and event modules one after
 * another. Unless the auto_start preference is off, it finally sends a keeplive request whose XML
 * may carry the user's serial number.
 */
package com.ixdavo.smarthome.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Process;
import android.preference.PreferenceManager;

import com.ixdavo.smarthome.util.AppContextHelper;
import com.ixdavo.v700.dmsg_event;
import com.ixdavo.v700.dxml;
import com.ixdavo.v700.security;
import com.ixdavo.v700.smart;
import com.ixdavo.v700.talk;
import com.ixdavo.v700.utils;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

final class InitThread extends Thread {
	final SmarthomeService service;

	InitThread(SmarthomeService service) {
		super();
		this.service = service;
	}

	/*
	 * Reads the serial number of the current user through reflection.
	 * Returns null when the user service or the methods are not available.
	 */
	private String getSerialNumber() {
		long serialNumber;
		Object userManager = service.getSystemService(Context.USER_SERVICE);
		if (userManager == null) {
			return null;
		}

		try {
			// equivalent of Process.myUserHandle()
			Method myUserHandle = Process.class.getMethod("myUserHandle", new Class[] {});
			// myUserHandle is static, so the receiver argument is ignored.
			Object userHandle = myUserHandle.invoke(Process.class, new Object[] {});

			// equivalent of UserManager.getSerialNumberForUser(userHandle)
			Method getSerialNumberForUser = userManager.getClass().getMethod("getSerialNumberForUser",
					new Class[] { userHandle.getClass() });
			// A failure in any of the listed reflection steps falls through to the null return
			// below.
			serialNumber = (Long) getSerialNumberForUser.invoke(userManager, new Object[] { userHandle });
			return String.valueOf(serialNumber);
		} catch (NoSuchMethodException e) {
		} catch (IllegalArgumentException e) {
		} catch (IllegalAccessException e) {
		} catch (InvocationTargetException e) {
		}
		return null;
	}

	@Override
	public final void run() {
		super.run();

		String filesDir = service.getFilesDir().getPath();
		final String defaultFile = "keeplive";
		// Unpacks and marks the file executable only when it is absent, so later starts reuse the
		// existing copy.
		if (!(new File(filesDir + "/" + defaultFile)).exists()) {
			utils.unpackSingleFile("bin", defaultFile, filesDir);
			utils.chmod775(defaultFile);
		}

		talk.queryResult = new talk.QueryResult(); 
		talk.init();
		security.init(service);
		smart.init(service);
		dmsg_event.init(service);
		dmsg_event.setup_event();
		talk.setConfig(service);

		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(AppContextHelper.service);
		// A missing preference counts as on.
		boolean auto_start = pref.getBoolean("auto_start", true);
		if (auto_start) {
			dxml doc = new dxml();
			// myUserHandle only exists from API 17, so older devices send the request without an
			// sn element.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				doc.setText("/params/sn", this.getSerialNumber());
			}
			System.err.println(doc.toString());
			talk.request("/talk/app/keeplive", doc.toString());
		}
	}

}
