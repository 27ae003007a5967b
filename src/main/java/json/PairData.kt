package json

/** The pair that PairJsonHelper reads (the labeled-pair adapters name it here). */
typealias PairData = app.json2.KeyValuePair
