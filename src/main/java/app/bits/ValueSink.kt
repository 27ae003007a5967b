package app.bits

/** Takes string values one after the other (HeadersBuilder keeps them in order). */
interface ValueSink {
    fun append(value: String)
}
