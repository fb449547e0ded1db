package ixtazo.hubedition.http;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import ixtazo.hubedition.util.Stream;

/**
 * TCP client component used by the <see cref="HttpRequest" /> classes to connect to the server.
 * </summary>
 */
public class TcpClient {
   /**
    * <summary>
    * Controls if the client is currently connected.
    * </summary>
    */
   private boolean connected;

   /**
    * <summary>
    * Communication port.
    * </summary>
    */
   private int serverPort;

   /**
    * <summary>
    * Server sending timeout.
    * </summary>
    */
   private int sendTimeout = 300000; // 5 minutes

   /**
    * <summary>
    * Server reception timeout.
    * </summary>
    */
   private int receiveTimeout = 300000; // 5 minutes

   /**
    * <summary>
    * Detains the standard socket.
    * </summary>
    */
   private Socket socket;

   /**
    * <summary>
    * Associated stream.
    * </summary>
    */
   private Stream stream;

   /**
    * Default SSL socket factory for creating SSL sockets.
    */
   private static SSLSocketFactory sslFactory = (SSLSocketFactory) SSLSocketFactory.getDefault();

   /**
    * <summary>
    * Creates a new TCP client, initially set as not connected.
    * </summary>
    */
   public TcpClient() {
      connected = false;
   }

   /**
    * <summary>
    * Connects the client to the server in a given port.
    * </summary>
    * <param name="host">Server hostname or IP address.</param>
    * <param name="serverPort">Port used for communication.</param>
    * <exception cref="IOException">If the host is not known.</exception>
    * <exception cref="IOException">If an exception occurs when opening the socket.</exception>
    */
   public void connect(String host, int serverPort) throws UnknownHostException, IOException {
      this.serverPort = serverPort;

      try {
         socket = new Socket(host, serverPort);
         setTimeout(Math.max(receiveTimeout, sendTimeout));
         connected = true;
      } catch (UnknownHostException e) {
         e.printStackTrace();
         throw new SocketException(e.getMessage());
      } catch (IOException e) {
         e.printStackTrace();
         throw new SocketException(e.getMessage());
      }
   }

   /**
    * <summary>
    * Sets the server sending timeout.
    * </summary>
    * <param name="timeout">Timeout, in milliseconds.</param>
    * <exception cref="IOException">If an error occurs when setting the timeouts.</exception>
    */
   public void setSendTimeout(int timeout) throws SocketException {
      this.sendTimeout = timeout;
      setTimeout(Math.max(receiveTimeout, sendTimeout));
   }

   /**
    * <summary>
    * Sets the server reception timeout.
    * </summary>
    * <param name="timeout">Timeout, in milliseconds.</param>
    * <exception cref="IOException">If an error occurs when setting the timeouts.</exception>
    */
   public void setReceiveTimeout(int timeout) throws SocketException {
      this.receiveTimeout = timeout;
      setTimeout(Math.max(receiveTimeout, sendTimeout));
   }

   /**
    * <summary>
    * Sets the current socket timeout.
    * </summary>
    * <param name="timeout">Timeout, in milliseconds.</param>
    * <exception cref="IOException">If an error occurs when setting the timeouts.</exception>
    */
   private void setTimeout(int timeout) throws SocketException {
      if (socket != null) {
         socket.setSoTimeout(timeout);
      }
   }

   /**
    * <summary>
    * Upgrades the current stream to a TLS stream for secure
    * communication.
    * </summary>
    */
   public void initializeTLS(final String hostName) throws IOException {
      SSLSocket sslSocket = (SSLSocket) sslFactory.createSocket(socket, hostName, serverPort, true);
      sslSocket.startHandshake();

      socket = sslSocket;
      stream = null;
   }

   /**
    * <summary>
    * Retrieves the output stream for communication.
    * </summary>
    * <returns>The output stream used for communication, or <c>null</c> if the connection is closed.</returns>
    * <exception cref="IOException">If an error occurs when creating the stream.</exception>
    */
   public OutputStream getOutputStream() throws IOException {
      if (connected) {
         return socket.getOutputStream();
      }

      return null;
   }

   /**
    * <summary>
    * Retrieves the input stream for communication.
    * </summary>
    * <returns>The input stream used for communication, or <c>null</c> if the connection is closed.</returns>
    * <exception cref="IOException">If an error occurs when creating the stream.</exception>
    */
   public InputStream getInputStream() throws IOException {
      if (connected) {
         return socket.getInputStream();
      }

      return null;
   }

   /**
    * <summary>
    * Retrieves the unique <see cref="Stream" /> for communication.
    * </summary>
    * <returns>The stream used for communication, or <c>null</c> if the connection is closed.</returns>
    * <exception cref="IOException">If an error occurs when creating the stream.</exception>
    */
   public Stream getStream() throws IOException {
      if (stream == null && connected) {
         stream = new Stream(socket.getInputStream(), socket.getOutputStream());
         stream.setReadBehavior(false);
      }

      return stream;
   }

   /**
    * <summary>
    * Checks if a connection has been established and the socket can be used.
    * </summary>
    */
   public boolean isActive() {
      return connected;
   }

   /**
    * <summary>
    * Releases all resources used by this instance.
    * </summary>
    */
   public void dispose() {
      this.dispose(true);
   }

   /**
    * <summary>
    * Releases the resources used by this instance.
    * </summary>
    * <remarks>
    * This method disposes all of the resources used by the object, if requested.
    *
    * It is guaranteed that if the object is disposing, that is, called from the Dispose method, the object and all of
    * its resources can be disposed. If called from a finalizer, only unmanaged resources may be disposed.
    *
    * <b>NOTE:</b> The only unmanaged resource used directly by this class is the inner socket implementation. However,
    * the object containing this resource should be a member of this object so it is automatically finalized.
    * Currently, no finalizer is necessary for this class alone.
    * </remarks>
    * <param name="disposing">Set to true if it is called from the Dispose method (meaning that the object and all of
    * its resources are being disposed), false if it is called from a finalizer (meaning that only unmanaged resources
    * may be disposed).</param>
    */
   protected void dispose(boolean disposing) {
      if (disposing) {
         if (stream != null) {
            stream.dispose();
            stream = null;
         }

         if (socket != null) {
            try {
               socket.close();
            } catch (Exception ex) {
               // Ignore exceptions
            }

            socket = null;
         }
         connected = false;
      }
   }
}
