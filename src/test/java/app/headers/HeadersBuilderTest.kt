package app.headers

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** HeadersBuilder keeps names and trimmed values in order; removeAll drops a name's pairs regardless of case. */
class HeadersBuilderTest {
    @Test
    fun addsTrimmedPairsAndRemovesANameRegardlessOfCase() {
        val builder = HeadersBuilder(6)
        builder.add("Accept", " text/plain ")
        builder.add("X-Id", "1")
        builder.add("accept", "a/b")
        builder.removeAll("ACCEPT")
        val headers = builder.build()
        assertEquals(1, headers.size)
        assertEquals("1", headers["x-id"])
        assertNull(headers["Accept"])

        val kept = HeadersBuilder(9).apply { add("A", " v ") }.build()
        assertEquals("v", kept["a"])
    }
}
