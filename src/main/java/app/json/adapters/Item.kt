package app.json.adapters

/** ItemAdapter, as ListHolderJsonAdapter names it. */
typealias Item = ItemAdapter
