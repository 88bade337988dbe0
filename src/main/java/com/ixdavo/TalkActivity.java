/*
 * Runs the intercom call screen: it sizes the video surface from the screen width, plays a looping
 * ring or ringback sound, and offers answer/hang-up, unlock and close buttons that drive the talk
 * class. Static fields hold the current instance, the ring player and a call-state flag, so other
 * classes can answer or end a call without a reference to the activity. When
 * AppContextHelper.talkStarted is false, the screen sends the user back to HomeActivity.
 */
package com.ixdavo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;

import com.ixdavo.smarthome.util.AppContextHelper;
import com.ixdavo.v700.audio;
import com.ixdavo.v700.talk;
import com.test.ihome.R;

import java.util.HashMap;
import java.util.Map;

public class TalkActivity extends Activity {
	/**
	 * Set in onCreate and cleared only by endCall; null means no call screen is current.
	 */
	public static TalkActivity instance = null;
	public static Intent intent = null;
	private static MediaPlayer ringPlayer = null;
	/**
	 * 0 while ringing or idle, 1 once answered; startRingtone refuses to play while it is 1.
	 */
	private static int callState = 0;

	private static Map<String, Integer> sizeMap = null;

	private SurfaceView surfaceView = null;
	private Map<String, Integer> rectMap = null;
	Button answerButton;
	private Button unlockButton;
	private Button closeButton;

	// 视频区域宽度取屏幕宽度,高度按 352x240 的比例计算
	private static Map<String, Integer> buildSizeMap(Context context) {
		// Computed once per process and cached statically. For example, a 1080-pixel-wide screen
		// gives 240*1080/352 = 736 with integer division. Later calls reuse these values even if
		// the display width changes.
		if (sizeMap == null) {
			sizeMap = new HashMap<String, Integer>();
			DisplayMetrics metrics = context.getResources().getDisplayMetrics();

			int width = metrics.widthPixels;
			int height = 240 * width / 352;
			sizeMap.put("width", Integer.valueOf(width));
			sizeMap.put("height", Integer.valueOf(height));
		}

		return sizeMap;
	}

	public static void stopRingtone() {
		if (ringPlayer != null) {
			ringPlayer.stop();
			// Released and nulled, so repeated calls from either hang-up path are harmless no-ops.
			ringPlayer.release();
			ringPlayer = null;
		}
	}

	private void applyLayoutSize(Map<String, Integer> size) {
		ViewGroup.LayoutParams layoutParams = surfaceView.getLayoutParams();
		layoutParams.width = size.get("width");
		layoutParams.height = size.get("height");
		surfaceView.setLayoutParams(layoutParams);
	}

	public static void answerCall() {
		// Set before the ring is stopped so that startRingtone declines to start it again; an
		// interrupt only cuts the 200 ms pause short.
		callState = 1;
		try {
			Thread.sleep(200L);
		} catch (InterruptedException e) {
		}
		stopRingtone();
		audio.start();
	}

	public static void endCall() {
		if (instance != null) {
			// instance is cleared before finish so that onStop, which runs later, sees null and
			// resets the call state.
			final TalkActivity activity = instance;
			instance = null;
			activity.finish();
		}
		intent = null;
		stopRingtone();
		talk.stop();
	}

	private static boolean startRingtone() {
		// Any earlier player is released first, so only one ring plays. talk_mode 1 selects
		// ringback.wav and other modes select ring1.wav. Failures are printed and reported as
		// false.
		stopRingtone();
		boolean success = false;
		if (callState == 1) {
			success = false;
		} else {
			try {
				ringPlayer = new MediaPlayer();
				ringPlayer.setLooping(true);

				AssetFileDescriptor afd = null;
				if (talk.talk_mode == 1) {
					afd = AppContextHelper.service.getAssets().openFd("ringback.wav");
				} else {
					afd = AppContextHelper.service.getAssets().openFd("ring1.wav");
				}

				ringPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
				afd.close();
				ringPlayer.prepare();
				ringPlayer.start();
				success = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return success;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.talk_layout);

		this.getActionBar().setDisplayHomeAsUpEnabled(false);
		if (!AppContextHelper.talkStarted) {
			startActivity(new Intent(this, HomeActivity.class));
			// finish only schedules the close, so the setup below still runs in this call.
			finish();
		}

		// Lets an incoming call light the display over the lock screen and keep it on for the
		// call.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		instance = this;

		surfaceView = (SurfaceView) findViewById(R.id.talkSurfaceView);

		answerButton = (Button) findViewById(R.id.talk_answer);
		answerButton.setOnClickListener(new TalkButtonListener(this));
		unlockButton = (Button) findViewById(R.id.talk_unlock);
		unlockButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				talk.unlock();
			}
		});
		closeButton = (Button) findViewById(R.id.talk_close);
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				talk.close();
			}
		});
		// Both ringing and ringback play a sound; startRingtone picks the file from talk_mode.
		if (talk.mStatus == talk.sRinging) {
			startRingtone();
		} else if (talk.mStatus == talk.sRingback) {
			startRingtone();
		}

		if (talk.mStatus == talk.sRinging) {
			answerButton.setText(R.string.talk_answer);
		} else {
			answerButton.setText(R.string.talk_hangup);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning false without calling super keeps the back key from leaving the call; calls
		// end through the buttons.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (!AppContextHelper.talkStarted) {
			startActivity(new Intent(this, HomeActivity.class));
			finish();
		} else {
			rectMap = buildSizeMap(this);
			talk.setRect(0, 0, rectMap.get("width"), rectMap.get("height"));
			applyLayoutSize(rectMap);
			talk.setSurfaceView(surfaceView);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();

		if (!AppContextHelper.talkStarted) {
			finish();
		}

		// The same sizing is repeated in onResume; both paths push the rectangle to talk before
		// handing it the surface.
		rectMap = buildSizeMap(this);
		talk.setRect(0, 0, rectMap.get("width"), rectMap.get("height"));
		applyLayoutSize(rectMap);
		talk.setSurfaceView(surfaceView);
	}

	@Override
	public void onStop() {
		super.onStop();
		talk.stopSurfaceView();

		// instance is null only after endCall has run, so intent, callState and talk_mode are
		// reset on a real hang-up and not when the screen is merely covered.
		if (instance == null) {
			intent = null;
			callState = 0;
			talk.talk_mode = 0;
		}
	}

}
