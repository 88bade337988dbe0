/*
 * Drives the alarm screen from three message codes: 0 starts the alarm, 1 tears it down and
 * finishes the activity, and 2 routes through the close button. It works directly on the
 * activity's package-private fields. The shared alarmSuppressed flag it sets decides whether the
 * activity swallows the back key.
 */
package com.ixdavo.smarthome.security;

import android.content.res.AssetFileDescriptor;
import android.os.Handler;
import android.os.Message;

import com.ixdavo.smarthome.util.AppContextHelper;
import com.ixdavo.v700.security;

final class AlarmHandler extends Handler {
	final SecurityAlarmActivity activity;

	AlarmHandler(SecurityAlarmActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			AppContextHelper.alarmSuppressed = true;

			if (!activity.alarmAnimation.isRunning()) {
				activity.alarmAnimation.start();
			}

			try {
				// The isPlaying check keeps a repeated message 0 from restarting the sound, and
				// reset clears any earlier data source so setDataSource is allowed again.
				if (activity.mediaPlayer != null && !activity.mediaPlayer.isPlaying()) {
					activity.mediaPlayer.reset();
					activity.mediaPlayer.setLooping(true);
					AssetFileDescriptor afd = activity.getAssets().openFd("alarm.wav");
					activity.mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
							afd.getLength());
					afd.close();
					activity.mediaPlayer.prepare();
					activity.mediaPlayer.start();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 1:
			AppContextHelper.alarmSuppressed = false;
			security.clear();

			if (activity.alarmAnimation.isRunning()) {
				activity.alarmAnimation.stop();
				activity.animationView.clearAnimation();
				activity.animationView.destroyDrawingCache();
			}

			try {
				// The player is stopped if playing and released. Afterwards the field is null, so a
				// later message 0 skips playback.
				if (activity.mediaPlayer != null) {
					if (activity.mediaPlayer.isPlaying()) activity.mediaPlayer.stop();
					activity.mediaPlayer.release();
					activity.mediaPlayer = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			activity.finish();
			break;
		case 2:
			AppContextHelper.alarmSuppressed = false;
			// The click goes through AlarmClickListener's close case, which clears alarmActive and
			// posts message 1.
			activity.closeButton.performClick();
			break;
		}
	}
}
