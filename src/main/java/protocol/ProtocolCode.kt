package protocol

/**
 * The network-speed profiles a user can pick (stored as their [value]); [MemoryCache] is the
 * bandwidth responses may be read at, in bits a second (-1: unlimited).
 */
enum class ProtocolCode(@JvmField val value: Int, @JvmField val MemoryCache: Long) {
    UNLIMITED(0, -1L),
    HIGH(1, 8_000_000L),
    MEDIUM(2, 2_000_000L),
    LOW(3, 500_000L);

    class CompatHelper {
        /** The profile stored as [code]; unknown codes are unlimited. */
        fun fromCode(code: Int): ProtocolCode = entries.firstOrNull { it.value == code } ?: UNLIMITED
    }

    companion object {
        @JvmField
        val compatHelper = CompatHelper()
    }
}
