/*
 * Builds a modal dialog for editing a name around one single-line input view, prefilled with the
 * given name. The constructor inflates the view and its EditText once, and each show call reuses
 * them in a fresh AlertDialog. Button clicks go to PositiveClickListener and
 * NegativeClickListener, which receive this object.
 */
package com.ixdavo.smarthome.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.test.ihome.R;

public final class InputDialog {
	InputCallback callback = null;
	private Activity activity = null;
	private String currentName = null;
	private View inputView = null;
	EditText inputEdit = null;

	public InputDialog(InputCallback callback, Activity activity, String currentName) {
		this.callback = callback;
		this.activity = activity;
		this.currentName = currentName;
		inputView = activity.getLayoutInflater().inflate(R.layout.alertdialog_singleline_input_layout, null);
		inputEdit = (EditText) inputView.findViewById(R.id.input_content_edit);
	}

	public final void show() {
		inputEdit.setText(currentName);
		// The view is taken back from the dialog that showed it last, so that it can be shown again.
		if (inputView.getParent() != null) ((ViewGroup) inputView.getParent()).removeView(inputView);
		AlertDialog mInputDialog = new AlertDialog.Builder(activity).setView(inputView)
				.setTitle(R.string.modify_name)
				.setMessage(R.string.pls_input_new_name)
				.setPositiveButton(R.string.ok, new PositiveClickListener(this))
				.setNeutralButton(R.string.cancel, new NegativeClickListener(this)).create();
		// Only the buttons close the dialog; a touch outside it does not.
		mInputDialog.setCanceledOnTouchOutside(false);
		mInputDialog.show();
	}
}
