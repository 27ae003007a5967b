package a8

/** The value that OptionalPairAdapter reads (ValueWrapperAdapter names it here). */
typealias PairValue = model.OptionalPair
