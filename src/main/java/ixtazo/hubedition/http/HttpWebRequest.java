/*
 * Configures one outgoing HTTP call and runs it with Apache HttpClient. Setters record the method,
 * headers, cookies, body and timeouts in fields and in a RequestConfig.Builder. Nothing is sent
 * until getResponse, which builds the client, the request and the config from that state at the
 * moment of the call. The protocol version doubles as the keep-alive switch: a supplied connection
 * manager is used only for HTTP/1.1, and any other call gets a fresh one. A status of 400 or above
 * is thrown as an HttpException, and so are network failures, each mapped to a status code.
 */
package ixtazo.hubedition.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URI;
import java.net.UnknownHostException;
import java.util.Locale;

import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpOptions;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.config.Registry;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpClientConnectionManager;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;

import ixtazo.hubedition.util.ByteArrayStream;
import ixtazo.hubedition.util.ExceptionUtils;
import ixtazo.hubedition.util.ServerLog;
import ixtazo.hubedition.util.Stream;
import ixtazo.hubedition.util.Version;

public class HttpWebRequest extends WebRequest {
    private HttpClientConnectionManager connectionManager;
    private URI uri;
    private HttpRequestMethod method;
    /**
     * Kept as a builder so setters can change it one value at a time. Each getter builds a
     * throwaway RequestConfig to read one value, and getResponse builds the one that is sent.
     */
    private RequestConfig.Builder requestConfigBuilder;
    /**
     * Serves as both the protocol version and the keep-alive flag. It starts at HTTP/1.0, so a new
     * request does not use the shared connection manager.
     */
    private HttpVersion httpVersion;
    private WebHeaderCollection headers;
    private CookieContainer cookies;
    /**
     * Buffered request body: null until getRequestStream is called, and null again once
     * getResponse attaches it.
     */
    private ByteArrayOutputStream requestBody;
    private boolean disableContentCompression;

    private long contentLength;

    HttpWebRequest(URI uri) {
        this.method = HttpWebRequest.HttpRequestMethod.GET;
        this.requestConfigBuilder = RequestConfig.custom();
        this.httpVersion = HttpVersion.HTTP_1_0;
        this.headers = new WebHeaderCollection();
        this.cookies = null;
        this.uri = uri;
        this.setTimeout(DEFAULT_CONNECTION_TIMEOUT); // default timeout is 100s
        this.setUserAgent("");
    }

    /**
     * Supplies a connection manager, which createClient uses only while keep-alive is on.
     */
    HttpWebRequest(URI uri, HttpClientConnectionManager connectionManager) {
        this(uri);
        this.connectionManager = connectionManager;
        this.setUserAgent("");
    }

    public String getMethod() {
        return this.method.name();
    }

    public void setMethod(String method) {
        // Locale.ROOT keeps the match independent of the default locale, so "options" always
        // upper-cases to "OPTIONS". A null argument throws NullPointerException here. A name
        // outside the six enum values throws IllegalArgumentException and leaves the current
        // method unchanged.
        method = method.toUpperCase(Locale.ROOT);
        if (HttpWebRequest.HttpRequestMethod.GET.name().equals(method)) {
            this.method = HttpWebRequest.HttpRequestMethod.GET;
        } else if (HttpWebRequest.HttpRequestMethod.POST.name().equals(method)) {
            this.method = HttpWebRequest.HttpRequestMethod.POST;
        } else if (HttpWebRequest.HttpRequestMethod.PUT.name().equals(method)) {
            this.method = HttpWebRequest.HttpRequestMethod.PUT;
        } else if (HttpWebRequest.HttpRequestMethod.DELETE.name().equals(method)) {
            this.method = HttpWebRequest.HttpRequestMethod.DELETE;
        } else if (HttpWebRequest.HttpRequestMethod.PATCH.name().equals(method)) {
            this.method = HttpWebRequest.HttpRequestMethod.PATCH;
        } else {
            if (!HttpWebRequest.HttpRequestMethod.OPTIONS.name().equals(method)) {
                throw new IllegalArgumentException(new StringBuilder("Method ").append(method).append(" not supported").toString());
            }

            this.method = HttpWebRequest.HttpRequestMethod.OPTIONS;
        }

    }

    /**
     * Each call starts a new in-memory buffer and drops anything written through an earlier
     * stream. The bytes go out only from getResponse, and only for POST, PUT and PATCH.
     */
    public Stream getRequestStream() {
        this.requestBody = new ByteArrayOutputStream();
        return new ByteArrayStream(this.requestBody);
    }

    public int getTimeout() {
        // Reports the connection-request timeout, which setTimeout keeps equal to the connect and
        // socket timeouts.
        return this.requestConfigBuilder.build().getConnectionRequestTimeout();
    }

    /**
     * One value, in milliseconds, covers three waits: leasing a connection, opening the socket and
     * waiting for data. A whole call can therefore take longer than the value.
     */
    public void setTimeout(int value) {
        this.requestConfigBuilder.setConnectionRequestTimeout(value);
        this.requestConfigBuilder.setConnectTimeout(value);
        this.requestConfigBuilder.setSocketTimeout(value);
    }

    public Version getProtocolVersion() {
        if (this.httpVersion != null) {
            return new Version(this.httpVersion.getMajor(), this.httpVersion.getMinor());
        } else {
            return null;
        }
    }

    /**
     * Accepts only 1.0 and 1.1; any other version throws IllegalArgumentException. Choosing 1.1
     * also turns keep-alive on, since both read the same field.
     */
    public void setProtocolVersion(Version version) {
        if (version.getMajor() == 1 && version.getMinor() == 1) {
            this.httpVersion = HttpVersion.HTTP_1_1;
        } else {
            if (version.getMajor() != 1 || version.getMinor() != 0) {
                throw new IllegalArgumentException(new StringBuilder("Protocol version ").append(version.getMajor()).append('.').append(version.getMinor()).append(" not supported").toString());
            }

            this.httpVersion = HttpVersion.HTTP_1_0;
        }

    }

    public boolean getAllowAutoRedirect() {
        return this.requestConfigBuilder.build().isRedirectsEnabled();
    }

    public void setAllowAutoRedirect(boolean allow) {
        this.requestConfigBuilder.setRedirectsEnabled(allow);
    }

    /**
     * True exactly when the version is HTTP/1.1. setKeepAlive(false) sets the request to HTTP/1.0.
     */
    public boolean getKeepAlive() {
        return this.httpVersion == HttpVersion.HTTP_1_1;
    }

    public void setKeepAlive(boolean keepAlive) {
        if (keepAlive) {
            this.httpVersion = HttpVersion.HTTP_1_1;
        } else {
            this.httpVersion = HttpVersion.HTTP_1_0;
        }

    }

    public String getHeader(String name) {
        Header header = this.headers.get(name);
        return header == null ? null : header.getValue();
    }

    public WebHeaderCollection getHeaders() {
        return this.headers;
    }

    /**
     * A null name throws at once. A null value is stored as the empty string.
     */
    public void setHeader(String name, String value) {
        if (name == null) {
            throw new NullPointerException();
        } else {
            if (value == null) {
                value = "";
            }

            this.headers.set(name, value);
        }
    }

    public String getUserAgent() {
        return this.getHeader("User-Agent");
    }

    public void setUserAgent(String value) {
        this.setHeader("User-Agent", value);
    }

    public String getCookiePolicy() {
        return this.requestConfigBuilder.build().getCookieSpec();
    }

    public void setCookiePolicy(String cookiePolicy) {
        this.requestConfigBuilder.setCookieSpec(cookiePolicy);
    }

    public String getContentType() {
        return this.getHeader("Content-Type");
    }

    public void setContentType(String value) {
        this.setHeader("Content-Type", value);
    }

    public String getAccept() {
        return this.getHeader("Accept");
    }

    public void setAccept(String accept) {
        this.setHeader("Accept", accept);
    }

    /**
     * Creates the container on first use and adds to the existing one otherwise.
     */
    @Deprecated
    public void addCookie(Cookie cookie) {
        if (this.cookies == null) {
            this.cookies = new CookieContainer();
        }

        this.cookies.add(cookie);
    }

    public CookieContainer getCookieContainer() {
        return this.cookies;
    }

    public void setCookieContainer(CookieContainer cookies) {
        this.cookies = cookies;
    }

    public void enableContentCompression() {
        this.disableContentCompression = false;
    }

    public void disableContentCompression() {
        this.disableContentCompression = true;
    }

    /**
     * Builds a new client and request from the current state on every call. The cookie store goes
     * on both the client builder and the shared context, so cookies from the server land in the
     * same container. Headers, the config and the version are copied at this point, so later
     * setter calls do not affect this request. Anything below 400 is returned, including a 3xx
     * left unfollowed when redirects are off.
     */
    public HttpWebResponse getResponse() throws HttpException {
        try {
            HttpClientBuilder clientBuilder = this.createClient();
            if (this.cookies != null) {
                clientBuilder.setDefaultCookieStore(this.cookies.getCookieStore());
                this.context.setCookieStore(this.cookies.getCookieStore());
            }

            HttpRequestBase request = this.createRequest();
            request.setHeaders(this.headers.toArray());
            request.setConfig(this.requestConfigBuilder.build());
            request.setProtocolVersion(this.httpVersion);
            // Only entity-enclosing requests get the body, and it is then dropped, so a second
            // getResponse sends none unless getRequestStream is called again. For GET, DELETE and
            // OPTIONS the buffer is left in place.
            if (request instanceof HttpEntityEnclosingRequest && this.requestBody != null) {
                ((HttpEntityEnclosingRequest)request).setEntity(new ByteArrayEntity(this.requestBody.toByteArray()));
                this.requestBody = null;
            }

            if (this.disableContentCompression) {
                clientBuilder.disableContentCompression();
            }

            CloseableHttpClient client = clientBuilder.build();
            HttpResponse response = client.execute(request, this.context);
            HttpStatusCode statusCode = HttpStatusCode.fromCode(response.getStatusLine().getStatusCode());
            if (response.getStatusLine().getStatusCode() >= 400) {
                throw new HttpException(statusCode, new HttpWebResponse(this.context, response));
            } else {
                return new HttpWebResponse(this.context, response);
            }
        } catch (UnknownHostException e) {
            // The two specific catches must come before IOException, since both are its
            // subclasses. An unresolvable host maps to NotFound, a connect timeout to
            // RequestTimeout and any other I/O failure to Unknown. Each is logged at debug level
            // and rethrown with its cause.
            ServerLog.writeDebug(new StringBuilder("HttWebRequest.getResponse(): Exception: ").append(ExceptionUtils.toString(e)).toString());
            throw new HttpException(HttpStatusCode.NotFound, e);
        } catch (ConnectTimeoutException e) {
            ServerLog.writeDebug(new StringBuilder("HttWebRequest.getResponse(): Exception: ").append(ExceptionUtils.toString(e)).toString());
            throw new HttpException(HttpStatusCode.RequestTimeout, e);
        } catch (IOException e) {
            ServerLog.writeDebug(new StringBuilder("HttWebRequest.getResponse(): Failed to open connection to: ").append(this.uri).append("\nException: ").append(ExceptionUtils.toString(e)).toString());
            throw new HttpException(HttpStatusCode.Unknown, e);
        }
    }

    /**
     * The supplied manager is shared only for HTTP/1.1. An HTTP/1.0 request, or one built without
     * a manager, gets a new single-connection manager over socketFactoryRegistry that no other
     * request uses.
     */
    protected HttpClientBuilder createClient() {
        HttpClientBuilder clientBuilder = HttpClientBuilder.create();
        if (this.connectionManager != null && this.getKeepAlive()) {
            clientBuilder.setConnectionManager(this.connectionManager);
        } else {
            clientBuilder.setConnectionManager(new NoKeepAliveConnectionManager(this.socketFactoryRegistry));
        }

        return clientBuilder;
    }

    protected HttpRequestBase createRequest() {
        switch(this.method) {
            case GET:
                return new HttpGet(this.uri);
            case POST:
                return new HttpPost(this.uri);
            case PUT:
                return new HttpPut(this.uri);
            case DELETE:
                return new HttpDelete(this.uri);
            case PATCH:
                // Sent as an HttpPost subclass that reports "PATCH" as its method. This keeps it
                // entity-enclosing, so getResponse attaches the body.
                return new HttpPost(this.uri) {
                    public String getMethod() {
                        return "PATCH";
                    }
                };
            case OPTIONS:
                return new HttpOptions(this.uri);
            // Unreachable while each enum value has a case above.
            default:
                throw new IllegalStateException();
        }
    }

    @Deprecated
    public long getContentLength() {
        return this.contentLength;
    }

    @Deprecated
    public void setContentLength(long length) {
        this.contentLength = length;
    }

    @Deprecated
    public void setTimeoutValue(int value) {
        this.setTimeout(value);
    }

    @Deprecated
    public void setInstanceFollowRedirects(boolean followRedirect) {
        this.setAllowAutoRedirect(followRedirect);
    }

    @Deprecated
    public HttpWebRequest.HostConfiguration getHostConfiguration() {
        // Builds a new wrapper around the current URI on each call.
        return new HttpWebRequest.HostConfiguration(this.uri);
    }

    /**
     * Adds nothing to BasicHttpClientConnectionManager; it names the per-request manager that
     * createClient builds.
     */
    private static final class NoKeepAliveConnectionManager extends BasicHttpClientConnectionManager {
        public NoKeepAliveConnectionManager(Registry<ConnectionSocketFactory> registry) {
            super(registry);
        }
    }

    @Deprecated
    public static final class HostConfiguration {
        private URI uri;

        public HostConfiguration(URI uri) {
            this.uri = uri;
        }

        /**
         * Null for a URI without a host part, as java.net.URI defines.
         */
        public String getHost() {
            return this.uri.getHost();
        }
    }

    /**
     * The six methods setMethod accepts; createRequest maps each to an HttpClient request class.
     */
    private static enum HttpRequestMethod {
        GET,
        POST,
        PUT,
        DELETE,
        PATCH,
        OPTIONS;

        private HttpRequestMethod() {
        }
    }
}
