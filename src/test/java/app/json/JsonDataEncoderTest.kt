package app.json

import app.encoders.EncodingException
import app.encoders.FieldDescriptor
import app.encoders.ObjectEncoder
import app.encoders.ObjectEncoderContext
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.BufferedWriter
import java.io.StringWriter
import java.util.Date

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class JsonDataEncoderTest {
    private class Player(val name: String, val level: Int, val score: Long, val tags: List<String>?)

    private enum class Tier { GOLD }

    private fun encode(value: Any?, builder: JsonDataEncoderBuilder = JsonDataEncoderBuilder()): String {
        val out = StringWriter()
        val buffered = BufferedWriter(out)
        val writer = JsonValueWriter(buffered, builder.objectEncoders, builder.valueEncoders, builder.fallbackEncoder, builder.ignoreNullValues)
        writer.encodeValue(value)
        writer.writer.flush()
        return out.toString()
    }

    private val playerEncoder = ObjectEncoder { instance, context ->
        val player = instance as Player
        val ctx = context as ObjectEncoderContext
        ctx.addObject(FieldDescriptor.of("name"), player.name)
        ctx.addInt(FieldDescriptor.of("level"), player.level)
        ctx.addLong(FieldDescriptor.of("score"), player.score)
        ctx.addObject(FieldDescriptor.of("tags"), player.tags)
    }

    /** Objects through their registered encoder; maps, lists, arrays and primitives as JSON. */
    @Test
    fun encodesObjectsMapsArraysAndPrimitives() {
        val builder = JsonDataEncoderBuilder()
        builder.registerEncoder(Player::class.java, playerEncoder)
        val value = linkedMapOf(
            "player" to Player("ann", 3, 40_000_000_000L, listOf("a", "b")),
            "ok" to true,
            "ints" to intArrayOf(1, 2),
            "bytes" to byteArrayOf(1, 2, 3),
            "tier" to Tier.GOLD,
            "when" to Date(0),
            "none" to null,
            "pi" to 3.5,
        )
        assertEquals(
            "{\"player\":{\"name\":\"ann\",\"level\":3,\"score\":40000000000,\"tags\":[\"a\",\"b\"]}," +
                "\"ok\":true,\"ints\":[1,2],\"bytes\":\"AQID\",\"tier\":\"GOLD\"," +
                "\"when\":\"1970-01-01T00:00:00.000Z\",\"none\":null,\"pi\":3.5}",
            encode(value, builder),
        )
    }

    /** With ignoreNullValues, null fields are left out. */
    @Test
    fun skipsNullsWhenAsked() {
        val builder = JsonDataEncoderBuilder()
        builder.ignoreNullValues = true
        builder.registerEncoder(Player::class.java, playerEncoder)
        assertEquals("{\"name\":\"bo\",\"level\":1,\"score\":2}", encode(Player("bo", 1, 2, null), builder))
    }

    /** Map entries go through EntryEncoder(1) as key / value. */
    @Test
    fun encodesMapEntries() {
        val builder = JsonDataEncoderBuilder()
        val entry = java.util.AbstractMap.SimpleEntry("k", 5)
        builder.registerEncoder(entry.javaClass, EntryEncoder(1))
        assertEquals("{\"key\":\"k\",\"value\":5}", encode(entry, builder))
    }

    /** A class with no encoder reaches the throwing fallback. */
    @Test(expected = EncodingException::class)
    fun unknownClassFails() {
        encode(Player("x", 0, 0, null))
    }

    /** Map keys must be strings. */
    @Test(expected = EncodingException::class)
    fun nonStringKeyFails() {
        encode(mapOf(1 to "a"))
    }
}
