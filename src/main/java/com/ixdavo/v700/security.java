/*
 * Keeps the alarm state for 16 zones in static fields, and init must run before any other method.
 * update applies zone settings and the arming scene received from the device, then broadcasts
 * UpdateSecurityState. setDefence applies a locally chosen scene and reports it through sync. io
 * checks input states and opens SecurityAlarmActivity when a zone should raise an alarm.
 */
package com.ixdavo.v700;

import android.content.Context;
import android.content.Intent;

import com.ixdavo.smarthome.security.SecurityAlarmActivity;
import com.ixdavo.smarthome.util.AppContextHelper;

import java.util.logging.Logger;

public class security {
	public static int defence = 0;
	/**
	 * Arming delay in seconds, measured from mTs, the time defence last changed. With 100, an
	 * input 60 s after arming is ignored for type 0 zones, but one at 100 s or later counts.
	 */
	public static int timeout = 100;
	public static long mTs = 0;
	public static alarm_zone zone[];
	public static final int max_zone = 16;
	private static Context mContext = null;
	public static int[] io_st;

	private static Logger log = Logger.getLogger("security");

	public static void clear() {
		for(int i = 0; i < max_zone; i++) io_st[i] = 0;
	}

	public static void init(Context ctx) {
		zone = new alarm_zone[max_zone];
		for(int i = 0; i < max_zone; i++) zone[i] = new alarm_zone(ctx);
		io_st = new int[max_zone];
		mContext = ctx;
	}

	public static void io(String response) {
		if(response == null) return;
		boolean start = false, overtime = false;
		dxml doc = new dxml();
		doc.parse(response);
		if(Math.abs(System.currentTimeMillis() - mTs) >= timeout * 1000) overtime = true;
		for(int i = 0; i < max_zone; i++) {
			int io = doc.getInt("/params/io" + i, 0);
			// Inputs reported as 0x10 are skipped and leave io_st unchanged.
			if(io == 0x10) continue;
			// Type 2 zones always record their input and raise an alarm. Type 0 zones do so only
			// once the delay has passed and both the system and the zone are armed. Other types
			// never raise an alarm here.
			if(zone[i].type == 2) {
				io_st[i] = io; start = true;
			}
			else if(zone[i].type == 0) {
				if(overtime == true && defence != 0 && zone[i].defence != 0) {
					io_st[i] = io; start = true;
				}
			}
		}
		if(start == true && AppContextHelper.alarmSuppressed == false) {
			Intent intent = new Intent(mContext, SecurityAlarmActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intent);
		}
	}

	public static void setDefence(int value) {
		if(value == 0) {
			for(int i = 0; i < max_zone; i++) zone[i].defence = 0;
		}
		else {
			for(int i = 0; i < max_zone; i++) zone[i].defence = zone[i].scene[value-1];
		}
		defence = value;
		mTs = System.currentTimeMillis();
		sync();
	}

	public static void sync() {
		dxml doc = new dxml();
		doc.setInt("/params/defence", defence);
		talk.request("/talk/slave/security", doc.toString());
		log.info("------> Security sync ...");
	}

	public static void update(String xml) {
		if(xml == null) return;
		dxml doc = new dxml();
		doc.parse(xml);
		for (int i = 0; i < max_zone; i++) {
			if(doc.getInt("/params/zone" + i + "/defence", -1) == -1) continue;
			zone[i].defence = doc.getInt("/params/zone" + i + "/defence", 0);
			zone[i].type = doc.getInt("/params/zone" + i + "/type", 0);
			zone[i].delay = doc.getInt("/params/zone" + i + "/delay", 0);
			zone[i].sensor = doc.getInt("/params/zone" + i + "/sensor", 0);
			for (int j = 0; j < zone[i].scene.length; j++) zone[i].scene[j] = doc.getInt("/params/zone" + i + "/scene" + j, 0);
		}
		if(doc.getInt("/params/defence", -1) != -1) {
			int val = doc.getInt("/params/defence", 0);
			// Values outside 0 to 4 are dropped before anything changes, leaving defence, mTs and
			// timeout as they were.
			if(val < 0 || val > zone[0].scene.length) return;
			if(val == 0) {
				for(int i = 0; i < max_zone; i++) zone[i].defence = 0;
			}
			else {
				for(int i = 0; i < max_zone; i++) zone[i].defence = zone[i].scene[val-1];
			}
			defence = val; mTs = System.currentTimeMillis();
			// A /params/delay value takes precedence; without it /params/timeout is used, with 100
			// as the default.
			timeout = doc.getInt("/params/delay", -1);
			if(timeout < 0) timeout = doc.getInt("/params/timeout", 100);
			mContext.sendBroadcast(new Intent("com.ixdavo.smarthome.UpdateSecurityState"));
			log.info("------> Security update，defence = " + defence);
		}
	}
}
