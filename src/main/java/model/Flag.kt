package model

/** Response model read and written by FlagJsonAdapter. */
data class Flag(
    val value: Boolean?,
)
