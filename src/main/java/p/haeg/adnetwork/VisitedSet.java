/*
 * Concurrent set with a size cap and first-in, first-out eviction. A ConcurrentHashMap answers
 * membership, while a ConcurrentLinkedQueue records insertion order so the oldest key can be
 * dropped. Nulls are ignored on every path, and add and remove swallow exceptions.
 */
package p.haeg.adnetwork;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

public class VisitedSet<K> {

	public final ConcurrentHashMap<K, String> valuesByKey;
	public final ConcurrentLinkedQueue<K> insertionOrder;
	public final int maxSize;


	public VisitedSet(int maxSize) {
		this.maxSize = maxSize;
		this.valuesByKey = new ConcurrentHashMap<>();
		this.insertionOrder = new ConcurrentLinkedQueue<>();
	}

	public void addAll(K[] array) {
		if (array == null || array.length < 1) return;
		for (K item : array) {
			add(item);
		}
	}
	public boolean contains(K keyObject) {
		if (keyObject == null) return false;
		return valuesByKey.containsKey(keyObject);
	}

	public void remove(K keyToRemove) {
		if (keyToRemove == null) return;

		try {
			valuesByKey.remove(keyToRemove);
			// Removing from the queue scans it linearly, so remove costs time proportional to the
			// set size.
			insertionOrder.remove(keyToRemove);
		} catch (Exception e) {

		}
	}

	public final void evictIfFull() {
		// Each add evicts at most one key, once the size passes maxSize. Example with maxSize 2:
		// adding a, b, c gives size 3, so a is polled and removed, leaving b and c.
		if (valuesByKey.size() > maxSize) {
			K oldestKey = insertionOrder.poll();
			if (oldestKey != null) {
				valuesByKey.remove(oldestKey);
			}
		}
	}

	public void add(K keyToAdd) {
		if (keyToAdd == null) return;

		try {
			// the map is used as a concurrent set; the value is a placeholder
			String existingKey = valuesByKey.put(keyToAdd, "");

			// Adding a key that is already present leaves its queue position unchanged, so
			// eviction follows first insertion.
			if (existingKey == null) {
				insertionOrder.add(keyToAdd);
			}

			evictIfFull();
		} catch (Exception e) {

		}
	}

	public void clear() {
		valuesByKey.clear();
		insertionOrder.clear();
	}

	/** A key reached beyond the depth limit is not kept as visited, so a shallower path can search it. */
	public void markDepthExceeded(K key) {
		remove(key);
	}
}
