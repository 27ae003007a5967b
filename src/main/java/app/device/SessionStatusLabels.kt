package app.device

/** How the device's config compares with the one saved at the last start (logged by the license check). */
object SessionStatusLabels {
    const val CHANGED = "changed"
    const val UNCHANGED = "unchanged"
    const val OTHER = "unknown"
}
