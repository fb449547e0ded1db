/*
 * Holds the version, encoding and standalone values of an XML declaration as plain strings and
 * writes them back out as declaration text.
 */
package norraro.xml.linq;

import ixtazo.hubedition.util.StringUtils;
import ixtazo.hubedition.util.TypeInformation;

public class XDeclaration
{
    private String encoding;
    private String standalone;
    private String version;
    
    public final String getEncoding()
    {
        return this.encoding;
    }
    public final void setEncoding(String value)
    {
        this.encoding = value;
    }
    
    public final String getStandalone()
    {
        return this.standalone;
    }
    public final void setStandalone(String value)
    {
        this.standalone = value;
    }
    
    public final String getVersion()
    {
        return this.version;
    }
    public final void setVersion(String value)
    {
        this.version = value;
    }
    
    /**
     * Stores the values as given; any of them may be null.
     */
    public XDeclaration(String version, String encoding, String standalone)
    {
        this.version = version;
        this.encoding = encoding;
        this.standalone = standalone;
    }
    
    /**
     * Copies the three values from another declaration; a null argument throws
     * IllegalArgumentException whose message is the parameter name.
     */
    public XDeclaration(XDeclaration other) throws IllegalArgumentException
    {
        if (other == null)
            throw new IllegalArgumentException("other");
        
        this.version = other.version;
        this.encoding = other.encoding;
        this.standalone = other.standalone;
    }
    
    /**
     * Each attribute is written only when its value differs from null under StringUtils.equals,
     * always in the order version, encoding, standalone whatever order they were set in; with 1.0,
     * UTF-8 and yes the result is <?xml version="1.0" encoding="UTF-8" standalone="yes"?>.
     */
    public String toString()
    {
        return StringUtils.concat(
            "<?xml",
            !StringUtils.equals(this.version, null) ? " version=\"" : null,
            !StringUtils.equals(this.version, null) ? this.version : null,
            !StringUtils.equals(this.version, null) ? "\"" : null,
            !StringUtils.equals(this.encoding, null) ? " encoding=\"" : null,
            !StringUtils.equals(this.encoding, null) ? this.encoding : null,
            !StringUtils.equals(this.encoding, null) ? "\"" : null,
            !StringUtils.equals(this.standalone, null) ? " standalone=\"" : null,
            !StringUtils.equals(this.standalone, null) ? this.standalone : null,
            !StringUtils.equals(this.standalone, null) ? "\"" : null,
            "?>");
    }
    
    public static final TypeInformation<XDeclaration> TypeInfo = TypeInformation.get(XDeclaration.class);
}
