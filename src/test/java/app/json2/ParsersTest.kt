package app.json2

import b1.j_2
import com.apollographql.apollo3.api.json.MapJsonReader
import f1.e_2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The app.json2 parsers. Their field and type names are hidden strings that read "" here, so the
 * type name "" is the one their fragments are for, and any other type name matches none.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ParsersTest {
    private fun reader(map: Map<String, Any?>): e_2 = e_2.of(MapJsonReader(map)).also { it.beginObject() }

    /** AccountParser: the type name, then each fragment of that type read again from the object's start. */
    @Test
    fun accountParserReadsFragmentsOfItsType() {
        val record = AccountParser.parse(reader(mapOf("" to "")), j_2.Empty)
        assertEquals(CompositeRecord("", HeaderModel(mapOf("" to "")), ExtraSingle(""), DetailModel(mapOf("" to ""))), record)
    }

    /** A type name that the fragments are not for leaves them null (every parser takes this branch alike). */
    @Test
    fun otherTypeLeavesFragmentsNull() {
        val map = mapOf("" to "Other")
        assertEquals(CompositeRecord("Other", null, null, null), AccountParser.parse(reader(map), j_2.Empty))
        assertEquals(ProfileRecord("Other", null), ProfileParserA.parse(reader(map), j_2.Empty))
        assertEquals(ProfileRecordB("Other", null, null), ProfileParserB.parse(reader(map), j_2.Empty))
        assertEquals(SessionRecord("Other", null, null, null), SessionParser.parse(reader(map), j_2.Empty))
    }

    @Test
    fun profileParserAReadsItsMenu() {
        assertEquals(ProfileRecord("", MenuModel(mapOf("" to ""))), ProfileParserA.parse(reader(mapOf("" to "")), j_2.Empty))
    }

    /** Without a type name the parsers fail. */
    @Test(expected = IllegalStateException::class)
    fun missingTypeNameFails() {
        SessionParser.parse(reader(emptyMap()), j_2.Empty)
    }

    /** ListParser: its one item, an object or null. */
    @Test
    fun listParserReadsItsItem() {
        assertEquals(EntryList(EntryItem(mapOf("a" to "b"))), ListParser.parse(reader(mapOf("" to mapOf("a" to "b"))), j_2.Empty))
        assertNull(ListParser.parse(reader(mapOf("" to null)), j_2.Empty).entryItem)
        assertNull(ListParser.parse(reader(emptyMap()), j_2.Empty).entryItem)
    }
}
