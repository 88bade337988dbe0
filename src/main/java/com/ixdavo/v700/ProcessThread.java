/*
 * Runs one elevator request off the caller's thread. It builds a query code from the stored
 * building and unit, sends /talk/sip/query, then checks talk.queryResult.sip.url ten times 100 ms
 * apart for the address that the /ui/sip/query handler in dmsg_event stores. Once the address is
 * there, it calls the owner's do_appoint or do_permit.
 */
package com.ixdavo.v700;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.ixdavo.smarthome.util.AppContextHelper;
import com.test.ihome.R;

class ProcessThread implements Runnable {
	final elevator owner;
	public int elev;
	public int	direct;
	public String cmd;
	ProcessThread(elevator owner) {
		this.owner = owner;
		elev = 0;
		direct = 0;
		cmd = null;
	}
	public void run() {
		try {
			SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(AppContextHelper.service);
			// 获取查询码
			int building = Integer.parseInt(sharedPref.getString("talk.building", AppContextHelper.service.getString(R.string.default_loudonghao)));
			int unit =  Integer.parseInt(sharedPref.getString("talk.unit", AppContextHelper.service.getString(R.string.default_danyuanhao)));
			// E.g. building 1 and unit 3 give "1" + "03" + "99" + "01" = "1039901".
			String qry = String.valueOf(building) + String.format("%02d", unit) + "99" + String.format("%02d", 1);
			// Cleared first so that an address left from an earlier query is not taken as this
			// answer.
			talk.queryResult.sip.url = null;
			dxml doc = new dxml();
			doc.setText("/params/id", qry);
			talk.request("/talk/sip/query", doc.toString());
			int retry = 10;
			while(retry-- > 0) {
				if(talk.queryResult.sip.url == null) {
					try { Thread.sleep(100); } catch (InterruptedException e) { }
					continue;
				}
				if(cmd.equals("appoint")) owner.do_appoint(talk.queryResult.sip.url, elev, direct);
				else if(cmd.equals("permit")) owner.do_permit(talk.queryResult.sip.url);
				break;
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		// Cleared whether or not a URL arrived or the settings were numbers, so elevator can accept
		// the next request.
		owner.mThread = null;
	}
}
