package app.activity

/** The string decoder of the activity-finding classes: like every decoder of this copy, hands its input back unchanged. */
object EncodedStrings {
    @JvmStatic
    fun decode(value: String): String = value
}
