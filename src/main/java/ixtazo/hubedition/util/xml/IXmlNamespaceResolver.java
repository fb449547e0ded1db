package ixtazo.hubedition.util.xml;

/*
 * Empty placeholder interface.
 */
public interface IXmlNamespaceResolver {
}
