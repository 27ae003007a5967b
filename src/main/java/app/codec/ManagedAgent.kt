package app.codec

/** The object adapters that the codecs' input fields are written with. */
object ManagedAgent {
    /** A signature input object (SwitchingJsonAdapter's type 5: eight optional fields). */
    @JvmField
    val signatureScheme: SwitchingJsonAdapter = SwitchingJsonAdapter.fiveAdapter
}
