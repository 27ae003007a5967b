package zenvadex.queue

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class LocalStoreTest {
    @Test
    fun putReadListCountFindRemove() = runBlocking {
        val store = LocalStore()
        store.put("a", 1)
        store.put("b", "two")
        store.put("a", 3)
        assertEquals(3, store.read("a"))
        assertEquals("two", store.find("b"))
        assertEquals(setOf("a", "b"), store.keys().toSet())
        assertEquals(2, store.count())
        assertEquals(3, store.remove("a"))
        assertNull(store.find("a"))
        assertNull(store.remove("missing"))
        assertEquals(1, store.count())
    }

    @Test
    fun requestKeysCompareByAllFields() {
        val key = RequestKey("ns", 1, "slot", "t")
        assertEquals(key, RequestKey("ns", 1, "slot", "t"))
        assertEquals(key.hashCode(), RequestKey("ns", 1, "slot", "t").hashCode())
        assert(key != RequestKey("ns", 2, "slot", "t"))
        assert(key != RequestKey("ns", 1, "other", "t"))
    }
}
