package app.traceconfig

/** The kinds of performance trace a [app.zalvozo.ZalvoZoSession] can run, one trace of each kind at most. */
enum class TraceType {
    TYPED,
    BACKGROUND,
    FRAGMENT,
    VIEW,
    ACTIVITY,
    COLD_START,
}
