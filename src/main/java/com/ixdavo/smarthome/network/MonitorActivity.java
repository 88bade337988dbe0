/*
 * Watches the door station only while the screen is visible. onStart sizes the surface, hands talk
 * the draw area and view, then sends the monitor request. onStop sends the stop request and drops
 * the view, so leaving the screen always ends the watch.
 */
package com.ixdavo.smarthome.network;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.ixdavo.v700.dxml;
import com.ixdavo.v700.talk;
import com.test.ihome.R;

/**
 * Watches the unit's door station while the screen is shown.
 */
public class MonitorActivity extends Activity {
	private SurfaceView surfaceView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.monitor_layout);
		surfaceView = (SurfaceView) findViewById(R.id.monitorSurfaceView);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// the unit's door station, as ProcessThread builds it
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
		// Non-numeric settings make parseInt throw here, so talk.building and talk.unit must hold
		// numbers.
		int building = Integer.parseInt(pref.getString("talk.building", getString(R.string.default_loudonghao)));
		int unit = Integer.parseInt(pref.getString("talk.unit", getString(R.string.default_danyuanhao)));
		// Building 2 and unit 3 give 2, 03, 99 and 01, which makes the id 2039901; only the unit
		// is padded.
		String id = String.valueOf(building) + String.format("%02d", unit) + "99" + String.format("%02d", 1);

		// the width of the screen, the height in the 352x240 ratio of the video
		ViewGroup.LayoutParams layoutParams = surfaceView.getLayoutParams();
		layoutParams.width = getResources().getDisplayMetrics().widthPixels;
		// Multiplying before dividing keeps integer precision: a 1080-pixel width gives 259200 /
		// 352, so a height of 736.
		layoutParams.height = 240 * layoutParams.width / 352;
		surfaceView.setLayoutParams(layoutParams);
		talk.setRect(0, 0, layoutParams.width, layoutParams.height);
		talk.setSurfaceView(surfaceView);

		dxml doc = new dxml();
		doc.setText("/params/id", id);
		talk.request("/talk/monitor", doc.toString());
	}

	@Override
	protected void onStop() {
		super.onStop();
		talk.request("/talk/stop", null);
		talk.stopSurfaceView();
	}
}
