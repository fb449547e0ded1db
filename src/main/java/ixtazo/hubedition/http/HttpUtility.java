/*
 * Static helpers for HTML entity escaping and unescaping, URL path percent-encoding, cookie lookup
 * and the local host name, plus deprecated shortcuts that build and run HttpWebRequest objects.
 * decode reverses encode for any non-null input. encode escapes every '&', so no text it passes
 * through can be read as a reference, and decode(encode(s)) gives s back. decode resolves named
 * references through the shared chars table, which loadChar fills under the class lock on the
 * first getChar call.
 */
package ixtazo.hubedition.http;

import java.io.IOException;
import java.io.Writer;
import java.net.InetAddress;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.Hashtable;

import ixtazo.hubedition.util.ServerLog;
import ixtazo.hubedition.util.StringUtils;

public class HttpUtility {
    /**
     * Named-entity table keyed by the exact, case-sensitive name, so "Eacute" and "eacute" map to
     * different letters. It stays null until loadChar runs.
     */
    protected static Hashtable<String, Character> chars = null;

    public static String htmlEncode(String string) {
        return encode(string);
    }

    public static String htmlDecode(String string) {
        return decode(string);
    }

    /**
     * Decodes the whole string first, then writes it in one call. Null input writes an empty
     * string, because decode returns "".
     */
    public static void htmlDecode(String string, Writer writer) throws IOException {
        writer.write(htmlDecode(string));
    }

    /**
     * Scans once and copies each char. A reference that starts at '&' and ends at the next ';' is
     * replaced with one char: numeric ones go through Integer.parseInt and named ones through
     * getChar. When a reference cannot be resolved, as with "&apos;" (not in the table) or "&;",
     * the catch swallows the failure and the '&' is kept as text. The scan then goes on at the
     * next char. Null gives "".
     */
    protected static String decode(String input) {
        if (input != null) {
            StringBuilder sb = new StringBuilder(input.length() + 8);

            for (int i = 0; i < input.length(); ++i) {
                char ch = input.charAt(i);
                switch (ch) {
                    case '&':
                        // This holds for every i in the loop. A lone trailing '&' gets past it,
                        // finds no ';' and is copied as text.
                        if (i + 1 <= input.length()) {
                            String substring = input.substring(i);
                            // Looks for the first ';' anywhere after the '&', not just
                            // at the end of a name, so "&a b;" tries the key "a b" and, when that
                            // fails, keeps the '&' as plain text.
                            int p = substring.indexOf(';');
                            if (p != -1) {
                                // charAt(1) cannot run past the end here: p != -1 means the
                                // substring holds at least "&;".
                                if (substring.charAt(1) == '#') {
                                    substring = substring.substring(2, p);

                                    try {
                                        // Only decimal references parse. "&#65;" gives 'A', and i
                                        // += 4 plus the loop's ++i lands just past the ';'. A hex
                                        // form like "&#x41;" fails to parse and is copied
                                        // literally.
                                        char v = (char) Integer.parseInt(substring);
                                        sb.append(v);
                                        i += p;
                                        continue;
                                    } catch (Throwable ignored) {
                                    }
                                } else {
                                    substring = substring.substring(1, p);

                                    try {
                                        char v = getChar(substring);
                                        sb.append(v);
                                        // p is the offset of ';' from i. For "&amp;", p = 4, so i
                                        // lands on the ';' and the loop's ++i steps past it.
                                        i += p;
                                        continue;
                                    } catch (Throwable ignored) {
                                    }
                                }
                            }
                        }

                        // Reached when no reference was resolved. The '&' is kept, and the rest of
                        // the would-be reference is copied on later iterations.
                        sb.append(ch);
                        break;
                    default:
                        sb.append(ch);
                }
            }

            return sb.toString();
        } else {
            return "";
        }
    }

    /**
     * Writes '<', '>', '&' and '"' as named references and the apostrophe as "&#39;". Every char
     * from 160 to 255 becomes a decimal reference, e.g. 'é' (233) becomes "&#233;". Chars below
     * 160 and above 255 pass through unchanged. Null gives "".
     */
    protected static String encode(String input) {
        if (input != null) {
            StringBuilder sb = new StringBuilder(input.length() + 8);

            for (int i = 0; i < input.length(); ++i) {
                char ch = input.charAt(i);
                if (ch == '<') {
                    sb.append("&lt;");
                } else if (ch == '>') {
                    sb.append("&gt;");
                } else if (ch == '&') {
                    sb.append("&amp;");
                } else if (ch == '"') {
                    sb.append("&quot;");
                } else if (ch == '\'') {
                    sb.append("&#39;");
                } else if (ch >= 160 && ch <= 255) {
                    sb.append(new StringBuilder().append("&#").append((int) ch).append(";").toString());
                } else {
                    sb.append(ch);
                }
            }

            return sb.toString();
        } else {
            return "";
        }
    }

    public static char getChar(String key) {
        loadChar();
        Character val = chars.get(key);
        if (val == null) {
            throw new IllegalArgumentException(new StringBuilder().append("Do Not Exists: ").append(key).toString());
        } else {
            return val;
        }
    }

    /**
     * Synchronized so that two first callers cannot both build the table. It holds the four markup
     * entities plus one name for each code point from U+00A0 to U+00FF, 100 entries in all. That
     * is the same range encode writes numerically.
     */
    public static synchronized void loadChar() {
        if (chars == null) {
            chars = new Hashtable<>();
            chars.put("amp", '&');
            chars.put("quot", '"');
            chars.put("lt", '<');
            chars.put("gt", '>');
            chars.put("nbsp", '\u00a0');
            chars.put("iexcl", '\u00a1');
            chars.put("cent", '\u00a2');
            chars.put("pound", '\u00a3');
            chars.put("curren", '\u00a4');
            chars.put("yen", '\u00a5');
            chars.put("brvbar", '\u00a6');
            chars.put("sect", '\u00a7');
            chars.put("uml", '\u00a8');
            chars.put("copy", '\u00a9');
            chars.put("ordf", '\u00aa');
            chars.put("laquo", '\u00ab');
            chars.put("not", '\u00ac');
            chars.put("shy", '\u00ad');
            chars.put("reg", '\u00ae');
            chars.put("macr", '\u00af');
            chars.put("deg", '\u00b0');
            chars.put("plusmn", '\u00b1');
            chars.put("sup2", '\u00b2');
            chars.put("sup3", '\u00b3');
            chars.put("acute", '\u00b4');
            chars.put("micro", '\u00b5');
            chars.put("para", '\u00b6');
            chars.put("middot", '\u00b7');
            chars.put("cedil", '\u00b8');
            chars.put("sup1", '\u00b9');
            chars.put("ordm", '\u00ba');
            chars.put("raquo", '\u00bb');
            chars.put("frac14", '\u00bc');
            chars.put("frac12", '\u00bd');
            chars.put("frac34", '\u00be');
            chars.put("iquest", '\u00bf');
            chars.put("Agrave", '\u00c0');
            chars.put("Aacute", '\u00c1');
            chars.put("Acirc", '\u00c2');
            chars.put("Atilde", '\u00c3');
            chars.put("Auml", '\u00c4');
            chars.put("Aring", '\u00c5');
            chars.put("AElig", '\u00c6');
            chars.put("Ccedil", '\u00c7');
            chars.put("Egrave", '\u00c8');
            chars.put("Eacute", '\u00c9');
            chars.put("Ecirc", '\u00ca');
            chars.put("Euml", '\u00cb');
            chars.put("Igrave", '\u00cc');
            chars.put("Iacute", '\u00cd');
            chars.put("Icirc", '\u00ce');
            chars.put("Iuml", '\u00cf');
            chars.put("ETH", '\u00d0');
            chars.put("Ntilde", '\u00d1');
            chars.put("Ograve", '\u00d2');
            chars.put("Oacute", '\u00d3');
            chars.put("Ocirc", '\u00d4');
            chars.put("Otilde", '\u00d5');
            chars.put("Ouml", '\u00d6');
            chars.put("times", '\u00d7');
            chars.put("Oslash", '\u00d8');
            chars.put("Ugrave", '\u00d9');
            chars.put("Uacute", '\u00da');
            chars.put("Ucirc", '\u00db');
            chars.put("Uuml", '\u00dc');
            chars.put("Yacute", '\u00dd');
            chars.put("THORN", '\u00de');
            chars.put("szlig", '\u00df');
            chars.put("agrave", '\u00e0');
            chars.put("aacute", '\u00e1');
            chars.put("acirc", '\u00e2');
            chars.put("atilde", '\u00e3');
            chars.put("auml", '\u00e4');
            chars.put("aring", '\u00e5');
            chars.put("aelig", '\u00e6');
            chars.put("ccedil", '\u00e7');
            chars.put("egrave", '\u00e8');
            chars.put("eacute", '\u00e9');
            chars.put("ecirc", '\u00ea');
            chars.put("euml", '\u00eb');
            chars.put("igrave", '\u00ec');
            chars.put("iacute", '\u00ed');
            chars.put("icirc", '\u00ee');
            chars.put("iuml", '\u00ef');
            chars.put("eth", '\u00f0');
            chars.put("ntilde", '\u00f1');
            chars.put("ograve", '\u00f2');
            chars.put("oacute", '\u00f3');
            chars.put("ocirc", '\u00f4');
            chars.put("otilde", '\u00f5');
            chars.put("ouml", '\u00f6');
            chars.put("divide", '\u00f7');
            chars.put("oslash", '\u00f8');
            chars.put("ugrave", '\u00f9');
            chars.put("uacute", '\u00fa');
            chars.put("ucirc", '\u00fb');
            chars.put("uuml", '\u00fc');
            chars.put("yacute", '\u00fd');
            chars.put("thorn", '\u00fe');
            chars.put("yuml", '\u00ff');
        }

    }

    /**
     * Returns the host name InetAddress resolves for the local machine. When the lookup throws
     * UnknownHostException, the error is logged and "localhost" is returned instead.
     */
    public static String getMachineName() {
        String name = "localhost";

        try {
            InetAddress address = InetAddress.getLocalHost();
            name = address.getHostName();
        } catch (UnknownHostException e) {
            ServerLog.writeError(e);
        }

        return name;
    }

    /**
     * Walks the string by code point, so a surrogate pair is encoded as one four-byte UTF-8
     * sequence rather than two halves. An empty string comes back as is.
     */
    public static String urlPathEncode(String s) {
        if (!StringUtils.equals(s, null) && s.length() != 0) {
            StringBuilder sb = new StringBuilder();
            int n = s.length();

            for(int i = 0; i < n; i = s.offsetByCodePoints(i, 1)) {
                urlPathEncodeChar(s.codePointAt(i), sb);
            }

            return sb.toString();
        } else {
            return s;
        }
    }

    /**
     * Printable ASCII from '!' (33) to '~' (126) is copied, including '/', '%', '?' and '#'.
     * Everything else, space and control chars included, becomes UTF-8 bytes written as lowercase
     * %xx: ' ' gives "%20", and 'é' (U+00E9) gives bytes C3 A9, written as "%c3%a9".
     */
    private static void urlPathEncodeChar(int c, StringBuilder result) {
        if (c >= 33 && c <= 126) {
            result.append((char) c);
        } else {
            byte[] bytes = Character.toString(c).getBytes(StandardCharsets.UTF_8);
            for(int i = 0; i < bytes.length; i++) {
                int byteVal = bytes[i];
                // Java bytes are signed, so 0xC3 reads as -61. Adding 256 gives 195, whose high
                // nibble 12 maps to 'c' and low nibble 3 to '3'.
                if (byteVal < 0) {
                    byteVal += 256;
                }
                result.append('%');
                result.append(hexChars[byteVal >> 4]);
                result.append(hexChars[byteVal & 15]);
            }
        }
    }

    /**
     * Lowercase hex digits indexed by nibble value 0 to 15. The array is set when the class
     * initializes, before any method can use it.
     */
    private static char[] hexChars = "0123456789abcdef".toCharArray();


    /**
     * Linear scan that returns the first cookie whose name matches, or null when none does. The
     * array itself must not be null, since its length is read at once.
     */
    public static javax.servlet.http.Cookie getCookie( javax.servlet.http.Cookie[] cookies, String name){
        for (int i=0; i< cookies.length; i++){
            if(StringUtils.equals(name, cookies[i].getName())){
                return cookies[i];
            } 
        }
        return null;
    }

    @Deprecated
    public static HttpWebRequest create(String requestUriString) throws URISyntaxException {
        return (HttpWebRequest)HttpWebRequest.create(requestUriString);
    }

    @Deprecated
    public static HttpWebRequest create(URI requestUri) {
        return (HttpWebRequest)HttpWebRequest.create(requestUri);
    }

    @Deprecated
    public static HttpWebResponse getResponse(HttpWebRequest request) throws HttpException {
        return request.getResponse();
    }

    /**
     * Sets the cookie spec on the request object itself, so it stays in effect for any later
     * getResponse call on that request.
     */
    @Deprecated
    public static HttpWebResponse getResponse(HttpWebRequest request, String cookiePolicy) throws HttpException {
        request.setCookiePolicy(cookiePolicy);
        return request.getResponse();
    }
}
