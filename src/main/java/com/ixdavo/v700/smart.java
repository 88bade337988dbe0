/*
 * Holds the one shared smart_conf, which stays null until init builds it from a context.
 */
package com.ixdavo.v700;

import android.content.Context;

/**
 * The rooms whose lights the service switches.
 */
public class smart {
	public static smart_conf conf = null;

	public static void init(Context context) {
		conf = new smart_conf(context);
	}
}
