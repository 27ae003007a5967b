package app.measurement

/** Feature flags of the measurement service. */
object zzbf {
    /** Keeps registered trigger URIs (so they are not registered twice). */
    @JvmField
    val zzcf = Flag("measurement.rb.attribution.uri_store", true)

    class Flag(@JvmField val name: String, @JvmField val default: Boolean)
}
