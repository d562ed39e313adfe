/*
 * Keeps IndexedValueElements in an array heap. Insert sifts a new element up, extractMin peeks at
 * the root, and deleteMin removes the root by sifting the last element down. The array doubles
 * when full.
 */
package edu.ucla.loni.ccb.shape.util;

import java.util.Arrays;

/**
 * A binary min-heap of IndexedValueElements, ordered by their compareTo. The capacity given to the
 * constructor is only the initial size: the heap grows as needed.
 */
public class MinBinaryHeap {

	/**
	 * The heap, in _heap[0.._size-1]; the children of i are 2i+1 and 2i+2.
	 */
	private IndexedValueElement[] _heap;

	private int _size = 0;

	/**
	 * @param capacity the initial capacity
	 */
	public MinBinaryHeap(int capacity) {
		// The heap gets at least one slot, so doubling from a capacity of 0 still grows: 1, then
		// 2, then 4.
		_heap = new IndexedValueElement[Math.max(capacity, 1)];
	}

	/**
	 * @param element the element to add
	 */
	public void insert(IndexedValueElement element) {
		if (_size == _heap.length) {
			_heap = Arrays.copyOf(_heap, 2 * _heap.length);
		}
		int i = _size++;
		while (i > 0) {
			int parent = (i - 1) / 2;
			// Parents larger than the new element move down into the hole, and the element is
			// written once, where the climb stops.
			if (_heap[parent].compareTo(element) <= 0) {
				break;
			}
			_heap[i] = _heap[parent];
			i = parent;
		}
		_heap[i] = element;
	}

	/**
	 * Returns the minimum without removing it; deleteMin removes it.
	 *
	 * @return the minimum element, or null when the heap is empty
	 */
	public IndexedValueElement extractMin() {
		return (_size == 0) ? null : _heap[0];
	}

	/**
	 * Removes the minimum; nothing happens when the heap is empty.
	 */
	public void deleteMin() {
		if (_size == 0) {
			return;
		}
		IndexedValueElement last = _heap[--_size];
		_heap[_size] = null;
		if (_size == 0) {
			return;
		}
		int i = 0;
		while (true) {
			int child = 2 * i + 1;
			if (child >= _size) {
				break;
			}
			// The smaller child moves up so the heap order holds beside its sibling; for example,
			// deleteMin on [1, 3, 2] leaves [2, 3].
			if (child + 1 < _size && _heap[child + 1].compareTo(_heap[child]) < 0) {
				child++;
			}
			if (last.compareTo(_heap[child]) <= 0) {
				break;
			}
			_heap[i] = _heap[child];
			i = child;
		}
		_heap[i] = last;
	}
}
