/*
 * Mirrors the in-memory list to a JSON array file. load replaces the list from the file, and
 * insert appends one entry and rewrites the whole file. Both lock the class, and readers must take
 * the same lock.
 */
package com.ixdavo.v700;

import android.os.Environment;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The management centre's messages, kept on external storage across restarts. load() runs
 * before any context is stored.
 */
public class TextLogger {
	/**
	 * Holds one message; insert sets time in milliseconds since the epoch.
	 */
	public static class item {
		public int seq;
		public int type;
		public long time;
		public String text;
	}

	/** oldest first */
	public static final List<item> list = new ArrayList<item>();

	private static File file() {
		return new File(Environment.getExternalStorageDirectory(), "ihome/center_text.json");
	}

	public static synchronized void load() {
		// The list is cleared first, so a missing or unreadable file leaves it empty. An entry
		// lacking a key stops the loop, and the entries read before it are kept.
		list.clear();
		try (DataInputStream in = new DataInputStream(new FileInputStream(file()))) {
			byte[] data = new byte[(int) file().length()];
			in.readFully(data);
			JSONArray array = new JSONArray(new String(data, StandardCharsets.UTF_8));
			for(int i = 0; i < array.length(); i++) {
				JSONObject o = array.getJSONObject(i);
				item t = new item();
				t.seq = o.getInt("seq");
				t.type = o.getInt("type");
				t.time = o.getLong("time");
				t.text = o.getString("text");
				list.add(t);
			}
		} catch (Exception e) {
		}
	}

	public static synchronized void insert(int seq, int type, String text) {
		item t = new item();
		t.seq = seq;
		t.type = type;
		t.time = System.currentTimeMillis();
		t.text = text;
		list.add(t);
		try {
			JSONArray array = new JSONArray();
			for(item i : list) array.put(new JSONObject().put("seq", i.seq).put("type", i.type).put("time", i.time).put("text", i.text));
			// Creates the ihome folder on first use. Each insert rewrites every entry, and a
			// failed write keeps the new entry in memory only.
			file().getParentFile().mkdirs();
			try (FileOutputStream out = new FileOutputStream(file())) {
				out.write(array.toString().getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
