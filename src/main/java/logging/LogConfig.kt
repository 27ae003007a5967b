package logging

/** A log tag holder: classes (and companions) that log under one tag extend it. */
open class LogConfig(@JvmField val logTag: String)
