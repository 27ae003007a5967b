package app.graphql.fetch

/** The list fetcher's hidden-string decoder: hands its input back unchanged. */
object StringDecoder {
    @JvmStatic
    fun decode(encoded: String): String = encoded
}
