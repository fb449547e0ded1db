/*
 * Enumerator-style cursor over XPath results that starts before the first item, where getCurrent
 * yields the originating XPath. Each moveNext advances one step and reports whether the index is
 * still inside the list. iterator() works on a shallow clone, sharing the list but copying the
 * index, so iterating never moves this cursor.
 */
package ixtazo.hubedition.util;

import java.util.Iterator;
import java.util.List;

public class XPathNodeIterator implements Enumerator<XPath>, Iterable<XPath>, Cloneable {

	XPath originalXPath;
	List<XPath> nodeList;
	int index = -1;

	public XPathNodeIterator(XPath originalXPath, List<XPath> nodeList) {
		this.originalXPath = originalXPath;
		this.nodeList = nodeList;
	}

	@Override
	public void reset() {
		this.index = -1;
	}

	@Override
	public boolean moveNext() {
		this.index++;
		// The index keeps growing past the end, so getCurrent after a false result throws
		// IndexOutOfBoundsException.
		if (this.index < this.nodeList.size()) {
			return true;
		}
		return false;
	}

	@Override
	public XPath getCurrent() {
		if (this.index == -1) {
			return this.originalXPath;
		}
		return this.nodeList.get(this.index);
	}

	@Override
	public void dispose() {
	}

	@Override
	public XPathNodeIterator clone() throws CloneNotSupportedException {
		return (XPathNodeIterator) super.clone();
	}

	@Override
	public Iterator<XPath> iterator() {
		try {
			return CollectionUtils.asIterator(clone());
		} catch (Exception ex) {
			return WrappedException.wrapExceptionIfNeeded(ex);
		}
	}

}
