/*
 * Handles the call screen's main button: while ringing it answers the call, otherwise it hangs up
 * and closes the screen.
 */
package com.ixdavo;

import android.view.View;

import com.ixdavo.v700.audio;
import com.ixdavo.v700.talk;
import com.test.ihome.R;

final class TalkButtonListener implements View.OnClickListener

{
	final TalkActivity activity;

	TalkButtonListener(TalkActivity talkactivity)
	{
		activity = talkactivity;
	}

	public final void onClick(View view)
	{
		if (talk.mStatus == talk.sRinging)
		{
			// Status changes first, so the next tap on the same button is treated as a hang-up.
			talk.mStatus = talk.sTalking;
			TalkActivity.stopRingtone();
			talk.request("/talk/start", null);
			audio.start();
			activity.answerButton.setText(R.string.talk_hangup);
		}
		else
		{
			talk.request("/talk/stop", null);
			TalkActivity.endCall();
			activity.finish();
		}
	}
}
