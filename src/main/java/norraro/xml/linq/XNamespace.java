package norraro.xml.linq;

import ixtazo.hubedition.util.StringUtils;
import ixtazo.hubedition.util.TypeInformation;

/**
 * An XML namespace, held by its URI and compared by it. The empty URI is no namespace.
 */
public final class XNamespace
{
    public static final TypeInformation<XNamespace> TypeInfo =
                                        TypeInformation.get( XNamespace.class );

    private static final XNamespace none = new XNamespace("");
    private static final XNamespace xmlns = new XNamespace(XUtil.XmlnsNamespace);

    private final String namespaceName;

    XNamespace(String namespaceName)
    {
        this.namespaceName = namespaceName;
    }

    public static XNamespace getNone()
    {
        return none;
    }

    public static XNamespace getXmlns()
    {
        return xmlns;
    }

    public final String getNamespaceName()
    {
        return this.namespaceName;
    }

    /**
     * Null-safe: two nulls are equal, and null equals no namespace object.
     */
    public static boolean op_Equality(XNamespace left, XNamespace right)
    {
        return left == right || (left != null && right != null && StringUtils.equals(left.namespaceName, right.namespaceName));
    }

    @Override
    public String toString()
    {
        return this.namespaceName;
    }
}
