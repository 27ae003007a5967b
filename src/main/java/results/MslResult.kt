package results

/** The answer of one MSL exchange ([mslrequest.MslResult]). */
typealias MslResult = mslrequest.MslResult
