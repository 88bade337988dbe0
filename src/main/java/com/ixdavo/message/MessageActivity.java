/*
 * Lists TextLogger's messages newest first, rebuilding the rows on every resume so entries logged
 * while the screen was hidden appear.
 */
package com.ixdavo.message;

import android.app.ListActivity;
import android.text.format.DateFormat;
import android.widget.ArrayAdapter;

import com.ixdavo.v700.TextLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * The management centre's messages, newest first, each with its time.
 */
public class MessageActivity extends ListActivity {
	@Override
	protected void onResume() {
		super.onResume();
		List<String> rows = new ArrayList<String>();
		// This is the same lock that TextLogger's synchronized static methods take, so insert or
		// load cannot change the list mid-loop.
		synchronized (TextLogger.class) {
			for (TextLogger.item item : TextLogger.list) {
				// Inserting each row at index 0 reverses the stored oldest-first order.
				rows.add(0, DateFormat.format("yyyy-MM-dd HH:mm", item.time) + "\n" + item.text);
			}
		}
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
	}
}
