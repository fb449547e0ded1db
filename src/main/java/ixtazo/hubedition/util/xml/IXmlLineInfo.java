/*
 * Reports a line number and position, and whether that information exists.
 */
package ixtazo.hubedition.util.xml;

public interface IXmlLineInfo {
	int getLineNumber();

	int getLinePosition();

	boolean hasLineInfo();
}
