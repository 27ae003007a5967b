package zenvadex.sync

/** The sync package's decoder of hidden strings; the strings here are plain, so both names hand their input back. */
object ProvisionTask {
    @JvmStatic
    fun a(value: String): String = value

    @JvmStatic
    fun decode(value: String): String = value
}
