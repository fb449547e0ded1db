/*
 * Helpers for the XML node model: they turn arbitrary values into strings or nodes, copy nodes,
 * and flatten nested content. toString and toNode turn one value into a string or a node.
 * expandArray lazily flattens nested iterables into a single sequence of items, keeping nodes and
 * strings whole. getDetachedObject and clone produce a copy of a node whenever the original
 * already has an owner.
 */
package norraro.xml.linq;

import java.util.Iterator;

import ixtazo.hubedition.util.ClassUtils;
import ixtazo.hubedition.util.CollectionUtils;
import ixtazo.hubedition.util.DateTime;
import ixtazo.hubedition.util.TypeInformation;
import ixtazo.hubedition.util.WrappedException;
import ixtazo.hubedition.util.Yielder;
import ixtazo.hubedition.util.xml.XmlConvert;
import ixtazo.hubedition.util.xml.XmlDateTimeSerializationMode;

public class XUtil {
	public static final TypeInformation<XUtil> TypeInfo = TypeInformation.get(XUtil.class);
	
	/**
	 * Strings are returned unchanged. A DateTime is formatted by XmlConvert in round-trip mode,
	 * which keeps its kind. Any other value uses its own toString. Null is rejected with
	 * IllegalStateException instead of producing text.
	 */
	public static String toString(Object o) throws IllegalStateException {
		if (o == null) {
			throw new IllegalStateException("Attempt to get string from null");
		}
		
		if (String.class.isInstance(o)) {
			return (String) o;
		}
		
		if (DateTime.class.isInstance(o)) {
			return XmlConvert.toString((DateTime) o, XmlDateTimeSerializationMode.RoundtripKind);
		}
		
		return o.toString();
	}
	
	public static boolean toBoolean(Object o) throws UnsupportedOperationException {
		throw new UnsupportedOperationException();
	}
	
	public static Boolean toNullableBoolean(Object o) throws UnsupportedOperationException {
		throw new UnsupportedOperationException();
	}
	
	/**
	 * Returns a lazy, flattened view of o. An XNode or a String is yielded once, whole. Anything
	 * convertible to an iterable is expanded recursively, to any depth. Any other value is yielded
	 * once as itself. Null yields nothing.
	 */
	public static Iterable<Object> expandArray(final Object o) {
		// Each call to iterator() builds a new Yielder, so the same view can be walked more than
		// once and o is re-examined on every walk.
		return new Iterable<Object>() {
			@Override
			public Iterator<Object> iterator() {
				return new Yielder<Object>() {
					// These fields carry the classification and the open iterators from one
					// advance call to the next, so a resumed call can continue where the last
					// yield stopped.
					XNode n;
					boolean isNode;
					boolean isString;
					boolean isIterable;
					Iterator<?> objIter;
					Object obj;
					Iterator<?> ooIter;
					Object oo;
					
					// State 0 starts from the beginning; state 1 resumes inside the nested loops after a yielded element.
					@Override
					protected boolean advance() throws Exception {
						switch (currentStatement) {
							case 0:
								if (o == null) {
									return yieldBreak();
								}
								n = ClassUtils.safeCast(o, XNode.class);
								isNode = n != null;
								break;
							default:
								break;
						}
						
						if (isNode) {
							return yieldReturn(n, -1);
						}
						
						switch (currentStatement) {
							case 1:
								break;
							default:
								// The string test runs before the iterable test, so a string is
								// yielded whole and never split into characters.
								isString = String.class.isInstance(o);
								break;
						}
						
						if (isString) {
							return yieldReturn(o, -1);
						}
						
						switch (currentStatement) {
							case 1:
								break;
							default:
								isIterable = ClassUtils.hasConversionToIterable(o);
								break;
						}
						
						if (isIterable) {
							switch (currentStatement) {
								case 1:
									break;
								default:
									objIter = ClassUtils.convertToIterable(o).iterator();
									break;
							}
							
							try {
								while (skipLoopCondition || objIter.hasNext()) {
									if (!skipLoopCondition) {
										obj = objIter.next();
									}
									
									switch (currentStatement) {
										case 1:
											break;
										default:
											// Each element is flattened by a recursive expandArray
											// call. For example, o = ["a", [x, y]] yields "a", x,
											// y, and deeper nesting just adds more levels of
											// iterators.
											ooIter = XUtil.expandArray(obj).iterator();
											break;
									}
									
									try {
										while (skipLoopCondition || ooIter.hasNext()) {
											if (!skipLoopCondition) {
												oo = ooIter.next();
											}
											
											switch (currentStatement) {
												case 1:
													// On resume in state 1, the element yielded last
													// time has already been handed out. Resetting the
													// control variables and continuing makes the loop
													// test ooIter.hasNext() normally again, without
													// calling next() twice.
													resetControlVariables();
													continue;
												default:
													// State 1 is recorded so the following advance call
													// re-enters at this point, with both iterators still
													// open.
													return yieldReturn(oo, 1, true);
											}
										}
									} finally {
										// An iterator is disposed only when the loop exits without
										// a yield. A yield leaves the iterator open so the next
										// advance call can resume from it.
										if (!isReturningThroughYieldReturn()) {
											CollectionUtils.dispose(ooIter);
										}
									}
								}
							} finally {
								if (!isReturningThroughYieldReturn()) {
									CollectionUtils.dispose(objIter);
								}
							}
							
							return yieldBreak();
						}
						
						return yieldReturn(o, -1);
					}
					
					@Override
					public void dispose() {
						// This runs when a consumer stops early. The inner iterator is released
						// before the outer one, and each field is nulled so it is never disposed
						// twice.
						try {
							if (ooIter != null) {
								CollectionUtils.dispose(ooIter);
								ooIter = null;
							}
							
							if (objIter != null) {
								CollectionUtils.dispose(objIter);
								objIter = null;
							}
						} catch (Exception e) {
							WrappedException.wrapExceptionIfNeeded(e);
						}
					}
				};
			}
		};
	}
	
	/**
	 * An attribute cannot be a child node, so it is rejected. Any XNode is returned as the same
	 * object, a String becomes an XText, and any other value becomes an XText of its toString
	 * text.
	 */
	public static XNode toNode(Object o) throws IllegalArgumentException {
		if (XAttribute.class.isInstance(o)) {
			throw new IllegalArgumentException("Attribute node is not allowed as argument");
		}
		
		XNode n;
		
		if ((n = ClassUtils.safeCast(o, XNode.class)) != null) {
			return n;
		}
		
		if (String.class.isInstance(o)) {
			return new XText((String) o);
		}
		
		return new XText(o.toString());
	}
	
	public static Object getDetachedObject(XObject o) throws IllegalArgumentException, IllegalStateException {
		// A node that already has an owner is cloned, so the caller gets an unattached copy. An
		// unowned node is returned as is.
		return o.getOwner() != null ? clone(o) : o;
	}
	
	/**
	 * The first matching type wins, and each node type uses its copy constructor. Strings are
	 * returned as they are. Null and unsupported types reach the IllegalArgumentException, because
	 * isInstance is false for null.
	 */
	public static Object clone(Object o) throws IllegalArgumentException, IllegalStateException {
		if (String.class.isInstance(o)) {
			return o;
		}
		
		if (XAttribute.class.isInstance(o)) {
			return new XAttribute((XAttribute) o);
		}
		
		if (XElement.class.isInstance(o)) {
			return new XElement((XElement) o);
		}
		
		if (XCData.class.isInstance(o)) {
			return new XCData((XCData) o);
		}
		
		if (XComment.class.isInstance(o)) {
			return new XComment((XComment) o);
		}
		
		if (XProcessingInstruction.class.isInstance(o)) {
			return new XProcessingInstruction((XProcessingInstruction) o);
		}
		
		if (XDeclaration.class.isInstance(o)) {
			return new XDeclaration((XDeclaration) o);
		}
		
		if (XDocumentType.class.isInstance(o)) {
			return new XDocumentType((XDocumentType) o);
		}
		
		if (XText.class.isInstance(o)) {
			return new XText((XText) o);
		}
		
		throw new IllegalArgumentException();
	}
	
	/**
	 * This is the namespace URI that XML reserves for xmlns declarations.
	 */
	public static final String XmlnsNamespace = "http://www.w3.org/2000/xmlns/";
}
