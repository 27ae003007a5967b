package app.json.adapters

/** NgpLoginConfigAdapter (reads app.json2.NgpLoginConfig), as ListHolderAdapter names it. */
typealias NgpLoginConfigFetcher = app.json2.NgpLoginConfigAdapter
