package ixtazo.hubedition.http;

import java.io.IOException;

import ixtazo.hubedition.util.IDisposable;
import ixtazo.hubedition.util.Stream;
import ixtazo.hubedition.util.WrappedException;

/**
 * <summary>
 * Base class with a response obtained from a request.
 * </summary>
 * <remarks>
 * <para>
 * Instances of this class are never directly created,
 * but instead they are returned by a <see cref="WebRequest.getResponse" />
 * call. However, the instantiated object is specific
 * to the URI scheme of the request.
 * </para>
 * <para>
 * After processing the response, any resources obtained during
 * its process should be cleaned up by calling the <see cref="close" /> method.
 * </para>
 * </remarks>
 */
public abstract class WebResponse implements IDisposable {
   /**
    * <summary>
    * Gets the length of the message content or -1 if unknown.
    * </summary>
    */
   public abstract long getContentLength();

   /**
    * <summary>
    * Gets the MIME type of the content in the response.
    * </summary>
    */
   public abstract String getContentType();

   /**
    * <summary>
    * Gets the stream with the content of the response.
    * </summary>
    */
   public abstract Stream getResponseStream() throws IOException;

   /**
    * <summary>
    * Gets all the headers in the response.
    * </summary>
    */
   public abstract WebHeaderCollection getHeaders();

   /**
    * <summary>
    * Closes the response.
    * </summary>
    */
   public abstract void close() throws IOException;

   public final void dispose() {
      try {
         close();
      } catch (IOException e) {
         WrappedException.wrapExceptionIfNeeded(e);
      }
   }
}
