package log.provider

/**
 * The kinds of entries ContentLogger writes to the debug-capture content provider, each with the
 * key it is written under. The DEFAULT kinds go to the default table, the ALTERNATE kinds to the
 * other one; gameplay start and stop are default entries.
 */
enum class EventKeys(val key: String) {
    DEFAULT_FIRST("gameplay_start"),
    DEFAULT_SECOND("gameplay_stop"),
    DEFAULT_THIRD("app_state"),
    ALTERNATE_FIRST("cl_event"),
    ALTERNATE_SECOND("cl_session"),
    ALTERNATE_THIRD("cl_context"),
    GAMEPLAY_START("gameplay_start"),
    GAMEPLAY_STOP("gameplay_stop");

    companion object {
        /** The decoder of this package's hidden strings; hands its input back unchanged. */
        @JvmStatic
        fun decode(encoded: String): String = encoded
    }
}
