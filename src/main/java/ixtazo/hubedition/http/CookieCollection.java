package ixtazo.hubedition.http;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * <summary>
 * Read-only collection of cookies, as obtained from a response.
 * </summary>
 */
public class CookieCollection implements Iterable<Cookie> {
   private final List<Cookie> cookies = new ArrayList<Cookie>();

   /**
    * <summary>
    * Creates a collection with a copy of each HttpClient cookie in a given list.
    * </summary>
    */
   CookieCollection(List<org.apache.http.cookie.Cookie> cookies) {
      for (org.apache.http.cookie.Cookie cookie : cookies) {
         this.cookies.add(new Cookie(cookie.getName(), cookie.getValue(), cookie.getPath(), cookie.getDomain(),
               (cookie.getExpiryDate() == null) ? null : Long.valueOf(cookie.getExpiryDate().getTime()), cookie.isSecure()));
      }
   }

   CookieCollection(Cookie[] cookies) {
      this.cookies.addAll(Arrays.asList(cookies));
   }

   public Iterator<Cookie> iterator() {
      return cookies.iterator();
   }
}
