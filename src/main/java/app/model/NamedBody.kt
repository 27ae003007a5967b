package app.model

import app.json2.NamedList

/** Response model read and written by NameWithBodyAdapter. */
data class NamedBody(
    val name: String,
    val named: NamedList,
)
