package result

/** The answer of one MSL exchange, as the client-logging request names it ([mslrequest.MslResult]). */
typealias MslResult = mslrequest.MslResult
