package app.dispatch

/** The scope a dispatch element is made in (kotlinx's CoroutineScope, by its shrunk name). */
typealias EntryType = kotlinx.coroutines.CoroutineScope
