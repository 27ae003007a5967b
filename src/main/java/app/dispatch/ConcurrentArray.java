/*
 * Lets callers index past the end: get returns null there, and set grows the backing array before
 * storing.
 */
package app.dispatch;

import java.util.concurrent.atomic.AtomicReferenceArray;

import kotlin.ranges.RangesKt;

import org.jetbrains.annotations.NotNull;

import i6.a_2;

/**
 * Atomic reference array that is replaced by a larger copy when an index past its end is set.
 */
public final class ConcurrentArray {
	@NotNull
	private volatile AtomicReferenceArray<Object> array;

	public ConcurrentArray(int size) {
		this.array = new AtomicReferenceArray<Object>(size);
	}

	public final int length() {
		return array.length();
	}

	public final Object get(int index) {
		AtomicReferenceArray<Object> current = array;
		return index < current.length() ? (current.get(index)) : null;
	}

	public final void set(int index, a_2 value) {
		AtomicReferenceArray<Object> current = array;
		int length = current.length();
		if (index < length) {
			current.set(index, value);
			return;
		}

		// The new size is the larger of index + 1 and double the length, so length 4 with index 5
		// gives 8, and with index 9 gives 10; a zero-length array grows to exactly index + 1.
		AtomicReferenceArray<Object> newArray = new AtomicReferenceArray<Object>(RangesKt.coerceAtLeast(index + 1, length * 2));
		for (int i = 0; i < length; ++i) {
			newArray.set(i, current.get(i));
		}
		newArray.set(index, value);
		array = newArray;
	}
}
