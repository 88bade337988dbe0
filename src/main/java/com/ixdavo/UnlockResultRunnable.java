/*
 * Runs on the UI thread after an unlock attempt and shows a short success or failure toast, based
 * on the result UnlockThread stored on the activity.
 */
package com.ixdavo;

import android.widget.Toast;

import com.test.ihome.R;

/***
 * 开门结果执行线程
 */

final class UnlockResultRunnable implements Runnable {
	final UnlockThread thread;

	UnlockResultRunnable(UnlockThread unlockthread) {
		thread = unlockthread;
	}

	public final void run() {
		if (thread.listener.activity.unlockResult) {
			Toast.makeText(thread.listener.activity, R.string.unlock_success, Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(thread.listener.activity, R.string.unlock_failed, Toast.LENGTH_SHORT).show();
		}
	}

}
