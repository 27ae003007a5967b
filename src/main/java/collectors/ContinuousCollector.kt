package collectors

import metrics.TraceCollector

/** A collector that samples at its interval while it runs; [enabled] while it runs. */
interface ContinuousCollector : TraceCollector {
    val enabled: Boolean
}

/** A collector sampled once, when its trace is reported. */
interface SnapshotCollector : TraceCollector
