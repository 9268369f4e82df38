/*
 * A fixed-size circular byte queue. head is the slot of the oldest byte, tail is the next slot to
 * write, and size counts the stored bytes. Both indexes wrap to 0 when they reach the capacity.
 * The capacity is set at construction and never grows: pushing into a full queue throws instead of
 * overwriting, and popping from an empty one throws.
 */
package com.google.android.apps.genie.geniewidget.persistance;

import java.util.NoSuchElementException;

/**
 * FixedCapacityByteQueue is a primitive FIFO fixed capacity array queue.
 */
class FixedCapacityByteQueue {

	/**
	 * Invariant: tail equals (head + size) modulo the capacity, and size is never above the
	 * capacity.
	 */
	private byte[] buffer;
	private int size = 0;
	private int head = 0;
	private int tail = 0;
	
	/**
	 * Construct a fixed size FIFO byte queue.
	 * 
	 * @param capacity number of elements the queue may hold
	 */
	public FixedCapacityByteQueue(int capacity) {
		// With a capacity of 0, every pushBack throws, because size already equals the array
		// length.
		buffer = new byte[capacity];
	}
	
	/**
	 * Push back byte to the queue.
	 *
	 * @param value the byte to be pushed back into the queue.
	 * @throws IndexOutOfBoundsException if an attempt to push more than queue capacity was made
	 */
	public void pushBack(byte value) {
		if (size == buffer.length) {
			throw new IndexOutOfBoundsException();
		}
		// Example: with capacity 4, head 2 and size 1, tail is 3. Writing there makes tail 4,
		// which wraps to 0.
		buffer[tail] = value;
		tail++;
		size++;
		if (tail == buffer.length) {
			tail = 0;
		}
		return;
	}
	
	/**
	 * Pop front byte from the queue.
	 *
	 * @throws NoSuchElementException if an attempt to pop an element from empty queue was made
	 */
	public byte popFront() {
		if (size == 0) {
			throw new NoSuchElementException();
		}
		byte result = buffer[head];
		// The popped slot is not cleared; it is simply overwritten by a later push.
		head++;
		size--;
		if (head == buffer.length) {
			head = 0;
		}
		return result;
	}
	
	/**
	 * Get the number of bytes in the queue.
	 *
	 * @return number of bytes in the queue 
	 */
	public int size() {
		return size;
	}
	
	/**
	 * Get the total capacity of the queue.
	 *
	 * @return total capacity of the queue
	 */
	public int capacity() {
		return buffer.length;
	}
	
	/**
	 * Get byte from the queue (maintains FIFO queue).
	 * @param index int position of the element in the queue (position 0 means first element of the FIFO)
	 * @return byte taken from the queue
	 * @throws IndexOutOfBoundsException
	 */
	public byte get(int index) {
		if (index < 0 || index >= size) {
			throw new IndexOutOfBoundsException();
		}
		// One subtraction is enough, because head is below the capacity and index is below size.
		// For capacity 4, head 3 and index 2, pos is 5, which becomes 1.
		int pos = head + index;
		if (pos >= buffer.length) {
			pos -= buffer.length;
		}
		return buffer[pos];
	}
	
	/**
	 * Convert contents of the queue to byte array.
	 * 
	 * @return byte array with contents of the queue
	 */
	public byte[] toByteArray() {
		// Produces exactly size bytes in FIFO order and leaves the queue unchanged.
		byte[] result = new byte[size];
		toByteArray(result, 0, size);
		return result;
	}
	
	/**
	 * Convert contents of the queue to byte array.
	 * 
	 * @param result array the bytes be stored to
	 * @param index the index in the result array where to start storing the bytes
	 * @param positions the maximum number of bytes to store to result
	 */
	public void toByteArray(byte[] result, int index, int positions) {
		// Copies positions bytes, at most the capacity, starting at head and wrapping at the end
		// of the array. The caller must make sure result has room from index onward.
		int queueIndex = head;
		for (int i = 0; i < positions && i < buffer.length; i++) {
			result[index++] = buffer[queueIndex++];
			if (queueIndex == buffer.length) {
				queueIndex = 0;
			}
		}
		return;
	}
	
	/**
	 * Clear the queue.
	 *
	 * Removes all stored bytes from the queue.
	 */
	public void clear() {
		// The old bytes stay in the array, but get and popFront cannot reach them once size is 0.
		size = 0;
		head = 0;
		tail = 0;
	}


}
