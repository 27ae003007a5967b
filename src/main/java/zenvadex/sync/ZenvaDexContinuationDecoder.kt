package zenvadex.sync

/** The sync code's string decoder as callers name it (the package's [xorDecode]). */
object ZenvaDexContinuation {
    @JvmStatic
    fun xorDecode(encoded: String): String = zenvadex.sync.xorDecode(encoded)
}
