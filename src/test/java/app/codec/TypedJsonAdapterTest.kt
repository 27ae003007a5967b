package app.codec

import app.constants.ContainerValue
import app.constants.SessionHandle
import app.constants.SessionInfo
import app.constants.SessionMode
import app.constants.SessionPair
import app.constants.SessionParams
import app.constants.TextPair
import app.constants.ValueTriple
import app.constants.ValueTripleAlt
import com.apollographql.apollo3.api.Optional
import jsontest.readObject
import jsontest.writeObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** TypedJsonAdapter's kinds: input objects write their given fields only (nested ones through obj()), the enum kind reads back. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class TypedJsonAdapterTest {
    private fun write(kind: TypedJsonAdapter, value: Any) = writeObject { w, c -> kind.toJson(w, c, value) }

    /** Kind 18 writes its enum's wire value and reads it back; a value no constant has reads as UNKNOWN. */
    @Test
    fun enumKindRoundTripAndFallback() {
        val json = writeObject { w, c -> w.name("m"); TypedJsonAdapter.adapter18.toJson(w, c, SessionMode.UNKNOWN) }
        assertEquals("{\"m\":\"UNKNOWN__\"}", json)
        assertEquals(SessionMode.UNKNOWN, readObject(json) { r, c -> r.nextName(); TypedJsonAdapter.adapter18.fromJson(r, c) })
        assertEquals(SessionMode.UNKNOWN, readObject("{\"m\":\"LATER\"}") { r, c -> r.nextName(); TypedJsonAdapter.adapter18.fromJson(r, c) })
    }

    /** Given fields only, in the code's order: the 32-slot kind 3 (slotD through kind 24), kind 11, kind 16 (its
     * first through kind 7 and kind 15, the rest nullable ints) and the string kinds 22 and 26. */
    @Test
    fun inputKindsWriteTheirGivenFields() {
        val params = SessionParams(
            slotA = Optional.Present(mapOf("x" to 1)),
            slotD = Optional.Present(SessionPair(second = Optional.Present(mapOf("k" to "v")))),
            slotCapF = Optional.Present(null),
        )
        assertEquals("{\"\":{\"x\":1},\"\":{\"\":{\"k\":\"v\"}},\"\":null}", write(TypedJsonAdapter.adapter3, params))
        assertEquals("{}", write(TypedJsonAdapter.adapter3, SessionParams()))

        val info = SessionInfo(Optional.Absent, infoB = Optional.Present(mapOf("on" to true)), infoV = Optional.Present(mapOf<String, Any>()))
        assertEquals("{\"\":{\"on\":true},\"\":{}}", write(TypedJsonAdapter.adapter11, info))

        val handle = SessionHandle(handleA = Optional.Present(ContainerValue(Optional.Present(mapOf("n" to 2)))))
        val triple = ValueTriple(Optional.Present(handle), Optional.Present(100), Optional.Present(null))
        assertEquals("{\"\":{\"\":{\"\":{\"n\":2}}},\"\":100,\"\":null}", write(TypedJsonAdapter.adapter16, triple))

        assertEquals("{\"\":\"a\",\"\":\"b\"}", write(TypedJsonAdapter.adapter22, ValueTripleAlt("a", "b")))
        assertEquals("{\"\":\"a\",\"\":\"b\",\"\":\"c\"}", write(TypedJsonAdapter.adapter22, ValueTripleAlt("a", "b", Optional.Present("c"))))
        assertEquals("{\"\":\"p\",\"\":\"q\"}", write(TypedJsonAdapter.adapter26, TextPair("p", "q")))
    }

    /** Input kinds can't be read; kinds with no value fail on write. */
    @Test
    fun unreadableAndUnwritableKinds() {
        assertThrows(IllegalStateException::class.java) { readObject("{}") { r, c -> TypedJsonAdapter.adapter3.fromJson(r, c) } }
        assertThrows(NullPointerException::class.java) { write(TypedJsonAdapter.adapter8, Any()) }
    }
}
