package ixtazo.hubedition.http;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.UnknownHostException;
import java.security.GeneralSecurityException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.apache.http.HttpHost;
import org.apache.http.client.protocol.HttpClientContext;
import org.apache.http.config.Registry;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.LayeredConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.protocol.HttpContext;

import ixtazo.hubedition.util.ServerLog;
import ixtazo.hubedition.util.Stream;

/**
 * <summary>
 * Base class for making requests to a server.
 * </summary>
 * <remarks>
 * Subclasses have specific implementations for each URI scheme:
 * For example, the HTTP implementation is found in the
 * <see cref="HttpWebRequest" /> class.
 *
 * A request is created with a call to the static <see cref="create(URI)" />
 * method, after which it may be customized, for instance through
 * the request method or by adding parameters.
 *
 * The request may be for form fields, for uploading files as the body
 * of the request or for a URI in general. Nonetheless, only one type of content may be sent in a request.
 * </remarks>
 */
public abstract class WebRequest {
   private static final String DISABLE_CERTIFICATE_VALIDATION = WebRequest.class.getName() + ".DISABLE_CERTIFICATE_VALIDATION";

   /**
    * <summary>
    * Default timeout for the operations on the underlying socket.
    * </summary>
    */
   protected static final int DEFAULT_CONNECTION_TIMEOUT = 100000; // 1 minute and 40 secs

   protected static final int MAX_CONNECTIONS_PER_HOST = 100;

   protected static final int MAX_CONNECTIONS = 200;

   private static PoolingHttpClientConnectionManager connectionManager;

   /**
    * <summary>
    * Context for all custom parameters used in the web request.
    * </summary>
    */
   protected HttpClientContext context = HttpClientContext.create();

   protected boolean disableCertificateValidation;

   /**
    * <summary>
    * Default socket factory for opening connections to the server in an
    * HTTP or HTTPS request.
    * </summary>
    */
   protected static final Registry<ConnectionSocketFactory> socketFactoryRegistry;

   static {
      RegistryBuilder<ConnectionSocketFactory> builder = RegistryBuilder.<ConnectionSocketFactory> create();
      builder.register("http", new PlainConnectionSocketFactory());
      try {
         builder.register("https", new CustomSecureSchemeSocketFactory());
      } catch (GeneralSecurityException e) {
         ServerLog.writeError(e, "Error registering https scheme");
      }
      socketFactoryRegistry = builder.build();

      connectionManager = new PoolingHttpClientConnectionManager(socketFactoryRegistry);
      connectionManager.setDefaultMaxPerRoute(MAX_CONNECTIONS_PER_HOST);
      connectionManager.setMaxTotal(MAX_CONNECTIONS);
   }

   /**
    * <summary>
    * Creates a request for a given Uniform Resource Identifier (URI).
    * </summary>
    * <param name="uriString">URI to send the request to.</param>
    * <exception cref="URISyntaxException">The URI specified in uriString is not a valid URI.</exception>
    */
   public static WebRequest create(String uriString) throws URISyntaxException {
      return (create(new URI(uriString)));
   }

   /**
    * <summary>
    * Creates a request for a given Uniform Resource Identifier (URI).
    * </summary>
    * <param name="uri">URI to send the request to.</param>
    */
   public static WebRequest create(URI uri) {

      return new HttpWebRequest(uri, connectionManager);
   }

   /**
    * <summary>
    * Sends the request to the server and returns the corresponding response.
    * </summary>
    * <returns>Response to the request.</returns>
    * <exception cref="HttpException">If an error occurred in the request.</exception>
    */
   public abstract WebResponse getResponse() throws HttpException;

   /**
    * <summary>
    * Gets or sets the method used to send the request.
    * </summary>
    */
   public abstract String getMethod();

   /**
    * <summary>
    * Gets or sets the method used to send the request.
    * </summary>
    */
   public abstract void setMethod(String method);

   /**
    * <summary>
    * Gets the stream used to write the content of the request.
    * </summary>
    */
   public abstract Stream getRequestStream();

   /**
    * <summary>
    * Gets or sets the timeout for any operation done in a socket related to
    * this request.
    * </summary>
    */
   public abstract int getTimeout();

   /**
    * <summary>
    * Gets or sets the timeout for any operation done in a socket related to
    * this request.
    * </summary>
    */
   public abstract void setTimeout(int timeout);

   /**
    * <summary>
    * Disables the certificate validation in this session of connections to the server.
    * </summary>
    */
   public final void disableCertificateValidation() {
      this.disableCertificateValidation = true;
      context.setAttribute(DISABLE_CERTIFICATE_VALIDATION, true);
      // As the connection's state, it keeps a request that validates from reusing this connection.
      context.setUserToken(DISABLE_CERTIFICATE_VALIDATION);
   }

   /**
    * <summary>
    * Creates a TLS/SSL socket factory that accepts any server certificate and any hostname.
    * </summary>
    * <returns>The socket factory, or <b>null</b> if the SSL context could not be initialized.</returns>
    */
   public static SSLConnectionSocketFactory createGenerousSSLSocketFactory() {
      SSLContext sslContext;
      try {
         sslContext = SSLContext.getInstance("TLS");
         sslContext.init(null, new TrustManager[] { createGenerousTrustManager() }, new SecureRandom());
      } catch (KeyManagementException | NoSuchAlgorithmException e) {
         e.printStackTrace();
         return null;
      }
      return new SSLConnectionSocketFactory(sslContext, new NullHostnameVerifier());
   }

   /**
    * <summary>
    * Creates a custom trust manager, that trusts any certificate.
    * </summary>
    * <returns>A custom trust manager, that trusts any certificate.</returns>
    */
   protected static NullTrustManager createGenerousTrustManager() {
      return new NullTrustManager();
   }

   /**
    * <summary>
    * Custom factory that considers the context to either instantiate a custom
    * SSL socket (that ignores certificate validation) or the default
    * implementation.
    * </summary>
    */
   private static final class CustomSecureSchemeSocketFactory implements LayeredConnectionSocketFactory {
      private ConnectionSocketFactory defaultFactory = new SSLConnectionSocketFactory(SSLContext.getDefault());
      private ConnectionSocketFactory nullFactory = WebRequest.createGenerousSSLSocketFactory();

      public CustomSecureSchemeSocketFactory() throws NoSuchAlgorithmException, KeyManagementException {
      }

      @Override
      public Socket connectSocket(int connectTimeout, Socket socket, HttpHost host, InetSocketAddress remoteAddress, InetSocketAddress localAddress, HttpContext context) throws IOException {
         if ((context.getAttribute(DISABLE_CERTIFICATE_VALIDATION) != null) && ((Boolean) (context.getAttribute(DISABLE_CERTIFICATE_VALIDATION)))) {
            return nullFactory.connectSocket(connectTimeout, socket, host, remoteAddress, localAddress, context);
         } else {
            return defaultFactory.connectSocket(connectTimeout, socket, host, remoteAddress, localAddress, context);
         }
      }

      @Override
      public Socket createSocket(HttpContext context) throws IOException {
         if ((context.getAttribute(DISABLE_CERTIFICATE_VALIDATION) != null) && ((Boolean) (context.getAttribute(DISABLE_CERTIFICATE_VALIDATION)))) {
            return nullFactory.createSocket(context);
         } else {
            return defaultFactory.createSocket(context);
         }
      }

      @Override
      public Socket createLayeredSocket(Socket socket, String target, int port, HttpContext context) throws IOException, UnknownHostException {
         if ((context.getAttribute(DISABLE_CERTIFICATE_VALIDATION) != null) && ((Boolean) (context.getAttribute(DISABLE_CERTIFICATE_VALIDATION)))) {
            return ((LayeredConnectionSocketFactory) nullFactory).createLayeredSocket(socket, target, port, context);
         } else {
            return ((LayeredConnectionSocketFactory) defaultFactory).createLayeredSocket(socket, target, port, context);
         }
      }
   }

   /**
    * <summary>
    * Custom hostname verifier that will always approve the certificate of the
    * server.
    * </summary>
    */
   private static final class NullHostnameVerifier implements HostnameVerifier {

      @Override
      public boolean verify(String host, SSLSession session) {
         // Accept any certificate.
         return (true);
      }
   }

   /**
    * <summary>
    * Custom trust manager used to accept all the certificates presented by the
    * server.
    * </summary>
    */
   private static final class NullTrustManager implements X509TrustManager {
      public void checkClientTrusted(X509Certificate[] chain, java.lang.String authType) throws CertificateException {
         // Accept any certificate.
      }

      public void checkServerTrusted(X509Certificate[] chain, java.lang.String authType) throws CertificateException {
         // Accept any certificate.
      }

      public X509Certificate[] getAcceptedIssuers() {
         return null;
      }
   }
}
