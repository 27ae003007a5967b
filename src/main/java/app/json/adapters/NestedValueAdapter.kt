package app.json.adapters

/** MultiFieldAdapter (reads NestedValue), as ValueWrapperAdapter2 names it. */
typealias NestedValueAdapter = MultiFieldAdapter
