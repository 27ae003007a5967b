package a8

/** Response model read and written by FilterWrapperAdapter. */
data class FilterResponse(
    val payload: FilterPayload?,
)
