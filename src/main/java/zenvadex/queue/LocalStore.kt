/*
 * Holds a string-keyed map in memory, and every access suspends on one Mutex, so concurrent
 * coroutines never interleave inside a put, read or remove.
 */
package zenvadex.queue

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class LocalStore {

    private val map = mutableMapOf<String, Any?>()
    private val lock = Mutex()

    suspend fun put(key: String, value: Any?) = lock.withLock {
        map[key] = value
    }

    suspend fun read(key: String) = lock.withLock {
        map[key]
    }

    suspend fun keys(): MutableSet<String> = lock.withLock {
        // Returns a copy, so callers can iterate or change it after the lock is released.
        map.keys.toMutableSet()
    }

    suspend fun count(): Int = lock.withLock {
        map.size
    }

    suspend fun find(key: String) = lock.withLock {
        map[key]
    }

    suspend fun remove(key: String) = lock.withLock {
        map.remove(key)
    }
}
