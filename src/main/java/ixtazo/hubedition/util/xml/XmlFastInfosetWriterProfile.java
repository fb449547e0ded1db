/*
 * Names the profiles that XmlFastInfosetWriter.setProfile accepts and then ignores.
 */
package ixtazo.hubedition.util.xml;

public enum XmlFastInfosetWriterProfile {

    Compact

}
