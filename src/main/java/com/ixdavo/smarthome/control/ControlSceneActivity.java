/*
 * Shows the scenes as a single-choice list whose row index is the defence mode. The checked row is
 * matched to security.defence each time the screen returns.
 */
package com.ixdavo.smarthome.control;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ixdavo.v700.alarm_zone;
import com.ixdavo.v700.security;

/**
 * The four scenes; choosing one applies its defence mode.
 */
public class ControlSceneActivity extends ListActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, alarm_zone.sceneString));
		getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-checking on resume shows a mode changed elsewhere; the value must be a valid row
		// index.
		getListView().setItemChecked(security.defence, true);
	}

	@Override
	protected void onListItemClick(ListView list, View view, int position, long id) {
		// Row 2, for example, sets defence mode 2.
		security.setDefence(position);
	}
}
