/*
 * Extends java.util.Stack so that peek on an empty stack throws IllegalStateException, and so that
 * iteration runs from the top of the stack down to the bottom. The iterator reads elements by
 * index from the end and fails on a later next call if the stack changed after it was made.
 * convertToArray relies on that iterator to build a top-first array.
 */
package ixtazo.hubedition.util;

import java.lang.reflect.Array;
import java.util.ConcurrentModificationException;
import java.util.EmptyStackException;
import java.util.Iterator;
import java.util.Stack;

public class OSStack<E> extends Stack<E> {
  private static final long serialVersionUID = -16087454338692314L;
  
  public OSStack(){
    super();
  }
  
  public OSStack(int initialSize){
    this();
    // ensureCapacity only reserves room; the size stays zero.
    this.ensureCapacity(initialSize);
  }
  
  public OSStack(Iterable<E> listOfItems){
    this();
    for (E item : listOfItems) {
      // add appends at the top, so the last item given ends up on top and comes first when
      // iterating.
      this.add(item);
    }
  }

  @Override
  public synchronized E peek() {
    try {
      return super.peek();
    } catch (EmptyStackException e) {
      throw new IllegalStateException("Stack empty.");
    }
  }
  
  public synchronized E[] convertToArray(Class<E> elementType){
    @SuppressWarnings("unchecked")
    E[] stackAsArray = (E[]) Array.newInstance(elementType, this.size());
    int i = 0;
    
    // Uses the reverse iterator, so index 0 holds the top; pushing a, b, c gives [c, b, a].
    for (E it : this) {
      stackAsArray[i++] = it;
    }
    
    return stackAsArray;
  }
  
  @Override
  public Iterator<E> iterator(){
    return new StackReverseIterator();
  }
  
  class StackReverseIterator implements Iterator<E> {
    private int count = 0;
    private int expectedModCount;
    
    public StackReverseIterator(){
      expectedModCount = OSStack.this.modCount;
      // count starts at size and is decremented before each read, so get receives size-1 down to
      // 0.
      count = OSStack.this.size();
    }
    
    final void checkForComodification() {
      if (OSStack.this.modCount != this.expectedModCount)
          throw new ConcurrentModificationException();
    }

    @Override
    public boolean hasNext() {
      if (count > 0) return true;
      return false;
    }

    @Override
    public E next() {
      // The check runs only in next, so hasNext after a change still answers from the old count.
      checkForComodification();
      return OSStack.this.get(--count); 
    }

    @Override
    public void remove() {
      throw new UnsupportedOperationException ("This operation is not supported");
    }
      
  }
}
