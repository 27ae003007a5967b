package model

/** Response model read and written by SingleValueJsonAdapter. */
data class BoardResponse(
    val payload: model.BoardPayload?,
)
