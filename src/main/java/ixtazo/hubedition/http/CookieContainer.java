package ixtazo.hubedition.http;

import org.apache.http.client.CookieStore;
import org.apache.http.impl.client.BasicCookieStore;

/**
 * <summary>
 * Cookies shared by the requests that use this container: the cookies set by a response are
 * sent again by the next request.
 * </summary>
 */
public class CookieContainer {
   private final CookieStore cookieStore = new BasicCookieStore();

   public CookieContainer() {
   }

   public void add(Cookie cookie) {
      cookieStore.addCookie(cookie);
   }

   /**
    * <summary>
    * Gets the HttpClient store that holds the cookies of this container.
    * </summary>
    */
   CookieStore getCookieStore() {
      return cookieStore;
   }
}
