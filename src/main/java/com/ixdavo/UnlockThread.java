/*
 * Calls utils.unlock off the main thread, stores the result on the activity, then posts
 * UnlockResultRunnable to display it.
 */
package com.ixdavo;

import com.ixdavo.v700.utils;

/***
 * 读取配置信息开门
 */

final class UnlockThread extends Thread {
	final UnlockClickListener listener;

	UnlockThread(UnlockClickListener unlockclicklistener) {
		// 也是构造方法
		super();
		listener = unlockclicklistener;
	}

	public final void run() {
		// 调用开门接口,并在主线程显示结果
		listener.activity.unlockResult = utils.unlock(listener.activity.unlockCode);
		listener.activity.runOnUiThread(new UnlockResultRunnable(this));
	}
}
