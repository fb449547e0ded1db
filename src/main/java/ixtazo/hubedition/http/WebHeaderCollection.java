package ixtazo.hubedition.http;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicHeader;

/**
 * <summary>
 * Collection of headers [(name,value) pairs].
 * </summary>
 */
public class WebHeaderCollection {
   /**
    * <summary>
    * Internal collection of headers.
    * </summary>
    */
   private final List<Header> headers = new ArrayList<Header>();

   /**
    * <summary>
    * The constructor of WebHeaderCollection inserts nothing on the headers collection.
    * </summary>
    */
   public WebHeaderCollection() {
   }

   /**
    * <summary>
    * Creates a new header collection that contains all headers
    * from a given list.
    * </summary>
    * <param name="headers">List with headers to insert in this collection.</param>
    */
   WebHeaderCollection(List<org.apache.http.Header> headers) {
      for (org.apache.http.Header header : headers) {
         this.headers.add(new Header(header));
      }
   }

   /**
    * <summary>
    * Gets the number of headers in the collection.
    * </summary>
    */
   public int getCount() {
      return headers.size();
   }

   /**
    * <summary>
    * Gets a read-only list with the names (or <i>keys</i>) of all of the headers in the collection.
    * </summary>
    */
   public List<String> getKeys() {
      return new KeyCollection();
   }

   /**
    * <summary>
    * Gets the header with a given index in the collection.
    * </summary>
    * <param name="index">Header index (0-based).</param>
    * <value>Header at the requested index.</value>
    */
   public Header get(int index) {
      return headers.get(index);
   }

   /**
    * <summary>
    * Gets the first header with a given name.
    * </summary>
    * <param name="name">Header name.</param>
    * <value>First header with the specified name or <b>null</b> if
    * no such header exists in the collection.</value>
    */
   public Header get(String name) {
      for (int i = 0; i < getCount(); i++) {
         if (get(i).getName().equalsIgnoreCase(name)) {
            return get(i);
         }
      }

      return null;
   }

   /**
    * <summary>
    * Sets or adds the first occurrence of a header in the collection.
    * </summary>
    * <param name="name">Header name to set or add (in case it does not exist in the collection).</param>
    * <param name="value">Header value to set.</param>
    */
   public void set(String name, String value) {
      Header header = get(name);

      if (header != null) {
         header.setValue(value);
      } else {
         headers.add(new Header(name, value));
      }
   }

   /**
    * <summary>
    * Sets or adds the first occurrence of a header in the collection.
    * </summary>
    * <param name="name">Header name to set or add (in case it does not exist in the collection).</param>
    * <param name="value">Header value to set.</param>
    */
   public void put(String name, String value) {
      set(name, value);
   }

   /**
    * <summary>
    * Gets the values in the headers collection that match a given name.
    * </summary>
    * <param name="name">Header name.</param>
    * <returns>Array of values in the headers collection that match the specified name.</returns>
    */
   public String[] getValues(String name) {
      final ArrayList<String> values = new ArrayList<String>();

      for (int i = 0; i < getCount(); i++) {
         if (get(i).getName().equalsIgnoreCase(name)) {
            values.add(get(i).getValue());
         }
      }

      return (values.toArray(new String[0]));
   }

   /**
    * <summary>
    * Gets the value of the header at a specific index in the collection.
    * </summary>
    * <param name="index">Header index (0-based).</param>
    * <returns>Header value at the requested index.</returns>
    */
   public String getProperty(int index) {
      return get(index).getValue();
   }

   /**
    * <summary>
    * Gets the first value of the header with a given name.
    * </summary>
    * <param name="name">Header name.</param>
    * <returns>First value of the header with the specified name or <b>null</b> if no such header exists in the collection.</returns>
    */
   public String getProperty(String name) {
      final Header header = get(name);

      return ((header == null) ? null : header.getValue());
   }

   /**
    * <summary>
    * Converts the current collection into an [HTTP-specific] array with headers.
    * </summary>
    * <returns>
    * Array compatible with HTTP where each position has a (name, value) pair of strings.
    * </returns>
    */
   org.apache.http.Header[] toArray() {
      final org.apache.http.Header[] httpHeaders = new org.apache.http.Header[headers.size()];

      int j = 0;
      for (Header header : headers) {
         httpHeaders[j] = new BasicHeader(header.getName(), header.getValue());
         j++;
      }

      return (httpHeaders);
   }

   /**
    * <summary>
    * Collection of keys.
    * </summary>
    */
   private final class KeyCollection extends AbstractList<String> {
      @Override
      public String get(int index) {
         return (WebHeaderCollection.this.get(index).getName());
      }

      @Override
      public int size() {
         return (WebHeaderCollection.this.getCount());
      }
   }
}
