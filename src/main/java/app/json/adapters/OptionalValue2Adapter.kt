package app.json.adapters

/** StringAndOptionalAdapter (reads OptionalValue2), as PairAdapter2 names it. */
typealias OptionalValue2Adapter = StringAndOptionalAdapter
