package platform

/** A deep link the SDK was opened with: its action and the id it carries. */
data class DeepLinkData(val action: String?, val id: String?) {
    companion object {
        /** Hidden-string decoder of the platform package: hands its input back unchanged. */
        @JvmStatic
        fun decodeString(value: String): String = value
    }
}
