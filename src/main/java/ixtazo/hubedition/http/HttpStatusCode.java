package ixtazo.hubedition.http;

/**
 * <summary>
 * Status codes of an HTTP response.
 * </summary>
 */
public enum HttpStatusCode {
   Unknown(0), // The request failed without a status, or the status is not listed here.
   Continue(100),
   SwitchingProtocols(101),
   OK(200),
   Created(201),
   Accepted(202),
   NonAuthoritativeInformation(203),
   NoContent(204),
   ResetContent(205),
   PartialContent(206),
   MultipleChoices(300),
   MovedPermanently(301),
   Found(302),
   SeeOther(303),
   NotModified(304),
   UseProxy(305),
   TemporaryRedirect(307),
   PermanentRedirect(308),
   BadRequest(400),
   Unauthorized(401),
   PaymentRequired(402),
   Forbidden(403),
   NotFound(404),
   MethodNotAllowed(405),
   NotAcceptable(406),
   ProxyAuthenticationRequired(407),
   RequestTimeout(408),
   Conflict(409),
   Gone(410),
   LengthRequired(411),
   PreconditionFailed(412),
   RequestEntityTooLarge(413),
   RequestUriTooLong(414),
   UnsupportedMediaType(415),
   RequestedRangeNotSatisfiable(416),
   ExpectationFailed(417),
   MisdirectedRequest(421),
   UnprocessableEntity(422),
   UpgradeRequired(426),
   TooManyRequests(429),
   InternalServerError(500),
   NotImplemented(501),
   BadGateway(502),
   ServiceUnavailable(503),
   GatewayTimeout(504),
   HttpVersionNotSupported(505);

   private final int code;

   private HttpStatusCode(int code) {
      this.code = code;
   }

   /**
    * <summary>
    * Gets the status with a given code, or <see cref="Unknown" /> if none has it.
    * </summary>
    */
   public static HttpStatusCode fromCode(int code) {
      for (HttpStatusCode status : values()) {
         if (status.code == code) {
            return status;
         }
      }

      return Unknown;
   }
}
