package app.model

import app.constants.Currency
import app.constants.Region

/** Response model read and written by MultiFieldAdapter. */
data class NestedValue(
    val flags: Flags?,
    val record: Record?,
    val region: Region?,
    val currency: Currency?,
    val enabledA: Boolean?,
    val enabledB: Boolean?,
    val enabledC: Boolean?,
    val enabledD: Boolean?,
)
