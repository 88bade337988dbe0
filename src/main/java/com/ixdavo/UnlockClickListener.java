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
		int buildingNumber = 0;
		String autoIncreasRoomNumber = null;

		// The button tag must be a numeric string. It becomes the index in the unlock code.
		buildingNumber = Integer.parseInt(view.getTag().toString());
		autoIncreasRoomNumber = activity.buildUnlockCode(buildingNumber);
		// The code is stored on the activity before the thread starts, so the thread reads the
		// current value.
		activity.unlockCode = autoIncreasRoomNumber;
		(new UnlockThread(this)).start();
	}

}
