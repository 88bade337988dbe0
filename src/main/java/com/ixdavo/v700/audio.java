/*
 * Keeps at most one AudioPlay running on its own thread; start stops any earlier player first,
 * under the class lock.
 */
package com.ixdavo.v700;

/**
 * Plays the far end's audio on a thread of its own while a call is up.
 */
public class audio {
	private static AudioPlay player = null;

	public static synchronized void start() {
		stop();
		player = new AudioPlay();
		new Thread(player, "audio").start();
	}

	public static synchronized void stop() {
		if(player != null) player.stop();
		player = null;
	}
}
