/*
 * Sends elevator call and permit requests for this home over SIP. appoint and permit start a
 * ProcessThread, which looks up the target URL and then calls do_appoint or do_permit. Those read
 * floor and family from the shared preferences and send an XML message with event_url
 * /elev/appoint or /elev/permit through talk /talk/sip/sendto.
 */
package com.ixdavo.v700;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.ixdavo.smarthome.util.AppContextHelper;
import com.test.ihome.R;

public class elevator {
	/**
	 * Static, so all elevator objects share it. It is non-null while a request is in progress, and
	 * ProcessThread clears it when it finishes, so only one request runs at a time.
	 */
	static Thread mThread = null;

	public boolean appoint(int direct) {
		// A second request while one is pending is refused with false, not queued.
		if(mThread != null) return false;
		ProcessThread process = new ProcessThread(this);
		process.elev = 0;
		process.direct = direct;
		process.cmd = "appoint";
		mThread = new Thread(process);
		mThread.start();
		return true;
	}

	public void do_appoint(String to, int elev, int direct) {
		dxml doc = new dxml();
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(AppContextHelper.service);
		// A stored value that is not a number throws NumberFormatException here, which the catch
		// in ProcessThread handles.
		int floor = Integer.parseInt(sharedPref.getString("talk.floor", AppContextHelper.service.getString(R.string.default_louchenghao)));
		int family = Integer.parseInt(sharedPref.getString("talk.family", AppContextHelper.service.getString(R.string.default_fangjianhao)));
		doc.setText("/params/to", to);
		doc.setInt("/params/data/params/elev", elev);
		doc.setInt("/params/data/params/direct", direct);
		doc.setInt("/params/data/params/floor", floor);
		doc.setInt("/params/data/params/family", family);
		doc.setText("/params/data/params/event_url", "/elev/appoint");
		talk.request("/talk/sip/sendto", doc.toString());
	}

	public void do_permit(String to) {
		dxml doc = new dxml();
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(AppContextHelper.service);
		int floor = Integer.parseInt(sharedPref.getString("talk.floor", AppContextHelper.service.getString(R.string.default_louchenghao)));
		int family = Integer.parseInt(sharedPref.getString("talk.family", AppContextHelper.service.getString(R.string.default_fangjianhao)));
		doc.setText("/params/to", to);
		doc.setInt("/params/data/params/elev", 0);
		doc.setInt("/params/data/params/floor", floor);
		doc.setInt("/params/data/params/family", family);
		doc.setText("/params/data/params/event_url", "/elev/permit");
		talk.request("/talk/sip/sendto", doc.toString());
	}

	public boolean permit() {
		if(mThread != null) return false;
		ProcessThread process = new ProcessThread(this);
		process.elev = 0;
		process.cmd = "permit";
		mThread = new Thread(process);
		mThread.start();
		return true;
	}
}
