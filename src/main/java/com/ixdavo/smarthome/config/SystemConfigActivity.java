/*
 * Builds its preference screen from R.xml.system_config; PreferenceActivity stores each edit at
 * once, so there is nothing to save on leaving.
 */
package com.ixdavo.smarthome.config;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.test.ihome.R;

/**
 * The unit's address (building, unit, floor, family) and auto-start, in the default
 * SharedPreferences.
 */
public class SystemConfigActivity extends PreferenceActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.system_config);
	}
}
