/*
 * Dismisses the dialog on the negative button; the InputDialog passed in is not kept, and no
 * callback runs.
 */
package com.ixdavo.smarthome.util;

import android.content.DialogInterface;

/**
 * Closes the InputDialog without handing anything on.
 */
final class NegativeClickListener implements DialogInterface.OnClickListener {
	NegativeClickListener(InputDialog inputDialog) {
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
