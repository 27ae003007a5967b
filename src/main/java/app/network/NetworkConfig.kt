package app.network

/** Network timing shared by the SDK's request code: the interval between connectivity polls. */
object NetworkConfig {
    @JvmStatic
    @Volatile
    var intervalMs: Long = 5000L
}
