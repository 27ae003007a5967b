package logging

/** A companion that carries its class's log tag (the discovery screens' name for [LogConfig]). */
typealias TaggedLogger = LogConfig
