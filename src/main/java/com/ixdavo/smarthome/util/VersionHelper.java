/*
 * Looks up this package's own info with no flags, and turns any exception into a null versionName
 * for the caller to handle.
 */
package com.ixdavo.smarthome.util;

import android.content.Context;

public final class VersionHelper {
	/**
	 * The manifest's versionName, or null when the package cannot be read.
	 */
	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			return null;
		}
	}
}
