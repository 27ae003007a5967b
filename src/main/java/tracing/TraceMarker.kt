package tracing

/** The system-trace section marker ([app.tracing.TraceMarker]). */
typealias TraceMarker = app.tracing.TraceMarker
