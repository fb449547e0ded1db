package ixtazo.hubedition.http;

/**
 * <summary>
 * HTTP header as a (name, value) pair whose value may be changed.
 * </summary>
 */
public class Header {
   private final String name;

   private String value;

   public Header(String name, String value) {
      this.name = name;
      this.value = value;
   }

   /**
    * <summary>
    * Copies the name and value of an HttpClient header.
    * </summary>
    */
   Header(org.apache.http.Header header) {
      this(header.getName(), header.getValue());
   }

   public String getName() {
      return name;
   }

   public String getValue() {
      return value;
   }

   public void setValue(String value) {
      this.value = value;
   }
}
