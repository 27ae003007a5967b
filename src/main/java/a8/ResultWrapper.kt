package a8

/** Response model read and written by ResultWrapperAdapter. */
data class ResultWrapper(
    val payload: a8.ResultPayload?,
)
