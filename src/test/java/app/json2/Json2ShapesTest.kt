package app.json2

import jsontest.readObject
import jsontest.roundTrip
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The app.json2 adapters grouped by shape: each writes its model and reads the same model back. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class Json2ShapesTest {
    /** One required string: SingleFieldJsonHelper, WrapperJsonHelper. */
    @Test
    fun oneRequiredString() {
        val single = ExtraSingle("a")
        assertEquals(single, roundTrip(single, SingleFieldJsonHelper::writeSingle, SingleFieldJsonHelper::readSingle))
        val store = UserStore("b")
        assertEquals(store, roundTrip(store, WrapperJsonHelper::writeWrapper, WrapperJsonHelper::readWrapper))
    }

    /** Two strings, the second (or both) nullable: PairJsonHelper, PairJsonAdapter, StringPairAdapter. */
    @Test
    fun twoStrings() {
        for (v in listOf("v", null)) {
            val pair = KeyValuePair("k", v)
            assertEquals(pair, roundTrip(pair, PairJsonHelper::writePair, PairJsonHelper::readPair))
            assertEquals(pair, roundTrip(pair, PairJsonAdapter::toJson, PairJsonAdapter::fromJson))
            val strings = StringPair(v, "s")
            assertEquals(strings, roundTrip(strings, StringPairAdapter::toJson, StringPairAdapter::fromJson))
        }
    }

    /** Several scalars of mixed kinds: ConfigAdapter (nullable ints + strings), FlagsJsonAdapter (strings + booleans). */
    @Test
    fun manyScalars() {
        val config = AgentConfig(1, null, 3, 4, "text", null)
        assertEquals(config, roundTrip(config, ConfigAdapter::toJson, ConfigAdapter::fromJson))
        val flags = PageFlags("p", null, true, false)
        assertEquals(flags, roundTrip(flags, FlagsJsonAdapter::toJson, FlagsJsonAdapter::fromJson))
    }

    /** FlagsJsonAdapter's booleans are required: a missing one fails its null assertion. */
    @Test(expected = NullPointerException::class)
    fun missingRequiredFlag() {
        readObject("{\"\":\"p\",\"\":null}", FlagsJsonAdapter::fromJson)
    }
}
