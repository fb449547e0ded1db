package ixtazo.hubedition.http;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.protocol.HttpClientContext;
import org.apache.http.client.utils.DateUtils;
import org.apache.http.util.EntityUtils;

import ixtazo.hubedition.util.Stream;
import ixtazo.hubedition.util.StringUtils;
import ixtazo.hubedition.util.Version;

/**
 * HTTP-specific implementation of <see cref="WebResponse" />.
 * </summary>
 */
public class HttpWebResponse extends WebResponse {
   /**
    * <summary>
    * Name of the default content type, used if none is specified on the header.
    * </summary>
    */
   private static final String DEFAULT_CONTENT_TYPE = "binary/octet-stream";

   /**
    * <summary>
    * Context used to obtain the response.
    * </summary>
    */
   private HttpClientContext context;

   /**
    * <summary>
    * Obtained response.
    * </summary>
    */
   private HttpResponse response;

   /**
    * <summary>
    * Creates a new HTTP-specific wrapper for a given <see cref="HttpResponse" />.
    * </summary>
    * <param name="context">HTTP context used to retrieve the response.</param>
    * <param name="response">Response.</param>
    */
   HttpWebResponse(HttpClientContext context, HttpResponse response) {
      this.context = context;
      this.response = response;
   }

   /**
    * <summary>
    * Creates a new HTTP-specific wrapper for a given <see cref="HttpResponse" />.
    * </summary>
    * <param name="response">Response.</param>
    */
   HttpWebResponse(HttpWebResponse response) {
      this.context = response.context;
      this.response = response.response;
   }

   /**
    * <summary>
    * Gets the length of the message content or -1 if unknown; 0 for a response with no body (204, 304).
    * </summary>
    */
   public long getContentLength() {
      return (response.getEntity() == null) ? 0 : response.getEntity().getContentLength();
   }

   /**
    * <summary>
    * Gets the MIME type of the content in the response.
    * </summary>
    */
   public String getContentType() {
      return (response.getEntity() != null && response.getEntity().getContentType() != null) ? response.getEntity().getContentType().getValue() : DEFAULT_CONTENT_TYPE;
   }

   /**
    * <summary>
    * Gets the stream with the content of the response.
    * </summary>
    */
   public Stream getResponseStream() throws IOException {
      return new Stream((response.getEntity() == null) ? new ByteArrayInputStream(new byte[0]) : response.getEntity().getContent());
   }

   /**
    * <summary>
    * Gets all the headers in the response.
    * </summary>
    */
   public WebHeaderCollection getHeaders() {
      return new WebHeaderCollection(Arrays.asList(response.getAllHeaders()));
   }

   /**
    * <summary>
    * Gets all the cookies in the response.
    * </summary>
    */
   public CookieCollection getCookies() {
      return new CookieCollection(context.getCookieStore().getCookies());
   }

   /**
    * <summary>
    * Gets all the cookies in the "Set-Cookie" header, regardless of there being a CookieStore in the request.
    * </summary>
    */
   public CookieCollection getCookiesFromHeaders() {
      final List<Cookie> cookies = new ArrayList<Cookie>();

      final WebHeaderCollection headers = getHeaders();
      for (int i = 0; i < headers.getCount(); i++) {
         if ((headers.get(i) != null) && (headers.get(i).getName() != null) && headers.get(i).getName().trim().equalsIgnoreCase("set-cookie")
               && headers.get(i).getValue() != null) {
            try {
               Cookie cookie = parseCookieFromHeader(context.getTargetHost().getHostName(), headers.get(i));
               if (cookie != null) {
                  cookies.add(cookie);
               }
            } catch (Exception ex) {
               // ignore bad cookie in the headers
            }
         }
      }

      return new CookieCollection(cookies.toArray(new Cookie[0]));
   }

   /**
    * <summary>
    * Parses a cookie from the header.
    * </summary>
    * <param name="hostname">Hostname that sent the cookie in the header.</param>
    * <param name="header">Header with cookie information.</param>
    */
   private Cookie parseCookieFromHeader(String hostname, Header header) throws Exception {
      // The first ';'-separated field holds name=value, the remaining ones hold the attributes
      String[] fields = header.getValue().trim().split(";");
      if (fields.length == 0) {
         throw (new Exception("Invalid cookie information retrieved from header."));
      }

      // Tries to parse the name and value
      int firstAssignPos = fields[0].indexOf("=");
      if (firstAssignPos < 0) {
         throw (new Exception("Invalid cookie information retrieved from header. Cookie name not found!"));
      }
      String name = fields[0].substring(0, firstAssignPos).trim();
      if (firstAssignPos == fields[0].length() - 1) {
         throw (new Exception("Invalid cookie information retrieved from header. Cookie value not found!"));
      }
      String value = fields[0].substring(firstAssignPos + 1).trim();
      if (StringUtils.isNullOrEmpty(name) || StringUtils.isNullOrEmpty(value)) {
         throw (new Exception("Invalid cookie information retrieved from header. Cookie name or value not found!"));
      }

      String domain = "";
      String path = "";
      boolean secure = false;
      long expires = 0;

      for (int i = 1; i < fields.length; i++) {
         int equalsIndex = fields[i].indexOf("=");

         String tmpAttrName = "";
         String tmpAttrValue = "";

         if (equalsIndex < 0) {
            tmpAttrName = fields[i];
         } else {
            tmpAttrName = fields[i].substring(0, equalsIndex);
            tmpAttrValue = fields[i].substring(equalsIndex + 1);
         }

         // Ignore padding
         final String attrName = tmpAttrName.trim();
         final String attrValue = tmpAttrValue.trim();

         if (attrName.equalsIgnoreCase("secure")) {
            secure = true;
         } else if (attrName.equalsIgnoreCase("expires")) {
            expires = DateUtils.parseDate(attrValue, new String[] { "EEE, dd-MMM-yyyy HH:mm:ss zzz", DateUtils.PATTERN_RFC1123 }).getTime();
         } else if (attrName.equalsIgnoreCase("domain")) {
            domain = attrValue;
         } else if (attrName.equalsIgnoreCase("path")) {
            path = attrValue;
         }
      }

      if (domain.equalsIgnoreCase("")) {
         domain = hostname;
      }

      return (new Cookie(name, value, path, domain, (expires == 0) ? null : Long.valueOf(expires), secure));
   }

   /**
    * <summary>
    * Gets a cookie with a given name.
    * </summary>
    * <param name="name">Cookie name.</param>
    * <returns>Found cookie or <b>null</b> if no such cookie was found.</returns>
    */
   public Cookie getCookie(String name) {
      for (Cookie cookie : getCookies()) {
         if (cookie.getName().equals(name)) {
            return cookie;
         }
      }

      return null;
   }

   /**
    * <summary>
    * Gets the HTTP protocol version used in the response.
    * Normally 1.0 or 1.1.
    * </summary>
    */
   public Version getProtocolVersion() {
      return (new Version(response.getProtocolVersion().getMajor(), response.getProtocolVersion().getMinor()));
   }

   /**
    * <summary>
    * Gets the code with the status of the response.
    * </summary>
    */
   public HttpStatusCode getStatusCode() {
      return (HttpStatusCode.fromCode(response.getStatusLine().getStatusCode()));
   }

   /**
    * <summary>
    * Gets a phrase that describes the status of the response.
    * </summary>
    */
   public String getStatusDescription() {
      return (response.getStatusLine().getReasonPhrase());
   }

   /**
    * <summary>
    * Gets a string naming the content encoding.
    * </summary>
    */
   public String getContentEncoding() {
      org.apache.http.Header contentEncoding = (response.getEntity() == null) ? null : response.getEntity().getContentEncoding();
      if (contentEncoding == null) {
         return ("");
      }

      return (contentEncoding.getValue());
   }

   /**
    * <summary>
    * Gets the character set requested in the response header in "Content-Type", or null if no header or no charset value exists.
    * </summary>
    */
   public String getCharacterSet() {
      final HttpEntity entity = response.getEntity();
      if (entity != null) {
         return EntityUtils.getContentCharSet(entity);
      }

      return null;
   }

   /**
    * <summary>
    * Closes the response.
    * </summary>
    */
   public void close() throws IOException {
      EntityUtils.consume(response.getEntity());
   }

   public String getScheme() {
      return context.getTargetHost().getSchemeName();
   }
}
