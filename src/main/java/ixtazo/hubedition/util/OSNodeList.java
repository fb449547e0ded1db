/*
 * Collects DOM nodes in a list that satisfies the DOM NodeList contract and also works in a
 * for-each loop. Text nodes made only of whitespace are dropped as they are added, so item and
 * getLength see only the nodes that were kept.
 */
package ixtazo.hubedition.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Pattern;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class OSNodeList implements NodeList, Iterable<Node> {
  /**
   * Matches zero or more whitespace or non-breaking space characters, so an empty text value also
   * counts as whitespace.
   */
  static Pattern wsPattern = Pattern.compile("(\\s|\\xA0)*", Pattern.MULTILINE);
	
	protected ArrayList<Node> theList;
	
	public OSNodeList(){
		this.theList = new ArrayList<Node>();
	}
	
	public void add(Node n){
	  // if whitespace, do not add the node to the list.
		short t = n.getNodeType();

		// Only text nodes are tested; a comment node holding just spaces is still added.
		if (t == Node.TEXT_NODE && 
        wsPattern.matcher(n.getNodeValue()).matches())
      return;
      
		this.theList.add(n);
	}
	
	@Override
	public Node item(int i) {
		return this.theList.get(i);
	}

	@Override
	public int getLength() {
		return this.theList.size();
	}

  @Override
  public Iterator<Node> iterator() {
    return new Iterator<Node>() {
      // next does not check hasNext, so reading past the end throws from the backing list's get.
      int i = 0;
      @Override
      public boolean hasNext() {
        if (i < getLength()) return true;
        return false;
      }

      @Override
      public Node next() {
        return item(i++);
      }

      @Override
      public void remove() {
        throw new UnsupportedOperationException();
      }
    };
  }

}
