package app.http.engine

/** The engine the Apollo client sends its HTTP requests with (see [engine.RequestEngine]). */
typealias HttpEngine = engine.RequestEngine
