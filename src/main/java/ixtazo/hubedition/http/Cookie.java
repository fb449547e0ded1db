package ixtazo.hubedition.http;

import java.util.Date;

import org.apache.http.impl.cookie.BasicClientCookie;

/**
 * <summary>
 * HTTP cookie. It is an HttpClient cookie, so a <see cref="CookieContainer" /> hands it to the
 * requests as it is.
 * </summary>
 */
public class Cookie extends BasicClientCookie {
   private static final long serialVersionUID = 1L;

   /**
    * <summary>
    * Creates a cookie.
    * </summary>
    * <param name="expires">Expiry date in milliseconds since the epoch, or <b>null</b> for a session cookie.</param>
    */
   public Cookie(String name, String value, String path, String domain, Long expires, boolean secure) {
      super(name, value);
      setPath(path);
      setDomain(domain);
      setExpiryDate((expires == null) ? null : new Date(expires));
      setSecure(secure);
   }
}
