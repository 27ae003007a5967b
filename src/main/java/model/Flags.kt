package model

/** Response model read and written by FlagsJsonAdapter. */
data class Flags(
    val first: Boolean?,
    val second: Boolean?,
    val third: Boolean?,
    val list: List<String?>?,
)
