package app.model

import app.constants.EnumKind

/** Response model read and written by EnumPairAdapter. */
data class EnumPair(
    val kind: EnumKind,
    val optional: OptionalValue?,
)
