package norraro.xml.linq;

import ixtazo.hubedition.util.StringUtils;
import ixtazo.hubedition.util.TypeInformation;

/**
 * The name of an element or attribute: a local name in a namespace, compared by value.
 */
public final class XName
{
    public static final TypeInformation<XName> TypeInfo =
                                        TypeInformation.get( XName.class );

    private final String localName;
    private final XNamespace namespace;

    private XName(String localName, XNamespace namespace)
    {
        this.localName = localName;
        this.namespace = namespace;
    }

    /**
     * A null or empty namespace name gives a name in no namespace.
     */
    public static XName get(String localName, String namespaceName)
    {
        return new XName(localName, StringUtils.isNullOrEmpty(namespaceName) ? XNamespace.getNone() : new XNamespace(namespaceName));
    }

    /**
     * Converts a local name, or an expanded name "{namespace}local" as toString gives it. Null
     * gives null.
     */
    public static XName op_Implicit(String expandedName)
    {
        if (expandedName == null)
            return null;
        if (expandedName.startsWith("{") && expandedName.indexOf('}') > 0)
            return get(expandedName.substring(expandedName.indexOf('}') + 1), expandedName.substring(1, expandedName.indexOf('}')));
        return get(expandedName, "");
    }

    /**
     * Null-safe: two nulls are equal, and null equals no name.
     */
    public static boolean op_Equality(XName left, XName right)
    {
        return left == null ? right == null : left.equals(right);
    }

    public final String getLocalName()
    {
        return this.localName;
    }

    public final XNamespace getNamespace()
    {
        return this.namespace;
    }

    public final String getNamespaceName()
    {
        return this.namespace.getNamespaceName();
    }

    @Override
    public boolean equals(Object obj)
    {
        XName other = obj instanceof XName ? (XName)obj : null;
        return other != null && StringUtils.equals(this.localName, other.localName) && XNamespace.op_Equality(this.namespace, other.namespace);
    }

    @Override
    public int hashCode()
    {
        return this.localName.hashCode() * 31 + this.getNamespaceName().hashCode();
    }

    @Override
    public String toString()
    {
        return this.getNamespaceName().length() == 0 ? this.localName : "{" + this.getNamespaceName() + "}" + this.localName;
    }
}
