package stubs;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

import org.xml.sax.InputSource;

/**
 * Stand-in for the panel's intercom service (a device program with the door stations, SIP, alarm
 * inputs and elevator gateway), which is not part of this project. It speaks the app's side of
 * the protocol on 127.0.0.1 with the port numbers of com.ixdavo.v700.talk: it prints each request
 * and answers resultCode 200, or 404 for /talk/unlock or /talk/sip/query of a door station it
 * does not have; answers /talk/sip/query with the event /ui/sip/query; sends a plain tone to the
 * app's audio port from /talk/start until /talk/stop (a few seconds at most). Each line on its
 * standard input, "URL BODY", goes to the app as an event.
 *
 * Run: java stubs/TalkHost.java [door station ids]
 */
public class TalkHost implements Runnable {
	public static final int PORT = 9700, EVENT_PORT = 9701, AUDIO_PORT = 9702;

	final Set<String> doors;
	final DatagramSocket socket;
	final List<String[]> requests = new ArrayList<String[]>();
	volatile boolean toneOn = false;

	public TalkHost(String... doors) throws Exception {
		// the four unit door stations that the app's default settings give
		this.doors = new HashSet<String>(Arrays.asList(doors.length > 0 ? doors : new String[] { "1019900", "1019901", "1019902", "1019903" }));
		socket = new DatagramSocket(PORT, InetAddress.getByName("127.0.0.1"));
		new Thread(this, "TalkHost").start();
	}

	public static void main(String[] args) throws Exception {
		TalkHost host = new TalkHost(args);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null;) {
			String[] parts = line.trim().split(" ", 2);
			if (parts[0].length() > 0) System.out.println("event " + parts[0] + " -> " + host.event(parts[0], parts.length > 1 ? parts[1] : ""));
		}
	}

	static String text(String xml, String name) {
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)))
					.getElementsByTagName(name).item(0).getTextContent();
		} catch (Exception e) {
			return null;
		}
	}

	public void run() {
		byte[] buf = new byte[65536];
		while (!socket.isClosed()) {
			try {
				DatagramPacket packet = new DatagramPacket(buf, buf.length);
				socket.receive(packet);
				String[] request = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8).split("\n", 2);
				String url = request[0], body = request.length > 1 ? request[1] : "";
				System.out.println("request " + url + " " + body);
				String id = text(body, "id");
				int code = 200;
				if ((url.equals("/talk/unlock") && id != null || url.equals("/talk/sip/query")) && !doors.contains(id)) code = 404;
				byte[] reply = ("<params><resultCode>" + code + "</resultCode></params>").getBytes(StandardCharsets.UTF_8);
				socket.send(new DatagramPacket(reply, reply.length, packet.getSocketAddress()));
				synchronized (requests) {
					requests.add(new String[] { url, body });
					requests.notifyAll();
				}
				if (url.equals("/talk/sip/query") && code == 200) event("/ui/sip/query", "<params><url>sip:" + id + "@127.0.0.1</url></params>");
				if (url.equals("/talk/start")) tone();
				if (url.equals("/talk/stop")) toneOn = false;
			} catch (Exception e) {
				if (!socket.isClosed()) e.printStackTrace();
			}
		}
	}

	/** 425 Hz, 16-bit little-endian PCM, 8000 Hz mono, in 250 ms datagrams for 5 s at the most */
	void tone() {
		toneOn = true;
		new Thread(() -> {
			try (DatagramSocket out = new DatagramSocket()) {
				byte[] pcm = new byte[4000];
				for (int n = 0, t = 0; n < 20 && toneOn; n++) {
					for (int i = 0; i < pcm.length; i += 2, t++) {
						short s = (short) (8000 * Math.sin(2 * Math.PI * 425 * t / 8000));
						pcm[i] = (byte) s;
						pcm[i + 1] = (byte) (s >> 8);
					}
					out.send(new DatagramPacket(pcm, pcm.length, InetAddress.getByName("127.0.0.1"), AUDIO_PORT));
					Thread.sleep(250);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}).start();
	}

	/** Sends an event to the app and returns its reply, or null when none comes within a second. */
	public String event(String url, String body) throws Exception {
		try (DatagramSocket out = new DatagramSocket()) {
			out.setSoTimeout(1000);
			byte[] data = (url + "\n" + body).getBytes(StandardCharsets.UTF_8);
			out.send(new DatagramPacket(data, data.length, InetAddress.getByName("127.0.0.1"), EVENT_PORT));
			DatagramPacket packet = new DatagramPacket(new byte[65536], 65536);
			out.receive(packet);
			return new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8);
		} catch (java.net.SocketTimeoutException e) {
			return null;
		}
	}

	/** Takes the first request to url that came, waiting up to five seconds; its body, or null. */
	public String await(String url) throws InterruptedException {
		long end = System.currentTimeMillis() + 5000;
		synchronized (requests) {
			for (long left; (left = end - System.currentTimeMillis()) > 0; requests.wait(left)) {
				for (String[] r : requests) {
					if (r[0].equals(url)) {
						requests.remove(r);
						return r[1];
					}
				}
			}
		}
		return null;
	}

	public void close() {
		toneOn = false;
		socket.close();
	}
}
