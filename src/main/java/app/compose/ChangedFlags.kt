package app.compose

/**
 * The changed flags a restart lambda hands its composable when it recomposes it (the same bit
 * arithmetic as Compose runtime's internal updateChangedFlags): each parameter's "same" bits become
 * "static"-or-"same" as the runtime reads them; the other bits stay.
 */
fun updateChangedFlags(flags: Int): Int {
    val lowBits = flags and 0x12492492
    val highBits = flags and 0x24924924
    return (flags and (0x12492492 or 0x24924924).inv()) or (lowBits or (highBits shr 1)) or ((lowBits shl 1) and highBits)
}
