package app.zalvozo

/** The trace recorder's log tag and its hidden-string decoder ([text] hands its input back unchanged). */
class RecorderLog(val logTag: String) {
    companion object {
        const val TAG = "nf_trace_recorder"

        @JvmStatic
        fun text(encoded: String): String = encoded
    }
}
