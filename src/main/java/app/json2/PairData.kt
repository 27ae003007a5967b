package app.json2

/** The pair that PairJsonHelper reads (NameWithTagAdapter names it here). */
typealias PairData = KeyValuePair
