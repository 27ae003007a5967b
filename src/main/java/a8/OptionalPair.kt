package a8

/** The value that OptionalFieldsJsonAdapter reads (OptionalWrapperAdapter names it here). */
typealias OptionalPair = models.Optional
