/*
 * Hands the edit field's current text to the InputDialog's callback on the positive button; empty
 * text is passed on too.
 */
package com.ixdavo.smarthome.util;

import android.content.DialogInterface;

final class PositiveClickListener implements DialogInterface.OnClickListener {
	final InputDialog inputDialog;

	PositiveClickListener(InputDialog inputDialog) {
		this.inputDialog = inputDialog;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		inputDialog.callback.onInput(inputDialog.inputEdit.getText().toString());
	}
}
