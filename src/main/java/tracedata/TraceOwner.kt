package tracedata

/** The kind of trace a trace's options ([app.zalvozo.SampleKey]) are for. */
typealias TraceOwner = app.traceconfig.TraceType

/** Who a trace tells of each sample it takes. */
typealias TraceOptions = app.zalvozo.TraceCallbacks
