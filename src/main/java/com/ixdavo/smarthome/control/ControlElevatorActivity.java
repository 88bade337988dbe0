/*
 * Sends the three elevator commands from the layout's buttons and shows the busy toast whenever
 * the elevator object refuses one.
 */
package com.ixdavo.smarthome.control;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.ixdavo.v700.elevator;
import com.test.ihome.R;

/**
 * Calls the elevator up or down to this floor, or permits the ride.
 */
public class ControlElevatorActivity extends Activity {
	private final elevator mElevator = new elevator();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.control_elevator_layout);
	}

	/**
	 * Any view id outside the three cases leaves accepted false, so it too shows the busy toast.
	 */
	public void onClick(View view) {
		boolean accepted = false;
		switch (view.getId()) {
		case R.id.elevator_up:
			accepted = mElevator.appoint(1);
			break;
		case R.id.elevator_down:
			accepted = mElevator.appoint(2);
			break;
		case R.id.elevator_permit:
			accepted = mElevator.permit();
			break;
		}
		if (!accepted) {
			Toast.makeText(this, R.string.elevator_busy, Toast.LENGTH_SHORT).show();
		}
	}
}
