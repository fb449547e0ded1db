/*
 * Checks TcpClient against a ServerSocket on a free loopback port. A background thread echoes one
 * plain line, then wraps the same socket in server-side TLS and echoes another, while the client
 * sends, reads back, upgrades with initializeTLS and disposes. The default SSLContext is swapped
 * for the test key for the whole class and restored after it. Other tests check that the stream is
 * null outside a connection, and that timeouts set before connect end a read that gets no answer.
 */
package ixtazo.hubedition.http;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import ixtazo.hubedition.util.Stream;

public class TcpClientTest {
	private static SSLContext previousDefault;
	private static SSLContext tls;
	private ServerSocket server;

	/**
	 * TcpClient upgrades with the default TLS factory, taken when the class loads: it is made to
	 * trust the test's own key until the class's tests end.
	 */
	@BeforeClass
	public static void trustOwnKey() throws Exception {
		previousDefault = SSLContext.getDefault();
		tls = SelfSignedKey.createContext();
		SSLContext.setDefault(tls);
	}

	@AfterClass
	public static void restoreDefault() {
		SSLContext.setDefault(previousDefault);
	}

	@Before
	public void startServer() throws IOException {
		// Port 0 picks a free port; the backlog of 1 still lets a connect finish when nothing
		// calls accept.
		server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
	}

	@After
	public void stopServer() throws IOException {
		server.close();
	}

	/** Echoes one line in plain text, then upgrades to TLS and echoes one more. */
	private void echoPlainThenTls() {
		new Thread(() -> {
			try (Socket socket = server.accept()) {
				echoLine(socket);
				// The TLS socket is layered over the accepted one with autoClose true, and server
				// mode makes this side answer the client's handshake.
				SSLSocket secure = (SSLSocket) tls.getSocketFactory().createSocket(socket, null, socket.getPort(), true);
				secure.setUseClientMode(false);
				echoLine(secure);
				secure.close();
			} catch (IOException e) {
			}
		}).start();
	}

	private static void echoLine(Socket socket) throws IOException {
		InputStream in = socket.getInputStream();
		OutputStream out = socket.getOutputStream();
		int b;
		while ((b = in.read()) != -1) {
			out.write(b);
			// Stopping at the newline leaves the client's TLS handshake bytes unread, for the SSL
			// socket to take.
			if (b == '\n') {
				break;
			}
		}
		out.flush();
	}

	private static String exchange(TcpClient client, String line) throws IOException {
		Stream stream = client.getStream();
		stream.write(line.getBytes(UTF_8));
		stream.flush();
		// Reading line.length() bytes matches the line only because the test lines are ASCII, one
		// byte per character.
		return new String(client.getInputStream().readNBytes(line.length()), UTF_8);
	}

	@Test
	public void echoesInPlainTextAndOverTls() throws Exception {
		echoPlainThenTls();
		TcpClient client = new TcpClient();
		client.connect("127.0.0.1", server.getLocalPort());
		assertTrue(client.isActive());
		assertEquals("hello\n", exchange(client, "hello\n"));
		client.initializeTLS("localhost");
		assertEquals("secret\n", exchange(client, "secret\n"));
		client.dispose();
		assertFalse(client.isActive());
		assertNull(client.getInputStream());
	}

	@Test
	public void streamIsNullBeforeConnectAndAfterDispose() throws Exception {
		TcpClient client = new TcpClient();
		assertNull(client.getStream());
		client.connect("127.0.0.1", server.getLocalPort());
		assertNotNull(client.getStream());
		client.dispose();
		assertNull(client.getStream());
	}

	@Test(timeout = 10000)
	public void timeOutsSetBeforeConnectStopABlockedRead() throws Exception {
		TcpClient client = new TcpClient();
		client.setSendTimeout(200);
		client.setReceiveTimeout(200);
		client.connect("127.0.0.1", server.getLocalPort());
		try {
			// The server never accepts or writes, so the read blocks until the 200 ms receive
			// timeout; the test timeout guards against a read that never ends.
			assertThrows(SocketTimeoutException.class, () -> client.getStream().read(new byte[1]));
		} finally {
			client.dispose();
		}
	}
}
