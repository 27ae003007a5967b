package app.bits

import app.headers.HeaderMap
import app.headers.HeadersBuilder
import app.heartbeat.CompositeHandler
import java.io.EOFException
import okio.BufferedSource

/**
 * Multi-purpose holder: a chain of 64-bit words where bits past 63 live in the next
 * [NestedBitSet], a size offset over a [BitSized], or a header reader over a [BufferedSource].
 */
internal class NestedBitSet private constructor(
    private val kind: Int,
    private var bits: Long,
    private var next: Any?,
) : BitSized {

    constructor(handler: CompositeHandler) : this(0, 0L, handler)

    // Here [bits] is the number of bytes still allowed to be read as headers.
    constructor(source: BufferedSource) : this(1, 0x40000L, source)

    constructor() : this(2, 0L, null)

    private val child: NestedBitSet?
        get() = next as NestedBitSet?

    fun clearAll() {
        bits = 0L
        child?.clearAll()
    }

    fun clearBit(index: Int) {
        if (index >= 64) {
            child?.clearBit(index - 64)
        } else {
            bits = bits and (1L shl index).inv()
        }
    }

    fun countBitsBefore(index: Int): Int {
        val c = child
        if (c == null) {
            if (index >= 64) return bits.countOneBits()
            return java.lang.Long.bitCount(bits and ((1L shl index) - 1L))
        }
        if (index < 64) return java.lang.Long.bitCount(bits and ((1L shl index) - 1L))
        return java.lang.Long.bitCount(bits) + c.countBitsBefore(index - 64)
    }

    private fun ensureNext() {
        if (child == null) {
            next = NestedBitSet()
        }
    }

    override fun size(): Long = (next as BitSized).size() + bits

    override fun toString(): String = if (kind == 2) {
        val c = child
        if (c == null) java.lang.Long.toBinaryString(bits) else c.toString() + "xx" + java.lang.Long.toBinaryString(bits)
    } else super.toString()

    fun setBit(index: Int) {
        if (index >= 64) {
            ensureNext()
            child!!.setBit(index - 64)
        } else {
            bits = bits or (1L shl index)
        }
    }

    fun getBit(index: Int): Boolean =
        if (index >= 64) {
            ensureNext()
            child!!.getBit(index - 64)
        } else {
            bits and (1L shl index) != 0L
        }

    fun insertBit(index: Int, value: Boolean) {
        if (index >= 64) {
            ensureNext()
            child!!.insertBit(index - 64, value)
            return
        }
        val oldTop = bits and Long.MIN_VALUE != 0L
        val mask = (1L shl index) - 1L
        // Shift the bits at and above index up by one, keeping the lower ones in place.
        bits = ((bits and mask.inv()) shl 1) or (bits and mask)
        if (value) setBit(index) else clearBit(index)
        // The bit pushed out of the top moves into the next word.
        if (oldTop || child != null) {
            ensureNext()
            child!!.insertBit(0, oldTop)
        }
    }

    fun removeBit(index: Int): Boolean =
        if (index >= 64) {
            ensureNext()
            child!!.removeBit(index - 64)
        } else {
            val mask = 1L shl index
            val prev = bits and mask != 0L
            bits = bits and mask.inv()
            val rem = mask - 1L
            // Shift the bits above index down by one, keeping the lower ones in place.
            bits = (bits and rem) or (rem.inv() and bits).rotateRight(1)
            val c = child
            if (c != null) {
                if (c.getBit(0)) setBit(63)
                c.removeBit(0)
            }
            prev
        }

    @Throws(EOFException::class)
    fun readHeaders(): HeaderMap {
        val builder = HeadersBuilder(6)
        while (true) {
            val line = (next as BufferedSource).readUtf8LineStrict(bits)
            bits -= line.length.toLong()
            if (line.isEmpty()) return builder.build()
            val colon = line.indexOf(':', 1)
            when {
                colon != -1 -> builder.add(line.substring(0, colon), line.substring(colon + 1))
                line[0] == ':' -> builder.add("", line.substring(1))
                else -> builder.add("", line)
            }
        }
    }
}
