package norraro.xml.linq;

import java.util.Iterator;

import ixtazo.hubedition.util.CollectionUtils;
import ixtazo.hubedition.util.Enumerator;
import ixtazo.hubedition.util.TypeInformation;
import ixtazo.hubedition.util.WrappedException;
import ixtazo.hubedition.util.Yielder;

public class XChildrenIterator implements Iterable<Object> {

	public static final TypeInformation<XChildrenIterator> TypeInfo = TypeInformation.get(XChildrenIterator.class);
	
	private XContainer source;
	
	public XChildrenIterator(XContainer source) {
		this.source = source;
	}

	
	@SuppressWarnings("unchecked")
	public final Enumerator<Object> getEnumerator() {
		// Yielder state machine: currentStatement 0 is the first call, and 1 means resuming after
		// a yield. The cursor lives in each Yielder, so every pass starts at the first node.
		return new Yielder<Object>() {
			private XNode n;
			
			protected boolean advance() throws Exception {
				switch(currentStatement) {
					case 0:
						// An empty container ends the sequence at once.
						n = source.getFirstNode();
						if (n == null)
							return yieldBreak();
				}
				
				while(true) {
					switch (currentStatement) {
						case 1:
							resetControlVariables();
							n = n.getNextNode();
							if (n == null)
								return yieldBreak();
							continue;
						default:
							// Yields the current node and sets the resume state to 1.
							return yieldReturn(n,1);
					}
				}
			}
		};
	}
	
	public Iterator<Object> iterator() {
		try {
			// Checked exceptions from building the iterator are rethrown through WrappedException.
			return CollectionUtils.asIterator(getEnumerator());
		} catch (Exception e) {
			return WrappedException.wrapExceptionIfNeeded(e);
		}
	}
	
}
