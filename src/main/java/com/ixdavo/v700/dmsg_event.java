/*
 * Dispatches incoming device messages by URL. setup_event fills a shared list with one anonymous
 * handler per URL, and event returns the reply of the handler whose url matches. Most handlers
 * only answer "ok". The active ones start talk mode, pass security data and MCU inputs to
 * security, store a queried SIP address for ProcessThread, and log and announce centre text
 * messages. event returns null until setup_event has run.
 */
package com.ixdavo.v700;

import android.content.Context;

import com.ixdavo.smarthome.util.AppContextHelper;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Logger;

public class dmsg_event {
	static Logger log = Logger.getLogger("dmsg_event");
	public String url;
	private static List<dmsg_event> event_list = null;

	public dmsg_event(String url) { this.url = url; }

	/**
	 * Returns the request XML with /params/resultCode set to response_code, e.g. 200 for the
	 * handled events below.
	 */
	public static String dmsg_ack(int response_code, String request) {
		dxml doc = new dxml();
		doc.parse(request);
		doc.setInt("/params/resultCode", response_code);
		return doc.toString();
	}

	/**
	 * Linear search in which the first handler with an equal url wins, so a duplicate URL added
	 * later is never reached. Returns null when no handler matches.
	 */
	public static String event(String url, String params) {
		if(event_list == null) return null;
		Iterator<dmsg_event> iterator = event_list.iterator();  
		while (iterator.hasNext()) {
			dmsg_event event_node = iterator.next();
			if (url.equals(event_node.url)) return event_node.process(params);
		}
		return null;
	}

	public static void init(Context context) {
	}

	public static void setup_event() {
		// Each call replaces the list, so running setup_event again discards the earlier handlers
		// instead of adding duplicates.
		event_list = new LinkedList<dmsg_event>();

		dmsg_event event_talk_start = new dmsg_event("/ui/talk/start") {
			public String process(String request) {
				dxml doc = new dxml();
				doc.parse(request);
				String host = doc.getText("/params/host");
				// The flag and the mode are set before refreshService calls startTalkCall, so they
				// are already in place when that call runs.
				AppContextHelper.talkStarted = true;
				talk.talk_mode = 0;
				AppContextHelper.refreshService();
				return dmsg_ack(200, null);
			}
		};
		event_list.add(event_talk_start);

		// These handlers reply with plain "ok"; /ui/security/data and /ui/sip/query also hand on
		// their data.
		dmsg_event event_talk_stop = new dmsg_event("/ui/talk/stop") {
			public String process(String request) {
				return "ok";
			}
		};
		event_list.add(event_talk_stop);

		dmsg_event event_talk_play = new dmsg_event("/ui/talk/play") {
			public String process(String request) {
				return "ok";
			}
		};
		event_list.add(event_talk_play);

		dmsg_event event_slave_device = new dmsg_event("/ui/slave/device") {
			public String process(String request) {
				return "ok";
			}
		};
		event_list.add(event_slave_device);

		dmsg_event event_sip_register = new dmsg_event("/ui/sip/register") {
			public String process(String request) {
				return "ok";
			}
		};
		event_list.add(event_sip_register);

		dmsg_event event_sip_result = new dmsg_event("/ui/sip/result") {
			public String process(String request) {
				return "ok";
			}
		};
		event_list.add(event_sip_result);

		dmsg_event event_security_data = new dmsg_event("/ui/security/data") {
			public String process(String request) {
				security.update(request);
				return "ok";
			}
		};
		event_list.add(event_security_data);

		dmsg_event event_mcu_io = new dmsg_event("/ui/mcu/io") {
			public String process(String request) {
				security.io(request);
				return dmsg_ack(200, null);
			}
		};
		event_list.add(event_mcu_io);

		dmsg_event event_sip_query = new dmsg_event("/ui/sip/query") {
			public String process(String request) {
				dxml doc = new dxml();
				doc.parse(request);
				// ProcessThread waits for this field to become non-null after sending
				// /talk/sip/query.
				talk.queryResult.sip.url = doc.getText("/params/url");
				return "ok";
			}
		};
		event_list.add(event_sip_query);

		dmsg_event event_device_query = new dmsg_event("/ui/device/query") {
			public String process(String request) {
				return "ok";
			}
		};
		event_list.add(event_device_query);

		dmsg_event event_sip_ringing = new dmsg_event("/ui/sip/ringing") {
			public String process(String request) {
				return "ok";
			}
		};
		event_list.add(event_sip_ringing);

		dmsg_event event_smart_conf = new dmsg_event("/ui/smart/conf") {
			public String process(String request) {
				return "ok";
			}
		};
		event_list.add(event_smart_conf);

		dmsg_event event_smart_data = new dmsg_event("/ui/smart/data") {
			public String process(String request) {
				return "ok";
			}
		};
		event_list.add(event_smart_data);

		dmsg_event event_center_text = new dmsg_event("/ui/center/text") {
			public String process(String request) {
				dxml doc = new dxml();
				doc.parse(request);
				// A missing seq or type defaults to 0. A message without /params/data text is
				// neither logged nor shown, but it is still acknowledged with 200.
				int seq = doc.getInt("/params/seq", 0);
				int type = doc.getInt("/params/type", 0);
				String text = doc.getText("/params/data");
				if(text != null) {
					TextLogger.insert(seq, type, text);
					AppContextHelper.sendMessage(text);
				}
				return dmsg_ack(200, null);
			}
		};
		event_list.add(event_center_text);
	}

	/**
	 * Default reply for any handler that does not override process.
	 */
	public String process(String request) { return "ok"; }
}
