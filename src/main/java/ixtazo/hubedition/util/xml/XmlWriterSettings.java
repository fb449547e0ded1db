package ixtazo.hubedition.util.xml;

import java.nio.charset.Charset;

/**
 * Options read by XmlWriterImpl. Indent and the indent string are read when the writer is created,
 * and the omit-declaration flag when writeStartDocument runs. The writer keeps this same object,
 * so a later change reaches only the options read later.
 */
public class XmlWriterSettings {
	boolean 	_closeOutput = true;
	/**
	 * Charset.forName cannot fail for this name, since every Java platform must support UTF-8.
	 */
	Charset 	_encoding = Charset.forName("UTF-8");
	boolean 	_indent = false;
	/**
	 * Two spaces by default, passed to the indenting writer as its indent step.
	 */
	String 		_indentChars = "  ";
	boolean 	_omitXmlDeclaration = false;
	
	/**
	 * Not initialised, so it holds 0 until setConformanceLevel is called.
	 */
	int	_conformanceLevel;
	
	/**
	 * Specifies whether the XmlWriter close the underlying stream or TextWriter when you call the XmlWriter.Close method.
	 * 
	 * @return True to close the underlying stream or TextWriter; otherwise, false.
	 */
	public final boolean isCloseOutput() {
		return _closeOutput;
	}
	
	/**
	 * Specifies whether the XmlWriter close the underlying stream or TextWriter when you call the XmlWriter.Close method.
	 * 
	 * @param value True to close the underlying stream or TextWriter; otherwise, false.
	 */
	public final void setCloseOutput(boolean value) {
		_closeOutput = value;
	}

	/**
	 * Specifies the character encoding to use.
	 * 
	 * @return The character encoding to use. The default is UTF-8.
	 */
	public final Charset getEncoding() {
		return _encoding;
	}

	/**
	 * Specifies the character encoding to use.
	 * 
	 * @param value The character encoding to use. The default is UTF-8.
	 */
	public final void setEncoding(Charset value) {
		_encoding = value;
	}

	/**
	 * Specifies whether to indent elements.
	 * 
	 * @return true to indent elements; otherwise, false. The default is false.
	 */
	public final boolean isIndent() {
		return _indent;
	}

	/**
	 * Specifies whether to indent elements.
	 * 
	 * @param value true to indent elements; otherwise, false. The default is false.
	 */
	public final void setIndent(boolean value) {
		_indent = value;
	}

	/**
	 * Gets or sets the character string to use when indenting.
	 * 
	 * @return The character string to use when indenting. This setting is used when the XmlWriterSettings.Indent property is set to true.  
	 * The default is two spaces.
	 */
	public final String getIndentChars() {
		return _indentChars;
	}

	/**
	 * Gets or sets the character string to use when indenting.
	 * 
	 * @param value The character string to use when indenting. This setting is used when the XmlWriterSettings.Indent property is set to true.  
	 * The default is two spaces.
	 */
	public final void setIndentChars(String value) {
		// No check is made on the value; it is stored as given.
		_indentChars = value;
	}

	/**
	 * Specifies whether to write an XML declaration.
	 * 
	 * @return true to omit an XML declaration; otherwise, false. The default is false.
	 */
	public final boolean isOmitXmlDeclaration() {
		return _omitXmlDeclaration;
	}

	/**
	 * Specifies whether to write an XML declaration.
	 * 
	 * @param value true to omit an XML declaration; otherwise, false. The default is false.
	 */
	public final void setOmitXmlDeclaration(boolean value) {
		_omitXmlDeclaration = value;
	}

	/*
    //
    // Summary:
    //     Gets or sets the level that the System.Xml.XmlWriter object enforces the rules
    //     of well-formed XML documents (Document, Fragment, or Auto).
    //
    // Returns:
    //     One of the enumeration values that specifies the formatting of the output.
	 */
	//TODO: implement
	public void setConformanceLevel(int value){
		_conformanceLevel = value;
	}

	
	//
	// Summary:
	//     Gets or sets the level that the System.Xml.XmlWriter object enforces the rules
	//     of well-formed XML documents (Document, Fragment, or Auto).
	//
	// Returns:
	//     One of the enumeration values that specifies the formatting of the output.
	public int getConformanceLevel(){
		return _conformanceLevel;
	}
}
