package ixtazo.hubedition.util.xml;

/**
 * No explicit int values, so ordinal() follows declaration order and changes if constants are
 * reordered or inserted.
 */
public enum WriteState {

	/*
	 * Start
	 * 	The XmlTextWriter is ready for content.
	 * Prolog
	 * 	The XmlTextWriter is writing the prolog.
	 * Element
	 * 	The XmlTextWriter is writing an element.
	 * Attribute
	 * 	The XmlTextWriter is writing an attribute.
	 * Content
	 * 	The XmlTextWriter is writing content.
	 * Closed
	 * 	The Writer is closed. Writer methods can no longer be called.
	 * Error
	 * 	An error has occurred.
	 */
	Start, Prolog, Element, Attribute, Content, End, Closed, Error;

}
