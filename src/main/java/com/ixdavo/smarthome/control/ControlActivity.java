/*
 * Lists the rooms with check marks restored from smart.conf. A tap switches a room and tells the
 * service at once, and a long press opens an InputDialog to rename it.
 */
package com.ixdavo.smarthome.control;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ixdavo.smarthome.util.InputCallback;
import com.ixdavo.smarthome.util.InputDialog;
import com.ixdavo.v700.dxml;
import com.ixdavo.v700.smart;
import com.ixdavo.v700.smart_conf;
import com.ixdavo.v700.talk;

/**
 * The rooms of smart_conf: a click switches a room on or off, a long press renames it.
 */
public class ControlActivity extends ListActivity {
	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, smart_conf.zoneName);
		setListAdapter(adapter);
		getListView().setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		// smart.init must have run first, since smart.conf starts null, and zone needs at least as
		// many entries as zoneName.
		for (int i = 0; i < smart_conf.zoneName.length; i++) {
			getListView().setItemChecked(i, smart.conf.zone[i].state != 0);
		}
		getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
				new InputDialog(new InputCallback() {
					@Override
					public void onInput(String text) {
						smart_conf.zoneName[position] = text;
						// The adapter reads the same array, so notifying it is enough to redraw
						// the new name; the rename is never sent to the service.
						adapter.notifyDataSetChanged();
					}
				}, ControlActivity.this, smart_conf.zoneName[position]).show();
				return true;
			}
		});
	}

	@Override
	protected void onListItemClick(ListView list, View view, int position, long id) {
		// The list has already toggled the row before this call, so a tap on an unchecked room 2
		// sends zone 2 with state 1.
		int state = list.isItemChecked(position) ? 1 : 0;
		smart.conf.zone[position].state = state;
		dxml doc = new dxml();
		doc.setInt("/params/zone", position);
		doc.setInt("/params/state", state);
		// The reply is ignored, so the local state is set whether or not the service answers.
		talk.request("/talk/smart/control", doc.toString());
	}
}
