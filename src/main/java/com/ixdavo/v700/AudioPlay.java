/*
 * Plays received audio on its own thread. run polls talk.arx for 16-bit mono samples at 8000 Hz
 * and writes them to a streaming AudioTrack until stop clears the volatile running flag, then
 * stops and releases the track.
 */
package com.ixdavo.v700;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

public class AudioPlay implements Runnable {
 	public volatile boolean running = true;

 	@Override
	public void run() {
 		try { Thread.sleep(200); } catch (InterruptedException e) { e.printStackTrace(); }
		// Each poll reads at most 2000 samples, which is 250 ms of audio at 8000 Hz.
		short[] samples = new short[2000];
		int bufferSize = AudioTrack.getMinBufferSize(8000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
		AudioTrack audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC,
				8000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT,
           		   bufferSize, AudioTrack.MODE_STREAM);
		audioTrack.setStereoVolume(1, 1);
		audioTrack.play();
		System.out.println("AudioPlay start");
		while(running) {
			int ret = talk.arx(samples, samples.length);
			if(ret > 0) {
				audioTrack.write(samples, 0, ret);
				audioTrack.flush();
			}
			else {
				// Nothing arrived, so wait 20 ms before polling again instead of spinning.
				try { Thread.sleep(20); } catch (InterruptedException e) { e.printStackTrace(); }
			}
		}
		audioTrack.stop();
		audioTrack.release();
		System.out.println("AudioPlay stop");
	}

	public void stop() { running = false; }
}
