/*
 * Drives HttpWebRequest against a loopback HttpServer, started fresh before each test on a free
 * port, whose handlers echo the request, return fixed statuses, set cookies, redirect, send no
 * body or stall. Each test makes a request through WebRequest.create and checks status, headers,
 * cookies, timeouts or TLS handling. The read helper drains a response body and closes the
 * response. Two tests start their own HttpsServer with a self-signed key, to check certificate
 * validation and that a pooled keep-alive connection is not shared across validation settings.
 */
package ixtazo.hubedition.http;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.time.Instant;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

import javax.net.ssl.SSLException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

public class HttpWebRequestTest {
	private HttpServer server;
	/**
	 * Root URL holding the port the system picked; the /moved handler reads it when a request
	 * arrives, after it has been set.
	 */
	private String base;

	@Before
	public void startServer() throws IOException {
		// Port 0 lets the system choose a free port, so tests don't clash with anything already
		// listening.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		base = "http://127.0.0.1:" + server.getAddress().getPort();
		server.createContext("/echo", exchange -> {
			String body = new String(exchange.getRequestBody().readAllBytes(), UTF_8);
			exchange.getResponseHeaders().add("Content-Type", "text/plain; charset=UTF-8");
			// The echo joins method, X-Test header, body, Cookie header and protocol with "|"; an
			// absent header shows as "null", and tests split on "|" to pick fields, the Cookie
			// header being field 3.
			reply(exchange, 200, String.join("|", exchange.getRequestMethod(), exchange.getRequestHeaders().getFirst("X-Test"), body,
					exchange.getRequestHeaders().getFirst("Cookie"), exchange.getProtocol()));
		});
		server.createContext("/missing", exchange -> reply(exchange, 404, "no such page"));
		server.createContext("/full", exchange -> reply(exchange, 507, "disk full"));
		server.createContext("/login", exchange -> {
			exchange.getResponseHeaders().add("Set-Cookie", "session=abc; Path=/");
			exchange.getResponseHeaders().add("Set-Cookie", "theme=dark");
			exchange.getResponseHeaders().add("Content-Type", "text/plain");
			reply(exchange, 200, "welcome");
		});
		server.createContext("/keep", exchange -> {
			exchange.getResponseHeaders().add("Set-Cookie", "keep=1; Expires=Wed, 21 Oct 2037 07:28:00 GMT; Path=/");
			exchange.getResponseHeaders().add("Set-Cookie", "old=2; Expires=Wed, 21-Oct-2037 07:28:00 GMT");
			reply(exchange, 200, null);
		});
		server.createContext("/empty", exchange -> reply(exchange, 204, null));
		server.createContext("/moved", exchange -> {
			exchange.getResponseHeaders().add("Location", base + "/echo");
			reply(exchange, 302, null);
		});
		server.createContext("/slow", exchange -> {
			try {
				// One second is well past the 200 ms timeout the slow-read test sets, so the
				// client gives up first.
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
			reply(exchange, 200, "late");
		});
		server.start();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	private static void reply(HttpExchange exchange, int status, String body) throws IOException {
		byte[] bytes = (body == null) ? new byte[0] : body.getBytes(UTF_8);
		// With a null body the length passed is -1, which tells HttpExchange that no response body
		// follows; a 204 or a redirect is sent that way.
		exchange.sendResponseHeaders(status, (body == null) ? -1 : bytes.length);
		exchange.getResponseBody().write(bytes);
		exchange.close();
	}

	private static String read(WebResponse response) throws IOException {
		String body = new String(response.getResponseStream().getInputStream().readAllBytes(), UTF_8);
		response.close();
		return body;
	}

	@Test
	public void postsBodyAndHeadersAndReadsTheResponse() throws Exception {
		HttpWebRequest request = (HttpWebRequest) WebRequest.create(base + "/echo");
		request.setMethod("post");
		request.setHeader("X-Test", "hello");
		request.setContentType("text/plain");
		request.getRequestStream().write("the body".getBytes(UTF_8));
		HttpWebResponse response = request.getResponse();
		assertEquals(HttpStatusCode.OK, response.getStatusCode());
		assertEquals("text/plain; charset=UTF-8", response.getContentType());
		assertEquals("UTF-8", response.getCharacterSet());
		// 33 is the byte length of "POST|hello|the body|null|HTTP/1.0": 4+1+5+1+8+1+4+1+8.
		assertEquals(33, response.getContentLength());
		// The method set as "post" reaches the server as POST, and without keep-alive the request
		// goes out as HTTP/1.0.
		assertEquals("POST|hello|the body|null|HTTP/1.0", read(response));
	}

	@Test
	public void errorStatusComesBackAsHttpExceptionWithTheResponse() throws Exception {
		// A 404 is thrown, yet the exception still carries the response, whose body stays
		// readable.
		HttpException e = assertThrows(HttpException.class, WebRequest.create(base + "/missing")::getResponse);
		assertEquals(HttpStatusCode.NotFound, e.getStatusCode());
		assertEquals(HttpStatusCode.NotFound, e.getResponse().getStatusCode());
		assertEquals("no such page", read(e.getResponse()));
	}

	@Test
	public void errorStatusMissingFromTheListIsThrownAsUnknown() throws Exception {
		HttpException e = assertThrows(HttpException.class, WebRequest.create(base + "/full")::getResponse);
		// 507 is missing from HttpStatusCode, so the status maps to Unknown while the body is
		// still kept.
		assertEquals(HttpStatusCode.Unknown, e.getStatusCode());
		assertEquals("disk full", read(e.getResponse()));
	}

	@Test
	public void readTimeOutFailsWithItsCause() throws Exception {
		HttpWebRequest request = (HttpWebRequest) WebRequest.create(base + "/slow");
		request.setTimeout(200);
		HttpException e = assertThrows(HttpException.class, request::getResponse);
		// When no response arrived there is no response object; the status is Unknown and the
		// socket timeout is the cause.
		assertEquals(HttpStatusCode.Unknown, e.getStatusCode());
		assertTrue(e.getCause() instanceof SocketTimeoutException);
		assertNull(e.getResponse());
	}

	@Test
	public void redirectIsReturnedNotThrownWhenNotFollowed() throws Exception {
		// By default the 302 is followed to /echo, which reports the GET it received.
		assertTrue(read(WebRequest.create(base + "/moved").getResponse()).startsWith("GET|"));
		HttpWebRequest request = (HttpWebRequest) WebRequest.create(base + "/moved");
		request.setAllowAutoRedirect(false);
		HttpWebResponse response = request.getResponse();
		assertEquals(HttpStatusCode.Found, response.getStatusCode());
		// With following turned off the 302 is returned, not thrown, and its Location header is
		// readable.
		assertEquals(base + "/echo", response.getHeaders().getProperty("Location"));
	}

	@Test
	public void responseWithoutBodyReadsAsEmpty() throws Exception {
		HttpWebResponse response = (HttpWebResponse) WebRequest.create(base + "/empty").getResponse();
		assertEquals(HttpStatusCode.NoContent, response.getStatusCode());
		// A 204 has no body: length 0, a "binary/octet-stream" content type, an empty encoding and
		// an empty stream.
		assertEquals(0, response.getContentLength());
		assertEquals("binary/octet-stream", response.getContentType());
		assertEquals("", response.getContentEncoding());
		assertEquals("", read(response));
	}

	@Test
	public void keepAliveSendsHttp11OverTheSharedPool() throws Exception {
		// Two rounds, so the second request can go over a connection the first one left in the
		// pool; keep-alive makes both HTTP/1.1.
		for (int i = 0; i < 2; i++) {
			HttpWebRequest request = (HttpWebRequest) WebRequest.create(base + "/echo");
			request.setKeepAlive(true);
			assertEquals("GET|null||null|HTTP/1.1", read(request.getResponse()));
		}
	}

	@Test
	public void cookieSetByOneResponseIsSentByTheNextRequest() throws Exception {
		CookieContainer cookies = new CookieContainer();
		// A cookie put in the container before any request must be sent along with those the login
		// response adds.
		cookies.add(new Cookie("lang", "en", "/", "127.0.0.1", null, false));
		HttpWebRequest login = (HttpWebRequest) WebRequest.create(base + "/login");
		login.setCookieContainer(cookies);
		HttpWebResponse response = login.getResponse();
		assertEquals("abc", response.getCookie("session").getValue());
		Cookie fromHeader = response.getCookiesFromHeaders().iterator().next();
		assertEquals("session", fromHeader.getName());
		// The Set-Cookie header names no domain, so the cookie takes the host of the request.
		assertEquals("127.0.0.1", fromHeader.getDomain());
		HttpWebRequest next = (HttpWebRequest) WebRequest.create(base + "/echo");
		next.setCookieContainer(cookies);
		// Field 3 of the echo is the Cookie header the second request sent, carrying all three
		// cookies.
		String cookieHeader = read(next.getResponse()).split("\\|")[3];
		assertTrue(cookieHeader, cookieHeader.contains("session=abc") && cookieHeader.contains("theme=dark") && cookieHeader.contains("lang=en"));
	}

	@Test
	public void cookieExpiryIsReadInBothDateFormsWhateverTheLocale() throws Exception {
		Locale previous = Locale.getDefault();
		// A German default locale makes parsing of English day and month names fail unless the
		// parser fixes its own locale.
		Locale.setDefault(Locale.GERMANY);
		try {
			Iterator<Cookie> cookies = ((HttpWebResponse) WebRequest.create(base + "/keep").getResponse()).getCookiesFromHeaders().iterator();
			Date expiry = Date.from(Instant.parse("2037-10-21T07:28:00Z"));
			Cookie keep = cookies.next();
			assertEquals("keep", keep.getName());
			assertEquals(expiry, keep.getExpiryDate());
			// The second cookie uses the dashed date form and must give the same instant.
			assertEquals(expiry, cookies.next().getExpiryDate());
		} finally {
			Locale.setDefault(previous);
		}
	}

	@Test
	public void headersAreFoundWhateverTheCaseOfTheirNames() throws Exception {
		HttpWebRequest request = (HttpWebRequest) WebRequest.create(base + "/login");
		// Set with a lowercase name, the header is still one entry and is found by getUserAgent.
		request.setHeader("user-agent", "tester");
		assertEquals(1, request.getHeaders().getCount());
		assertEquals("tester", request.getUserAgent());
		WebHeaderCollection headers = request.getResponse().getHeaders();
		// Both Set-Cookie values are kept, in the order they arrived.
		assertArrayEquals(new String[] { "session=abc; Path=/", "theme=dark" }, headers.getValues("Set-Cookie"));
		assertEquals("text/plain", headers.getProperty("content-type"));
		// The key keeps the spelling the JDK server sent, "Set-cookie", while lookups ignore case.
		assertTrue(headers.getKeys().contains("Set-cookie"));
	}

	private static HttpsServer startSelfSignedHttps() throws Exception {
		HttpsServer https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(SelfSignedKey.createContext()));
		https.createContext("/", exchange -> reply(exchange, 200, "secure"));
		https.start();
		return https;
	}

	@Test
	public void selfSignedHttpsFailsUntilValidationIsDisabled() throws Exception {
		HttpsServer https = startSelfSignedHttps();
		try {
			String url = "https://127.0.0.1:" + https.getAddress().getPort() + "/";
			// With validation on, the self-signed certificate is refused and the TLS failure is
			// kept as the cause.
			HttpException e = assertThrows(HttpException.class, WebRequest.create(url)::getResponse);
			assertTrue(e.getCause() instanceof SSLException);
			WebRequest request = WebRequest.create(url);
			// After validation is disabled the same URL succeeds over https.
			request.disableCertificateValidation();
			HttpWebResponse response = (HttpWebResponse) request.getResponse();
			assertEquals("https", response.getScheme());
			assertEquals("secure", read(response));
		} finally {
			https.stop(0);
		}
	}

	@Test
	public void validatingRequestDoesNotReuseAConnectionOpenedWithoutValidation() throws Exception {
		HttpsServer https = startSelfSignedHttps();
		try {
			String url = "https://127.0.0.1:" + https.getAddress().getPort() + "/";
			HttpWebRequest generous = (HttpWebRequest) WebRequest.create(url);
			generous.setKeepAlive(true);
			generous.disableCertificateValidation();
			// This keep-alive request connects without validation, leaving a connection that a
			// later request could reuse.
			assertEquals("secure", read(generous.getResponse()));
			HttpWebRequest validating = (HttpWebRequest) WebRequest.create(url);
			validating.setKeepAlive(true);
			// The validating request must open its own connection and fail the handshake instead
			// of reusing the one above.
			HttpException e = assertThrows(HttpException.class, validating::getResponse);
			assertTrue(e.getCause() instanceof SSLException);
		} finally {
			https.stop(0);
		}
	}
}
