/*
 * Models one XML attribute: an XName and a string value, linked through next and previous into the
 * attribute list of its parent, whose first and last pointers remove keeps in step. Values enter
 * as objects turned into text by XUtil.toString. They leave either as raw text or through the
 * static op_Explicit converters, which parse with XmlConvert. Each converter comes in two forms:
 * the plain one rejects a null attribute and routes every exception through WrappedException,
 * while the Nullable one returns null for a null attribute or value. toString renders name="value"
 * with markup characters escaped.
 */
package norraro.xml.linq;

import java.math.BigDecimal;
import java.util.Arrays;

import norraro.xml.linq.adapters.XAttributeDOMAdapter;

import org.w3c.dom.Node;

import ixtazo.hubedition.util.DateTime;
import ixtazo.hubedition.util.GUID;
import ixtazo.hubedition.util.StringUtils;
import ixtazo.hubedition.util.TimeSpan;
import ixtazo.hubedition.util.TypeInformation;
import ixtazo.hubedition.util.WrappedException;
import ixtazo.hubedition.util.xml.XmlConvert;
import ixtazo.hubedition.util.xml.XmlDateTimeSerializationMode;
import ixtazo.hubedition.util.xml.XmlNodeType;

public class XAttribute extends XObject {

	public static final TypeInformation<XAttribute> TypeInfo = TypeInformation.get(XAttribute.class);
	
	/**
	 * Returns a fixed-size view over the shared zero-length array, so the sequence is always
	 * empty.
	 */
	public static Iterable<XAttribute> getEmptySequence() {
		return Arrays.asList(empty_array);
	}	

	private static final XAttribute[] empty_array = new XAttribute[0];
	private XName name;
	private String value;
	private XAttribute next;
	private XAttribute previous;
	/**
	 * The four characters that toString replaces with entity references inside the quoted value.
	 */
	private static final char[] escapeChars;
	
	
	static {
		escapeChars = new char[] { '<', '>', '&', '"' };
	}	
	
	
	/**
	 * Copies only name and value, leaving next, previous and the owner unset, so the copy belongs
	 * to no list until it is added. A null source throws IllegalArgumentException.
	 */
	public XAttribute(XAttribute other) throws IllegalArgumentException {
		if (other == null)
			throw new IllegalArgumentException("other");
		
		name = other.name;
		value = other.value;
    }
	
    /**
     * Rejects a name equal to the XName converted from null. The value goes through
     * setValue(Object), so a null value also throws and any other object is stored as its
     * XUtil.toString text.
     */
    public XAttribute(XName name, Object value) throws IllegalArgumentException, IllegalStateException {
    	if (XName.op_Equality(name, XName.op_Implicit(null)))
    		throw new IllegalArgumentException("name");
    	
    	this.name = name;
    	setValue(value);
    }
    
	
	/**
	 * The null check sits inside the try, so its IllegalArgumentException, like any XmlConvert
	 * parse failure, reaches WrappedException.wrapExceptionIfNeeded, and its result is what the
	 * method returns. Every plain converter below follows this pattern.
	 */
	public static boolean op_ExplicitBoolean(XAttribute attribute){
		try{ 
			if (attribute == null)
	    		throw new IllegalArgumentException("attribute");
			return XmlConvert.toBoolean(attribute.value);
			
		}
		catch(Exception e){
			return WrappedException.wrapExceptionIfNeeded(e);		
		}
	}
	
	/**
	 * In the Nullable form, a null attribute or a null value yields null, while a value that fails
	 * to parse throws straight from XmlConvert with no try and no wrapping. The other Nullable
	 * converters work the same way.
	 */
	public static Boolean op_ExplicitNullable_1_Boolean_(XAttribute attribute){
		if (attribute == null) return null;
		if (StringUtils.equals(attribute.value, null)) return TypeInformation.NullableBoolean.cast(null);
		return XmlConvert.toBoolean(attribute.value);		
	}

	public static DateTime op_ExplicitDateTime(XAttribute attribute) {
		try {
			if (attribute == null)
	    		throw new IllegalArgumentException("attribute");
			return XmlConvert.toDateTime(attribute.value, XmlDateTimeSerializationMode.RoundtripKind);
		}
		catch(Exception e){
			return WrappedException.wrapExceptionIfNeeded(e);		
		}
	}
	
	public static DateTime op_ExplicitNullable_1_DateTime_(XAttribute attribute){
		if (attribute == null) return null;
		if (StringUtils.equals(attribute.value, null)) return TypeInformation.getNullableType(DateTime.class).cast(null);
		return XmlConvert.toDateTime(attribute.value, XmlDateTimeSerializationMode.RoundtripKind);		
	}

	public static BigDecimal op_ExplicitDecimal(XAttribute attribute) {
		try {
			if (attribute == null)
	    		throw new IllegalArgumentException("attribute");
			return XmlConvert.toDecimal(attribute.value);
		}
		catch(Exception e){
			return WrappedException.wrapExceptionIfNeeded(e);		
		}
	}
	
	public static BigDecimal op_ExplicitNullable_1_Decimal_(XAttribute attribute){
		if (attribute == null) return null;
		if (StringUtils.equals(attribute.value, null)) return TypeInformation.getNullableType(BigDecimal.class).cast(null);
		return XmlConvert.toDecimal(attribute.value);		
	}

	public static double op_ExplicitDouble(XAttribute attribute) {
		try {
			if (attribute == null)
	    		throw new IllegalArgumentException("attribute");
			return XmlConvert.toDouble(attribute.value);
		}
		catch(Exception e){
			return WrappedException.wrapExceptionIfNeeded(e);		
		}
	}
	
	public static Double op_ExplicitNullable_1_Double_(XAttribute attribute){
		if (attribute == null) return null;
		if (StringUtils.equals(attribute.value, null)) return TypeInformation.NullableDouble.cast(null);
		return XmlConvert.toDouble(attribute.value);		
	}

	public static float op_ExplicitSingle(XAttribute attribute){
		try { 
			if (attribute == null)
	    		throw new IllegalArgumentException("attribute");
			return XmlConvert.toSingle(attribute.value);
		}
		catch(Exception e){
			return WrappedException.wrapExceptionIfNeeded(e);		
		}
	}
	
	public static Float op_ExplicitNullable_1_Single_(XAttribute attribute){
		if (attribute == null) return null;
		if (StringUtils.equals(attribute.value, null)) return TypeInformation.NullableFloat.cast(null);
		return XmlConvert.toSingle(attribute.value);
	}
	
	public static GUID op_ExplicitGuid(XAttribute attribute){
		try {
			if (attribute == null)
	    		throw new IllegalArgumentException("attribute");
			return XmlConvert.toGuid(attribute.value);
		}
		catch(Exception e){
			return WrappedException.wrapExceptionIfNeeded(e);		
		}
	}
	
	public static GUID op_ExplicitNullable_1_Guid_(XAttribute attribute){
		if (attribute == null) return null;
		if (StringUtils.equals(attribute.value, null)) return TypeInformation.getNullableType(GUID.class).cast(null);
		return XmlConvert.toGuid(attribute.value);		
	}
	
	public static int op_ExplicitInt32(XAttribute attribute){
		try {
			if (attribute == null)
	    		throw new IllegalArgumentException("attribute");
			return XmlConvert.toInt32(attribute.value);	
		}
		catch(Exception e){
			return WrappedException.wrapExceptionIfNeeded(e);		
		}
	}
	
	public static Integer op_ExplicitNullable_1_Int32_(XAttribute attribute){
		if (attribute == null) return null;
		if (StringUtils.equals(attribute.value, null)) return TypeInformation.NullableInteger.cast(null);
		return  XmlConvert.toInt32(attribute.value);	
	}
	
	public static long op_ExplicitInt64(XAttribute attribute){
		try {
			if (attribute == null)
	    		throw new IllegalArgumentException("attribute");
			return XmlConvert.toInt64(attribute.value);	
		}
		catch(Exception e){
			return WrappedException.wrapExceptionIfNeeded(e);		
		}
	}
	
	public static Long op_ExplicitNullable_1_Int64_(XAttribute attribute){
		if (attribute == null) return null;
		if (StringUtils.equals(attribute.value, null)) return TypeInformation.NullableLong.cast(null);
		return  XmlConvert.toInt64(attribute.value);	
	}
	
	public static int op_ExplicitUInt32(XAttribute attribute){
		try {
			if (attribute == null)
	    		throw new IllegalArgumentException("attribute");
			return XmlConvert.toUInt32(attribute.value);	
		}
		catch(Exception e){
			return WrappedException.wrapExceptionIfNeeded(e);		
		}
	}
	
	public static Integer op_ExplicitNullable_1_UInt32_(XAttribute attribute){
		if (attribute == null) return null;
		if (StringUtils.equals(attribute.value, null)) return TypeInformation.NullableInteger.cast(null);
		return  XmlConvert.toUInt32(attribute.value);	
	}
	
	public static long op_ExplicitUInt64(XAttribute attribute){
		try {
			if (attribute == null)
	    		throw new IllegalArgumentException("attribute");
			return XmlConvert.toUInt64(attribute.value);	
		}
		catch(Exception e){
			return WrappedException.wrapExceptionIfNeeded(e);		
		}
	}
	
	public static Long op_ExplicitNullable_1_UInt64_(XAttribute attribute){
		if (attribute == null) return null;
		if (StringUtils.equals(attribute.value, null)) return TypeInformation.NullableLong.cast(null);
		return  XmlConvert.toUInt64(attribute.value);	
	}
	
	public static TimeSpan op_ExplicitTimeSpan(XAttribute attribute){
		try {
			if (attribute == null)
	    		throw new IllegalArgumentException("attribute");
			return XmlConvert.toTimeSpan(attribute.value);	
		}
		catch(Exception e){
			return WrappedException.wrapExceptionIfNeeded(e);		
		}
	}
	
	public static TimeSpan op_ExplicitNullable_1_TimeSpan_(XAttribute attribute){
		if (attribute == null) return null;
		if (StringUtils.equals(attribute.value, null)) return TypeInformation.getNullableType(TimeSpan.class).cast(null);
		return  XmlConvert.toTimeSpan(attribute.value);	
	}

	/**
	 * Never parses: returns the stored text as it is, or null for a null attribute.
	 */
	public static String op_ExplicitString(XAttribute attribute) {
		if (attribute == null) return null;
		return attribute.value;
	}

	
	/**
	 * True for a prefixed declaration such as xmlns:p, whose name is in the xmlns namespace, and
	 * for the default declaration, whose local name is xmlns with no namespace. A plain attribute
	 * like id gives false.
	 */
	public final boolean isNamespaceDeclaration() {
		return XNamespace.op_Equality(this.name.getNamespace(), XNamespace.getXmlns()) || (StringUtils.equals(this.name.getLocalName(), "xmlns") && XNamespace.op_Equality(this.name.getNamespace(), XNamespace.getNone()));
	}

    public final XName getName(){
    	return name;
    }

    public final XAttribute getNextAttribute(){
    	return next;
    }    
	
    /**
     * Sets only this node's forward link. The caller must set the neighbor's previous link and the
     * parent's first or last pointer itself to keep the list consistent.
     */
    public final void setNextAttribute(XAttribute value) {
		next = value;		
	}

    public XmlNodeType getNodeType() {
		return XmlNodeType.Attribute;
	}
	
	public final XAttribute getPreviousAttribute() {
		return previous;
	}
	
	public final void setPreviousAttribute(XAttribute value) {
		previous = value;
	}
    
	
    public final String getValue() throws IllegalStateException{
    	return XUtil.toString(value);
    }

    /**
     * Stores the string as given, null included, unlike setValue(Object). Because String is the
     * more specific overload, a call with a literal null or a String argument lands here.
     */
    public final void setValue(String value) {
		this.value = value;
	}

	/**
	 * Neighbors are relinked and the parent's first and last pointers moved before this node's own
	 * links are cleared, because those steps read next and previous. Removing B from A, B, C sets
	 * A.next to C and C.previous to A. Removing a sole attribute leaves both parent pointers null.
	 */
	public final void remove() {
		if (getParent() != null)
		{
			if (next != null)
			{
				next.previous = previous;
			}
			if (previous != null)
			{
				previous.next = next;
			}
			if (getParent().getFirstAttribute() == this)
			{
				getParent().setFirstAttribute(next);
			}
			if (getParent().getLastAttribute() == this)
			{
				getParent().setLastAttribute(previous);
			}
			setOwner(null);
		}
		// Runs even without a parent, so a detached attribute always ends with no links.
		next = null;
		previous = null;
    }

    public final void setValue(Object value) throws IllegalArgumentException, IllegalStateException {
    	if (value == null)
    		throw new IllegalArgumentException("value");    	
    	// Non-null values are stored as their XUtil.toString text, so later reads return that
    	// text, not the object.
    	this.value = XUtil.toString(value);
	}

    
    public org.w3c.dom.Node getNodeAdapter(){
    	// Created on the first call and cached in the inherited adapter field, so every call
    	// returns the same adapter object.
    	if (adapter == null) adapter = new XAttributeDOMAdapter(this);
		return adapter;
    }
    
    public String toString() {
		
		StringBuilder sb = new StringBuilder();
		sb.append(this.name.toString());
		sb.append("=\"");
		// startIndex is the first character of value not yet copied into sb. It stays 0 when
		// nothing needs escaping.
		int startIndex = 0;
		int index;
		
		while (true) {
			// search only the part after the last escaped character
			index = StringUtils.indexOfAny(startIndex > 0 ? value.substring(startIndex) : value, escapeChars);
			if (index < 0)
				break;
			// indexOfAny ran on the substring, so its result is shifted back to a position in the
			// full value.
			index += startIndex;
			
			StringUtils.append(sb, value, startIndex, index - startIndex);
			switch (value.charAt(index)) {
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			case '&':
				sb.append("&amp;");
				break;
			case '"':
				sb.append("&quot;");
				break;
			}
			// Resumes just past the escaped character. E.g. value a&b" gives name="a&amp;b&quot;":
			// matches fall at 1 and 3, and startIndex becomes 2, then 4.
			startIndex = index + 1;
		}
		
		// With no escapes the whole value is appended at once. Otherwise only the tail after the
		// last escaped character remains to copy.
		if (startIndex > 0)
			StringUtils.append(sb, value, startIndex, value.length() - startIndex);
		else
			sb.append(value);
		
		sb.append('\"');
		
		return sb.toString();
	}
    
	
}
