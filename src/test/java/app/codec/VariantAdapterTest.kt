package app.codec

import app.constants.CompositeInput
import app.constants.PrimaryKind
import app.constants.SessionData
import app.constants.SessionInfo
import app.constants.SyncTimes
import app.constants.TertiaryKind
import com.apollographql.apollo3.api.Optional
import jsontest.readObject
import jsontest.writeObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** VariantAdapter's shapes: enum kinds, input objects (given fields only, nested through obj()), and kinds that can't be read or written. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class VariantAdapterTest {
    /** Enum kinds (4, 12, 16) write their wire value and read it back; an unknown value reads as FALLBACK. */
    @Test
    fun enumKindRoundTripAndFallback() {
        val json = writeObject { w, c -> w.name("k"); VariantAdapter.VARIANT_4.toJson(w, c.adapters, PrimaryKind.FALLBACK) }
        assertEquals("{\"k\":\"UNKNOWN__\"}", json)
        assertEquals(PrimaryKind.FALLBACK, readObject(json) { r, c -> r.nextName(); VariantAdapter.VARIANT_4.fromJson(r, c.adapters) })
        assertEquals(TertiaryKind.FALLBACK,
            readObject("{\"k\":\"OTHER\"}") { r, c -> r.nextName(); VariantAdapter.VARIANT_16.fromJson(r, c.adapters) })
    }

    /** The last kind writes SessionInfo's session through obj(kind 26), which writes SessionData through obj(kind 25);
     * absent fields are left out. */
    @Test
    fun inputObjectsWriteGivenFieldsOnly() {
        val info = SessionInfo(Optional.Present(SessionData(Optional.Present(SyncTimes(Optional.Present(listOf("a", 1)))))))
        assertEquals("{\"\":{\"\":{\"\":[\"a\",1]}}}", writeObject { w, c -> VariantAdapter.VARIANT_29.toJson(w, c.adapters, info) })
        assertEquals("{}", writeObject { w, c -> VariantAdapter.VARIANT_29.toJson(w, c.adapters, SessionInfo(Optional.Absent)) })
        val composite = CompositeInput(partA = Optional.Present("x"), partE = Optional.Present(PrimaryKind.FALLBACK))
        assertEquals("{\"\":\"x\",\"\":\"UNKNOWN__\"}", writeObject { w, c -> VariantAdapter.VARIANT_20.toJson(w, c.adapters, composite) })
    }

    /** Input kinds can't be read; kinds with no value fail on write. */
    @Test
    fun unreadableAndUnwritableKinds() {
        assertThrows(IllegalStateException::class.java) {
            readObject("{}") { r, c -> VariantAdapter.VARIANT_26.fromJson(r, c.adapters) }
        }
        assertThrows(NullPointerException::class.java) {
            writeObject { w, c -> VariantAdapter.VARIANT_0.toJson(w, c.adapters, null) }
        }
    }
}
