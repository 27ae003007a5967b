package app.systrace

/** The system-trace section marker ([app.tracing.TraceMarker]). */
typealias TraceMarker = app.tracing.TraceMarker
