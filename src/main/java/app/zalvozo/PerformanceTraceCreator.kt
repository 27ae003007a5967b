package app.zalvozo

/** Makes the PerformanceTraceReported event of a finished trace (see [PerformanceTraceFactory]). */
typealias PerformanceTraceCreator = PerformanceTraceFactory
