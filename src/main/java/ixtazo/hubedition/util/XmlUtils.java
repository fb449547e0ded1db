package ixtazo.hubedition.util;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Static helpers over the W3C DOM. Both factories are built once, when the class loads, and shared
 * by every call. Builders and transformers are created fresh for each call.
 */
public class XmlUtils
{
  private static final DocumentBuilderFactory documentFactory;
  private static final TransformerFactory transformerFactory;

  /**
   * Rethrows every report, so warnings abort the parse just as errors do.
   */
  private static class NullErrorHandler implements ErrorHandler
  {
    public void error(SAXParseException exception) throws SAXParseException
    {
      throw exception;
    }

    public void fatalError(SAXParseException exception) throws SAXParseException
    {
      throw exception;
    }

    public void warning(SAXParseException exception) throws SAXParseException
    {
      throw exception;
    }
  }

  static
  {
    documentFactory = getDocumentFactory();
    transformerFactory = getTransformerFactory();
  }

  private static DocumentBuilderFactory getDocumentFactory()
  {
    DocumentBuilderFactory instance = DocumentBuilderFactory.newInstance();
    // Namespace awareness gives parsed nodes namespace URIs and local names, which Remove and
    // createAttributeNS depend on.
    instance.setNamespaceAware(true);
    try
    {
      // External general and parameter entities are not resolved, so parsing reads nothing beyond
      // the given input.
      instance.setFeature("http://xml.org/sax/features/external-general-entities", false);
      instance.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      // Any DOCTYPE declaration makes the parse fail, so input can carry no DTD or entity
      // definitions.
      instance.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
      instance.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      instance.setXIncludeAware(false);
      instance.setExpandEntityReferences(false);
    }
    catch (ParserConfigurationException e)
    {
      return WrappedException.wrapExceptionIfNeeded(e);
    }
    return instance;
  }

  private static DocumentBuilder getDocumentBuilder()
  {
    try
    {
      // A new builder is taken for every parse, so each call has its own builder and error
      // handler.
      DocumentBuilder instance = documentFactory.newDocumentBuilder();
      instance.setErrorHandler(new NullErrorHandler());
      return instance;
    }
    catch (ParserConfigurationException e)
    {
      return WrappedException.wrapExceptionIfNeeded(e);
    }
  }

  private static InputStream ignoreBOM(InputStream stream) throws IOException
  {
    // Workaround to avoid org.xml.sax.SAXParseException: Content is not allowed in prolog,
    // when parsing streams that have a BOM (Byte Order Mark) as the first character
    if (stream.markSupported())
    {
      // 0xFEFF or 65279
      stream.mark(5);
      if (stream.read() != 65279)
      {
        stream.reset();
      }
    }
    return stream;
  }

  private static Reader ignoreBOM(Reader reader) throws IOException
  {
    // Workaround to avoid org.xml.sax.SAXParseException: Content is not allowed in prolog,
    // when parsing streams that have a BOM (Byte Order Mark) as the first character
    if (reader.markSupported())
    {
      // 0xFEFF or 65279
      reader.mark(5);
      // A leading 0xFEFF is left consumed. Any other character, or -1 on empty input, is pushed
      // back by reset. A reader without mark support is returned untouched, so its BOM still
      // reaches the parser.
      if (reader.read() != 65279)
      {
        reader.reset();
      }
    }
    return reader;
  }

  static TransformerFactory getTransformerFactory()
  {
    TransformerFactory factory = TransformerFactory.newInstance();
    try
    {
      // Enables secure processing on the transformer factory
      factory.setFeature("http://javax.xml.XMLConstants/feature/secure-processing", true);
    }
    catch (TransformerConfigurationException e)
    {
      return WrappedException.wrapExceptionIfNeeded(e);
    }
    return factory;
  }

  /**
   * Initializes a new instance of the <code>Document</code> class that does not contain any nodes.
   * @return an empty <code>Document</code>.
   */
  public static Document newDocument()
  {
    return getDocumentBuilder().newDocument();
  }

  /**
   * Loads the <code>Document</code> from a file, a stream or a URL.
   * @param uri the path to the file to open. This is a URL. If a local file is used, the syntax is "file:/d:/temp/test.xml".
   * @return a <code>Document</code> that contains the loaded xml file.
   * @throws SAXException if an error occurs reading the file.
   * @throws IOException if an I/O error occurs.
   */
  public static Document load(String uri) throws SAXException, IOException
  {
    // The string is treated as a URI, not as markup; use loadXml for XML text.
    return getDocumentBuilder().parse(uri);
  }

  /**
   * Loads the <code>Document</code> from a stream.
   * @param stream the <code>Stream</code> from which to read the XML data.
   * @return an <code>Document</code> that contains the loaded xml file.
   * @throws SAXException if an error occurs reading the file.
   * @throws IOException if an I/O error occurs.
   */
  public static Document load(Stream stream) throws SAXException, IOException
  {
    return load(stream.getInputStream());
  }

  /**
   * Loads the <code>Document</code> from a stream.
   * @param inStream the <code>InputStream</code> from which to read the XML data.
   * @return an <code>Document</code> that contains the loaded xml file.
   * @throws SAXException if an error occurs reading the file.
   * @throws IOException if an I/O error occurs.
   */
  public static Document load(InputStream inStream) throws SAXException, IOException
  {
    return getDocumentBuilder().parse(new InputSource(ignoreBOM(inStream)));
  }

  /**
   * Loads the <code>Document</code> from a <code>Reader</code>.
   * @param reader the Reader from which to read the XML data.
   * @return Document that contains the loaded xml file
   * @throws SAXException
   * @throws IOException
   */
  public static Document load(Reader reader) throws SAXException, IOException
  {
    return getDocumentBuilder().parse(new InputSource(ignoreBOM(reader)));
  }

  /**
   * Loads a XML <code>Document</code> from a string.
   * @param xml String that contains the XML data.
   * @return the <code>Document</code> that contains the loaded xml file.
   * @throws SAXException
   * @throws IOException
   */
  public static Document loadXml(String xml) throws SAXException, IOException
  {
    // StringReader supports mark, so a leading U+FEFF in the string is dropped before parsing.
    return load(new StringReader(xml));
  }

  /*
   * Saves the <code>xml</code> to a PrintStream.
   * @param out A PrintStream where the result will be stored.
   * @param document XML document to be saved.
   * @throws TransformerException occurs in case of an unrecoverable error during transformation.
   */
  public static void save(PrintStream out, Document document) throws TransformerException
  {
    save(out, document, false);
  }

  /*
   * Saves the <code>xml</code> to a PrintStream.
   * @param out A PrintStream where the result will be stored.
   * @param document XML document to be saved.
   * @param indent Indicates if the document should be indented.
   * @throws TransformerException occurs in case of an unrecoverable error during the transformation.
   */
  public static void save(PrintStream out, Document document, boolean indent) throws TransformerException
  {
    // println adds a line separator after the markup. No encoding is passed, so the declaration
    // uses the transformer's default.
    out.println(getOuterXml(document, false, indent, null));
  }

  /**
   * Saves the <code>xml</code> to a Writer.
   * @param writer A Writer output where the result will be stored.
   * @param document XML document to be saved.
   * @throws TransformerException occurs in case of an unrecoverable error during transformation.
   * @throws IOException
   */
  public static void save(Writer writer, Document document) throws TransformerException, IOException
  {
    save(writer, document, false);
  }

  /**
   * Saves the <code>xml</code> to a Writer.
   * @param writer A Writer output where the result will be stored.
   * @param document XML document to be saved.
   * @param indent Indicates if the document should be indented.
   * @throws TransformerException occurs in case of an unrecoverable error during transformation.
   * @throws IOException
   */
  public static void save(Writer writer, Document document, boolean indent) throws TransformerException, IOException
  {
    writer.write(getOuterXml(document, false, indent, null));
  }

  /**
   * Saves the <code>xml</code> to a Writer.
   * @param writer A Writer output where the result will be stored.
   * @param document XML document to be saved.
   * @param indent Indicates if the document should be indented.
   * @param charset its name is used as the encoding of the output.
   * @throws TransformerException occurs in case of an unrecoverable error during transformation.
   * @throws IOException
   */
  public static void save(Writer writer, Document document, boolean indent, Charset charset) throws TransformerException, IOException
  {
    writer.write(getOuterXml(document, false, indent, charset.name()));
  }

  /**
   * Saves the <code>xml</code> to an OutStream.
   * @param outStream the <code>OutStream</code> where the result will be stored.
   * @param document XML document to be saved.
   * @throws TransformerException occurs in case of an unrecoverable error during transformation.
   * @throws IOException
   */
  public static void save(OutputStream outStream, Document document) throws TransformerException, IOException
  {
    save(outStream, document, false);
  }

  /**
   * Saves the <code>xml</code> to an OutStream.
   * @param outStream the <code>OutStream</code> where the result will be stored.
   * @param document XML document to be saved.
   * @throws TransformerException occurs in case of an unrecoverable error during transformation.
   * @throws IOException
   */
  public static void save(OutputStream outStream, Document document, boolean indent) throws TransformerException, IOException
  {
    // The bytes are UTF-8, which matches the declaration, since no encoding is set and the
    // transformer's default is UTF-8.
    outStream.write(getOuterXml(document, false, indent, null).getBytes("UTF-8"));
  }

  /**
   * Save a Document to a file on the local file system.
   * @param filename the path and filename where the XML file should be saved.
   * @param document XML document to be saved.
   * @throws TransformerException
   * @throws IOException
   */
  public static void save(String filename, Document document) throws TransformerException, IOException
  {
    // Closing the writer in finally also closes the file stream, even when serialization throws.
    OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(filename), "UTF-8");
    try
    {
      writer.write(getOuterXml(document));
    }
    finally
    {
      writer.close();
    }
  }

  /**
   * Returns a string containing the XML markup of the current node and its children.
   * @param node the XML node to be serialized.
   * @return String containing the XML markup of node and its children.
   * @throws TransformerException occurs in case of an unrecoverable error during transformation.
   */
public static String getOuterXml(Node node) throws TransformerException
  {
    return getOuterXml(node, false, false, null);
  }

/**
   * Returns a string containing the XML markup of the current node and its children.
   * @param node the XML node to be serialized.
   * @param omitDeclaration Indicates whether to omit the XML declaration
   * @return String containing the XML markup of node and its children.
   * @throws TransformerException occurs in case of an unrecoverable error during transformation.
   */
  public static String getOuterXml(Node node, boolean omitDeclaration) throws TransformerException
  {
    return getOuterXml(node, omitDeclaration, false, null);
  }

  /**
   * This accepts extra arguments.
   * @param indent Indicates whether to indent the generated XML markup
   * @param encoding If encoding is specified, the XML declaration is written with this encoding; otherwise the
   *          declaration is omitted when omitDeclaration is true.
   */
  public static String getOuterXml(Node node, boolean omitDeclaration, boolean indent, String encoding) throws TransformerException
  {
    return getOuterXml(node, omitDeclaration, indent, encoding, null);
  }

  /**
   * Core serializer behind every save and getOuterXml overload. For example, getOuterXml(doc,
   * true, false, "UTF-8") still writes a declaration naming UTF-8, because a given encoding takes
   * precedence over omitDeclaration.
   */
  public static String getOuterXml(Node node, boolean omitDeclaration, boolean indent, String encoding, String method) throws TransformerException
  {
    Transformer transformer = transformerFactory.newTransformer();

    // Nodes other than a Document never get a declaration, whatever omitDeclaration says.
    if (!(node instanceof Document))
    {
      transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
    }
    DOMSource source = new DOMSource(node);

    // Output goes to a StringWriter, so the encoding property only labels the declaration; no
    // bytes are produced here.
    StringWriter outWriter = new StringWriter();

    StreamResult result = new StreamResult(outWriter);

    // Only the properties set below change the output. Everything else keeps the transformer's
    // defaults, such as no indentation.
    Properties properties = new Properties();
    if (indent)
    {
      properties.setProperty(OutputKeys.INDENT, "yes");
    }
    if (encoding != null)
    {
      properties.setProperty(OutputKeys.ENCODING, encoding);
    }
    else if (omitDeclaration)
    {
      properties.setProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
    }
    if (method != null)
    {
      properties.setProperty(OutputKeys.METHOD, method);
    }
    transformer.setOutputProperties(properties);
    transformer.transform(source, result);

    return outWriter.getBuffer().toString();
  }

  /**
   * Returns a string containing the XML markup of the children of the current node.
   * @param node A node.
   * @return String containing the XML markup of the children of the current node.
   * @throws TransformerException
   */
  public static String getInnerXml(Node node) throws TransformerException
  {
    return getInnerXml(node, null);
  }

  /**
   * Overloaded method
   * @param method the output method used to serialize each child, or null for the default.
   */
  public static String getInnerXml(Node node, String method) throws TransformerException
  {
    // A Document is returned whole, declaration included, rather than as its children.
    if (node instanceof Document)
    {
      return getOuterXml(node);
    }
    StringBuilder resultBuilder = new StringBuilder();
    NodeList nodeList = node.getChildNodes();
    for (int i = 0; i < nodeList.getLength(); i++)
    {
      // Each child is trimmed before joining, so whitespace between children is lost. For example,
      // the children "<a/>", " x " and "<b/>" give "<a/>x<b/>".
      resultBuilder.append(getOuterXml(nodeList.item(i), true, false, null, method).trim());
    }

    return resultBuilder.toString().trim();
  }

  /**
   * Sets the XML markup representing the children of this node.
   * @param xml the XML markup for the children of this node.
   * @throws SAXException
   * @throws IOException
   */
  public static void setInnerXml(Node node, String xml) throws SAXException, IOException
  {
    // Remove all children
    while (node.getChildNodes().getLength() > 0)
    {
      node.removeChild(node.getFirstChild());
    }
    // Null or empty markup leaves the node with no children.
    if (xml != null && xml.length() > 0)
    {
      // The wrapper lets the markup hold several top-level nodes or bare text. For example,
      // "a<b/>c" becomes three children.
      Document tmp = loadXml("<root>" + xml + "</root>");

	  // The wrapper opens the string, so the document's first child is always that element.
	  Element root = (Element)tmp.getFirstChild();

      // Add the new children
      for (int i = 0; i < root.getChildNodes().getLength(); i++)
      {
        // importNode copies into the node's own document and leaves root unchanged, so the indices
        // stay valid. The node must have an owner document.
        node.appendChild(node.getOwnerDocument().importNode(root.getChildNodes().item(i), true));
      }
    }
  }

  /**
   * Removes the attribute nodes of the XML node. Takes no parameters, since it removes all attributes. We can call
   * node.removeAttributeNs(namespace, name) to remove a specific attribute.
   */
  public static void removeAllAttributes(Node node)
  {
    // Only elements lose attributes; other node types are left as they are.
    if (node.getAttributes() != null)
    {
      if (node instanceof Element)
      {
        Element element = (Element) node;
        while (element.getAttributes().getLength() != 0)
        {
          // The attribute map is live, so removing item 0 on each pass shrinks it until it is
          // empty.
          element.removeAttributeNode((Attr) node.getAttributes().item(0));
        }
      }
    }
  }

  /**
   * Removes the nodes child of current node.
   * @param node the node from which to remove the children
   */
  public static void removeAllChilds(Node node)
  {
    while (node.getChildNodes().getLength() > 0)
    {
      // The child list is live; removing the first child on each pass empties it.
      node.removeChild(node.getFirstChild());
    }
  }

  /**
   * nodeMap.setNamedItem(name) can return null when the attribute doesn't exist, so it merges the creation of an
   * attribute and its assignment when it exists.
   * @param nodeMap the nodeMap
   * @param a the attribute to be appended
   * @return The appended attribute.
   */
  public static Node appendItem(NamedNodeMap nodeMap, Attr a)
  {
    // setNamedItem returns the attribute it replaced, or null when the name was new. Either way
    // the appended attribute is returned, not the replaced one.
    Node replacedAttr = nodeMap.setNamedItem(a);

    if (replacedAttr == null)
    {
      return nodeMap.getNamedItem(a.getName());
    }
    else
    {
      return a;
    }
  }

  /**
   * Returns the nth child node of a node.
   * @param i index of the child
   */
  public static Node getChild(Node node, int i)
  {
    OSNodeList l = getChildNodes(node);

    // An index at or past the child count gives null instead of throwing.
    if (i < l.getLength())
    {
      return l.item(i);
    }
    return null;
  }

  /**
   * Returns the first child node of a node.
   * @param node
   * @return first child node or null if no first child exists
   */
  public static Node getFirstChild(Node node)
  {
    OSNodeList l = getChildNodes(node);

    if (l.getLength() > 0)
    {
      return l.item(0);
    }
    else
    {
      return null;
    }
  }

  /**
   * Gets the first next element which is the nearest element that follows current element.
   * @param node XML node which can be any node type.
   *
   * @return firstNextElement
   */
  public static Element getNextSiblingElement(Node node)
  {
    // Text, comment and other non-element siblings are skipped. The result is null when no element
    // follows.
    Node currentChild = node.getNextSibling();
    while (currentChild != null)
    {
      if (currentChild.getNodeType() == Node.ELEMENT_NODE)
      {
        return (Element) currentChild;
      }
      currentChild = currentChild.getNextSibling();
    }
    return null;
  }

  /**
   * Get the first previous element which is the nearest element that precedes current element.
   * @param node XML node which can be any node type.
   *
   * @return firstPreviousElement
   */
  public static Element getPreviousSiblingElement(Node node)
  {
    Node currentChild = node.getPreviousSibling();
    while (currentChild != null)
    {
      if (currentChild.getNodeType() == Node.ELEMENT_NODE)
      {
        return (Element) currentChild;
      }
      currentChild = currentChild.getPreviousSibling();
    }
    return null;
  }

  /**
   * Get the first child element of the element with the given name. If none matches, null is returned.
   * @param elem
   * @param nodePath
   * @return first child or null if there is no child
   */
  public static Element getChild(Element elem, String nodePath)
  {
    NodeList children = elem.getChildNodes();

    int nodesCount = children.getLength();
    for (int childIndex = 0; childIndex < nodesCount; childIndex++)
    {
      Node node = children.item(childIndex);

      // getNodeName includes any prefix, so a prefixed child matches only "prefix:name".
      if (node.getNodeType() == Node.ELEMENT_NODE && node.getNodeName().equals(nodePath))
      {
        return (Element) node;
      }
    }
    return null;
  }

  /**
   * Gets a collection with all the child nodes of a node.
   * @param node the node whose children are collected.
   * @return Collection with all the child nodes of node.
   */
  public static OSNodeList getChildNodes(Node node)
  {
    OSNodeList col = new OSNodeList();

    NodeList list = node.getChildNodes();
    int length = list.getLength();
    for (int i = 0; i < length; i++)
    {
      col.add(list.item(i));
    }

    return col;
  }

  /**
   * Tells whether the node has at least one child node.
   * @param node
   * @return hasChildNodes
   */
  public static boolean hasChildNodes(Node node)
  {
    // Returns as soon as the first child is seen.
    OSNodeList col = new OSNodeList();

    NodeList list = node.getChildNodes();
    int length = list.getLength();
    for (int i = 0; i < length; i++)
    {
      col.add(list.item(i));
      if (col.getLength() > 0)
      {
        return true;
      }
    }
    return false;
  }

  /**
   * Returns the last element child, skipping trailing text or comments. The result is null when no
   * child is an element.
   */
  public static Node getLastChild(Node node)
  {
    Node current = node.getLastChild();

    while (current != null)
    {
      if (current.getNodeType() == Node.ELEMENT_NODE)
      {
        return current;
      }
      current = current.getPreviousSibling();
    }
    return null;
  }

  public static void prependChild(Node parentNode, Node newChild)
  {
    NodeList nodeList = parentNode.getChildNodes();
    // insertBefore needs a reference child, so a parent with no children gets a plain append.
    if (nodeList == null || nodeList.getLength() == 0)
    {
      parentNode.appendChild(newChild);
    }
    else
    {
      parentNode.insertBefore(newChild, parentNode.getFirstChild());
    } 
  }

  /**
   * Removes the attribute from the map by its namespace URI and local name.
   * @param map namedNodeMap to remove the node from
   * @param a node to be removed
   * @return the removed attribute
   */
  public static Attr Remove(NamedNodeMap map, Attr a)
  {
    // Matches by namespace URI and local name, so the attribute must carry a local name, as
    // namespace-aware creation gives it.
    return (Attr) map.removeNamedItemNS(a.getNamespaceURI(), a.getLocalName());
  }

  /**
   * Gets the text content of a node, falling back to its node value when that fails.
   * @param node XML node to get the text content.
   *
   * @return textContent
   */
  public static String getTextContent(Node node)
  {
    try
    {
      // Any failure, errors included, falls back to getNodeValue, which is null for elements and
      // documents.
      return node.getTextContent();
    }
    catch (Throwable t)
    {
      return node.getNodeValue();
    }
  }

  /**
   * Returns the i attribute in map.
   * @param map the namedNodeMap to get the item from
   * @param i the index
   * @return Attribute with index i in map.
   */
  public static Attr getItem(NamedNodeMap map, int i)
  {
    // item returns null for an out-of-range index, and the cast passes null through.
    return (Attr) map.item(i);
  }

  /**
   * Return the attribute represented by name in a.
   * @param map the namedNodeMap to get the item from
   * @param name the name
   * @return Get the attribute represented by name in a.
   */
  public static Attr getItem(NamedNodeMap map, String name)
  {
    return (Attr) map.getNamedItem(name);
  }

  /**
   * Creates a namespaced attribute and sets its prefix.
   * @param prefix prefix
   * @param localName the local name of the attribute
   * @return The created attribute.
   */
  public static Attr createAttributeNS(Document doc, String prefix, String localName, String nsURI)
  {
    // DOM takes the namespace URI first, but here it is the last argument. setPrefix changes only
    // the qualified name, not the namespace.
    Attr attr = doc.createAttributeNS(nsURI, localName);
    attr.setPrefix(prefix);
    return attr;
  }
}
