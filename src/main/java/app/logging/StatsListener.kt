package app.logging

/** Told about the stats store (app.stats.StatsRepository): what it holds is reported through it. */
interface StatsListener

/** A [StatsListener] that logs client-logging events; [gameInfo] is the game context the events carry. */
interface StatsLoggingListener : StatsListener {
    fun gameInfo(): Any?
}
