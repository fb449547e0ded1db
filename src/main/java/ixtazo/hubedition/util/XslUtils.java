/*
 * Compiles XSLT stylesheets into Transformer objects and runs them over DOM nodes, writing the
 * result text to a Writer. Each load overload reads the stylesheet from a different source: a URI,
 * an InputStream or a parsed Document. The caller then passes the returned Transformer to
 * transform along with the input node and any stylesheet parameters.
 */
package ixtazo.hubedition.util;

import java.io.InputStream;
import java.io.Writer;
import java.util.Map;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class XslUtils {
    /**
     * Created once when the class loads, and shared by every load overload.
     */
    static TransformerFactory transformerFactory = TransformerFactory.newInstance();

    public static Transformer load(String uri) throws TransformerConfigurationException {
        StreamSource xsltSource = new StreamSource(uri);
        return transformerFactory.newTransformer(xsltSource);
    }

    public static Transformer load(InputStream inputStream) throws TransformerConfigurationException {
        StreamSource xsltSource = new StreamSource(inputStream);
        return transformerFactory.newTransformer(xsltSource);

    }

    public static Transformer load(Document xslt) throws TransformerConfigurationException {
        DOMSource xsltSource = new DOMSource(xslt);
        return transformerFactory.newTransformer(xsltSource);

    }

    public static void transform(Transformer trans, Node doc, Map<String, ?> transformationParameters, Writer outputWriter) throws TransformerException {

        // Transformers keep parameters between runs, so clearing them first stops values from an
        // earlier call leaking into this one; a null map therefore runs with no parameters.
        trans.clearParameters();
        if (transformationParameters != null) {
            for(Map.Entry<String, ?> parameter : transformationParameters.entrySet()) {
                trans.setParameter(parameter.getKey(), parameter.getValue());
            }

        }
        // Any Node can be the input, so a single subtree can be transformed, not only a whole
        // document.
        DOMSource domSource = new DOMSource(doc);
        StreamResult output = new StreamResult(outputWriter);
        trans.transform(domSource, output);

    }

}
