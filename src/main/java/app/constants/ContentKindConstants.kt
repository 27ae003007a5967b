package app.constants

/** The guard value that ContentKind's lookup in SwitchingJsonAdapter checks (0x840: no spin). */
object ContentKindConstants {
    @JvmField
    var guard: Int = 0x840
}
