package results

/** How a discovery request ends when it can't be made (no profile is current): without data. */
val EmptyResult: x7.EmptyResult = x7.EmptyResult.NO_DATA
