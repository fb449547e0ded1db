package ixtazo.hubedition.http;

/**
 * <summary>
 * Error in an HTTP request: either the server answered with an error status, and the response
 * is kept, or the request failed, and the cause is kept.
 * </summary>
 */
public class HttpException extends Exception {
   private static final long serialVersionUID = 1L;

   private final HttpStatusCode statusCode;

   private final HttpWebResponse response;

   public HttpException(HttpStatusCode statusCode, HttpWebResponse response) {
      super("HTTP status " + statusCode);
      this.statusCode = statusCode;
      this.response = response;
   }

   public HttpException(HttpStatusCode statusCode, Exception cause) {
      super("HTTP status " + statusCode, cause);
      this.statusCode = statusCode;
      this.response = null;
   }

   public HttpStatusCode getStatusCode() {
      return statusCode;
   }

   /**
    * <summary>
    * Gets the error response, or <b>null</b> if no response was received.
    * </summary>
    */
   public HttpWebResponse getResponse() {
      return response;
   }
}
