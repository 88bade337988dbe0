/*
 * Turns a tap on an unlock button into a call code, using the button's tag as its index, and sends
 * the code on a new UnlockThread.
 */
package com.ixdavo;

import android.view.View;

/***
 * 点击开门按钮的时候执行这里
 */

final class UnlockClickListener implements View.OnClickListener {
	final UnlockActivity activity;

	UnlockClickListener(UnlockActivity unlockactivity) {
		// 构造方法
		activity = unlockactivity;
	}

	public final void onClick(View view) {
		int index = Integer.parseInt(view.getTag().toString());
		String code = activity.buildUnlockCode(index);
		activity.unlockCode = code;
		new UnlockThread(this).start();
	}

}
