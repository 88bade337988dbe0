/*
 * Starts an outgoing call to the typed code. It marks the call as made from here and as started,
 * sends the start request, then calls refreshService.
 */
package com.ixdavo.smarthome.network;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.ixdavo.smarthome.util.AppContextHelper;
import com.ixdavo.v700.dxml;
import com.ixdavo.v700.talk;
import com.test.ihome.R;

/**
 * Calls the code entered; the call screen then rings back.
 */
public class VideoCallActivity extends Activity {
	private EditText codeEdit = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.videocall_layout);
		codeEdit = (EditText) findViewById(R.id.videocall_code);
	}

	public void call(View view) {
		String code = codeEdit.getText().toString();
		// Only an empty field is refused; spaces pass through as the code.
		if (code.length() == 0) {
			Toast.makeText(this, R.string.videocall_empty, Toast.LENGTH_SHORT).show();
			return;
		}
		// The flags are set before the request is sent, and they stay set even if the service
		// never replies.
		talk.talk_mode = 1;
		AppContextHelper.talkStarted = true;
		dxml doc = new dxml();
		doc.setText("/params/id", code);
		talk.request("/talk/start", doc.toString());
		AppContextHelper.refreshService();
	}
}
