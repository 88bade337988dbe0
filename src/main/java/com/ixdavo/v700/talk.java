/*
 * Sends requests to the intercom service and runs a thread that answers its events. Datagrams
 * arriving on event_port go to dmsg_event.event, and its reply returns to the sender. arx pulls
 * audio from audio_port. Call state lives in static fields shared by the screens. init must run
 * before events or audio can arrive, and exit undoes it.
 */
package com.ixdavo.v700;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.view.SurfaceView;

import com.ixdavo.TalkActivity;
import com.ixdavo.smarthome.util.AppContextHelper;
import com.test.ihome.R;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;

/**
 * The link to the panel's intercom service, which runs on the panel itself: UDP on loopback. A
 * datagram holds a url, a newline and an xml body; the far end's audio comes as 16-bit
 * little-endian PCM, 8000 Hz mono.
 */
public class talk {
	/** the intercom service's port */
	public static final int port = 9700;
	/** events from the service arrive here */
	public static final int event_port = 9701;
	/** the far end's audio arrives here */
	public static final int audio_port = 9702;

	/**
	 * mStatus holds one of these four; stop sets it back to sIdle.
	 */
	public static final int sIdle = 0;
	public static final int sRinging = 1;
	public static final int sRingback = 2;
	public static final int sTalking = 3;
	public static int mStatus = sIdle;
	/** 0 for an incoming call, 1 for a call made from this unit */
	public static int talk_mode = 0;

	public static class QueryResult {
		public static class Sip {
			public String url = null;
		}

		public Sip sip = new Sip();
	}

	public static QueryResult queryResult = new QueryResult();

	private static DatagramSocket eventSocket = null;
	private static DatagramSocket audioSocket = null;
	private static SurfaceView surfaceView = null;
	/**
	 * The draw area is held as x, y, width and height; setRect swaps in a new array rather than
	 * writing into the old one.
	 */
	private static int[] rect = new int[4];

	private static InetAddress host() throws java.net.UnknownHostException {
		return InetAddress.getByName("127.0.0.1");
	}

	/**
	 * Binds the event and audio ports and starts the event thread. Does nothing while they are
	 * bound.
	 */
	public static synchronized void init() {
		// A second call while the sockets are bound returns at once, so init can be called
		// repeatedly.
		if(eventSocket != null) return;
		try {
			eventSocket = new DatagramSocket(event_port, host());
			audioSocket = new DatagramSocket(audio_port, host());
		} catch (Exception e) {
			e.printStackTrace();
			// If the audio port fails, exit closes the event socket already bound, so both fields
			// end null and a later init can try again.
			exit();
			return;
		}
		// The thread holds this socket, not the field, so exit's close ends its loop even after
		// the fields are cleared.
		final DatagramSocket socket = eventSocket;
		new Thread("talk.event") {
			public void run() {
				byte[] buf = new byte[65536];
				while(!socket.isClosed()) {
					try {
						DatagramPacket packet = new DatagramPacket(buf, buf.length);
						socket.receive(packet);
						String data = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8);
						int nl = data.indexOf('\n');
						String url = nl < 0 ? data : data.substring(0, nl);
						// The url is the text before the first newline; with no newline, the whole
						// datagram is the url and the body is empty.
						String reply = dmsg_event.event(url, nl < 0 ? "" : data.substring(nl + 1));
						if(reply == null) continue;
						byte[] out = reply.getBytes(StandardCharsets.UTF_8);
						socket.send(new DatagramPacket(out, out.length, packet.getSocketAddress()));
					} catch (Exception e) {
						// Closing the socket makes receive throw; that exception is expected and
						// is not printed.
						if(!socket.isClosed()) e.printStackTrace();
					}
				}
			}
		}.start();
	}

	/**
	 * Sends the unit's address from the settings.
	 */
	public static void setConfig(Context context) {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		dxml doc = new dxml();
		// Each setting must parse as an int or parseInt throws; the service's reply is ignored.
		doc.setInt("/params/building", Integer.parseInt(pref.getString("talk.building", context.getString(R.string.default_loudonghao))));
		doc.setInt("/params/unit", Integer.parseInt(pref.getString("talk.unit", context.getString(R.string.default_danyuanhao))));
		doc.setInt("/params/floor", Integer.parseInt(pref.getString("talk.floor", context.getString(R.string.default_louchenghao))));
		doc.setInt("/params/family", Integer.parseInt(pref.getString("talk.family", context.getString(R.string.default_fangjianhao))));
		request("/talk/setid", doc.toString());
	}

	/**
	 * Sends one request and returns the service's reply, or null when none comes within a second.
	 */
	public static String request(String url, String xml) {
		// the service is on loopback, as the panel's own library was, so the UI thread may call it
		StrictMode.setThreadPolicy(StrictMode.ThreadPolicy.LAX);
		try (DatagramSocket socket = new DatagramSocket()) {
			// A null xml sends the url and newline only, so /talk/stop goes out with an empty
			// body.
			byte[] out = (url + "\n" + (xml == null ? "" : xml)).getBytes(StandardCharsets.UTF_8);
			socket.setSoTimeout(1000);
			// Each call opens its own socket on a free port, so the reply comes back to this call
			// alone.
			socket.send(new DatagramPacket(out, out.length, host(), port));
			byte[] buf = new byte[65536];
			DatagramPacket packet = new DatagramPacket(buf, buf.length);
			socket.receive(packet);
			return new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Takes one datagram of the far end's audio into buf, waiting only briefly. Returns the number
	 * of samples, 0 when none came.
	 */
	public static int arx(short[] buf, int len) {
		DatagramSocket socket = audioSocket;
		if(socket == null) return 0;
		// buf must hold at least len samples, and a longer datagram is cut to len * 2 bytes.
		byte[] data = new byte[len * 2];
		DatagramPacket packet = new DatagramPacket(data, data.length);
		try {
			// The 20 ms wait keeps the caller from blocking long when no packet comes.
			socket.setSoTimeout(20);
			socket.receive(packet);
		} catch (Exception e) {
			return 0;
		}
		// The halving drops an odd trailing byte.
		int n = packet.getLength() / 2;
		// Bytes 0x34, 0x12 give 0x1234. The high byte keeps its sign, so 0xFF, 0xFF give -1.
		for(int i = 0; i < n; i++) buf[i] = (short) ((data[2 * i] & 0xff) | (data[2 * i + 1] << 8));
		return n;
	}

	/**
	 * Ends the local side of a call: the audio stops and the link goes idle.
	 */
	public static void stop() {
		// Nothing is sent to the service here; close is the method that sends the stop request.
		audio.stop();
		mStatus = sIdle;
		AppContextHelper.talkStarted = false;
	}

	public static void unlock() {
		request("/talk/unlock", null);
	}

	/**
	 * Ends the call as Hang up does.
	 */
	public static void close() {
		// The stop request goes out before the call screen is ended, even if no reply comes.
		request("/talk/stop", null);
		TalkActivity.endCall();
	}

	/**
	 * Where the video goes; the service draws it.
	 */
	public static void setRect(int x, int y, int width, int height) {
		rect = new int[] { x, y, width, height };
	}

	public static void setSurfaceView(SurfaceView view) {
		surfaceView = view;
	}

	public static void stopSurfaceView() {
		surfaceView = null;
	}

	/**
	 * Stops the event thread and closes the sockets.
	 */
	public static synchronized void exit() {
		if(eventSocket != null) eventSocket.close();
		if(audioSocket != null) audioSocket.close();
		eventSocket = null;
		audioSocket = null;
	}
}
