package app.diskcache

import app.io.StreamSource
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.FileInputStream
import java.io.IOException

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class FileCacheTest {
    @get:Rule
    val folder = TemporaryFolder()

    /** writeEntry refuses the main thread, as the agent writes from its own thread. */
    private fun <T> offMain(block: () -> T): T {
        var result: Result<T>? = null
        val thread = Thread { result = runCatching(block) }
        thread.start()
        thread.join()
        return result!!.getOrThrow()
    }

    private fun read(cache: FileCache, key: String?, name: String): ByteArray {
        val file = cache.resolveFile(key, name)
        FileInputStream(file).use { input ->
            return FileCache.readFully(StreamSource { b, off, len -> input.read(b, off, len) }, file.length().toInt())
        }
    }

    @Test
    fun writesReadsResolvesAndRemovesEntries() {
        val dir = folder.newFolder("cl")
        val cache = FileCache(dir)
        val data = """{"events":[1,2,3]}""".toByteArray()
        val name = offMain { cache.writeEntry("envelope-0001", "profile-a", data) }
        assertNotNull(name)
        assertArrayEquals(data, read(cache, "profile-a", name))
        assertEquals(data.size.toLong(), cache.totalSize)

        // a new cache over the same directory finds the entry and its key again (restart)
        val reopened = FileCache(dir)
        assertEquals(1, reopened.loadEntries(dir))
        assertEquals("profile-a", (reopened.entries[name] as FileCacheEntry).key)

        cache.remove(name)
        assertFalse(cache.resolveFile("profile-a", name).exists())
        assertEquals(0L, cache.totalSize)
    }

    @Test
    fun evictsTheOldestPastItsSize() {
        val cache = FileCache(folder.newFolder("big"))
        val chunk = ByteArray(2 * 1024 * 1024) { 7 }
        val first = offMain { cache.writeEntry("first-envelope", null, chunk) }
        Thread.sleep(20)
        val second = offMain { cache.writeEntry("second-envelope", null, chunk) }
        Thread.sleep(20)
        val third = offMain { cache.writeEntry("third-envelope", null, chunk) }

        assertFalse(cache.entries.containsKey(first))
        assertTrue(cache.entries.containsKey(second) && cache.entries.containsKey(third))
        assertTrue(cache.totalSize <= cache.maxSize)
    }

    @Test(expected = IllegalStateException::class)
    fun refusesWritesOnTheMainThread() {
        FileCache(folder.newFolder("main")).writeEntry("id-on-main", null, ByteArray(1))
    }

    @Test(expected = IOException::class)
    fun shortReadFails() {
        FileCache.readFully(StreamSource { _, _, _ -> -1 }, 4)
    }
}
