/*
 * Tests that byte streams are read by ReceiveThread and parsed by HexinDataParser into
 * StuffBaseStruct messages, which ConnectionDataListener hands to the manager's received-data
 * handler. Each test builds frames with the client's own writers, so the tests also check that
 * writing and reading agree. receive feeds the frames through a ByteArrayInputStream that caps
 * each read at a chunk size. Every parsed message is added to the shared received list, which the
 * assertions then inspect.
 */
package com.evtanix.android.common.net;

import static org.junit.Assert.assertEquals;

import com.evtanix.android.common.util.HXDataOutputStream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Frames read by ReceiveThread and parsed by HexinDataParser, as a session receives them. */
@RunWith(RobolectricTestRunner.class)
public class FrameParsingTest {
	/**
	 * Filled by the handler set in receive. JUnit makes a new instance for each test, so the list
	 * starts empty every time.
	 */
	private final List<StuffBaseStruct> received = new ArrayList<>();

	@Test
	public void splitPacketIsReadWholeWithItsTextAndData() throws IOException {
		// With 3-byte reads the head, the text and the data each arrive over several reads, so
		// ReceiveThread must gather the whole packet before it parses one.
		receive(frame("{\"TITLE\":\"标题\"}", "附加"), 3);
		assertEquals(1, received.size());
		assertEquals("{\"TITLE\":\"标题\"}", received.get(0).getContent());
		assertEquals("附加", received.get(0).getExtraData());
		assertEquals(1, received.get(0).getType());
	}

	@Test
	public void bytesBeforeAWholeMagicAreSkipped() throws IOException {
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		// These four bytes come ahead of the first frame. Exactly one message must still come out,
		// with its text intact.
		stream.write(new byte[] { (byte) 0xfd, (byte) 0xfd, (byte) 0xfd, 0x41 });
		stream.write(frame("{}", ""));
		// A chunk of 1024 lets the junk and the whole frame arrive in a single read.
		receive(stream.toByteArray(), 1024);
		assertEquals(1, received.size());
		assertEquals("{}", received.get(0).getContent());
	}

	/** Runs a ReceiveThread over the stream, which gives at most chunk bytes per read, until it ends. */
	private void receive(byte[] stream, final int chunk) {
		ConnectionManager manager = new ConnectionManager();
		manager.setmReceivedDataHandler(received::add);
		Socket socket = new Socket();
		socket.inputStream = new ByteArrayInputStream(stream) {
			@Override
			public synchronized int read(byte[] b, int off, int len) {
				// The ByteArrayInputStream reports the end of the stream once it is drained. The
				// test relies on this to end run.
				return super.read(b, off, Math.min(len, chunk));
			}
		};
		socket.setSessionDataListener(new ConnectionDataListener(manager));
		// run is called on the test thread, so every message has been delivered by the time it
		// returns.
		new ReceiveThread(socket, "test").run();
		socket.stopConnTimer();
	}

	/** A pushed message (type 1, UTF-8) framed by the client's own head and packet writers. */
	private static byte[] frame(String text, String data) throws IOException {
		byte[] t = text.getBytes(StandardCharsets.UTF_8);
		byte[] d = data.getBytes(StandardCharsets.UTF_8);
		MiniDataHead head = new MiniDataHead();
		head.setType(1);
		head.setSubtype(0x10000000);
		head.setTextLength(t.length);
		head.setDataLength(d.length);
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		HXDataOutputStream out = new HXDataOutputStream(body);
		head.write(out, 0);
		out.write(t);
		out.write(d);
		ByteArrayOutputStream frame = new ByteArrayOutputStream();
		// The protocol prefix is built from the body's size, so it is written only after the head,
		// text and data are complete.
		frame.write(Socket.writeHexinPackageProtocol(body.size()));
		frame.write(body.toByteArray());
		return frame.toByteArray();
	}
}
