/*
 * Shows the current defence mode as one highlighted button out of four, plus a title. Every
 * onResume looks up the views and rebuilds the index-matched button, icon and label tables. It
 * then calls refreshDefence, which reads the mode from the security module's static field. The
 * state broadcast receiver stays registered from onCreate until onDestroy.
 */
package com.ixdavo.smarthome.security;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.TextView;

import com.ixdavo.v700.security;
import com.test.ihome.R;

import java.util.ArrayList;

public class SecurityArrangeActivity extends Activity {
	private Button withdrawButton = null;
	private Button atHomeButton = null;
	private Button outButton = null;
	private Button sleepButton = null;
	private TextView titleView = null;

	private int currentIndex = 0;

	private DefenceClickListener clickListener = null;

	private DefenceStateReceiver stateReceiver = null;
	private int itemCount = 4;

	private ArrayList<Button> buttons = null;
	private ArrayList<Integer> focusIcons = null;
	private ArrayList<Integer> indicatorIcons = null;
	/**
	 * Field initialisers run in order, so itemCount is already 4 here; the four labels are filled
	 * in onResume.
	 */
	private String[] labels = new String[itemCount];

	final void refreshDefence() {
		// defence indexes the tables directly, so it must be 0 to 3, and any other value throws.
		int index = security.defence;

		// Restores the plain indicator on the previously highlighted button before highlighting
		// the new one. For example, with currentIndex 0 and defence 2, button 0 gets its
		// indicator, atHomeButton gets its focus icon and the at-home title, and currentIndex
		// becomes 2.
		buttons.get(currentIndex).setBackgroundResource(indicatorIcons.get(currentIndex));
		buttons.get(index).setBackgroundResource(focusIcons.get(index));

		titleView.setText(labels[index]);

		// Remembered so the next refresh knows which button to un-highlight; it starts at 0, the
		// withdraw button.
		currentIndex = security.defence;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.security_arrange_layout);
		getActionBar().setTitle(getResources().getString(R.string.security_t));
		getActionBar().setDisplayHomeAsUpEnabled(false);

		stateReceiver = new DefenceStateReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.ixdavo.smarthome.UpdateSecurityState");
		registerReceiver(stateReceiver, filter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		unregisterReceiver(stateReceiver);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The up affordance is switched off in onCreate, but a home item that still arrives closes
		// the screen.
		case android.R.id.home: // up
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		withdrawButton = (Button) findViewById(R.id.security_withdraw);
		atHomeButton = (Button) findViewById(R.id.security_at_home);
		outButton = (Button) findViewById(R.id.security_out);
		sleepButton = (Button) findViewById(R.id.security_sleep);
		titleView = (TextView) findViewById(R.id.security_t);

		clickListener = new DefenceClickListener(this);
		withdrawButton.setOnClickListener(clickListener);
		atHomeButton.setOnClickListener(clickListener);
		outButton.setOnClickListener(clickListener);
		sleepButton.setOnClickListener(clickListener);

		// Table order is withdraw, out, at home, sleep, matching the defence values; this differs
		// from the order the buttons were looked up in.
		buttons = new ArrayList<Button>(itemCount);
		buttons.add(withdrawButton); // 0: withdraw
		buttons.add(outButton); // 1: out
		buttons.add(atHomeButton); // 2: at home
		buttons.add(sleepButton); // 3: sleep

		focusIcons = new ArrayList<Integer>(itemCount);
		indicatorIcons = new ArrayList<Integer>(itemCount);
		focusIcons.add(Integer.valueOf(R.drawable.security_withdraw_focus));
		focusIcons.add(Integer.valueOf(R.drawable.security_out_focus));
		focusIcons.add(Integer.valueOf(R.drawable.security_at_home_focus));
		focusIcons.add(Integer.valueOf(R.drawable.security_sleep_focus));

		indicatorIcons.add(Integer.valueOf(R.drawable.bg_security_withdraw_indicator));
		indicatorIcons.add(Integer.valueOf(R.drawable.bg_security_out_indicator));
		indicatorIcons.add(Integer.valueOf(R.drawable.bg_security_at_home_indicator));
		indicatorIcons.add(Integer.valueOf(R.drawable.bg_security_sleep_indicator));

		labels[0] = getString(R.string.security_withdraw);
		labels[1] = getString(R.string.security_out);
		labels[2] = getString(R.string.security_at_home);
		labels[3] = getString(R.string.security_sleep);

		// Must run after the tables are built, since it indexes them.
		refreshDefence();
	}

}
