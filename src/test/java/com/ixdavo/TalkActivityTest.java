/*
 * Drives the call screen through TalkHost. An event from the host, or a dial in VideoCallActivity,
 * makes the service start TalkActivity. Its tones are caught by MediaPlayer's shadow and its
 * played samples by PlayedAudioTrack.
 */
package com.ixdavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.AudioTrack;
import android.widget.EditText;

import com.ixdavo.smarthome.network.VideoCallActivity;
import com.ixdavo.smarthome.service.SmarthomeService;
import com.ixdavo.smarthome.util.AppContextHelper;
import com.ixdavo.v700.talk;
import com.test.ihome.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Puts PlayedAudioTrack in place of Robolectric's own AudioTrack shadow for every test in this
 * class.
 */
@Config(shadows = TalkActivityTest.PlayedAudioTrack.class)
public class TalkActivityTest extends HostTest {
	/** Keeps the samples that AudioPlay writes. */
	@Implements(AudioTrack.class)
	public static class PlayedAudioTrack extends ShadowAudioTrack {
		/**
		 * Static, so every test of this class shares it. The audio thread appends while the test
		 * thread reads, and both hold the list's own lock.
		 */
		static final List<Short> played = new ArrayList<Short>();

		@Implementation
		protected int write(short[] data, int offset, int size) {
			synchronized (played) {
				for (int i = 0; i < size; i++) played.add(data[offset + i]);
			}
			return size;
		}
	}

	private SmarthomeService service;

	/** The call screen that the service starts, with the data source of its tone. */
	private TalkActivity callScreen(final List<DataSource> tones) {
		// Records every data source a MediaPlayer is given and reports it as 1000 ms long with no
		// preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			tones.add(source);
			return new ShadowMediaPlayer.MediaInfo(1000, 0);
		});
		// A data source built from an asset's file descriptor becomes the text of its start
		// offset. This lets asset() build an equal DataSource from the same asset's offset.
		DataSource.setFileDescriptorTransform((fd, offset) -> String.valueOf(offset));
		// The service started the call screen, so the intent is taken from the service's shadow
		// and replayed.
		Intent intent = shadowOf(service).getNextStartedActivity();
		assertEquals(TalkActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(TalkActivity.class, intent).setup().get();
	}

	private DataSource asset(String name) throws Exception {
		return DataSource.toDataSource(String.valueOf(service.getAssets().openFd(name).getStartOffset()));
	}

	@Test
	public void incomingCallRingsAnswersPlaysAndHangsUp() throws Exception {
		service = startService();
		host.event("/ui/talk/start", "<params><host>1019901</host></params>");
		List<DataSource> tones = new ArrayList<DataSource>();
		TalkActivity activity = callScreen(tones);
		assertEquals(talk.sRinging, talk.mStatus);
		assertEquals(asset("ring1.wav"), tones.get(0));

		activity.answerButton.performClick();
		assertNotNull(host.await("/talk/start"));
		assertEquals(service.getString(R.string.talk_hangup), activity.answerButton.getText().toString());
		// Waits up to 3 s for 2000 samples, one datagram of TalkHost's tone, since the audio
		// arrives on another thread.
		long end = System.currentTimeMillis() + 3000;
		while (PlayedAudioTrack.played.size() < 2000 && System.currentTimeMillis() < end) Thread.sleep(50);
		synchronized (PlayedAudioTrack.played) {
			// the stand-in's tone: 425 Hz at amplitude 8000
			for (int i = 0; i < 20; i++) {
				// Sample i must equal the tone TalkHost computes, which holds only if the app
				// keeps its little-endian byte order and sample order. For example, i = 1 gives
				// 8000 × sin(2π × 425 / 8000) ≈ 2621.
				assertEquals((short) (8000 * Math.sin(2 * Math.PI * 425 * i / 8000)), (short) PlayedAudioTrack.played.get(i));
			}
		}

		activity.findViewById(R.id.talk_unlock).performClick();
		assertNotNull(host.await("/talk/unlock"));

		// The button, relabelled talk_hangup after answering, now ends the call: the host gets
		// /talk/stop, the screen finishes, and talkStarted and mStatus return to idle.
		activity.answerButton.performClick();
		assertNotNull(host.await("/talk/stop"));
		assertTrue(activity.isFinishing());
		assertFalse(AppContextHelper.talkStarted);
		assertEquals(talk.sIdle, talk.mStatus);
	}

	@Test
	public void closeEndsTheCallAndHomeBringsBackAnOpenCall() throws Exception {
		service = startService();
		host.event("/ui/talk/start", "");
		TalkActivity activity = callScreen(new ArrayList<DataSource>());
		activity.findViewById(R.id.talk_close).performClick();
		assertNotNull(host.await("/talk/stop"));
		assertTrue(activity.isFinishing());
		assertNull(TalkActivity.intent);

		// a call that is on while no call screen is open
		AppContextHelper.talkStarted = true;
		// With talkStarted set, creating HomeActivity is expected to start TalkActivity again.
		Robolectric.buildActivity(HomeActivity.class).setup();
		assertEquals(TalkActivity.class.getName(), shadowOf(service).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void hangingUpAtOnceStopsTheAudio() throws Exception {
		service = startService();
		host.event("/ui/talk/start", "");
		TalkActivity activity = callScreen(new ArrayList<DataSource>());
		// Threads alive before the clicks. Any thread named audio started after them must be gone
		// 500 ms after the hang-up.
		Set<Thread> earlier = Thread.getAllStackTraces().keySet();
		activity.answerButton.performClick();
		activity.answerButton.performClick();
		Thread.sleep(500);
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			assertTrue(earlier.contains(thread) || !thread.getName().equals("audio"));
		}
	}

	@Test
	public void videoCallDialsTheCodeAndRingsBack() throws Exception {
		service = startService();
		VideoCallActivity dial = Robolectric.buildActivity(VideoCallActivity.class).setup().get();
		// With the code field empty, call only shows videocall_empty: no call starts and no
		// activity opens.
		dial.call(null);
		assertEquals(service.getString(R.string.videocall_empty), ShadowToast.getTextOfLatestToast());
		assertFalse(AppContextHelper.talkStarted);
		assertNull(shadowOf(service).getNextStartedActivity());

		((EditText) dial.findViewById(R.id.videocall_code)).setText("1020304");
		dial.call(null);
		assertEquals("<params><id>1020304</id></params>", host.await("/talk/start"));
		List<DataSource> tones = new ArrayList<DataSource>();
		TalkActivity activity = callScreen(tones);
		// An outgoing call rings back instead of ringing, plays ringback.wav and shows the hang-up
		// label from the start.
		assertEquals(talk.sRingback, talk.mStatus);
		assertEquals(asset("ringback.wav"), tones.get(0));
		assertEquals(service.getString(R.string.talk_hangup), activity.answerButton.getText().toString());
	}
}
