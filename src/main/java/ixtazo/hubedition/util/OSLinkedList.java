/*
 * Doubly linked, circular list built around a sentinel header node with a null value. When empty,
 * the header's next and previous both point back to the header itself. Each node keeps a reference
 * to its owning list: validateNodes uses it to reject inserting a node that already belongs to a
 * list, or next to a node from another list, and remove and clear reset it so the node can be
 * inserted again. Every insertion ends in addBefore or addAfter, which update size and modCount;
 * the forward iterator compares modCount on each next call. Several Collection methods throw
 * UnsupportedOperationException, and add inserts at the front.
 */
package ixtazo.hubedition.util;

import java.util.Collection;
import java.util.ConcurrentModificationException;
import java.util.Iterator;

public class OSLinkedList<T> implements Collection<T>
{
	/**
	 * Bumped by every insertion, removal and clear, but not by setValue; iterators compare against
	 * it.
	 */
	protected int modCount = 0;
	
	public static class OSLinkedListNode<T>
	{
		private T value;
		/**
		 * Null while the node is detached; the header's points to the list it guards.
		 */
		private OSLinkedList<T> list;
		private OSLinkedListNode<T> next = null;
		private OSLinkedListNode<T> previous = null;

		/**
		 * Creates a node already owned by a list, used here for the header.
		 */
		private OSLinkedListNode(OSLinkedList<T> list, T value)
		{
			this.list = list;
			this.value = value;
		}

		/**
		 * Creates a detached node, which is what validateNodes requires before insertion.
		 */
		public OSLinkedListNode(T value)
		{
			this.list = null;
			this.value = value;
		}

		public OSLinkedList<T> getList()
		{
			return list;
		}

		/**
		 * Returns null at the end instead of exposing the header. It reads list.header, so it
		 * works only while the node is in a list.
		 */
		public OSLinkedListNode<T> getNext()
		{
			return next == list.header ? null : next;
		}

		public OSLinkedListNode<T> getPrevious()
		{
			return previous == list.header ? null : previous;
		}

		public T getValue()
		{
			return value;
		}
		
		public void setValue(T value)
		{
			this.value = value;
		}
	}

	/**
	 * Called before any link changes, so a rejected insertion leaves both lists untouched.
	 */
	private void validateNodes(OSLinkedListNode<T> node, OSLinkedListNode<T> newNode)
	{
		if (node.list != this)
			throw new IllegalStateException("The LinkedList node does not belong to current LinkedList.");
		if (newNode.list != null)
			throw new java.lang.IllegalStateException("The LinkedList node already belongs to a LinkedList.");
	}

	/**
	 * With the list A<->B, addAfter(A, N) sets N.next=B and N.previous=A, then A.next=N and
	 * B.previous=N. When node is the header, N becomes the first element.
	 */
	public void addAfter(OSLinkedListNode<T> node, OSLinkedListNode<T> newNode)
	{
		validateNodes(node, newNode);
		newNode.next = node.next;
		newNode.previous = node;
		newNode.previous.next = newNode;
		newNode.next.previous = newNode;
		newNode.list = this;
		modCount++;
		size++;
	}

	/**
	 * When node is the header, header.previous is the last element, so the new node is appended.
	 */
	public void addBefore(OSLinkedListNode<T> node, OSLinkedListNode<T> newNode)
	{
		validateNodes(node, newNode);
		newNode.next = node;
		newNode.previous = node.previous;
		newNode.previous.next = newNode;
		newNode.next.previous = newNode;
		newNode.list = this;
		modCount++;
		size++;
	}

	/**
	 * Works on an empty list too: header.next is then the header, and inserting before it makes
	 * the node the only element.
	 */
	public void addFirst(OSLinkedListNode<T> node)
	{
		addBefore(header.next, node);
	}

	public void addLast(OSLinkedListNode<T> node)
	{
		addBefore(header, node);
	}

	/**
	 * Returns null when empty, so callers never receive the header.
	 */
	public OSLinkedListNode<T> getFirstNode()
	{
		return size == 0 ? null : header.next;
	}

	public OSLinkedListNode<T> getLastNode()
	{
		return size == 0 ? null : header.previous;
	}

	/**
	 * Removes the first equal value from the front; value must be non-null because find calls
	 * value.equals.
	 */
	public boolean removeNode(T value)
	{
		OSLinkedListNode<T> n = find(value);
		if (n == null)
			return false;
		remove(n);
		return true;
	}
	
	/**
	 * Links are cleared and list is set to null so the node can be re-inserted, in this list or
	 * another, without failing validateNodes.
	 */
	public void remove(OSLinkedListNode<T> node)
	{
		if (node == header)
			throw new IllegalStateException("You cannot remove this node from the list: Header Node");
		node.previous.next = node.next;
		node.next.previous = node.previous;
		node.previous = null;
		node.next = null;
		node.list = null;
		modCount++;
		size--;
	}

	/**
	 * On an empty list header.next is the header, so this throws IllegalStateException.
	 */
	public void removeFirstNode()
	{
		remove(header.next);
	}

	public void removeLastNode()
	{
		remove(header.previous);
	}

	/**
	 * Inserts at the front, so iteration yields reverse insertion order: add(1) then add(2)
	 * iterates 2, 1.
	 */
	@Override
	public boolean add(T value)
	{
		addFirstNode(value);
		return true;
	}

	@Override
	public boolean addAll(Collection<? extends T> c) 
	{
		throw new UnsupportedOperationException("Not Implemented");
	}

	/**
	 * nextNode is saved before node.next is cleared. Clearing value and list on each node lets the
	 * values be released and the nodes be re-added.
	 */
	@Override
	public void clear()
	{
		OSLinkedListNode<T> node, nextNode;
		for (node = header.next; node != header; node = nextNode)
		{
			nextNode = node.next;
			node.previous = null;
			node.next = null;
			node.value = null;
			node.list = null;
		}
		header.next = header.previous = header;
		size = 0;
		modCount++;
	}
	
	/**
	 * Scans from the front and returns the first node whose value equals the argument; a null
	 * argument throws NullPointerException, while stored nulls simply never match.
	 */
	public OSLinkedListNode<T> find(T value)
	{
		OSLinkedListNode<T> node = header.next;
		while (node != header)
		{
			if (value.equals(node.value))
				return node;
			node = node.next;
		}
		return null;
	}

	/**
	 * Same as find but scans backward from the last node, so duplicates resolve to the last
	 * occurrence.
	 */
	public OSLinkedListNode<T> findLast(T value)
	{
		OSLinkedListNode<T> node = header.previous;

		while (node != header)
		{
			if (value.equals(node.value))
				return node;
			node = node.previous;
		}
		return null;
	}

	public OSLinkedListNode<T> addFirstNode(T value)
	{
		OSLinkedListNode<T> newNode = new OSLinkedListNode<T>(value);
		addFirst(newNode);
		return newNode;
	}

	public OSLinkedListNode<T> addAfter(OSLinkedListNode<T> node, T value)
	{
		OSLinkedListNode<T> newNode = new OSLinkedListNode<T>(value);
		addAfter(node, newNode);
		return newNode;
	}

	public OSLinkedListNode<T> addBefore(OSLinkedListNode<T> node, T value)
	{
		OSLinkedListNode<T> newNode = new OSLinkedListNode<T>(value);
		addBefore(node, newNode);
		return newNode;
	}
	
	public OSLinkedListNode<T> addLastNode(T value)
	{
		OSLinkedListNode<T> newNode = new OSLinkedListNode<T>(value);
		addLast(newNode);
		return newNode;
	}
	
	/**
	 * Same scan as find; a null argument throws NullPointerException.
	 */
	@Override
	public boolean contains(Object value)
	{
		OSLinkedListNode<T> node = header.next;
		while (node != header)
		{
			if (value.equals(node.value))
				return true;
			node = node.next;
		}
		return false;
	}
	
	@Override
	public boolean containsAll(Collection<?> c) 
	{
		throw new UnsupportedOperationException("Not Implemented");
	}
	
	@Override
	public boolean isEmpty() 
	{
		return size == 0 ? true : false;
	}
	
	@Override
	public Iterator<T> iterator() {
		return new LinkedListForwardIterator();
	}
	
	@Override
	public int size() 
	{
		return size;
	}
	
	@Override
	public boolean remove(Object o)
	{
		throw new UnsupportedOperationException("Not Implemented");
	}

	@Override
	public boolean removeAll(Collection<?> c) {
		throw new UnsupportedOperationException("Not Implemented");
	}

	@Override
	public boolean retainAll(Collection<?> c) {
		throw new UnsupportedOperationException("Not Implemented");
	}

	@Override
	public Object[] toArray() {
		throw new UnsupportedOperationException("Not Implemented");
	}

	@Override
	public <X> X[] toArray(X[] a) {
		throw new UnsupportedOperationException("Not Implemented");
	}
	
	/**
	 * Counts the nodes excluding the header.
	 */
	private int size;
	
	/**
	 * Starts at the header, so the first next call returns the first element. Only next checks for
	 * concurrent modification; hasNext does not.
	 */
	class LinkedListForwardIterator implements Iterator<T>
	{
		private OSLinkedListNode<T> node;
		private int expectedModCount;
		
		public LinkedListForwardIterator() 
		{
			expectedModCount = modCount;
			node = header;
		}

		final void checkForComodification()
		{
			if (modCount != expectedModCount)
				throw new ConcurrentModificationException();
		}

		@Override
		public boolean hasNext() 
		{
			return node.next != header ? true : false;
		}

		@Override
		public T next() 
		{
			checkForComodification();
			node = node.next;
			return node.value;
		}

		@Override
		public void remove() 
		{
			throw new UnsupportedOperationException("This operation is not supported");
		}
	}
	
	// sentinel node: the list is circular through it
	private OSLinkedListNode<T> header = new OSLinkedListNode<T>(this, null);
	
	public OSLinkedList()
	{
		header.previous = header.next = header;
	}
	
	/**
	 * Appends each item in iteration order, so the list keeps the source's order, unlike add,
	 * which reverses it.
	 */
	public OSLinkedList(Iterable<T> srcItems)
	{
		this();
		for (T item : srcItems)
			addLastNode(item);
	}
}
