package profile

/** The profile the gate confirms (the same holder as user.ProgressContinuation). */
typealias ProgressContinuation = user.ProgressContinuation
